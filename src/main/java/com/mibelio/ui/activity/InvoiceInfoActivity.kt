/*
 * Shows one invoice record passed in the intent extras, together with the orders it covers.
 * getBundleExtras reads the parcelable stored under "invoiceInfo". initData fills the header
 * fields from it, then requests the order list using the record's orderInvoiceId and the user
 * fields held on App. The reply arrives through invoiceOrderDetailData, is copied into
 * getInvoiceOrderList and handed to invoiceOrderAdapter. initListener opens the car order detail
 * screen when an item's detail link is tapped. If no record was passed, no fields are filled and
 * no request is made.
 */
package com.mibelio.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.visible
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.GetInvoiceHistoryModel
import com.mibelio.model.InvoiceOrderModel
import com.mibelio.ui.activity.me.carOrder.CarOrderDetailActivity
import com.mibelio.ui.adapter.InvoiceOrderAdapter
import com.mibelio.viewModel.UserViewModel

/**
 * 发票信息
 *
 */
class InvoiceInfoActivity : MyBaseActivity() {
    /**
     * Stays null when the bundle is missing or has no "invoiceInfo" entry.
     */
    private var getInvoiceHistoryModel: GetInvoiceHistoryModel?=null

    private lateinit var viewModel: UserViewModel

    override fun getBundleExtras(bundle: Bundle?) {
        getInvoiceHistoryModel=bundle?.getParcelable("invoiceInfo")
    }

    /**
     * The backing list for the adapter. The observer clears and refills it rather than replacing
     * it, so this field and the adapter always refer to the same list object.
     */
    private var getInvoiceOrderList: MutableList<InvoiceOrderModel> = mutableListOf()
    /**
     * Built lazily on first use with the list above, since both initData and initListener reach
     * it.
     */
    private val invoiceOrderAdapter: InvoiceOrderAdapter by lazy { InvoiceOrderAdapter(getInvoiceOrderList) }

    override fun getLayoutID() = R.layout.activity_invoice_info

    override fun initView() {
        setTopTitle("发票信息")
    }

    override fun initData() {
        findViewById<RecyclerView>(R.id.rv_list).adapter = invoiceOrderAdapter

        getInvoiceHistoryModel?.let {
            // An isEmail value of 1 shows the email address. Any other value is treated as a paper
            // invoice, and the address is built by joining province, city, area and detail with no
            // separator.
            if(it.isEmail==1){
                findViewById<TextView>(R.id.tv_type).setText("电子发票")
                findViewById<TextView>(R.id.tv_address).setText("接受邮箱:"+it.emailUrl)
            }else{
                findViewById<TextView>(R.id.tv_type).setText("纸质发票")
                findViewById<TextView>(R.id.tv_address).setText(it.province+it.city+it.area+it.detail)
            }

            // Only the values 0, 1 and 2 set a status text; any other value leaves the layout's
            // default. Only the rejected case, 2, fills and shows the remark text and its divider.
            if(it.isValid==1){
                findViewById<TextView>(R.id.tv_invoice_status).setText("已处理")
            }else if(it.isValid==0){
                findViewById<TextView>(R.id.tv_invoice_status).setText("未处理")
            }else if(it.isValid==2){
                findViewById<TextView>(R.id.tv_invoice_status).setText("已驳回")
                findViewById<TextView>(R.id.tv_remark).setText("驳回理由:"+it.remark)

                findViewById<TextView>(R.id.tv_remark).visible()
                findViewById<View>(R.id.view_remark).visible()
            }

            // An invoiceType of 1 shows the company block with tax number, bank and phone fields.
            // Any other value hides that block.
            if(it.invoiceType==1){
                findViewById<TextView>(R.id.tv_kj_type_value).setText("企业单位")

                findViewById<LinearLayout>(R.id.ll_company).visible()


                findViewById<TextView>(R.id.tv_company_name_value).setText(it.companyName)
                findViewById<TextView>(R.id.tv_company_sh_value).setText(it.companyTax)
                findViewById<TextView>(R.id.tv_khyh_value).setText(it.bankName)
                findViewById<TextView>(R.id.tv_khhzh_value).setText(it.bankCode)
                findViewById<TextView>(R.id.tv_zccsdz_value).setText(it.location)
                findViewById<TextView>(R.id.tv_gddh_value).setText(it.fixedPhone)
            }else{
                findViewById<TextView>(R.id.tv_kj_type_value).setText("个人/非企业单位")

                findViewById<LinearLayout>(R.id.ll_company).gone()
            }

            findViewById<TextView>(R.id.tv_invoice_head_value).setText(it.title)
            findViewById<TextView>(R.id.tv_kj_time_value).setText(it.addTime)
            findViewById<TextView>(R.id.tv_invoice_money_value).setText("¥"+it.payment)


            // The request is sent only inside this let, so a missing record leaves the list empty.
            viewModel.invoiceOrderDetail(it.orderInvoiceId.toString(),App.id,App.phone,App.uUid)

        }



        // Registered after the request is sent. LiveData delivers its latest value to an observer
        // once it becomes active, so a reply that came back first is not lost.
        viewModel.invoiceOrderDetailData.observe(this, object : Observer<List<InvoiceOrderModel>?> {
            override fun onChanged(it: List<InvoiceOrderModel>?) {
                // A null list is ignored, and the current rows stay.
                it?.let {

                    getInvoiceOrderList.clear()
                    getInvoiceOrderList.addAll(it)
                    // Passes the same list object that was just refilled.
                    invoiceOrderAdapter.setList(getInvoiceOrderList)


                }
            }
        })



    }

    override fun initListener() {
        // Child clicks reach the listener only for view ids registered here.
        invoiceOrderAdapter.addChildClickViewIds(R.id.tv_order_detail)
        invoiceOrderAdapter.setOnItemChildClickListener { adapter, view, position ->

            val item = adapter.getItem(position) as InvoiceOrderModel
            when (view.id) {
                R.id.tv_order_detail -> {

                    // Only type 11 opens CarOrderDetailActivity, passing the orderId. Tapping the
                    // link on any other type does nothing.
                    when (item.type) {
                        11 ->
                            startActivity(
                                Intent(this@InvoiceInfoActivity, CarOrderDetailActivity::class.java)
                                    .putExtras("orderId" to item.orderId)
                            )

                    }
                }
            }
        }
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)

    }

    override fun rightClick() {
    }

}
