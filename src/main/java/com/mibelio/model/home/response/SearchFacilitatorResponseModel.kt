/*
 * A service provider found by name: its id, name and contact phone.
 */
package com.mibelio.model.home.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchFacilitatorResponseModel(
    val facilitatorId: String? = null,
    val facilitatorName: String? = null,
    val principalContact: String? = null
) : Parcelable
