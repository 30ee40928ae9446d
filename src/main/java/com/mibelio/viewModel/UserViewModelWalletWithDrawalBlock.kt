/*
 * Fills the withdrawal request with phone and uuid as headers and the remaining fields as a JSON
 * body. In that body, type is always "1" and the pay password goes under the key passWord.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest

class UserViewModelWalletWithDrawalBlock(
    private val source: UserViewModelWalletWithDrawal
) : Function1<BodyRequest, Unit> {
    override fun invoke(param: BodyRequest) {
        param.addHeader("phone", source.phone)
        param.addHeader("uuid", source.uuid)
        param.json(
            Pair("name",source.name),
            Pair("money",source.money),
            Pair("account",source.account),
            Pair("type","1"),
            Pair("uid",source.uid),
            Pair("passWord",source.payPassWord)
        )
    }
}
