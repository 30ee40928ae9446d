/*
 * The inputs of a password change request, read by PasswordGeneralRequestBlock.
 */
package com.mibelio.viewModel

internal class PasswordGeneralTask(
    val password: String,
    val newpassword: String,
    val phone: String
)
