/*
 * Fills the sender fields of the order form from the logged-in user's profile once it loads, then
 * starts the price calculation and watches the address field for edits. Only the Success branch
 * touches the form; Error shows a toast and Loading does nothing.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.Observer
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.user.response.LoginResponseModel

//用户信息改变监听
class UserInfoObserver<T>(private val activity: OrderCommitCrossLogisticsActivity) :
    Observer<T> {

    override fun onChanged(o: T) {
        // The unchecked cast means any emitted value that is not a VmState throws here.
        val state = o as VmState<*>
        when (state) {
            is VmState.Loading -> {
            }
            is VmState.Success<*> -> {
                //请求成功
                (state.data as LoginResponseModel?)?.let { data ->
                    //获取用户企业信息
                    if (data.enterpriseState == "3") {
                        //企业认证信息
                        data.uenterprise?.let { enterprise ->
                            activity.findViewById<EditText>(R.id.et_send_company)
                                .setText(enterprise.enterpriseName)
                            // When the enterprise state is "3", the address comes from the
                            // enterprise record and the userAuth branch is skipped; if uenterprise
                            // is null, neither field is filled.
                            activity.findViewById<EditText>(R.id.et_send_address)
                                .setText(enterprise.enterpriseAddress)
                        }
                    } else if (data.userAuth == "1") {
                        //用户默认地址
                        activity.findViewById<EditText>(R.id.et_send_address)
                            .setText(data.province + data.city + data.district + data.detail)
                    }

                    //默认联系人信息
                    if (data.userName != null && data.userName != "") {
                        // The name is set only when it is non-empty, so a blank profile name
                        // leaves whatever the field already holds.
                        activity.findViewById<EditText>(R.id.et_send_name)
                            .setText(data.userName)
                    }
                    activity.findViewById<EditText>(R.id.et_send_phone)
                        .setText(data.userPhone)
                }

                // This runs even when data is null, so a price request always follows a successful
                // load.
                activity.getPrice()
                // The watcher is attached after the fields are filled, so the setText calls above
                // do not clear the coupon or schedule a recalculation.
                activity.findViewById<EditText>(R.id.et_send_address)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }

                        override fun afterTextChanged(editable: Editable) {

                            try {
                                editable.toString()
                                //地址改变后清空已选优惠券，延时重新计算价格
                                activity.mSelectCouponId = ""
                                // Removing any pending message 0 before posting a new one
                                // debounces edits: typing three characters 200 ms apart leaves a
                                // single message, delivered 1000 ms after the last one.
                                activity.handler.removeMessages(0)
                                activity.handler.sendEmptyMessageDelayed(0, 1000)
                                editable.length
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    })
            }


            is VmState.Error -> {
                //请求失败，显示错误信息
                showToast(state.error.errorMsg)
            }
        }
    }
}
