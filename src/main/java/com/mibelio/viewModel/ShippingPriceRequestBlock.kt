/*
 * Configures a BodyRequest with GsonAllDataConvert, phone and uuid headers, and the coroutine's
 * model serialized to JSON as the body.
 */
package com.mibelio.viewModel

import com.blankj.utilcode.util.GsonUtils
import com.drake.net.request.BodyRequest
import com.mibelio.repository.GsonAllDataConvert

class ShippingPriceRequestBlock(coroutine: ShippingPriceCoroutine) : (BodyRequest) -> Unit {
  private val outer = coroutine
  override fun invoke(request: BodyRequest) {
    request.converter = GsonAllDataConvert()
    request.addHeader("phone", outer.phone)
    request.addHeader("uuid", outer.uuid)
    request.json(GsonUtils.toJson(outer.model))

  }
}
