/*
 * Builds and runs the home screen: a fixed grid of service entries, a notice marquee, a list of
 * marketing activities inside a pull-to-refresh layout, and login and new-user coupon dialogs.
 * Every request goes through HomeViewModel, and each result comes back as a VmState on a LiveData
 * observed here. Loading shows the loading dialog, and Success or Error dismisses it. Login
 * success stores the token in App and posts "loginSuccess" on ElegantBus, and the bus observer
 * then re-checks the new-user coupon campaign. Most entry points open their activity only when
 * App.isLogin holds; otherwise they open UserLoginActivity.
 */
package com.mibelio.ui.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.kongzue.wechatsdkhelper.WeChatShareUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zensatra.base.ext.click
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.loadImg
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.textview.marqueen.MarqueeView
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.dialog.home.LoginRegisterDialog
import com.mibelio.dialog.newPersonCoupon.HomeNewPersonDialog
import com.mibelio.dialog.newPersonCoupon.ShareUserDialog
import com.mibelio.dialog.old.LoginRegisterUserSelectDialog
import com.mibelio.model.ItemModel
import com.mibelio.model.LoginInfoModel
import com.mibelio.model.home.response.HomeBannerResponseModel
import com.mibelio.model.home.response.MarketListResponseModel
import com.mibelio.ui.activity.coupon.CouponListActivity
import com.mibelio.ui.activity.home.airShipping.AirShippingActivity
import com.mibelio.ui.activity.home.cityErrand.CityErrandCommitActivity
import com.mibelio.ui.activity.home.crossLogistics.CrossLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.DomesticLogisticsActivity
import com.mibelio.ui.activity.home.expressAggregation.new_.ExpressAggregationQueryActivity
import com.mibelio.ui.activity.home.findCar.CarActivity
import com.mibelio.ui.activity.home.internalExpress.InternalExpressActivity
import com.mibelio.ui.activity.home.promotion.PromotionActivity
import com.mibelio.ui.activity.home.promotion.PromotionDetailActivity
import com.mibelio.ui.activity.home.tools.HomeToolsActivity
import com.mibelio.ui.activity.home.wmjc.WmjcActivity
import com.mibelio.ui.activity.inviteSettled.HomeAddCysServiceActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.ActivityListAdapter
import com.mibelio.ui.adapter.GridSpacingItemDecoration
import com.mibelio.ui.adapter.ImageAdapter
import com.mibelio.view.InfoNoticeMF
import com.mibelio.viewModel.request.HomeViewModel

/**
 * Implements both refresh listeners, but initData registers this fragment only as the refresh
 * listener of srl_content.
 */
class HomeFragment : MyBaseTitleFragment(), OnLoadMoreListener,
    OnRefreshListener {
    /**
     * Assigned in initViewModel; initData and initListener read it, so reading it before
     * initViewModel has run throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: HomeViewModel

    private var imgAdapter: ImageAdapter? = null
    /**
     * Entries for the function grid, filled by getUserFunList; each entry's index, not its grid
     * position, decides which screen a tap opens.
     */
    private var itemFunctionList: MutableList<ItemModel> = mutableListOf()
    private var mLoginRegisterUserSelectDialog: LoginRegisterUserSelectDialog? = null
    private var mLoginInfoModel: LoginInfoModel? = null
    /**
     * The one list of marketing activities that both the page merge logic and the item click
     * handler index into.
     */
    var activityList: MutableList<MarketListResponseModel.MarketBean> = mutableListOf()
    /**
     * Created lazily on first access and built around activityList, so initView's first use is
     * where it is created.
     */
    val listAdapter: ActivityListAdapter by lazy { ActivityListAdapter(activityList) }
    /**
     * Kept after it is shown so the joinHomeActivity success handler can mark the same dialog as
     * linked.
     */
    var mHomeNewPersonDialog: HomeNewPersonDialog? = null
    /**
     * Ad id from the coupon check, or empty when the response had none; it is what
     * joinHomeActivity is called with.
     */
    var mAdId = ""
    private val mBannerList: List<HomeBannerResponseModel> = mutableListOf()
    /**
     * Recomputed on each marketing-list success; when false, onLoadMore finishes with no more data
     * instead of advancing page.
     */
    var hasMore = true
    /**
     * Page 1 means the next marketing result replaces activityList; any other value means it is
     * appended.
     */
    var page = 1
    /**
     * A page shorter than this is taken as the last page.
     */
    var pageSize = 10
    /**
     * Holds the share link built in the invite dialog callback, rebuilt on every share.
     */
    var link: WeChatShareUtil.Link? = null

    override fun getLayoutID() = R.layout.fragment_home

    override fun initView() {
        // The adapter is set before the decoration is added and before any data arrives; later
        // results only call setList on it.
        requireView().findViewById<RecyclerView>(R.id.activity_grid_rv).adapter = listAdapter
        // Spacing is 12 dp converted to pixels with dp2px; the other arguments go unchanged to
        // GridSpacingItemDecoration.
        requireView().findViewById<RecyclerView>(R.id.activity_grid_rv)
            .addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    dp2px(12f),
                    true
                )
            )
        // The invite-friend image stays visible only in develop builds.
        if (!App.isDevelop) {
            requireView().findViewById<ImageView>(R.id.img_invite_friend).gone()
        }
        // The coupon row is made visible only when App.isShowCoupon is set; otherwise it keeps the
        // visibility from the layout.
        if (App.isShowCoupon) {
            requireView().findViewById<LinearLayout>(R.id.ll_coupon).visible()
        }
    }

    override fun initData() {
        // Fills itemFunctionList before bindData, so the grid has its eight entries on first bind.
        getUserFunList()
        // Four-column vertical grid; the binder reads title and image from itemFunctionList at
        // position i.
        requireView().findViewById<RecyclerView>(R.id.fun_grid_rv).vertical(4).bindData(
            itemFunctionList, R.layout.home_fun_grid_rv_item
        ) { holder, model, i ->
            holder.setText(
                R.id.title,
                itemFunctionList[i].title
            )
            holder.setImageResource(R.id.img, itemFunctionList[i].image)
        }
        getBanner("1")
        // Requests the notices, then observes the result; this LiveData path is the only route by
        // which the marquee gets set up.
        viewModel.homeMessage()
        viewModel.homeMessageData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = state.data
                    // A null or empty list leaves the marquee unset, and only the loading dialog
                    // is dismissed.
                    if (!data.isNullOrEmpty()) {
                        val factory: InfoNoticeMF = InfoNoticeMF(context)
                        requireView().findViewById<MarqueeView>(R.id.marqueeView1).setMarqueeFactory(factory)
                        requireView().findViewById<MarqueeView>(R.id.marqueeView1).setInterval(8000)
                        requireView().findViewById<MarqueeView>(R.id.marqueeView1).startFlipping()
                        // A new factory is made for each non-empty result, so each success
                        // replaces the marquee content. The interval is 8000 ms between flips.
                        factory.setData(data)
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
        // Load more is turned off right after, so only pull-to-refresh is active on this layout.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_content).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_content).setEnableLoadMore(false)
        // Sets page to 1 before the observer is attached, so the first marketing result replaces
        // the list.
        page = 1
        viewModel.getMarketingListData.observe(this) { state ->
            when (state) {
                is VmState.Loading -> {
                    showLoadingDialog()
                    // Returning here skips stopLoad, so the refresh layout keeps its state until a
                    // Success or Error arrives.
                    return@observe
                }
                is VmState.Success -> {
                    val data = state.data
                    if (data != null) {
                        /* 营销活动列表 */
                        try {
                            if (data != null) {
                                // Example: with page 2, ten new items follow the ten already
                                // present, giving twenty; with page 1 the old items are cleared
                                // first.
                                if (page != 1) {
                                    activityList.addAll(data.list)
                                    listAdapter.setList(activityList)
                                } else {
                                    activityList.clear()
                                    activityList.addAll(data.list)
                                    listAdapter.setList(activityList)
                                    // Only a first-page load clears the no-more-data state of the
                                    // layout, so refreshing re-enables the footer.
                                    requireView().findViewById<SmartRefreshLayout>(R.id.srl_content).setNoMoreData(false)
                                }
                                // Example: a full page of 10 with pageSize 10 keeps hasMore true,
                                // while a page of 7 sets it false.
                                hasMore = data.list.size >= pageSize
                            } else {
                                hasMore = false
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> return@observe
            }
            // Reached only after Success or Error, because the Loading and other branches return
            // early.
            stopLoad(activityList, listAdapter, requireView().findViewById<SmartRefreshLayout>(R.id.srl_content))
        }
        viewModel.getMarketingList("0", "", "", page, pageSize, "")
        // Only logged-out users get this dialog. Its code callback logs in with the phone and
        // code, and its message callback requests an SMS code for the phone; both pass "2" as the
        // first argument.
        if (!App.isLogin) {
            loginRegisterDialog = LoginRegisterDialog(mContext,
                onLogin = { sgUserPhone, code ->
                    viewModel.userLogin("2", code, "", sgUserPhone)
                }, onSendSms = { userPhone ->
                    viewModel.commonSendSms("2", userPhone)
                })
            loginRegisterDialog?.show()
        }
        /* 发送验证码 */
        viewModel.commonSendSmsData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    showToast("发送成功")
                    // Tells the open login dialog that a code was sent; nothing happens if the
                    // dialog was never created.
                    loginRegisterDialog?.updateSmsCode()
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
        /* 登录 */
        viewModel.userLoginData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = state.data
                    if (data != null) {
                        // On a non-null login result the dialog closes, and token, phone and user
                        // id are stored in App before the bus event goes out, so observers already
                        // see the new session.
                        loginRegisterDialog?.dismissDialog()
                        showToast("登录成功")
                        App.token = data.token
                        App.phone = data.userPhone
                        App.id = data.userId
                        // initListener observes this same key and reacts by running the new-user
                        // coupon check.
                        ElegantBus.getDefault("loginSuccess").post("登录成功")
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
        // Already logged-in users are checked at once; others are checked later through the
        // loginSuccess event.
        if (App.isLogin) {
            viewModel.isJoinActivity("1")
        }
        /* 是否参与新人优惠券 活动 */
        viewModel.isJoinActivityData.observe(this) { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val data = state.data
                    if (data != null) {
                        // The coupon dialog is shown only when the user has not yet taken part.
                        if (!data.isParticipate) {
                            // A null adId becomes an empty string so the later join call never
                            // gets null.
                            mAdId = data.adId ?: ""
                            mHomeNewPersonDialog = HomeNewPersonDialog(mContext, false, data) {
                                // A true result opens the coupon list; a false result joins the
                                // campaign with the stored ad id.
                                if (it) {
                                    activity?.apply {
                                        startActivity(Intent(this, CouponListActivity::class.java).putExtras())
                                    }
                                } else {
                                    viewModel.joinHomeActivity(mAdId)
                                }
                            }
                            mHomeNewPersonDialog?.show()
                        }

                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        }
        /* 获取首页新人优惠券  》点击活动 */
        viewModel.joinHomeActivityData.observe(this, { state ->
            when (state) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    // Marks the dialog held in mHomeNewPersonDialog as linked once joining
                    // succeeds; nothing happens if no dialog was created.
                    mHomeNewPersonDialog?.setIsLinked(true)
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    state.error.errorMsg.showToast()
                    dismissLoadingDialog()
                }
                else -> {
                }
            }
        })
    }

    override fun initListener() {
        // Runs the coupon check again after every login event, including the one posted from the
        // login dialog in initData.
        ElegantBus.getDefault("loginSuccess").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(t: Any?) {
                viewModel.isJoinActivity("1")
            }
        })
        //邀请好友
        requireView().findViewById<ImageView>(R.id.img_invite_friend).let {
            it.loadImg("https://cdn.example/home_invite_friend.png")
        }
        // Each tap builds a new ShareUserDialog; both share choices use the same title, link, icon
        // and message.
        requireView().findViewById<ImageView>(R.id.img_invite_friend).click {
            ShareUserDialog(mContext) {
                // Choice 2 copies the link to the clipboard, 0 shares to a single contact and 1
                // shares to the timeline.
                if (it == 2) {
                    (mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text =
                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.mibelio&fromcase=70051&g_f=1182517&scenevia=XQYFX"
                    showToast("复制成功")
                } else if (it == 0) {
                    link = WeChatShareUtil.Link(
                        mContext,
                        "途达速递",
                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.mibelio&fromcase=70051&g_f=1182517&scenevia=XQYFX",
                        R.mipmap.app_icon_zywl,
                        "我正在使用途达速递，赶紧跟我一起来体验"
                    )
                    WeChatShareUtil.shareLinkToUser(mContext, link)
                } else {
                    link = WeChatShareUtil.Link(
                        mContext,
                        "途达速递",
                        "https://a.app.qq.com/o/simple.jsp?pkgname=com.mibelio&fromcase=70051&g_f=1182517&scenevia=XQYFX",
                        R.mipmap.app_icon_zywl,
                        "我正在使用途达速递，赶紧跟我一起来体验"
                    )
                    WeChatShareUtil.shareLinkToCircle(mContext, link)
                }
            }.show()
        }
        // The three coupon images only show a fixed toast.
        requireView().findViewById<ImageView>(R.id.img_coupon1).click { showToast("开发中") }
        requireView().findViewById<ImageView>(R.id.img_coupon2).click { showToast("开发中") }
        requireView().findViewById<ImageView>(R.id.img_coupon3).click { showToast("开发中") }
        // Like every gated entry here, a logged-out user is sent to UserLoginActivity instead.
        requireView().findViewById<RelativeLayout>(R.id.rr_limit_time_promotion).click {
            if (App.isLogin) {
                activity?.apply {
                    // The limited-time entry passes "2" and the group-buying entry passes "3" as
                    // the "marketing" extra; the see-all entry passes no extra.
                    startActivity(Intent(this, PromotionActivity::class.java).putExtras("marketing" to "2"))
                }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rr_group_buying).click {
            if (App.isLogin) {
                activity?.apply {
                    startActivity(Intent(this, PromotionActivity::class.java).putExtras("marketing" to "3"))
                }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }

        }
        requireView().findViewById<ImageView>(R.id.img_common_tools).click {
            if (App.isLogin) {
                activity?.apply { startActivity(Intent(this, HomeToolsActivity::class.java).putExtras()) }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
        //好友邀请
        requireView().findViewById<ImageView>(R.id.img_invite).click {
            if (App.isLogin) {
                activity?.apply { startActivity(Intent(this, HomeAddCysServiceActivity::class.java).putExtras()) }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
        //首页功能列表
        requireView().findViewById<RecyclerView>(R.id.fun_grid_rv).itemClick<ItemModel> { data, _, position ->
            if (App.isLogin) {
                // Example: grid position 3 holds the item with index 4, so it opens
                // DomesticLogisticsActivity, not CarActivity; reordering getUserFunList keeps each
                // tile's target.
                when (data[position].index) {
                    //国际快运
                    0 -> {
                        activity?.apply {
                            startActivity(Intent(this, InternalExpressActivity::class.java).putExtras())
                        }
                    }
                    //空海订舱
                    1 -> {
                        activity?.apply { startActivity(Intent(this, AirShippingActivity::class.java).putExtras()) }
                    }
                    //外贸进仓
                    2 -> {
                        activity?.apply { startActivity(Intent(this, WmjcActivity::class.java).putExtras()) }
                    }
                    //物流专线
                    4 -> {
                        activity?.apply {
                            startActivity(Intent(this, DomesticLogisticsActivity::class.java).putExtras())
                        }
                    }
                    //找车发货
                    3 -> {
                        activity?.apply { startActivity(Intent(this, CarActivity::class.java).putExtras()) }
                    }
                    //跨境物流
                    5 -> {
                        activity?.apply {
                            startActivity(Intent(this, CrossLogisticsActivity::class.java).putExtras())
                        }
                    }
                    //快递聚合
                    6 -> {
                        activity?.apply {
                            startActivity(Intent(this, ExpressAggregationQueryActivity::class.java).putExtras())
                        }
                    }
                    //同城跑腿
                    7 -> {
                        activity?.apply {
                            startActivity(Intent(this, CityErrandCommitActivity::class.java).putExtras())
                        }
                    }
                    else -> {
                        showToast("渠道未配置")
                    }
                }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
        //查看全部营销活动
        requireView().findViewById<TextView>(R.id.see_order_all).click {
            if (App.isLogin) {
                activity?.apply { startActivity(Intent(this, PromotionActivity::class.java).putExtras()) }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
        //限时促销item
        listAdapter.setOnItemClickListener { _, _, position ->
            if (App.isLogin) {
                // The whole bean is passed as the "model" extra to the detail screen.
                val model: MarketListResponseModel.MarketBean = activityList[position]
                activity?.apply {
                    startActivity(Intent(this, PromotionDetailActivity::class.java).putExtras("model" to model))
                }
            } else {
                activity?.apply { startActivity(Intent(this, UserLoginActivity::class.java).putExtras()) }
            }
        }
    }

    override fun initImmersionBar() {
        // Hands the rr_home header layout to the base class's setTopView, passing false.
        setTopView(requireView().findViewById<RelativeLayout>(R.id.rr_home), false)
    }

    /**
     * Resets page and asks for the first page again, so the result replaces activityList rather
     * than appending.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        viewModel.getMarketingList("0", "", "", page, pageSize, "")
    }

    /**
     * With hasMore true the page number advances; otherwise the layout is told no more data
     * remains.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (hasMore) {
            page++

        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun initViewModel() {
        // Scoped to this fragment, so the ViewModel and its LiveData last as long as the fragment
        // does.
        viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * Created in initData only for logged-out users; the SMS and login observers reach it through
     * null-safe calls.
     */
    var loginRegisterDialog: LoginRegisterDialog? = null


    //首页功能列表
    private fun getUserFunList() {
        // Clearing first keeps repeated calls from duplicating the eight entries.
        itemFunctionList.clear()
        itemFunctionList.add(ItemModel("国际快运", R.mipmap.home_fun_hjkd, index = 0))
        itemFunctionList.add(ItemModel("空海订舱", R.mipmap.home_air_ship, index = 1))
        itemFunctionList.add(ItemModel("外贸进仓", R.mipmap.home_fun_wmjc, index = 2))
        // Grid order and index differ here: this fourth tile has index 4 and the next has index 3,
        // which the click dispatch relies on.
        itemFunctionList.add(ItemModel("物流专线", R.mipmap.home_fun_wlzx, index = 4))
        itemFunctionList.add(ItemModel("找车发货", R.mipmap.home_fun_zcpc, index = 3))
        itemFunctionList.add(ItemModel("跨境物流", R.mipmap.home_kjwl, index = 5))
        itemFunctionList.add(ItemModel("快递聚合", R.mipmap.home_kdjh, index = 6))
        itemFunctionList.add(ItemModel("同城跑腿", R.mipmap.home_city_errand, index = 7))
    }

    private fun getBanner(type: String) {
    }
}
