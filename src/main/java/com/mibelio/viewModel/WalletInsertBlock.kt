/*
 * Prepares a wallet insert request: it sends uuid and phone from UserViewModelWalletInsert as
 * headers and money, type and uid as a JSON body.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

internal class WalletInsertBlock(
  private val action: UserViewModelWalletInsert
) : (BodyRequest) -> Unit {

  override fun invoke(p1: BodyRequest) {
    p1.setHeader("uuid", action.uuid)
    p1.setHeader("phone", action.phone)
    p1.json(
      "money" to action.money,
      "type" to action.type,
      "uid" to action.uid
    )
  }

}
