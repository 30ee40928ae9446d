/*
 * Holds a list of evaluations, each with text, two integer marks, time, user name, head image and
 * pictures URL.
 */
package com.mibelio.model.user.response

data class CarEvaluateResponseModel(
    var list: List<CarEvaluateDataModel>
) {
    data class CarEvaluateDataModel(
        val evaluateDetail: String,
        val evaluateMark: Int,
        val evaluateTime: String,
        val headImg: String,
        val picturesUrl: String,
        val takeMark: Int,
        val userName: String
    )
}
