/*
 * Shows a paged list of sea-freight price quotes for one route and lets the user narrow it by
 * channel, service provider and price order. The request parameters arrive in the launching Intent
 * and are kept in one mutable request model. Every filter change or refresh sets its page to 1 and
 * resends it through HomeViewModel.shipZxPriceQuery. Results come back through a LiveData observer
 * that either replaces or appends to the shared list behind the adapter. Row taps pass the
 * certificate check before opening the order screen, the extra-charge dialog, a phone call, the
 * carrier page or the detail dialog.
 */
package com.mibelio.ui.activity.home.shipping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.ActivityMessenger
import com.zensatra.base.ext.click
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.dialog.home.ExtraChargeShippingZXDialog
import com.mibelio.dialog.home.SeeDetailDialog
import com.mibelio.model.home.request.ShipZxPriceRequestModel
import com.mibelio.model.home.response.SearchFacilitatorResponseModel
import com.mibelio.model.home.response.ShipZxPriceResponseModel
import com.mibelio.ui.activity.home.SearchFacilitatorActivity
import com.mibelio.ui.activity.home.internalExpress.CarrierIntroduceActivity
import com.mibelio.ui.adapter.SelectCustomMenuAdapter
import com.mibelio.ui.adapter.home.RateQueryShippingZxAdapter
import com.mibelio.utils.CertificateCheckUtil
import com.mibelio.utils.MyXUIPopup
import com.mibelio.viewModel.request.HomeViewModel
import kotlinx.android.synthetic.main.activity_shipping_zx_rate_query.*

class RateQueryShippingZxActivity : MyBaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var viewModel: HomeViewModel
    // Backing list shared with mListAdapter. The observer mutates it in place and passes it back
    // through setList, so the adapter rows and this list stay in step.
    private var mRateShipQueryList: MutableList<ShipZxPriceResponseModel.ShipZxPriceModel> = mutableListOf()
    private val mListAdapter: RateQueryShippingZxAdapter by lazy {
        RateQueryShippingZxAdapter(mRateShipQueryList)
    }

    // One request model is reused for every query. Filters (supply, facilitatorId, priceSort) and
    // page are written onto it, so a later load-more keeps every filter chosen earlier. The same
    // instance is also passed to the order screen.
    private var mShipZxRequestModel = ShipZxPriceRequestModel()
    // Kept only to be passed unchanged to OrderCommitShippingActivity under "shipEnd".
    private var mShipEnd = ""
    private var startShipName = ""
    private var endShipName = ""

    // Starts true so the first load-more is allowed. After that it is taken from the size of the
    // last page returned, and onLoadMore reads it to choose between another request and finishing
    // with no more data.
    private var hasMore = true

    // Each popup is built on its first open and reused afterwards, while its option list is
    // refilled on every open.
    private var mSelectOneMenuPopup: MyXUIPopup? = null
    private var mSelectOneList: MutableList<String> = mutableListOf()
    private val mSelectOneListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectOneList)
    }

    private var mSelectTwoMenuPopup: MyXUIPopup? = null
    private var mSelectTwoList: MutableList<String> = mutableListOf()
    private val mSelectTwoListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectTwoList)
    }

    private var mSelectFourMenuPopup: MyXUIPopup? = null
    private var mSelectFourList: MutableList<String> = mutableListOf()
    private val mSelectFourListAdapter: SelectCustomMenuAdapter by lazy {
        SelectCustomMenuAdapter(mSelectFourList)
    }

    override fun getLayoutID(): Int = R.layout.activity_shipping_zx_rate_query

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras fall back to a fresh request model and empty strings, so the screen still
        // opens without them.
        mShipZxRequestModel = extras?.getParcelable("model") ?: ShipZxPriceRequestModel()
        mShipEnd = extras?.getString("shipEnd") ?: ""
        startShipName = extras?.getString("startShipName") ?: ""
        endShipName = extras?.getString("endShipName") ?: ""
    }

    override fun initView() {
        setTopTitle("海运快递报价")
        rv_list.adapter = mListAdapter
        srl_content.setOnRefreshListener(this)
        srl_content.setOnLoadMoreListener(this)
        initMonitor()
    }

    private fun initMonitor() {
        // A page value of 1 counts as a fresh result. The rows are replaced, the list scrolls to
        // the top and the footer's no-more-data flag is cleared, so a filter change made after
        // reaching the end can page again. Any other page appends.
        viewModel.shipZxPriceQueryData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    it.data?.let { data ->
                        if (mShipZxRequestModel.page != 1) {
                            mRateShipQueryList.addAll(data.list)
                            mListAdapter.setList(mRateShipQueryList)
                        } else {
                            mRateShipQueryList.clear()
                            mRateShipQueryList.addAll(data.list)
                            mListAdapter.setList(mRateShipQueryList)
                            rv_list.scrollToPosition(0)
                            srl_content.setNoMoreData(false)
                        }
                        // a full page means more results may follow
                        hasMore = data.list.size >= mShipZxRequestModel.pageSize
                    }
                    dismissLoadingDialog()
                    // Called on success and error alike, once the list holds its final rows for
                    // this response.
                    stopLoad(mRateShipQueryList, mListAdapter, stateLayout, srl_content)
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                    stopLoad(mRateShipQueryList, mListAdapter, stateLayout, srl_content)
                    // A failed load-more steps the page back so the next pull asks for it again.
                    if (mShipZxRequestModel.page != 1) {
                        mShipZxRequestModel.page = mShipZxRequestModel.page - 1
                        page--
                    }
                }
            }
        })
        // A successful extra-charge lookup opens the dialog with the response and the cabinet type
        // of the current request model.
        viewModel.queryExtraChargeData.observe(this, Observer {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    ExtraChargeShippingZXDialog(mContext, it.data, mShipZxRequestModel.cabinet).show()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initData() {
        // The title joins the start and end names from the extras with the cabinet type. The
        // adapter is bound to the still-empty list, then the first query is sent with whatever
        // page the model arrived with.
        tv_rate_title.text = startShipName + " — " + endShipName + "  柜型" + mShipZxRequestModel.cabinet
        mListAdapter.setList(mRateShipQueryList)
        viewModel.shipZxPriceQuery(mShipZxRequestModel)
    }

    override fun initListener() {
        tv_select1.click {
            selectOneMenu(this, ll_top) {

            }
        }
        tv_select2.click {
            // Opens provider search with channelType "5". The result carries either a chosen
            // provider under "model" or an "isAll" flag. A chosen provider sets facilitatorId,
            // with null becoming empty, while isAll clears it. Both reset to page 1 and query
            // again. A result with neither leaves the filters as they were.
            ActivityMessenger.startActivityForResult<SearchFacilitatorActivity>(this, "channelType" to "5") { intent ->
                intent?.let {
                    val item = it.getParcelableExtra<SearchFacilitatorResponseModel>("model")
                    if (item != null) {
                        tv_select2.text = item.facilitatorName.toString()
                        mShipZxRequestModel.facilitatorId = item.facilitatorId ?: ""
                        mShipZxRequestModel.page = 1
                        viewModel.shipZxPriceQuery(mShipZxRequestModel)
                    } else {
                        if (it.getBooleanExtra("isAll", false)) {
                            tv_select2.text = "全部服务商"
                            mShipZxRequestModel.facilitatorId = ""
                            mShipZxRequestModel.page = 1
                            viewModel.shipZxPriceQuery(mShipZxRequestModel)
                        }
                    }
                }
            }
        }
        tv_select4.click { selectFourMenu(this, ll_top) {} }
        // A row tap first passes the certificate check, then opens the order screen with the
        // quote, shipEnd and the current request model.
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as ShipZxPriceResponseModel.ShipZxPriceModel
            CertificateCheckUtil.checkCertificate(this) {
                startActivity(Intent(this, OrderCommitShippingActivity::class.java).putExtras("queryModel" to model, "shipEnd" to mShipEnd,"model" to mShipZxRequestModel))
            }
        }
        // Only views with these ids reach the child-click listener below.
        mListAdapter.addChildClickViewIds(R.id.ll_extra_charge, R.id.ll_phone, R.id.ll_chat, R.id.tv_cys, R.id.ll_long_details)
        mListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as ShipZxPriceResponseModel.ShipZxPriceModel
            when (view.id) {
                R.id.ll_extra_charge ->{
                    CertificateCheckUtil.checkCertificate(this) {
                        // A null channelNo is sent as an empty string, and the answer arrives
                        // through queryExtraChargeData.
                        viewModel.queryExtraCharge(model.channelNo ?: "")
                    }
                }
                R.id.ll_phone ->{
                    CertificateCheckUtil.checkCertificate(this) {
                        callPhone(model.principalContact?:"")
                    }
                }
                R.id.tv_cys ->{
                    // The carrier page opens only for rows whose isInsurance is "1". Taps on other
                    // rows do nothing.
                    if(model.isInsurance == "1"){
                        CertificateCheckUtil.checkCertificate(this) {
                            startActivity(Intent(this, CarrierIntroduceActivity::class.java).putExtras("facilitatorId" to model.facilitatorId))
                        }
                    }
                }
                R.id.ll_long_details ->{
                    CertificateCheckUtil.checkCertificate(this) {
                        SeeDetailDialog(mContext,model.longDetails?:"").show()
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Sets both the page counter and the request model's page to 1, and the observer then
        // treats the response as a replacement rather than an append.
        page = 1
        mShipZxRequestModel.page = 1
        viewModel.shipZxPriceQuery(mShipZxRequestModel)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with pageSize 20, a page 2 that returned 20 rows leaves hasMore true, so this
        // asks for page 3. If page 3 returns 7 rows, the next pull ends with no more data.
        if (hasMore) {
            page++
            mShipZxRequestModel.page = mShipZxRequestModel.page + 1
            viewModel.shipZxPriceQuery(mShipZxRequestModel)

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }


    // The option list is refilled on every call. The freshly inflated view, its adapter binding
    // and the item listener are only attached when the popup is first created, and later calls
    // reuse that first view.
    private fun selectOneMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_one_menu, null)
        val rvList: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectOneList.clear()
        mSelectOneList.add("全部")
        mSelectOneList.add("EMS")
        mSelectOneList.add("DHL")
        mSelectOneList.add("专线")
        mSelectOneList.add("Fedex")
        mSelectOneList.add("海派")
        mSelectOneList.add("UPS")
        mSelectOneList.add("空派")
        mSelectOneList.add("TNT")
        mSelectOneList.add("小包")
        mSelectOneListAdapter.setList(mSelectOneList)

        if (mSelectOneMenuPopup == null) {
            mSelectOneMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectOneListAdapter
            mSelectOneMenuPopup?.setContentView(view)
            mSelectOneListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectOneListAdapter.selectIndex = position
                tv_select1.text = mSelectOneList[position]
                mSelectOneListAdapter.setList(mSelectOneList)
                mSelectOneMenuPopup?.dismiss()

                // Position 0 means every channel: supply is cleared and the label becomes "全部渠道".
                // Any other position sends the label text, so tapping "DHL" sets supply to "DHL".
                // The page then goes back to 1.
                if (position == 0) {
                    mShipZxRequestModel.supply = ""
                    tv_select1.text = "全部渠道"
                } else {
                    mShipZxRequestModel.supply = tv_select1.text.toString()
                }
                mShipZxRequestModel.page = 1

                viewModel.shipZxPriceQuery(mShipZxRequestModel)
            }
        }
        mSelectOneMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectOneMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectOneMenuPopup?.show(v)
    }

    // Follows the pattern of selectOneMenu with a fixed four-entry list. Picking an entry only
    // moves the highlight and resets the adapter list. It does not change the request or close the
    // popup.
    private fun selectTwoMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectTwoList.clear()
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoList.add("11221")
        mSelectTwoListAdapter.setList(mSelectTwoList)

        if (mSelectTwoMenuPopup == null) {
            mSelectTwoMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectTwoListAdapter
            mSelectTwoMenuPopup?.setContentView(view)
            mSelectTwoListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectTwoListAdapter.selectIndex = position
                mSelectTwoListAdapter.setList(mSelectTwoList)

            }
        }
        mSelectTwoMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectTwoMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectTwoMenuPopup?.show(v)
    }

    // Reuses the select_two_menu layout for the three sort options, with the same create-once,
    // refill-every-time rule as the other menus.
    private fun selectFourMenu(context: Context, v: View, onOne: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.select_two_menu, null)
        val rvList: RecyclerView = view.findViewById(R.id.custom_grid_rv)

        mSelectFourList.clear()
        mSelectFourList.add("综合")
        mSelectFourList.add("按价格升序")
        mSelectFourList.add("按价格降序")

        mSelectFourListAdapter.setList(mSelectFourList)

        if (mSelectFourMenuPopup == null) {
            mSelectFourMenuPopup = MyXUIPopup(context)
            rvList.adapter = mSelectFourListAdapter
            mSelectFourMenuPopup?.setContentView(view)
            mSelectFourListAdapter.setOnItemClickListener { adapter, view, position ->
                mSelectFourListAdapter.selectIndex = position
                mSelectFourListAdapter.setList(mSelectFourList)
                tv_select4.text = mSelectFourList[position]

                // priceSort is sent as the position: "" for the combined order, "1" for price
                // ascending, "2" for price descending. Changing it resets the page to 1.
                if (position == 0) {
                    mShipZxRequestModel.priceSort = ""
                } else {
                    mShipZxRequestModel.priceSort = "$position"
                }
                mShipZxRequestModel.page = 1
                viewModel.shipZxPriceQuery(mShipZxRequestModel)
                // The popup closes only after the new query has been sent.
                mSelectFourMenuPopup?.dismiss()
            }
        }
        mSelectFourMenuPopup?.setAnimStyle(MyXUIPopup.ANIM_GROW_FROM_CENTER)
        mSelectFourMenuPopup?.setPreferredDirection(MyXUIPopup.DIRECTION_BOTTOM)
        mSelectFourMenuPopup?.show(v)
    }

}
