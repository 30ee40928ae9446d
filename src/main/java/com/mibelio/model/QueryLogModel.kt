/*
 * One log entry, where money and time stay strings while revenue is an Int.
 */
package com.mibelio.model

data class QueryLogModel(
        val describe: String,
        val money: String,
        val revenue: Int,
        val time: String,
        val title: String
)
