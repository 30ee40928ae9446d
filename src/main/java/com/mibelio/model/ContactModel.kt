package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// 通讯录选择的联系人：姓名与电话
@Parcelize
data class ContactModel(val name: String, val phone: String) : Parcelable
