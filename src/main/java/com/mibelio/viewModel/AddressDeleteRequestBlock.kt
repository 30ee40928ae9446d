/*
 * Applied to a BodyRequest, this block adds the phone and uuid headers. It sends a JSON body of
 * the model's addressType, id, sendReceive and uid, plus a fixed "type" of "2".
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest
import com.mibelio.model.EditAddressModel

/** [UserViewModel.addressDelete] 请求的请求头与 JSON 请求体配置块。 */
internal class AddressDeleteRequestBlock(
    private val phone: String,
    private val uuid: String,
    private val model: EditAddressModel,
) : (BodyRequest) -> Unit {
    override fun invoke(BodyRequest: BodyRequest) {
        run {
            BodyRequest.addHeader("phone", phone)
            BodyRequest.addHeader("uuid", uuid)
            BodyRequest.json(
                "addressType" to model.addressType,
                "id" to model.id,
                "sendReceive" to model.sendReceive,
                "type" to "2",
                "uid" to model.uid,

                )
        }
    }
}
