package com.mibelio.model

/**
 * @Description:    铁路站
 */
data class RailwayModel(
    val countryCn: String,
    val countryEn: String,
    val key: String,
    val stationCn: String,
    val stationEn: String
)
