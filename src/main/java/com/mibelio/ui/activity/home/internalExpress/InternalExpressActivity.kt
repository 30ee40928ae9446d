/*
 * Runs an international express rate lookup screen: the user picks a package type, searches for
 * and picks a destination country, and enters a total weight, then submits. Each change to the
 * destination text calls HomeViewModel.interQueryCountry, and the observer set up in initMonitor
 * puts the returned countries into the suggestion list. Clicking a suggestion fixes the chosen
 * country and its id. The isEndAddressChange flag stops that programmatic text update from
 * starting another search. Submit checks the inputs in a fixed order and opens either the login
 * screen or RateQueryActivity.
 */
package com.mibelio.ui.activity.home.internalExpress

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.content.Intent

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GoodsTypeModel
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.home.request.InterExpressPriceRequestModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.InternalSearchAddressAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_internal_express.*

/**
 * 国际快递
 */
class InternalExpressActivity : MyBaseActivity() {

    // Set in initViewModel. Because it is lateinit, initViewModel must run before initMonitor
    // reads it, or access throws UninitializedPropertyAccessException.
    private lateinit var viewModel: HomeViewModel

    private var channelNo: String = ""

    // 快递类型
    private var mExpressType = 0

    private var mGoodTypeList: MutableList<GoodsTypeModel> = mutableListOf()

    private var mGoodTypeListString: MutableList<String> = mutableListOf()

    // 目的地国家
    private var mEndCountry: String = ""

    private var model = InternalExpressRequestModel()

    override fun initView() {
        setWhiteTitle("国际快运查询")

        initMonitor()

        // Reading the lazy adapter here creates it, wrapping the same mEndAreaList instance the
        // observer later refills.
        rv_list_end.adapter = mEndAreaListAdapter
    }


    // 目的地输入是否触发查询（选中列表项后设置文本时不触发）
    private var isEndAddressChange = true

    // Only Success and Error are handled; Loading does nothing.
    private fun initMonitor() {
        viewModel.interQueryCountryData.observe(
            this,
            Observer { resultState ->
                if (resultState is VmState.Loading) {

                } else if (resultState is VmState.Success) {
                    resultState.data.let {
                        // Null data keeps the previous suggestions on screen.
                        if (it == null) return@Observer
                        // The list is cleared and refilled in place so that it stays the same
                        // instance the adapter was built with.
                        mEndAreaList.clear()
                        mEndAreaList.addAll(it)
                        mEndAreaListAdapter.setList(mEndAreaList)
                    }
                } else if (resultState is VmState.Error) {
                    showToast(resultState.error.errorMsg)
                }
            }
        )
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Falls back to an empty string when there are no extras or the key is missing.
        channelNo = extras?.getString("channelNo") ?: ""
    }

    // 快递类型选择
    private fun selectExpressType(type: Int) {
        // Zero means nothing is chosen, and submit rejects it. Values 1 to 3 map to file, ddd and
        // packet.
        mExpressType = type
        // All three boxes are unchecked first, so only the matching one ends up checked.
        img_file.setImageResource(R.mipmap.checkbox_empty)
        img_ddd.setImageResource(R.mipmap.checkbox_empty)
        img_packet.setImageResource(R.mipmap.checkbox_empty)

        when (type) {
            1 -> {
                img_file.setImageResource(R.mipmap.checkbox_selected)
            }
            2 -> {
                img_ddd.setImageResource(R.mipmap.checkbox_selected)
            }
            3 -> {
                img_packet.setImageResource(R.mipmap.checkbox_selected)
            }
        }
    }

    override fun initListener() {

        // 快递类型选择
        ll_select_file.click {
            selectExpressType(1)
        }

        ll_select_ddd.click {
            selectExpressType(2)
        }

        ll_select_packet.click {
            selectExpressType(3)
        }

        // 目的地输入联想查询
        tv_address_end.addTextChangedListener(object : TextWatcher {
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
                    // Any typed change drops the picked country, so the user must pick from
                    // the list again before submitting.
                    if (isEndAddressChange) {
                        mEndCountry = ""
                    }
                    // An empty field starts no search.
                    if (editable.isNotEmpty() && isEndAddressChange) {
                        viewModel.interQueryCountry(editable.toString())
                        rv_list_end.visible()
                        // Scrolls to 154dp so the suggestion list comes into view.
                        nestedScrollView.smoothScrollTo(
                            0,
                            dp2px(this@InternalExpressActivity, 154f)
                        )
                    }
                    // The flag is reset after every change, so only the one setText that follows a
                    // suggestion click is skipped.
                    isEndAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        mEndAreaListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mEndAreaList[position]
            // Must be set before setText, because setText triggers afterTextChanged at once.
            isEndAddressChange = false
            tv_address_end.setText(item.coding)
            // Moves the cursor to the end of the text; a null coding gives position 0.
            tv_address_end.setSelection(item.coding?.length ?: 0)
            mEndCountry = item.name.toString()
            mRequestModel.countryId = item.countryId.toString()
            rv_list_end.gone()

        }

        // 提交
        tv_submit.click {
            val mCountryName = tv_address_end.text.toString()

            val mWeight = et_kg.text.toString()  // 总重量

            // The branches are checked in order, so only the first missing input is reported.
            when {

                mExpressType == 0 -> {
                    showToast("请选择快递类型")
                }

                mEndCountry == "" -> {
                    showToast("请选择目的地")
                }

                // Weight is only checked for being empty; it is sent as the raw text.
                mWeight == "" -> {
                    showToast("请输入总重量")
                }

                else -> {

                    // Sends the type as text, for example packet gives "3".
                    mRequestModel.packageType = mExpressType.toString()
                    mRequestModel.totalWeight = mWeight

                    // The type and weight stay in mRequestModel, so a submit after logging in
                    // sends the same values.
                    if (!App.isLogin()) {
                        startActivity(
                            Intent(this, UserLoginActivity::class.java).putExtras()
                        )
                    } else {
                        // Sends the shared request model together with the field text and the
                        // picked country name.
                        startActivity(
                            Intent(this, RateQueryActivity::class.java).putExtras(
                                "model" to mRequestModel,
                                "countryName" to mCountryName,
                                "endCountry" to mEndCountry
                            )
                        )
                    }
                }
            }

        }

    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getLayoutID() = R.layout.activity_internal_express

    override fun initData() {

    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // 包装类型选项
    private val mBZTypeOption by lazy {
        mutableListOf("包裹", "箱子", "文件袋", "防水袋", "托盘", "其他", "布卷")
    }
    private var bzOption = 0

    // 物品类型选择
    private var wplxOption = 0

    // 目的地搜索结果
    private var mEndAreaList = mutableListOf<InterQueryCountryResponseModel>()
    // Created on first access in initView.
    private val mEndAreaListAdapter by lazy {
        InternalSearchAddressAdapter(mEndAreaList)
    }

    // 运价查询请求参数
    private val mRequestModel by lazy {
        // One instance for the activity: the countryId is set on a suggestion click, and the type
        // and weight are set on submit.
        InterExpressPriceRequestModel()
    }

}
