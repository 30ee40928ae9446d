/*
 * Sends three order requests over HTTP (balance payment, cancellation and detail lookup), each
 * carrying phone and uuid headers, and stores each awaited response in its own LiveData for
 * observers. Each call starts separately in ioScope, so repeated calls overwrite the field with
 * whichever response finishes last.
 */
package com.mibelio.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drake.net.Get
import com.drake.net.Post
import com.mibelio.model.CarOrderDetailModel
import com.mibelio.model.PaySelectModel

class UserViewModel : ViewModel() {

    var carOrderPayData = MutableLiveData<PaySelectModel>()

    fun carOrderPay(phone: String, uuid: String, envelope: Int, orderId: String, password: String, type: String, uid: String) = ioScope {
        // The payment fields travel as a JSON request body, parsed back into PaySelectModel.
        carOrderPayData.value = Post<PaySelectModel>("account/balance/pay/server") {
            addHeader("phone", phone)
            addHeader("uuid", uuid)
            json("envelope" to envelope, "orderId" to orderId, "password" to password, "type" to type, "uid" to uid)
        }.await()
    }

    var carOrderCancerData = MutableLiveData<String>()

    fun carOrderCancer(phone: String, uuid: String, carOrderId: String) = ioScope {
        // The cancellation reply is kept as a raw String, not parsed into a model.
        carOrderCancerData.value = Get<String>("account/car/order/cancal") {
            setHeader("phone", phone)
            setHeader("uuid", uuid)
            param("carOrderId", carOrderId)
        }.await()
    }

    var carOrderDetailData = MutableLiveData<CarOrderDetailModel>()

    fun carOrderDetail(phone: String, uuid: String, carOrderId: String) = ioScope {
        // carOrderId goes as a query parameter, and the reply is parsed into CarOrderDetailModel.
        carOrderDetailData.value = Get<CarOrderDetailModel>("account/car/order/selectoid") {
            setHeader("phone", phone)
            setHeader("uuid", uuid)
            param("carOrderId", carOrderId)
        }.await()
    }
}
