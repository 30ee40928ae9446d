/*
 * Fills the sender fields of the order form in OrderCommitActivity from a login-response state and
 * reacts to its loading, success and error phases. On success the data is cast to
 * LoginResponseModel. Enterprise state "3" fills the company name and address from uenterprise,
 * while other states fill the address only for a user whose userAuth is "1". The name, when
 * present, and the phone are written next, then the activity's price is requested. Finally a
 * watcher is attached to the address field that resets the selected coupon and schedules handler
 * message 0.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.lifecycle.Observer

import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.user.response.LoginResponseModel

// 简易的数据监听封装
class UserInfoObserver<T>(val activity: OrderCommitActivity)  : Observer<T> {
    override fun onChanged(o: T) {
        when (o) {
            is VmState.Loading -> {}
            is VmState.Success<*> -> {
                o.data.apply {
                    // The nullable cast lets a null payload through to the let block, which then
                    // skips all field filling.
                    this as LoginResponseModel?
                    this?.let {
                        // Only the exact string "3" takes the enterprise branch, and any other
                        // value, null included, falls to the personal branch.
                        when (it.enterpriseState) {
                            "3" -> {
                                val uenterprise = it.uenterprise
                                if (uenterprise != null) {
                                    activity.findViewById<EditText>(R.id.et_send_company).setText(uenterprise.enterpriseName)
                                    activity.findViewById<EditText>(R.id.et_send_address).setText(uenterprise.enterpriseAddress)
                                }
                            }
                            else -> {
                                if (it.userAuth == "1") {
                                    // The four parts are joined with no separators, so "A" + "B" +
                                    // "C" + "D" gives "ABCD".
                                    activity.findViewById<EditText>(R.id.et_send_address).setText(it.province + it.city + it.district + it.detail)
                                }
                            }
                        }
                        if ((it.userName != null) and (it.userName != "")) {
                            activity.findViewById<EditText>(R.id.et_send_name).setText(it.userName)
                        }
                        activity.findViewById<EditText>(R.id.et_send_phone).setText(it.userPhone)
                    }

                }
                // Runs after the fields are filled, and runs even when the payload was null.
                activity.getPrice()
                activity.findViewById<EditText>(R.id.et_send_address)
                    .addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            charSequence: CharSequence,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                        }

                        override fun onTextChanged(
                            charSequence: CharSequence,
                            i: Int,
                            i1: Int,
                            i2: Int
                        ) {
                        }

                        override fun afterTextChanged(editable: Editable) {
                            try {
                                val address = editable.toString()
                                // Every edit to the address clears the chosen coupon id.
                                activity.mSelectCouponId = ""
                                // Removing the pending message first means rapid typing leaves
                                // only one pending message: edits at 0 ms and 400 ms end with a
                                // single message 0 firing at about 1400 ms.
                                activity.handler.removeMessages(0)
                                activity.handler.sendEmptyMessageDelayed(0, 1000)
                                if (address.isEmpty()) {
                                    return
                                }
                            } catch (e: Exception) {
                                // The exception is printed and not rethrown out of the text-change
                                // callback.
                                e.printStackTrace()
                            }
                        }
                    })
            }
            is VmState.Error -> showToast(o.error.errorMsg)
        }
    }
}
