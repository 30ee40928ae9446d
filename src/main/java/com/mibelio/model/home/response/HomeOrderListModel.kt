/*
 * Wraps the order records in a single list field for one response.
 */
package com.mibelio.model.home.response

data class HomeOrderListModel(
    val list: List<OrderInfoResponseModel>
)
