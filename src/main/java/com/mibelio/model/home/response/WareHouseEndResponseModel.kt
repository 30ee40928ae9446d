/*
 * Pairs a required city string with a nullable count string.
 */
package com.mibelio.model.home.response

data class WareHouseEndResponseModel(val city: String, val count: String?)
