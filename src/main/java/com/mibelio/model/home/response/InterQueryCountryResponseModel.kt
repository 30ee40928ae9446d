package com.mibelio.model.home.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * description:国家列表
 */
@Parcelize
data class InterQueryCountryResponseModel(
    val coding: String?,
    val countryId: Int,
    val enName: String?,
    val first: String?,
    val fullName: String?,
    val name: String?,
    val phoneCode: String?,
    val region: String?,
    val shortName: String?
) :Parcelable
