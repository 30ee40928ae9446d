/*
 * A region found by the area search: its code, its name ("province city district") and the code of
 * its city, and whether the user has picked it in a list.
 */
package com.mibelio.model.home.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QueryAreaResponseModel(
    val code: String? = null,
    val name: String? = null,
    val cityCode: String? = null,
    var isSelect: Boolean = false
) : Parcelable
