/*
 * Collects the inputs for a cross-border logistics price query and hands them to the rate results
 * screen. Typing in the destination field starts a country search through HomeViewModel. The
 * results fill a shared list shown in a dropdown, and picking an entry records the country and its
 * id. Two pickers set the warehouse type and the goods type, and the warehouse type decides
 * whether a postal code or a warehouse number is required. On submit, the checked values are
 * written into one reused request model, which is passed on only when the user is logged in.
 */
package com.mibelio.ui.activity.home.crossLogistics

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.home.request.CrossLogisticsPriceRequestModel
import com.mibelio.model.home.response.InterQueryCountryResponseModel
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.home.InternalSearchAddressAdapter
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_cross_logistics.*

class CrossLogisticsActivity : MyBaseActivity() {

    // Assigned only in initViewModel. initMonitor observes it, so initViewModel must run before
    // initView or this lateinit access throws.
    private lateinit var viewModel: HomeViewModel

    /** 仓库类型数据 */
    private val mWareHouseTypeList by lazy { mutableListOf("海外仓", "FBA海外仓") }
    // Index into mWareHouseTypeList. 0 means the postal-code form and any other value means the
    // warehouse-number form, which both changeWareHouseType and submit rely on.
    var mWareHouseOption = 0

    /** 货物类型 */
    private val mGoodTypeList by lazy { mutableListOf("普货", "化工品") }
    // Index into mGoodTypeList. Submit sends it plus one, so 0 becomes "1" and 1 becomes "2".
    var mGoodTypeOption = 0

    /** 目的地-搜索列表适配器 */
    private var isEndAddressChange = true
    // Built lazily around mEndAreaList, so the search observer and the click handler index the
    // same list the adapter shows.
    private val mEndAreaListAdapter by lazy { InternalSearchAddressAdapter(mEndAreaList) }
    private var mEndAreaList: MutableList<InterQueryCountryResponseModel> = arrayListOf()
    // Name of the selected country. Empty means there is no valid pick, which submit rejects.
    // Typing clears it, so edited text must be picked again from the list.
    private var mEndCountry = ""

    /** 请求参数 */
    private val mRequestModel by lazy { CrossLogisticsPriceRequestModel() }

    override fun getLayoutID(): Int {
        return R.layout.activity_cross_logistics
    }

    override fun initView() {
        setWhiteTitle("跨境物流查询")

        rv_list_end.adapter = mEndAreaListAdapter

        initMonitor()
    }

    override fun initData() {

    }

    /** 监听网络请求回调 */
    private fun initMonitor() {
        // Loading states are ignored. On success the shared list is refilled and handed back to
        // the adapter, and errors are shown as a toast.
        viewModel.interQueryCountryData.observe(this, Observer { state ->
            if (state is VmState.Loading) return@Observer
            else if (state is VmState.Success) {
                state.data?.let { data ->
                    mEndAreaList.clear()
                    mEndAreaList.addAll(data)
                    mEndAreaListAdapter.setList(mEndAreaList)
                }
            } else if (state is VmState.Error) showToast(state.error.errorMsg)
        })
    }

    override fun initListener() {
        tv_address_end.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                try {
                    // isEndAddressChange is false only right after a list pick sets the text, so
                    // that change skips the search. It is then reset, so the next user edit
                    // searches again.
                    if (isEndAddressChange) mEndCountry = ""
                    if (editable.isNotEmpty() && isEndAddressChange) {
                        mEndCountry = ""
                        viewModel.interQueryCountry(editable.toString())
                        rv_list_end.visible()
                        // Scrolls the page down by a fixed dp offset, converted to pixels, so the
                        // result list comes into view.
                        nestedScrollView.smoothScrollTo(0, dp2px(154.0F))
                    }
                    isEndAddressChange = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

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
        })
        mEndAreaListAdapter.setOnItemClickListener { _, _, i ->
            val countryModel = mEndAreaList[i]
            // Must be cleared before setText, because setText fires afterTextChanged at once and
            // would otherwise start a new search and wipe mEndCountry.
            isEndAddressChange = false
            tv_address_end.setText(countryModel.coding)
            // Places the cursor at the end of the text. orEmpty gives a length of zero when coding
            // is null.
            tv_address_end.setSelection(countryModel.coding.orEmpty().length)
            mEndCountry = countryModel.name.toString()
            // countryId stays in the reused request model until another pick replaces it.
            mRequestModel.countryId = countryModel.countryId.toString()
            rv_list_end.gone()
        }
        ll_warehouse_type.click {
            val warehouseTypePicker = OptionsPickerBuilder(mContext) { view, i, _, _ ->
                tv_warehouse_type.text = mWareHouseTypeList[i]
                mWareHouseOption = i
                // Switches which input row is visible to match the new warehouse type.
                changeWareHouseType()
                false
            }.run {
                setSelectOptions(mWareHouseOption)
                setTitleText("仓库类型")
                build<String>()
            }.apply { setPicker(mWareHouseTypeList) }
            warehouseTypePicker.show()
        }
        ll_good_type.click {
            val warehouseTypePicker = OptionsPickerBuilder(mContext) { _, i, _, _ ->
                tv_wplx.text = mGoodTypeList[i]
                mGoodTypeOption = i
                false
            }.run {
                setSelectOptions(mGoodTypeOption)
                setTitleText("物品类型")
                build<String>()
            }.apply { setPicker(mGoodTypeList) }
            warehouseTypePicker.show()
        }
        tv_submit.click {
            val tvEndCountry = tv_address_end.text.toString()
            val weight = et_kg.text.toString()
            val postCode = et_post_code.text.toString()
            val warehouseNumber = et_warehouse_num.text.toString()
            if (mEndCountry == "") {
                showToast("请选择目的地")
                return@click
            }
            // Option 0 sends the postal code with type "1", and any other option sends the
            // warehouse number with type "2". Only the field for the chosen type is checked.
            if (mWareHouseOption == 0) {
                if (postCode == "") {
                    showToast("请输入邮编")
                    return@click
                }
                mRequestModel.whNo = postCode
                mRequestModel.warehouseType = "1"
            } else {
                if (warehouseNumber == "") {
                    showToast("请输入仓库编号")
                    return@click
                }
                mRequestModel.whNo = warehouseNumber
                mRequestModel.warehouseType = "2"
            }
            // Weight is checked only for being empty, and only after the destination and warehouse
            // fields pass.
            if (weight == "") {
                showToast("请输入总重量")
                return@click
            }
            mRequestModel.itemType = (mGoodTypeOption + 1).toString()
            mRequestModel.weight = weight
            // When the user is not logged in, the filled model stays in this activity but is not
            // passed on, so the user must tap submit again after logging in.
            if (!App.isLogin()) {
                startActivity(Intent(this, UserLoginActivity::class.java).putExtras())
            } else {
                // countryName carries the field text, which after a pick is the country coding,
                // while endCountry carries the country name.
                startActivity(
                    Intent(this, RateQueryCrossLogisticsActivity::class.java).putExtras(
                        "model" to mRequestModel,
                        "countryName" to tvEndCountry,
                        "endCountry" to mEndCountry
                    )
                )
            }
        }
    }

    /** 切换仓库类型 */
    private fun changeWareHouseType() {
        // Exactly one of the two input rows is shown at a time, matching the field that submit
        // will check.
        if (mWareHouseOption == 0) {
            ll_post_code.visible()
            ll_warehouse_num.gone()
        } else {
            ll_post_code.gone()
            ll_warehouse_num.visible()
        }
    }

    override fun getBundleExtras(extras: Bundle?) {

    }

    override fun initViewModel() {
        // Scoped to this activity, so the search LiveData observed in initMonitor lives as long as
        // this screen does, across configuration changes.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }
}
