/*
 * Shows the air transport screen, with two search-result lists, a packaging picker and a submit
 * button. Each list is bound to a RecyclerView and refilled whenever its LiveData in the shared
 * UserViewModel emits. The receive list feeds the end list, and the send list feeds the start
 * list. The picker writes the chosen packaging into tv_bz and remembers its index. Submit only
 * opens OrderCommitAirActivity.
 */
package com.mibelio.ui.activity.home.air

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.startActivity
import com.zensatra.base.ext.vertical
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.ReceiveSendModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_airtransport.*

/**
 * 功能：空运
 */
class AirTransportActivity : MyBaseActivity() {

    // Packaging choices; the picker's first-column index selects an entry from this list.
    private val mBZTypeOption: MutableList<String> by lazy {
        mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷")
    }

    // Assigned in initViewModel; initData reads it, so calling initData first would throw the
    // lateinit access exception.
    private lateinit var viewModel: UserViewModel

    // Each field is swapped for the emitted list rather than copied into, so the row binders
    // always read whichever list the field holds at bind time.
    private var mReceiveSearchList = mutableListOf<ReceiveSendModel>()
    private var mSendSearchList = mutableListOf<ReceiveSendModel>()

    private var model = InternalExpressRequestModel()

    // Index of the last picked packaging; it starts at 0, so the first opening preselects the
    // first entry.
    private var bzOption = 0

    override fun initView() {
        setTopTitle("空运")
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initData() {
        // Each row shows the name, English name and code joined by hyphens.
        rv_end_search_list.vertical()
            .bindData(mReceiveSearchList, R.layout.search_rv_item) { holder, _, position ->
                holder.setText(
                    R.id.tv_history_name, "${mReceiveSearchList[position].jcName}-${mReceiveSearchList[position].jcEngliSh}-${mReceiveSearchList[position].jcCode}"
                )
            }
        // Clearing empties the previous list before the field is replaced, so a null emission
        // leaves the adapter showing an empty list.
        viewModel.receiveorSendData.observe(this, {
            mReceiveSearchList.clear()
            it?.let {
                mReceiveSearchList = it as MutableList<ReceiveSendModel>
            }
            (rv_end_search_list.adapter as EasyAdapter<ReceiveSendModel>).apply {
                setData(mReceiveSearchList)
                notifyDataSetChanged()
            }
        })

        rv_start_search_list.vertical()
            .bindData(mSendSearchList, R.layout.search_rv_item) { holder, _, position ->
                holder.setText(
                    R.id.tv_history_name, "${mSendSearchList[position].jcName}-${mSendSearchList[position].jcEngliSh}-${mSendSearchList[position].jcCode}"
                )
            }
        viewModel.receiveorSendReceiveData.observe(this, {
            mSendSearchList.clear()
            it?.let {
                mSendSearchList = it as MutableList<ReceiveSendModel>
            }
            (rv_start_search_list.adapter as EasyAdapter<ReceiveSendModel>).apply {
                setData(mSendSearchList)
                notifyDataSetChanged()
            }
        })
    }

    override fun initListener() {

        tv_submit click {
            startActivity<OrderCommitAirActivity>()
        }

        tv_bz click {

            val ids = OptionsPickerBuilder(
                mContext,
                OnOptionsSelectListener { _, options1, _, _ ->
                    tv_bz.text = mBZTypeOption[options1]
                    // For example, picking index 4 sets tv_bz to "托盘" and stores 4, so the next
                    // opening starts on that option.
                    bzOption = options1

                    false
                })
                .setSelectOptions(bzOption)
                .setTitleText("包装方式")
                .build<String>()

            ids.setPicker(mBZTypeOption)
            ids.show()
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_airtransport
    }
}
