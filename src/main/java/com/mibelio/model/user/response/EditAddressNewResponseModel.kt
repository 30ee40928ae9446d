/*
 * Holds mutable address fields, each a nullable String defaulting to empty, so an instance can be
 * built without arguments.
 */
package com.mibelio.model.user.response

/**
 * Unlike the String fields, type is a non-null Int defaulting to 1.
 */
data class EditAddressNewResponseModel(
    var company:String? = "",
    var detailedAddress:String? = "",
    var facilitatorId:String? = "",
    var linkman:String? = "",
    var phone:String? = "",
    var postcode:String? = "",
    var recipientCity:String? = "",
    var transportType:String? = "",
    var type:Int = 1
)
