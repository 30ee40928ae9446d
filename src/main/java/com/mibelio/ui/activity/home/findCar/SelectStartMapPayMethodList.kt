/*
 * Supplies a new mutable list of two payment method labels on each call.
 */
package com.mibelio.ui.activity.home.findCar

internal object SelectStartMapPayMethodList : () -> MutableList<String>
{
    override fun invoke(): MutableList<String> = mutableListOf("在线支付", "到付")
}
