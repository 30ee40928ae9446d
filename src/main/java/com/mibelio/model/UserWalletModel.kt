/*
 * Holds balance and freight as strings; data class supplies equality, copy and toString.
 */
package com.mibelio.model

data class UserWalletModel(
        val balance: String,
        val freight: String
)
