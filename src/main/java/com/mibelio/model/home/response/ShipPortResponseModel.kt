/*
 * A sea port found by the port search: its id, name and code.
 */
package com.mibelio.model.home.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShipPortResponseModel(
    val portId: String? = null,
    val portName: String? = null,
    val portCode: String? = null
) : Parcelable
