/*
 * Applied to a UrlRequest, this block replaces any existing phone and uuid headers and sends the
 * nullable address id as the "id" query parameter.
 */
package com.mibelio.viewModel

import com.drake.net.request.UrlRequest

/** [UserViewModel.addressEdit] 请求的请求头与查询参数配置块。 */
internal class AddressEditRequestBlock(
    private val phone: String,
    private val uuid: String,
    private val id: String?,
) : (UrlRequest) -> Unit {
    override fun invoke(UrlRequest: UrlRequest) {
        run {
            UrlRequest.setHeader("phone", phone)
            UrlRequest.setHeader("uuid", uuid)
            UrlRequest.param("id", id)
        }
    }
}
