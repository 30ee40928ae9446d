/*
 * Immutable value holder for a logistics lookup result: courier and code strings, state text, a
 * success flag and nested trace entries.
 */
package com.mibelio.model

data class LogisticsDataModel(
    val DeliveryMan: String,
    val DeliveryManTel: String,
    val EBusinessID: String,
    val Location: String,
    val LogisticCode: String,
    val ShipperCode: String,
    val State: String,
    val StateEx: String,
    val Success: Boolean,
    val Traces: List<Trace>
) {
    data class Trace(
        val AcceptStation: String,
        val AcceptTime: String,
        val Action: String,
        val Location: String
    )
}
