/*
 * Runs the monthly-settlement application screen. initData asks the view model for any existing
 * application and, depending on its audit status, fills the form and either locks it, shows the
 * rejection reason, or leaves it open. The area picker writes the address text and the shared
 * longitude and latitude fields. Submit validates the inputs, copies them into one reused request
 * model and calls monthlyApply, whose result initView observes. viewModel is lateinit, so
 * initViewModel must run before any of these touch it.
 */
package com.mibelio.ui.activity.me

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.RegexUtils
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.zensatra.base.ui.clearableEditText
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.SelectAddressModel
import com.mibelio.model.user.request.MonthApplyRequestModel
import com.mibelio.model.user.response.MonthApplyResponseModel
import com.mibelio.ui.activity.AddressSelectWebViewActivity
import com.mibelio.viewModel.request.UserViewModel

class ApplyMonthActivity:MyBaseActivity() {

    /**
     * Assigned only in initViewModel; as a lateinit property, reading it earlier throws.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * Sent with each request. Starts as "0.0" and is overwritten by the loaded application (empty
     * string when the server sends null) or by the address picker.
     */
    var longitude:String="0.0"
    var latitude:String="0.0"
    /**
     * One instance is reused across submits; every submit overwrites all six fields before
     * sending.
     */
    private val model: MonthApplyRequestModel by lazy { MonthApplyRequestModel() }
    override fun initView() {
       setTopTitle("申请月结")
        // Handles the outcome of submit. Loading shows a dialog, success toasts and closes the
        // screen, and error shows the server message and leaves the form open for another attempt.
        viewModel.monthlyApplyData.observe(this) {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val data = it.data
                    showToast("申请成功")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        }

    }

    override fun initData() {
        viewModel.checkMonthApply()
        // The Loading state does nothing here, so no dialog appears while the existing application
        // is checked.
        viewModel.checkMonthApplyData.observe(this){
            when (it) {
                is VmState.Loading -> {
                }
                is VmState.Success -> {
                    val data: MonthApplyResponseModel? = it.data
                    // A Success with a null payload leaves the form as laid out, with no status
                    // text changes.
                    if (data!=null){
                        findViewById<TextView>(R.id.tv_submit).visible()
                        // auditStatus is a string code. "1" (pending) and "2" (approved) fill and
                        // lock every input and hide submit. "3" (rejected) fills the form but
                        // keeps it editable with submit shown. Any other value, including null, is
                        // treated as no application yet.
                        when(data.auditStatus){
                            "1"->{
                                //审核中
                                findViewById<TextView>(R.id.tv_desc).visible()
                                findViewById<TextView>(R.id.tv_desc).text="正在审核，请耐心等待"
                                // Both focusable and enabled are cleared, so the field can neither
                                // take focus nor accept input.
                                findViewById<clearableEditText>(R.id.et_user_name).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_user_name).isEnabled=false
                                findViewById<clearableEditText>(R.id.et_phone).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_phone).isEnabled=false
                                findViewById<clearableEditText>(R.id.et_company_name).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_company_name).isEnabled=false
                                findViewById<TextView>(R.id.tv_area).isEnabled=false
                                findViewById<TextView>(R.id.tv_submit).gone()
                                findViewById<clearableEditText>(R.id.et_user_name).setText(data.name?:"")
                                findViewById<clearableEditText>(R.id.et_phone).setText(data.phone?:"")
                                findViewById<clearableEditText>(R.id.et_company_name).setText(data.companyName?:"")
                                findViewById<TextView>(R.id.tv_area).setText(data.area)
                                // Null coordinates become empty strings, replacing the "0.0"
                                // defaults.
                                longitude=data.longitude?:""
                                latitude=data.latitude?:""
                            }
                            "2"->{
                                //审核通过
                                findViewById<TextView>(R.id.tv_desc).visible()
                                findViewById<TextView>(R.id.tv_desc).text="已经通过月结申请"
                                findViewById<clearableEditText>(R.id.et_user_name).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_user_name).isEnabled=false
                                findViewById<clearableEditText>(R.id.et_phone).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_phone).isEnabled=false
                                findViewById<clearableEditText>(R.id.et_company_name).isFocusable=false
                                findViewById<clearableEditText>(R.id.et_company_name).isEnabled=false
                                findViewById<TextView>(R.id.tv_area).isEnabled=false
                                findViewById<TextView>(R.id.tv_submit).gone()
                                findViewById<clearableEditText>(R.id.et_user_name).setText(data.name?:"")
                                findViewById<clearableEditText>(R.id.et_phone).setText(data.phone?:"")
                                findViewById<clearableEditText>(R.id.et_company_name).setText(data.companyName?:"")
                                findViewById<TextView>(R.id.tv_area).setText(data.area)
                                longitude=data.longitude?:""
                                latitude=data.latitude?:""
                            }
                            "3"->{
                                //审核失败
                                findViewById<TextView>(R.id.tv_desc).visible()
                                // A missing remark shows "无" as the reason.
                                findViewById<TextView>(R.id.tv_desc).text="月结申请已驳回，原因 ${data.auditRemark?:"无"}"
                                findViewById<TextView>(R.id.tv_submit).visible()

                                findViewById<clearableEditText>(R.id.et_user_name).setText(data.name?:"")
                                findViewById<clearableEditText>(R.id.et_phone).setText(data.phone?:"")
                                findViewById<clearableEditText>(R.id.et_company_name).setText(data.companyName?:"")
                                findViewById<TextView>(R.id.tv_area).setText(data.area)
                                // These are kept, so a resubmission after a rejection reuses the
                                // earlier coordinates unless the user picks a new area.
                                longitude=data.longitude?:""
                                latitude=data.latitude?:""
                            }
                            else->{
                                //没申请
                                findViewById<TextView>(R.id.tv_desc).gone()
                                findViewById<TextView>(R.id.tv_submit).visible()
                            }
                        }
                    }
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                }
            }
        }
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_area).click {
            // The callback receives the returned Intent, or null. Only a SelectAddressModel under
            // the key "selectAddressModel" updates the area text and the coordinates.
            ActivityMessenger.startActivityForResult(this, AddressSelectWebViewActivity::class.java){
                if (it!=null){
                    val selectAddressModel = it.getParcelableExtra<SelectAddressModel>("selectAddressModel")
                    selectAddressModel?.let { addressModel->
                        findViewById<TextView>(R.id.tv_area).text=addressModel.address
                        longitude=addressModel.lng
                        latitude=addressModel.lat
                    }
                }
            }
        }
        // Checks run in order: name, phone, company, area. The first failing check shows a toast
        // and aborts, so nothing is sent.
        findViewById<TextView>(R.id.tv_submit).click {
            val name = findViewById<clearableEditText>(R.id.et_user_name).text.toString()
            val phone = findViewById<clearableEditText>(R.id.et_phone).text.toString()
            val companyName = findViewById<clearableEditText>(R.id.et_company_name).text.toString()
            // Only an exactly empty string is rejected; a name of only spaces passes.
            if (name==""){
                showToast("请输入姓名")
                return@click
            }
            if (phone==""){
                showToast("请输入手机号")
                return@click
            }else{
                // Length is checked before the regex. For example, the 10-digit "1381234567" fails
                // here and gets the same toast as a regex failure.
                if (phone.length!=11){
                    showToast("请输入正确格式的手机号")
                    return@click
                }else{
                    if (!RegexUtils.isMobileSimple(phone)){
                        showToast("请输入正确格式的手机号")
                        return@click
                    }
                }
            }
            if (companyName==""){
                showToast("请输入公司名称")
                return@click
            }
            // The area is required through its displayed text, which only the picker or a loaded
            // application sets.
            if (findViewById<TextView>(R.id.tv_area).text.toString()==""){
                showToast("请选择所在地区")
                return@click
            }
            model.companyName=companyName
            model.name=name
            model.phone=phone
            model.latitude=latitude
            model.longitude=longitude
            // The area comes from the TextView, while the coordinates come from the fields. If the
            // user never picked an area and none was loaded, the coordinates remain "0.0".
            model.area=findViewById<TextView>(R.id.tv_area).text.toString()
            viewModel.monthlyApply(model)
        }
    }

    override fun initViewModel() {
        // The view model is scoped to this activity, so the provider returns the same instance
        // across configuration changes.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * No extras are read.
     */
    override fun getBundleExtras(extras: Bundle?) {
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_apply_month
    }
}
