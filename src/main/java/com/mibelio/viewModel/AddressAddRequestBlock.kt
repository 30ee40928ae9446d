/*
 * Configures the request that appends an address. Applied to a BodyRequest, it adds the phone and
 * uuid headers and a JSON body built from every AddressAddModel field plus the separately passed
 * uid.
 */
package com.mibelio.viewModel

import com.drake.net.request.BodyRequest
import com.mibelio.model.AddressAddModel

/** [UserViewModel.addressAdd] 请求的请求头与 JSON 请求体配置块。 */
internal class AddressAddRequestBlock(
    private val phone: String,
    private val uuid: String,
    private val model: AddressAddModel,
    private val uid: String,
) : (BodyRequest) -> Unit {
    override fun invoke(BodyRequest: BodyRequest) {
        run {
            // addHeader appends the header and does not replace it, so a same-named header set
            // earlier on this request would be kept alongside it.
            BodyRequest.addHeader("phone", phone)
            BodyRequest.addHeader("uuid", uuid)

            // The body's "uid" comes from the constructor argument, not the model. The body's
            // "phone" is the model's contact phone, which is separate from the phone header.
            BodyRequest.json(
                "addressType" to model.addressType,
                "airport" to model.airport,
                "airportCode" to model.airportCode,
                "airportEn" to model.airportEn,
                "area" to model.area,
                "city" to model.city,
                "company" to model.company,
                "countries" to model.countries,
                "countriesEn" to model.countriesEn,
                "detailed" to model.detailed,
                "maritimePort" to model.maritimePort,
                "maritimePortCode" to model.maritimePortCode,
                "maritimePortEn" to model.maritimePortEn,
                "name" to model.name,
                "phone" to model.phone,
                "postcode" to model.postcode,
                "province" to model.province,
                "sendReceive" to model.sendReceive,
                "uid" to uid,
            )
        }
    }
}
