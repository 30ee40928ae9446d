package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// 快递查询展示数据实体模型
@Parcelize
data class ExpressSearchModel(val code: String, val name: String, val number: String): Parcelable
