/*
 * Renders the profile tab: a header with name, usage days, balance and coupon count, a five-column
 * grid of order-status tiles and a four-column grid of function tiles, each opening another
 * screen. Every onResume either asks UserViewModel for fresh user info or resets the header to
 * logged-out placeholders. That request's result arrives through the LiveData observed in
 * initMonitor, which fills the header and refills the function grid. Each click re-checks
 * App.isLogin at tap time and sends logged-out users to UserLoginActivity instead of the target.
 */
package com.mibelio.ui.fragment

import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.screenWidth
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.startActivity
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.zensatra.base.ext.widthAndHeight
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseTitleFragment
import com.mibelio.model.ItemModel
import com.mibelio.ui.activity.WebViewActivity
import com.mibelio.ui.activity.coupon.CouponListActivity
import com.mibelio.ui.activity.inviteSettled.HomeAddCysServiceActivity
import com.mibelio.ui.activity.inviteSettled.HomeAddHhrServiceActivity
import com.mibelio.ui.activity.me.ApplyMonthActivity
import com.mibelio.ui.activity.me.InvoiceActivity
import com.mibelio.ui.activity.me.MonthBalanceActivity
import com.mibelio.ui.activity.me.MyWalletActivity
import com.mibelio.ui.activity.me.RefundOrderActivity
import com.mibelio.ui.activity.me.ShareActivity
import com.mibelio.ui.activity.me.SystemSettingActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.activity.me.carOrder.CarEvaluationListActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderActivity
import com.mibelio.ui.activity.me.certificate.AllCertificationActivity
import com.mibelio.ui.activity.me.order.MyOrderActivity
import com.mibelio.viewModel.request.UserViewModel

import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : MyBaseTitleFragment() {
    // Lateinit, so initMonitor and onResume throw UninitializedPropertyAccessException if they run
    // before initViewModel has assigned it.
    private lateinit var viewModel: UserViewModel

    // Fixed order-status tiles whose titles are also the keys matched in the order-grid click
    // handler, so a title changed here must be changed there too or its tile stops doing anything.
    private val itemList by lazy {
        mutableListOf(
            ItemModel("待取货", R.mipmap.me_dqj),
            ItemModel("待付款", R.mipmap.me_dfk),
            ItemModel("待转运", R.mipmap.me_dzy),
            ItemModel("运输中", R.mipmap.me_ysz),
            ItemModel("待评价", R.mipmap.me_dpj)
        )
    }

    // Backing list for the function grid; it stays empty until getUserFunList first fills it, so
    // the grid has no tiles before onResume or a user-info result.
    private var itemFunList = mutableListOf<ItemModel>()
    private fun getUserFunList(userRole:String,isLogin: Boolean) {
        // Clearing before adding keeps repeated calls, one per onResume and one per successful
        // user-info result, at exactly nine tiles instead of stacking duplicates.
        itemFunList.clear()
        itemFunList.add(ItemModel("认证", R.mipmap.me_grrz))
        itemFunList.add(ItemModel("地址簿", R.mipmap.me_dzb))
        itemFunList.add(ItemModel("退款/售后", R.mipmap.me_tksh))
        itemFunList.add(ItemModel("找车订单", R.mipmap.me_zcdd))
        itemFunList.add(ItemModel("评价", R.mipmap.me_pj))
        itemFunList.add(ItemModel("使用条款", R.mipmap.me_sytk))
        itemFunList.add(ItemModel("客户服务", R.mipmap.me_khfw))
        itemFunList.add(ItemModel("区域运营申请", R.mipmap.me_hzrz))
        itemFunList.add(ItemModel("承运商入驻", R.mipmap.me_cysrz))
    }

    // Taken from the last successful user-info result; a null authStatus is stored as an empty
    // string.
    var authStatus = ""
    // Balance text handed to MyWalletActivity as "money"; empty until the first successful result,
    // then the user balance or "0" when that is null.
    var mBalance = ""

    // The observer is registered here, once per view setup, so every later userInfo() call made
    // from onResume reaches the header.
    override fun initView() {
        setTopView(layout_header)
        initMonitor()
    }

    // Maps each VmState from userInfoData onto the screen with the fragment as lifecycle owner:
    // Loading shows the dialog, Success fills the header and sets App state, Error shows a toast.
    // Success and Error both dismiss the dialog, so it never stays up after a finished request.
    private fun initMonitor() {
        //用户信息
        viewModel.userInfoData.observe(this, Observer { resultState ->
            when (resultState) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val data = resultState.data
                    // A Success carrying null data changes nothing on screen but still reaches the
                    // dismiss below.
                    if (data != null) {
                        App.setLoginData(data)
                        // Null and empty userName both fall back to the placeholder name.
                        if (null == data.userName || data.userName == "") {
                            tv_user_name.text = "新用户"
                        } else {
                            tv_user_name.text = data.userName
                        }
                        authStatus = data.authStatus ?: ""
                        use_time.text = "这是您使用的第${data.addNum}天"
                        // Shown only here; the logged-out branch of onResume hides it again with
                        // gone().
                        use_time.visible()
                        //账号余额
                        "¥${data.uaccount.userBalance ?: ""}".also { tv_balance.text = it }
                        // Screen and stored value differ on null: a null userBalance shows only
                        // the currency sign while mBalance becomes "0"; a balance of "12.50" shows
                        // "¥12.50" and passes "12.50" to the wallet.
                        mBalance = data.uaccount.userBalance ?: "0"

                        // Refill the list, then notify the adapter that initData bound to it; the
                        // cast expects that adapter to be the EasyAdapter created by bindData.
                        getUserFunList(data.userRole, true)
                        (my_fun_grid_rv.adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
                        // The in-certification flag is set when authStatus is "2" or "3", or when
                        // userAuth is "1"; authStatus "1" with userAuth "0" clears it.
                        if (data.authStatus == "2" || data.authStatus == "3" || data.userAuth == "1") {
                            App.setInCertification(true)
                        } else {
                            App.setInCertification(false)
                        }
                        //卡券数量
                        tv_freight.text = data.couponNum ?: "0"
                    }
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // The error message is shown as-is, and the header keeps whatever it displayed
                    // before.
                    showToast(msg = resultState.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    override fun initData() {
        // Each cell is the screen width minus 20dp split across the columns, with height -2 being
        // WRAP_CONTENT. On a 1080px screen at density 3, 20dp is 60px, so order cells get (1080 -
        // 60) / 5 = 204px and function cells below get (1080 - 60) / 4 = 255px.
        my_order_grid_rv.vertical(5).bindData(itemList, R.layout.my_order_grid_rv_item) { holder, _, i ->
            holder.getView<View>(R.id.item_view).widthAndHeight((screenWidth - dp2px(20f)) / 5, -2)
            holder.setText(viewId = R.id.title, value = itemList[i].title)
            holder.setImageResource(viewId = R.id.img, resId = itemList[i].image)
        }
        // Bound to itemFunList, which onResume and the user-info observer refill in place later.
        my_fun_grid_rv.vertical(4).bindData(itemFunList, R.layout.my_fun_grid_rv_item) { holder, _, i ->
            holder.getView<View>(R.id.item_view).widthAndHeight((screenWidth - dp2px(20f)) / 4, -2)
            holder.setText(viewId = R.id.title, value = itemFunList[i].title)
            holder.setImageResource(viewId = R.id.img, resId = itemFunList[i].image)
        }

    }

    // Login is checked on every tap rather than cached, so a session that ends while this fragment
    // is open sends the next tap to UserLoginActivity.
    override fun initListener() {
        //头部
        layout_header.click {
            // A header tap only acts when logged out; when logged in it does nothing.
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            }
        }
        //设置
        img_setting.click {
            startActivity<SystemSettingActivity>()
        }
        //查看所有订单
        see_order_all.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                // Index 0 opens MyOrderActivity on its first tab; the status tiles below pass 1 to
                // 5.
                startActivity<MyOrderActivity>("index" to 0)
            }
        }
        //礼包
        ll_gift_bag.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                startActivity<CouponListActivity>()
            }
        }
        //我的订单点击事件
        my_order_grid_rv.itemClick<ItemModel> { data, _, i ->
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                // Dispatch is by displayed title, and each index is one more than the tile's
                // position in itemList: the first tile opens index 1 and the fifth opens index 5.
                when (data[i].title) {
                    "待取货" -> {
                        startActivity<MyOrderActivity>("index" to 1)
                    }
                    "待付款" -> {
                        startActivity<MyOrderActivity>("index" to 2)
                    }
                    "待转运" -> {
                        startActivity<MyOrderActivity>("index" to 3)
                    }
                    "运输中" -> {
                        startActivity<MyOrderActivity>("index" to 4)
                    }
                    "待评价" -> {
                        startActivity<MyOrderActivity>("index" to 5)
                    }
                }
            }
        }

        //更多功能
        my_fun_grid_rv.itemClick<ItemModel> { data, _, i ->
            when (data[i].title) {
                "客户服务" -> {
                    //客户服务
                    callPhone(ConstantsVal.phone)
                }
                "找车订单" ->{
                    //找车订单
                    if (!App.isLogin()) {
                        // In this grid, the branches that place a call or open a web page skip the
                        // login check; the rest send logged-out users to UserLoginActivity first.
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<CarOrderActivity>()
                    }
                }
                "认证" -> {
                    //认证
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<AllCertificationActivity>()
                    }
                }
                "退款/售后" -> {
                    //售后
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<RefundOrderActivity>()
                    }
                }
                "评价" -> {
                    //评价
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<CarEvaluationListActivity>()
                    }
                }
                "应用分享" -> {
                    //应用分享
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<ShareActivity>()
                    }
                }
                "地址簿" -> {
                    //地址簿
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    }
                }
                "使用条款" -> {
                    //使用条款
                    startActivity<WebViewActivity>("link" to "http://203.0.113.10:8090/termsheet","title" to "使用条款")
                }
                "计算方式" -> {
                    //计算方式
                    startActivity<WebViewActivity>("link" to "http://203.0.113.11:8090/pricingmanner","title" to "计价方式")
                }
                "区域运营申请" ->{
                    //和伙人申请
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<HomeAddHhrServiceActivity>()
                    }
                }
                "承运商入驻" -> {
                    //承运商申请
                    if (!App.isLogin()) {
                        startActivity<UserLoginActivity>()
                    } else {
                        startActivity<HomeAddCysServiceActivity>()
                    }
                }
            }
        }

        //月结账单申请
        ll_yjsq.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                startActivity<ApplyMonthActivity>()
            }
        }

        //月结欠款记录
        ll_yjqs.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                startActivity<MonthBalanceActivity>()
            }
        }

        //开票申请
        ll_kpsq.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                startActivity<InvoiceActivity>()
            }
        }

        //我的钱包
        ll_money.click {
            if (!App.isLogin()) {
                startActivity<UserLoginActivity>()
            } else {
                // Passes the balance cached from the last successful user-info result, not a fresh
                // value.
                startActivity<MyWalletActivity>("money" to mBalance)
            }
        }
    }

    override fun initImmersionBar() {
        setTopView(layout_header, false)
    }

    // Refreshing here rather than in initData updates the header every time the tab returns to the
    // foreground, for example after the user logs in.
    override fun onResume() {
        super.onResume()
        if (App.isLogin()) {
            viewModel.userInfo()
        } else {
            // The logged-out reset: placeholder name, hidden usage line, default avatar, zero
            // balance and coupon count, and the same nine function tiles.
            tv_user_name.text = "请登录"
            use_time.gone()
            user_icon.setImageResource(R.mipmap.tx)

            "￥0.00".also { tv_balance.text = it }
            "0".also { tv_freight.text = it }

            getUserFunList(isLogin = false, userRole = "1")
            (my_fun_grid_rv.adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
        }

    }

    // ViewModelProvider(this) scopes the UserViewModel to this fragment, so it survives
    // configuration changes but is not shared with the host activity.
    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    // The layout whose views the synthetic fragment_me import exposes by id throughout this class.
    override fun getLayoutID(): Int {
        return R.layout.fragment_me
    }
}
