/*
 * Carries an order's route, time and amount as a Parcelable so it can pass between Android
 * components.
 */
package com.mibelio.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parceling code from every constructor property.
 */
@Parcelize
data class EvaluateOrderContentModel(
    var isSpellCar: Int = 1,/**是否拼车订单*/
    var startAddress: String = "",
    var endAddress: String = "",
    var orderId: String = "",
    var orderTime: String = "",
    var money: String = "",
) : Parcelable
