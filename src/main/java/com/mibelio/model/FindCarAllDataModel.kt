/*
 * Holds an integer code, a message and a plain string of data, made Parcelable by @Parcelize.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FindCarAllDataModel(var code: Int, var message: String, var data: String): Parcelable
