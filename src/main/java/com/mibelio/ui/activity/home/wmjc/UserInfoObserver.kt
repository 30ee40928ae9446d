/*
 * Fills the sender fields from the logged-in user's profile once it loads, then requests a price.
 * It then watches the address field, so later edits trigger a delayed re-quote through the
 * activity's handler. Loading is ignored, and errors only show a toast.
 */
package com.mibelio.ui.activity.home.wmjc

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.Observer
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.user.response.LoginResponseModel

/**
 * (WmjcOrderCommitActivity)的网络请求监听 - 'initMonitor'
*/
class UserInfoObserver(private val activity: WmjcOrderCommitActivity) : Observer<VmState<LoginResponseModel>> {
    override fun onChanged(it: VmState<LoginResponseModel>) = when (it) {
        is VmState.Loading -> {

        }
        //请求成功
        is VmState.Success -> {
            it.data?.let {
                // Enterprise state "3" takes precedence and fills in the enterprise name and
                // address. The personal address is used only when the state differs and userAuth
                // is "1".
                if (it.enterpriseState=="3") {
                    var enterprise = it.uenterprise
                    if(enterprise!=null){
                        activity.findViewById<EditText>(R.id.et_send_company).setText(enterprise.enterpriseName)
                        activity.findViewById<EditText>(R.id.et_send_address).setText(enterprise.enterpriseAddress)
                    }
                }else if (it.userAuth=="1") {
                    // The parts are joined with no separator, e.g. "A" + "B" + "C" + "D" gives
                    // "ABCD".
                    activity.findViewById<EditText>(R.id.et_send_address).setText(it.province+it.city+it.district+it.detail)
                }

                if(it.userName!=null && it.userName!=""){
                    activity.findViewById<EditText>(R.id.et_send_name).setText(it.userName)
                }
                activity.findViewById<EditText>(R.id.et_send_phone).setText(it.userPhone)
            }

            // getPrice runs after any prefilling, even when data is null.
            activity.getPrice()

            // The watcher is attached after the prefill, so the text set above does not trigger
            // it.
            activity.findViewById<EditText>(R.id.et_send_address).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(str: Editable) {
                    try {
                        var placeName = str.toString() //地点名称
                        activity.mSelectCouponId = ""
                        // Dropping pending message 0 before posting a new one debounces typing:
                        // only an edit followed by one quiet second reaches the handler.
                        activity.handler.removeMessages(0)
                        activity.handler.sendEmptyMessageDelayed(0, 1000)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                }
            })
        }

        //请求失败
        is VmState.Error -> {
            showToast(it.error.errorMsg)
        }

    }
}
