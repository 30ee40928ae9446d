/*
 * Builds the sea freight form, with a toggle between whole-container and LCL, three single-column
 * pickers, and start and end address fields backed by history lists. Two LiveData streams from
 * UserViewModel fill the receive and send history lists. Each list feeds its RecyclerView adapter,
 * and the item-click handlers read the same list by position. Typing into an address field shows
 * its history panel, and picking a row fills the field and hides the panel. viewModel is lateinit,
 * so initViewModel must run before initData subscribes to it.
 */
package com.mibelio.ui.activity.home.shipping

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ReceiveSendModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_shipping.*

class ShippingActivity : MyBaseActivity() {

    // Choices for the packaging picker; the picked index is kept in bzOption.
    private val mBZTypeOption: MutableList<String> by lazy {
        mutableListOf("包裹", "托盘", "箱子", "其他") // 包装类型
    }

    // Choices for the container-type picker; the picked index is kept in gpOption.
    private val mGPOption: MutableList<String> by lazy {
        mutableListOf("20GP", "40GP", "40HQ") // 柜型
    }

    // Set in initViewModel; reading it before then throws UninitializedPropertyAccessException.
    private lateinit var viewModel: UserViewModel   // 视图对象

    /**
     * 获取布局id
     */
    override fun getLayoutID(): Int {
        return R.layout.activity_shipping
    }

    override fun initView() {
        setTopTitle("海运")
    }

    override fun initData() {
        // Entries for the goods type picker. Each run of initData appends three more, so the list
        // grows if initData runs again.
        mGoodTypeListString.add("1111")
        mGoodTypeListString.add("1111")
        mGoodTypeListString.add("1111")

        // 终点地址历史记录
        rv_end_search_list.vertical().bindData(mReceiveSearchList, R.layout.search_rv_item) { holder, _, position ->
            holder.setText(R.id.tv_history_name , "${mReceiveSearchList[position].jcName}-${mReceiveSearchList[position].jcEngliSh}-${mReceiveSearchList[position].jcCode}")
        }

        // 起点地址历史记录
        rv_start_search_list.vertical().bindData(mSendSearchList , R.layout.search_rv_item){
                // The row label joins jcName, jcEngliSh and jcCode with hyphens. A null field
                // shows as the text null, because string templates print null that way.
                holder, _, position ->
            holder.setText(R.id.tv_history_name , "${mSendSearchList[position].jcName}-${mSendSearchList[position].jcEngliSh}-${mSendSearchList[position].jcCode}")
        }

        // 收货地址数据
        viewModel.receiveorSendData.observe(this , Observer {
            // When the emitted value is null, the list stays empty and the adapter is given that
            // empty list.
            mReceiveSearchList.clear()
            if (it != null){
                // Replacing the reference keeps the item-click handler, which indexes
                // mReceiveSearchList, in step with the rows the adapter shows.
                mReceiveSearchList = it as MutableList<ReceiveSendModel>

            }
            (rv_end_search_list.adapter as EasyAdapter<ReceiveSendModel>).apply {
                // The adapter gets the current list object, so positions it reports match
                // mReceiveSearchList.
                setData(mReceiveSearchList)
                notifyDataSetChanged()
            }
        })

        // 发货地址数据
        viewModel.receiveorSendReceiveData.observe(this , Observer {
            // Mirrors the receive observer: the emitted list becomes mSendSearchList, and the
            // start-address adapter is reloaded from it.
            mSendSearchList.clear()
            if (it != null){
                mSendSearchList = it as MutableList<ReceiveSendModel>
            }

            (rv_start_search_list.adapter as EasyAdapter<ReceiveSendModel>).apply {
                setData(mSendSearchList)
                notifyDataSetChanged()
            }
        })

    }

    // 货物类型
    var mGoodTypeListString = mutableListOf<String>()

    // 整柜拼柜标签默认选中整柜
    private var isZcType = true

    // These hold the index of the last pick, starting at 0, and are passed to setSelectOptions so
    // each picker reopens on it. For example, choosing 40HQ sets gpOption to 2.
    var gpOption          = 0     // 柜型
    var bzOption          = 0     // 包装
    var wplxOption        = 0     // 货物

    override fun initListener() {

        /**
         * 整柜
         */
        ll_select_zg.click {
            // The views are redrawn only when switching from LCL. The whole-container mode shows
            // the container-type row and hides the volume row.
            if (!isZcType){
                img_zg.setImageResource(R.mipmap.checkbox_selected)
                img_px.setImageResource(R.mipmap.checkbox_empty)
                ll_gx.visible()
                view_gx.visible()
                ll_volume.gone()
                view_volume.gone()
            }

            // This assignment runs on every tap, even when the mode is already whole container.
            isZcType = true
        }

        /**
         * 拼柜
         */
        ll_select_px.click {
            // When switching from whole container, the mode hides the container-type row and shows
            // the volume row instead.
            if (isZcType){
                img_px.setImageResource(R.mipmap.checkbox_selected)
                img_zg.setImageResource(R.mipmap.checkbox_empty)
                ll_gx.gone()
                view_gx.gone()
                ll_volume.visible()
                view_volume.visible()
            }

            isZcType = false
        }

        /**
         * 选择柜型
         */
        tv_gx.click {
            // options1 is the index of the chosen row in mGPOption. options2 and options3 are not
            // used, because each picker gets a single list.
            val pvOptions = OptionsPickerBuilder(mContext) { v, options1, options2, options3 ->
                tv_gx.text = mGPOption[options1]
                gpOption   = options1
                false
            }.setSelectOptions(gpOption).build<String>()

            // The option list is attached after build and before show.
            pvOptions.setPicker(mGPOption as List<String>)
            pvOptions.show()
        }

        /**
         * 选择包装类型
         */
        tv_bz.click {
            val pvOptions = OptionsPickerBuilder(mContext) { v, options1, options2, options3 ->
                tv_bz.text = mBZTypeOption[options1]
                bzOption   = options1
                false
            }.setSelectOptions(bzOption).build<String>()

            pvOptions.setPicker(mBZTypeOption as List<String>)
            pvOptions.show()
        }

        /**
         * 选择货物类型
         */
        tv_wplx.click {
            // options1 indexes mGoodTypeListString, the list passed to setPicker below.
            val pvOptions = OptionsPickerBuilder(mContext) { v, options1, options2, options3 ->
                tv_wplx.text = mGoodTypeListString[options1]
                wplxOption   = options1
                false
            }.setSelectOptions(wplxOption).build<String>()

            pvOptions.setPicker(mGoodTypeListString)
            pvOptions.show()
        }

        /**
         * 终点地址历史记录选中
         */
        rv_end_search_list.itemClick<ReceiveSendModel>(){data,holder,position ->
            val receiveSendModel = mReceiveSearchList [position]

            // Nulls are replaced by empty strings on the shared list item itself, so the
            // comma-joined field text never contains null. The history row still uses hyphens, so
            // the two formats differ.
            if (receiveSendModel.jcName == null)     receiveSendModel.jcName      = ""
            if (receiveSendModel.jcEngliSh == null)  receiveSendModel.jcEngliSh   = ""
            if (receiveSendModel.jcCode == null)     receiveSendModel.jcCode      = ""

            et_address_end.setText("${receiveSendModel.jcName},${receiveSendModel.jcEngliSh},${receiveSendModel.jcCode}")

            // setText fires the watcher, which shows the panel because the text is now non-empty.
            // Hiding the panel must therefore come after setText.
            rr_end_search.gone()
        }

        /**
         * 起点地址历史记录选中
         */

        rv_start_search_list.itemClick<ReceiveSendModel>(){data, holder, position ->
            val receiveSendModel = mSendSearchList[position]

            // Same null handling as the end address, applied to the item in mSendSearchList.
            if (receiveSendModel.jcName == null)     receiveSendModel.jcName      = ""
            if (receiveSendModel.jcEngliSh == null)  receiveSendModel.jcEngliSh   = ""
            if (receiveSendModel.jcCode == null)     receiveSendModel.jcCode      = ""

            et_address_start.setText("${receiveSendModel.jcName},${receiveSendModel.jcEngliSh},${receiveSendModel.jcCode}")

            // Runs after setText for the same reason as the end panel: the watcher has just made
            // this panel visible.
            rr_start_search.gone()
        }

        // 终点地址输入监听
        et_address_end.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Any text shows the history panel and clearing the field hides it. The typed
                    // text does not filter the list here.
                    if (editable.isNotEmpty()) {

                        rr_end_search.visible()
                    } else {
                        rr_end_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // 起点地址输入监听
        et_address_start.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                try {
                    // Same rule as the end field: non-empty text shows rr_start_search, empty text
                    // hides it.
                    if (editable.isNotEmpty()) {
                        rr_start_search.visible()
                    } else {
                        rr_start_search.gone()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })



    }

    // 收货地址历史记录
    private var mReceiveSearchList     = mutableListOf<ReceiveSendModel>()
    // 发货地址历史记录
    private var mSendSearchList        = mutableListOf<ReceiveSendModel>()

    override fun initViewModel() {
        // ViewModelProvider(this) scopes the UserViewModel to this activity, so both observers in
        // initData share one instance.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    // No extras are read, so any Bundle passed in leaves the form unchanged.
    override fun getBundleExtras(extras: Bundle?) {

    }

}
