/*
 * Turns the states of the carrier-introduction request into UI updates on
 * CarrierIntroduceActivity. While loading, it shows a dialog; on failure, it toasts the error
 * message. On success, it fills the name, profile, logo, main business text, channel list and line
 * panel. Views are looked up on the owner each time. The channel rows flow through the owner's
 * mList, which its adapter was built over.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zensatra.base.activity.BaseActivity
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.model.home.response.CarrierIntroduceNewResponseModel

@SuppressLint("SetTextI18n")
class CarrierIntroduceDataObserver<T>(
    private val activity: BaseActivity,
    private val owner: CarrierIntroduceActivity
) : Observer<VmState<T>> {
    override fun onChanged(it: VmState<T>) {

        when (it) {
            is VmState.Loading ->
            {
                activity.showLoadingDialog()
            }
            is VmState.Success ->
            {
                // A null body skips every view update but still reaches the dialog dismissal
                // below.
                val introduceBean = it.data as CarrierIntroduceNewResponseModel?
                if (introduceBean != null)
                {
                    owner.findViewById<TextView>(R.id.tv_name).text = introduceBean.companyName
                    // Both a null and an empty profile fall back to the placeholder text.
                    if (introduceBean.companyProfile != null && introduceBean.companyProfile != "")
                    {
                        owner.findViewById<TextView>(R.id.tv_introduce).text = introduceBean.companyProfile
                    }
                    else
                    {
                        owner.findViewById<TextView>(R.id.tv_introduce).text = "暂无"
                    }
                    // A missing or empty logo is replaced by a fixed default image address.
                    if (introduceBean.companyLogo != null && introduceBean.companyLogo != "")
                    {
                        owner.findViewById<ImageView>(R.id.img_cys).loadImg(introduceBean.companyLogo)
                    }
                    else
                    {
                        owner.findViewById<ImageView>(R.id.img_cys).loadImg("https://static.example/default_logo.png")
                    }
                    // Maps the single codes "1" to "6" to a main business label. Any other value,
                    // including null, leaves tv_main as it was.
                    when(introduceBean.businessCode)
                    {
                        "1" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:国内物流"
                        }
                        "2" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:国内专线"
                        }
                        "3" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:国际快运"
                        }
                        "4" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:空运"
                        }
                        "5" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:海运"
                        }
                        "6" ->
                        {
                            owner.findViewById<TextView>(R.id.tv_main).text = "主营业务:外贸进仓"
                        }
                        else ->
                        {

                        }
                    }
                    // Rows are replaced only when channelList is present. A null list keeps the
                    // previous rows and does not reveal tv_empty.
                    if (introduceBean.channelList != null)
                    {
                        owner.mList.clear()
                        owner.mList.addAll(introduceBean.channelList!!)
                        owner.listAdapter.setList(owner.mList)
                    }
                    // An empty but non-null list has just cleared the adapter, so tv_empty is
                    // revealed.
                    if (introduceBean.channelList != null && introduceBean.channelList!!.isEmpty())
                    {
                        owner.findViewById<TextView>(R.id.tv_empty).visible()
                    }
                    if (introduceBean.businessCode != null)
                    {
                        // This is a substring check, not equality. For businessCode "2", the panel
                        // shows the line or the placeholder, while for "3" it is hidden.
                        if (introduceBean.businessCode!!.contains("2"))
                        {
                            owner.findViewById<LinearLayout>(R.id.ll_main_line).visible()
                            owner.findViewById<TextView>(R.id.tv_main_line).text = introduceBean.line ?: "暂无"
                        }
                        else
                        {
                            owner.findViewById<LinearLayout>(R.id.ll_main_line).gone()
                        }
                    }
                    else
                    {
                        owner.findViewById<LinearLayout>(R.id.ll_main_line).gone()
                    }
                }
                // Reached for both null and non-null data, after any view updates.
                activity.dismissLoadingDialog()
            }
            is VmState.Error ->
            {
                // Failures only toast, and the views keep whatever they showed before.
                showToast(it.error.errorMsg)
                activity.dismissLoadingDialog()
            }
        }
    }
}
