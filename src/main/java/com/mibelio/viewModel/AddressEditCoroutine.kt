/*
 * Fetches a single address by id with the phone and uuid headers, converts the reply through
 * GsonConvert into an EditAddressModel, and publishes it on addressEditData.
 */
package com.mibelio.viewModel

import com.drake.net.Get
import com.mibelio.model.EditAddressModel
import com.mibelio.repository.GsonConvert
import kotlinx.coroutines.CoroutineScope

class AddressEditCoroutine(private val viewModel: UserViewModel, private val phone: String, private val uuid: String, private val id: String) {
    // 查询单地址
    suspend fun run(scope: CoroutineScope) {
        // The value is assigned only after await returns, so a request that fails throws here and
        // leaves addressEditData as it was.
        viewModel.addressEditData.value = scope.Get<EditAddressModel>("account/user/address/queryid") {
            converter = GsonConvert()
            setHeader("phone", phone)
            setHeader("uuid", uuid)
            param("id", id)
        }.await()
    }
}
