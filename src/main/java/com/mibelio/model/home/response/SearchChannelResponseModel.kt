/*
 * A channel found by name; it is handed back to the caller as the picked "model".
 */
package com.mibelio.model.home.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchChannelResponseModel(val channelName: String? = null) : Parcelable
