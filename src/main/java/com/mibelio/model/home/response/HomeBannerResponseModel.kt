/*
 * Carries one home banner entry, where link and type may be null.
 */
package com.mibelio.model.home.response

data class HomeBannerResponseModel(
val id:String
,val isValid:String
,val link:String?
,val title:String
,val type:String?
,val url:String
)
