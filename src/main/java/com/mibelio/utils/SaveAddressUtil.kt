/*
 * Posts a saved address as JSON to one of two endpoints inside the activity's rxLifeScope and
 * shows a toast when the response code is "200". Both methods share one lastTime, so they debounce
 * each other.
 */
package com.mibelio.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.rxLifeScope
import com.blankj.utilcode.util.GsonUtils
import com.zensatra.base.entity.BaseData
import com.zensatra.base.ext.showToast
import com.mibelio.model.user.request.AddAddressRequestModel
import com.mibelio.model.user.request.AddEditAddressRequestModel
import rxhttp.toClass
import rxhttp.tryAwait
import rxhttp.wrapper.param.RxHttp

object SaveAddressUtil {
    //最后一次点击时间
    var lastTime = 0L
    val minTime = 200L

    /**
     * 地址存入地址库
     */
    fun saveReceiveAddress(activity: AppCompatActivity, model: AddAddressRequestModel) {
        val currentTime = System.currentTimeMillis()
        // A call within 200 ms of the last accepted call, from either method, returns silently
        // without updating lastTime. For example, with a call accepted at 1000, a call at 1150
        // (150 <= 200) is dropped and one at 1201 goes through.
        if ((currentTime - lastTime) <= minTime) {
            return
        }
        lastTime = currentTime

        activity.rxLifeScope.launch {
            RxHttp.postJson("butler-user/address/add")
                .addAll(GsonUtils.toJson(model))
                .toClass<BaseData<Any>>()
                .tryAwait()
                ?.let {
                    // tryAwait yields null when the request fails, so this block is skipped; codes
                    // other than "200" are also silent.
                    if (it.code == "200") {
                        "存入地址库成功".showToast()
                    }
                }
        }
    }

    /**
     * 新地址列表-地址存入地址库
     */
    fun saveReceiveAddressNew(activity: AppCompatActivity, model: AddEditAddressRequestModel) {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastTime) <= minTime) {
            return
        }
        lastTime = currentTime

        activity.rxLifeScope.launch {
            RxHttp.postJson("butler-user/address/v2/addOrEdit")
                .addAll(GsonUtils.toJson(model))
                .toClass<BaseData<Any>>()
                .tryAwait()
                ?.let {
                    if (it.code == "200") {
                        "存入地址库成功".showToast()
                    }
                }
        }
    }
}
