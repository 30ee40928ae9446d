package com.mibelio.model.home.request

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/*
* 库外仓、仓储仓展示数据
* */
@Parcelize
data class WareHouseShowModel(
    var startAddress: String? = "",
    var endAddress: String? = "",
    var endWareHouse: String? = ""
) : Parcelable
