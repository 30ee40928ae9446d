/*
 * The inputs of a certification state request, read by SelectStateBlock.
 */
package com.mibelio.viewModel

internal class SelectStateCoroutine(
    val uid: String,
    val uuid: String,
    val phone: String,
    val type: String
)
