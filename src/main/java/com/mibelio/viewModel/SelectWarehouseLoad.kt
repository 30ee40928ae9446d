/*
 * Loads the warehouse list for a business, key and type on the IO dispatcher and stores the
 * awaited result in selectwarehouseData. A failure is rethrown by await to the caller.
 */
package com.mibelio.viewModel

import com.mibelio.model.WareHouseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun UserViewModel.selectwarehouseLoad(
    businessId: String,
    key: String,
    type: String
) = coroutineScope {
    this@selectwarehouseLoad.selectwarehouseData.value =
        async(Dispatchers.IO + SupervisorJob()) {
            selectWarehouseGet<MutableList<WareHouseModel>>(
                "order/selectwarehouse",
                block = selectWarehouseBlock(this@selectwarehouseLoad, businessId, key, type)
            )
        }.await()

}
