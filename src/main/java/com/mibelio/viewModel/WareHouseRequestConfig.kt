/*
 * Bundles warehouse query settings into a reusable request configurator: invoking it installs the
 * list converter and adds businessId, key, type and a fixed isWarehouse flag of 1.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest
import com.mibelio.repository.GsonListConvert

private class WareHouseRequestConfig(
    private val businessId: String,
    private val key: String,
    private val type: String
) : (UrlRequest) -> Unit {
    override fun invoke(request: UrlRequest) {
        request.converter = GsonListConvert()
        request.param("businessId", businessId)
        request.param("isWarehouse", "1")
        request.param("key", key)
        request.param("type", type)
    }
}

/** The request block of selectwarehouseLoad. */
internal fun selectWarehouseBlock(model: UserViewModel, businessId: String, key: String, type: String): (UrlRequest) -> Unit =
    WareHouseRequestConfig(businessId, key, type)
