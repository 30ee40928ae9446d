/*
 * Immutable value record of three strings and two integer state fields.
 */
package com.mibelio.model

data class CertificationStatusModel(
    val approveFirm: String,
    val approveName: String,
    val approveNume: String,
    val approveState: Int,
    val approveStateQY: Int
)
