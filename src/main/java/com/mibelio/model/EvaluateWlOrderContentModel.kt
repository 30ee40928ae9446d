/*
 * Holds mutable order fields for an evaluation view, each defaulting to an empty string, so a
 * blank instance can be filled in later.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EvaluateWlOrderContentModel(var title: String = "",
                                       var startAddress: String ="", var endAddress: String = "",
                                       var orderId: String = "", var orderTime: String = "",
                                       var money: String = ""): Parcelable
