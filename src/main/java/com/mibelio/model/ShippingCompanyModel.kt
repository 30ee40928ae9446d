/*
 * Immutable shipping company entry holding its code, key and name, all as strings.
 */
package com.mibelio.model

data class ShippingCompanyModel(
        val code: String,
        val key: String,
        val name: String
)
