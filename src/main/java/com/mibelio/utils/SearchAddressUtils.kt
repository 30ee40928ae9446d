/*
 * Fetches airport-code data on the activity's lifecycle-bound RxHttp scope and hands a list of
 * strings to the caller's callback. A failed request makes tryAwait yield null, so neither branch
 * runs and the callback is never invoked.
 */
package com.mibelio.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.getRxLifeScope
import cody.bus.ElegantBus
import com.lxj.xpopup.impl.LoadingPopupView
import com.zensatra.base.entity.BaseData
import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

object SearchAddressUtils {

    var loadingPopup: LoadingPopupView? = null

    fun getAddressData(context: AppCompatActivity, onOk: (List<String>) -> Unit) {
        context.getRxLifeScope().launch {
            RxHttp.get("https://api.example/user/butler-channel/commontools/selectairportcode")
                .toClass<BaseData<Any>>()
                .tryAwait()?.apply {

                    // Code "200" calls onOk with a four-entry list built locally here. Code "201"
                    // instead posts a notice to the "login" bus channel, and any other code does
                    // nothing.
                    if (this.code == "200") {
                        var list = mutableListOf<String>()
                        list.add("wwwwww1")
                        list.add("wwwwww2")
                        list.add("wwwwww3")
                        list.add("wwwwww4")
                        onOk(list)
                    } else if (code == "201") {
                        ElegantBus.getDefault("login").post("账户在其他地方登录")
                    }
                }
        }
    }
}
