/*
 * Read-only evaluation record for a car order; every field must be passed in, and only content and
 * picture may be null.
 */
package com.mibelio.model

data class CarEvaluateModel (
    val carOrderId: Int,
    val evaluationAccurate: Int,
    val evaluationAudit: Int,
    val evaluationContent: String?,
    val evaluationId: Int,
    val evaluationPicture: String?,
    val evaluationRate: Int,
    val evaluationState: Int,
    val evaluationTime: String,
    val sgName: String,
    val sgUserId: Int,
)
