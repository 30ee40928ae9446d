/*
 * Lets the user cancel a city errand order by picking a reason from a fixed list and, for the
 * "other" reason, typing an explanation. The order number comes from the launch extras, and the
 * reason rows are built in initView and bound to an adapter whose selectIndex records the user's
 * choice. On commit, the order number, the chosen reason's code and the typed text go to
 * HomeViewModel. initData watches the result, and on success it notifies the "updateOrderData" bus
 * and closes the screen.
 */
package com.mibelio.ui.activity.home.cityErrand

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.zensatra.base.ext.click
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.ItemModel
import com.mibelio.ui.adapter.home.cityErrand.CityErrandCancelOrderAdapter
import com.mibelio.viewModel.request.HomeViewModel
import cody.bus.ElegantBus
import kotlinx.android.synthetic.main.activity_city_errand_cancer_order.*

class CityErrandCancerOrderActivity: MyBaseActivity() {
    private lateinit var viewModel: HomeViewModel
    private var orderNo = ""

    private var mExceptionList: MutableList<ItemModel> = mutableListOf()

    private val mExceptionAdapter by lazy { CityErrandCancelOrderAdapter(mExceptionList) }

    override fun getLayoutID(): Int {
        return R.layout.activity_city_errand_cancer_order
    }

    override fun getBundleExtras(extras: Bundle?) {
        orderNo = extras?.getString("orderId")?:""
    }

    override fun initView() {
        setWhiteTitle("取消订单")
        // Each row's index is the reason code later sent as a string to cancelCityErrandOrder; 20
        // marks the free-text option.
        mExceptionList.add(ItemModel("个人原因", index = 1))
        mExceptionList.add(ItemModel("骑手配送不及时", index = 2))
        mExceptionList.add(ItemModel("骑手无法配送",index = 3))
        mExceptionList.add(ItemModel("骑手取货不及时", index = 4))
        mExceptionList.add(ItemModel("其他", index = 20))
        rv_type.adapter = mExceptionAdapter
    }

    override fun initData() {
        viewModel.cancelCityErrandOrderData.observe(this, {
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    it.data
                    // Tells subscribers of the "updateOrderData" channel to refresh; the payload
                    // carries nothing.
                    ElegantBus.getDefault("updateOrderData").post("")
                    showToast("取消成功")
                    finish()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initListener() {
        mExceptionAdapter.setOnItemClickListener { _, _, i ->
            mExceptionAdapter.selectIndex = i
            // Resetting the list redraws the rows so the new selectIndex is shown.
            mExceptionAdapter.setList(mExceptionList)
            // Only the "other" reason (index 20) needs a free-text explanation
            if(mExceptionList[i].index == 20){
                et_reason.visible()
            }else{
                et_reason.gone()
            }
        }
        tv_commit.click {
            // Picking "其他" (list position 4, code 20) with an empty text field stops the submit
            // here.
            if(mExceptionList[mExceptionAdapter.selectIndex].index == 20 && et_reason.contentText.toString() == ""){
                showToast("请输入订单取消原因")
                return@click
            }
            // The typed text is sent with every reason, even when the field is hidden.
            viewModel.cancelCityErrandOrder(
                orderNo,
                mExceptionList[mExceptionAdapter.selectIndex].index.toString(),
                et_reason.contentText.toString()
            )
        }
    }

    override fun initViewModel() {
        // This must run before initData observes viewModel, because viewModel is lateinit.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

}
