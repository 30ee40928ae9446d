/*
 * Holds one banner entry with its information, state, time, type and url.
 */
package com.mibelio.model

data class BannerModel(
    val shufflingFigureId: Int,
    val shufflingFigureInformation: String,
    val shufflingFigureState: Int,
    val shufflingFigureTime: String,
    val url: String,
    val shufflingFigureType: String
)
