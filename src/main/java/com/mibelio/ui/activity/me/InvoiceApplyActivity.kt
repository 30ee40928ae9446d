/*
 * Applies for one invoice over the orders chosen in InvoiceActivity, which passes them as the
 * "orderList" extra. The form takes a company or personal title and an electronic (e-mail) or
 * paper (postal address) invoice; 提交 posts the InvoiceApplyModel through
 * UserViewModel.invoiceApply. A reply posts "updateInvoiceData", so InvoiceActivity reloads, and
 * closes this screen; a failed request is shown by the request scope as a toast.
 */
package com.mibelio.ui.activity.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import cody.bus.ElegantBus
import com.zensatra.base.ext.click
import com.zensatra.base.ext.showToast
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.InvoiceApplyModel
import com.mibelio.viewModel.UserViewModel
import kotlinx.android.synthetic.main.activity_invoice_apply.*

class InvoiceApplyActivity : MyBaseActivity() {

    private lateinit var viewModel: UserViewModel

    private var orderList: ArrayList<InvoiceApplyModel.OrderIdList> = arrayListOf()

    override fun getLayoutID() = R.layout.activity_invoice_apply

    override fun getBundleExtras(extras: Bundle?) {
        orderList = extras?.getParcelableArrayList("orderList") ?: arrayListOf()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    override fun initView() {
        setTopTitle("申请发票")
        tv_order_count.text = "已选开票订单 ${orderList.size} 个"
    }

    override fun initData() {
        viewModel.invoiceApplyData.observe(this) {
            showToast("申请成功")
            ElegantBus.getDefault("updateInvoiceData").post("")
            finish()
        }
    }

    override fun initListener() {
        // Only a company title has a tax number.
        rg_type.setOnCheckedChangeListener { _, checkedId ->
            et_tax.visibility = if (checkedId == R.id.rb_company) View.VISIBLE else View.GONE
        }
        // An electronic invoice goes to the e-mail address, a paper one to the postal address.
        rg_way.setOnCheckedChangeListener { _, checkedId ->
            et_email.visibility = if (checkedId == R.id.rb_email) View.VISIBLE else View.GONE
            et_address.visibility = if (checkedId == R.id.rb_paper) View.VISIBLE else View.GONE
        }
        tv_commit.click {
            val model = InvoiceApplyModel()
            model.invoiceType = if (rb_company.isChecked) 1 else 2
            model.isEmail = if (rb_email.isChecked) 1 else 0
            model.title = et_title.text.toString()
            if (model.invoiceType == 1) {
                model.companyName = model.title
                model.companyTax = et_tax.text.toString()
            }
            model.userName = et_user_name.text.toString()
            if (model.isEmail == 1) {
                model.emailUrl = et_email.text.toString()
            } else {
                model.detail = et_address.text.toString()
            }
            model.idList = orderList
            model.orderIdList = orderList.map { it.orderId.toString() }.toMutableList()
            model.userId = App.id
            viewModel.invoiceApply(App.phone, App.uUid, App.id, model)
        }
    }
}
