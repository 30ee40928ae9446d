package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 使用 Parcelable 来传输数据
 */
@Parcelize
data class OrderCommitModel(
    var code: Int,
    var message: String,
    var data: String
) : Parcelable
