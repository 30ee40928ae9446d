/*
 * Sends an edited address to the server as a JSON body and stores the reply on addressModifyData.
 * The caller supplies the phone and uuid headers and an EditAddressModel, typically the one loaded
 * into addressEditData and then changed, and run must be called from a coroutine scope.
 */
package com.mibelio.viewModel

import com.drake.net.Post
import com.mibelio.model.EditAddressModel
import kotlinx.coroutines.CoroutineScope

class AddressModifyCoroutine(private val viewModel: UserViewModel, private val phone: String, private val uuid: String,  private val model: EditAddressModel) {
    // 修改地址
    suspend fun run(scope: CoroutineScope) {
        // No converter is set here, unlike the single-address query, and the reply is requested as
        // a plain String.
        viewModel.addressModifyData.value = scope.Post<String>("account/user/address/modify") {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            // Every field is copied from the model except type, which is always sent as the string
            // "1" whatever the model holds.
            json(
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
                "id" to model.id,
                "maritimePort" to model.maritimePort,
                "maritimePortCode" to model.maritimePortCode,
                "maritimePortEn" to model.maritimePortEn,
                "name" to model.name,
                "phone" to model.phone,
                "postcode" to model.postcode,
                "province" to model.province,
                "sendReceive" to model.sendReceive,
                "type" to "1",
                "uid" to model.uid
            )
        }.await()
    }
}
