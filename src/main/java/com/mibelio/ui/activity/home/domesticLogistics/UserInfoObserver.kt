/*
 * Fills the sender fields of the order form once the user profile arrives, then requests a price
 * and ties the sender address field to a delayed price refresh. Enterprise data takes precedence
 * over the personal address, the name is only overwritten when non-empty, and errors only show a
 * toast.
 */
package com.mibelio.ui.activity.home.domesticLogistics

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import androidx.lifecycle.Observer
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.user.response.LoginResponseModel

class UserInfoObserver<T>(
    private val activity: OrderCommitDomesticLogisticsActivity
) : Observer<T> {
    override fun onChanged(t: T) {

        when (val state = t as VmState<*>) {
            is VmState.Loading -> {
            }
            is VmState.Success -> {
                val userInfo = state.data as LoginResponseModel?
                userInfo?.apply {

                    // When enterprise state is "3" the personal address is never used, even if
                    // uenterprise is null and nothing gets filled.
                    if (enterpriseState == "3") {
                        uenterprise?.let { uenterprise ->
                            activity.findViewById<EditText>(R.id.et_send_company).setText(
                                uenterprise.enterpriseName
                            )
                            activity.findViewById<EditText>(R.id.et_send_address).setText(
                                uenterprise.enterpriseAddress
                            )
                        }

                    } else if (userAuth == "1") {
                        activity.findViewById<EditText>(R.id.et_send_address).setText(
                            province + city + district + detail
                        )
                    }
                    if (userName != null && userName != "") {
                        activity.findViewById<EditText>(R.id.et_send_name).setText(userName)
                    }
                    activity.findViewById<EditText>(R.id.et_send_phone).setText(userPhone)
                }

                activity.getPrice()
                // The watcher is attached after the fields are filled above, so those setText
                // calls do not trigger a refresh.
                activity.findViewById<EditText>(R.id.et_send_address).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        try {
                            Log.e("syy", "syy===et_send_address===change=")
                            s.toString()
                            // Every address edit clears the selected coupon before the price is
                            // refreshed.
                            activity.mSelectCouponId = ""
                            // restart the delayed price refresh
                            activity.handler.removeMessages(0)
                            // Removing the pending message first acts as a debounce: three
                            // keystrokes 200 ms apart leave one message, handled 1000 ms after the
                            // last keystroke.
                            activity.handler.sendEmptyMessageDelayed(0, 1000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
            }
            is VmState.Error -> showToast(
                state.error.errorMsg
            )
        }
    }
}
