/*
 * Renders a user screen: a header showing login state, balance, coupon count and certification
 * status, a four-cell order grid with count badges, and a function grid whose entries depend on
 * certification. onResume either asks UserViewModel for user info or resets every widget to the
 * logged-out look. When user info is requested, the observer registered in initView turns each
 * VmState result into header text, icons and list contents. Both grids are bound in initData to
 * itemList and itemFunList, and later code changes those same lists and then calls
 * notifyDataSetChanged on each RecyclerView's EasyAdapter. Click handlers in initListener send
 * logged-out users to UserLoginActivity and otherwise open the screen picked by an entry's title.
 */
package com.mibelio.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.lxj.easyadapter.EasyAdapter
import com.zensatra.base.ext.bindData
import com.zensatra.base.ext.click
import com.zensatra.base.ext.dp2px
import com.zensatra.base.ext.getScreenWidth
import com.zensatra.base.ext.gone
import com.zensatra.base.ext.itemClick
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.ext.vertical
import com.zensatra.base.ext.visible
import com.zensatra.base.ext.widthAndHeight
import com.zensatra.base.state.VmState
import com.xuexiang.xui.widget.imageview.RadiusImageView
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
import com.mibelio.ui.activity.me.address.MyAddressActivity
import com.mibelio.ui.activity.me.carOrder.CarEvaluationListActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderActivity
import com.mibelio.ui.activity.me.certificate.AllCertificationActivity
import com.mibelio.ui.activity.me.order.MyOrderActivity
import com.mibelio.viewModel.request.UserViewModel

@Suppress("DEPRECATION")
class UserFragment : MyBaseTitleFragment() {

    /**
     * Assigned only in initViewModel. As a lateinit property, reading it in initMonitor or
     * onResume before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserViewModel
    /**
     * Four fixed order-status cells whose positions matter: the observer and onResume write counts
     * into indices 0 to 3 by position, so reordering the entries moves badges to the wrong cells.
     * Only the count fields are ever changed, never the entries themselves.
     */
    internal val itemList: List<ItemModel> by lazy {
        mutableListOf(
            ItemModel("待付款", R.mipmap.me_order_dqj),
            ItemModel("进行中", R.mipmap.me_order_ing),
            ItemModel("待评价", R.mipmap.me_order_evaluate),
            ItemModel("全部订单", R.mipmap.me_order_all),
        )
    }
    /**
     * Starts empty, so the function grid shows no cells until onResume or a successful user-info
     * load calls getUserFunList.
     */
    private var itemFunList: MutableList<ItemModel> = mutableListOf()

    /**
     * These three hold values from the last successful user-info load. authStatus picks the header
     * branch, mBalance is sent as the "money" extra to MyWalletActivity, and isMonthly decides
     * where the monthly entry goes. onResume's logged-out branch does not reset them.
     */
    var authStatus = ""
    var mBalance = ""
    var isMonthly = ""

    /**
     * Rebuilds the function-grid entries: seven fixed entries in display order, plus "企业认证" at the
     * end when isShowCer is true. This only changes data, so callers must notify the
     * my_fun_grid_rv adapter afterwards for the cells to change.
     */
    internal fun getUserFunList(userRole: String, isLogin: Boolean, isShowCer: Boolean) {
        // The list instance is shared with the adapter, so it is refilled in place
        itemFunList.clear()
        itemFunList.add(ItemModel("退款/售后", R.mipmap.me_order_tksh))
        itemFunList.add(ItemModel("发票助手", R.mipmap.me_order_fpzs))
        itemFunList.add(ItemModel("我的地址", R.mipmap.me_order_address))
        itemFunList.add(ItemModel("客户中心", R.mipmap.me_order_kfzx))
        itemFunList.add(ItemModel("找车订单", R.mipmap.me_order_zcdd))
        itemFunList.add(ItemModel("服务商入驻", R.mipmap.me_order_fwsrz))
        itemFunList.add(ItemModel("区域运营申请", R.mipmap.me_order_qyyysq))
        // The uncertified and userAuth "1" paths in the observer pass true, as does the logged-out
        // path in onResume. The two enterprise-verified paths pass false, so the entry disappears
        // once either of those states is reached.
        if (isShowCer) {
            itemFunList.add(ItemModel("企业认证", R.mipmap.me_order_cer))
        }
    }

    /**
     * Looks up the header layout, passes it to setTopView, then registers the observer that turns
     * the results of viewModel.userInfo() into view updates.
     */
    override fun initView() {
        val mLayoutHeaderView = requireView().findViewById<RelativeLayout>(R.id.layout_header)
        setTopView(mLayoutHeaderView)
        initMonitor()
    }

    private fun initMonitor() {
        viewModel.userInfoData.observe(this, Observer {
            // Loading only shows the dialog. Success and Error are the two states that dismiss it.
            when (it) {
                is VmState.Loading -> showLoadingDialog()
                is VmState.Success -> {
                    val mUserInfo = it.data
                    // A Success with null data skips every view update, leaving the previous
                    // contents on screen.
                    mUserInfo?.let { userInfo ->
                        App.setLoginData(userInfo)
                        requireView().findViewById<TextView>(R.id.tv_go_login).gone()
                        requireView().findViewById<RelativeLayout>(R.id.rr_user_login).visible()
                        // A null or empty userName shows the fixed label "新用户" instead.
                        if (userInfo.userName != null && userInfo.userName != "") {
                            val mUserName = requireView().findViewById<TextView>(R.id.tv_user_name)
                            mUserName.text = userInfo.userName
                        } else {
                            val mUserName = requireView().findViewById<TextView>(R.id.tv_user_name)
                            mUserName.text = "新用户"
                        }
                        // Null becomes "", which matches none of the "2" or "3" header branches
                        // below.
                        authStatus = userInfo.authStatus ?: ""
                        // A non-empty balance of at least 1000000 shows "100万+". Any smaller value
                        // shows "¥" followed by the string as received, and null or empty shows
                        // just "¥". For example "1500000" gives "100万+", while "250.50" gives
                        // "¥250.50". The local vals named mBalance in these branches are TextViews
                        // that shadow the String field of the same name.
                        if (userInfo.uaccount.userBalance != null && userInfo.uaccount.userBalance != "") {
                            if (userInfo.uaccount.userBalance.toDouble() >= 1000000) {
                                val mBalance =
                                    requireView().findViewById<TextView>(R.id.tv_balance)
                                mBalance.text = "100万+"
                            } else {
                                val mBalance =
                                    requireView().findViewById<TextView>(R.id.tv_balance)
                                mBalance.text = "¥" + (userInfo.uaccount.userBalance ?: "")
                            }
                        } else {
                            val mBalance =
                                requireView().findViewById<TextView>(R.id.tv_balance)
                            mBalance.text = "¥" + (userInfo.uaccount.userBalance ?: "")
                        }
                        // Assigns the field, not the shadowing TextView locals. Null becomes "0",
                        // and MyWalletActivity receives this raw string rather than the "100万+"
                        // label.
                        mBalance = userInfo.uaccount.userBalance ?: "0"
                        val mCouponNum = requireView().findViewById<TextView>(R.id.tv_coupon_num)
                        mCouponNum.text = userInfo.couponNum ?: "0"
                        // The flag stored in App is true when authStatus is "2" or "3" or userAuth
                        // is "1", regardless of enterpriseState. The header branches below also
                        // require enterpriseState "3" for the first two cases. For example,
                        // authStatus "2" with enterpriseState "1" sets the flag yet falls through
                        // to the later branches.
                        if (userInfo.authStatus == "2" || userInfo.authStatus == "3" || userInfo.userAuth == "1") {
                            App.setInCertification(true)
                        } else {
                            App.setInCertification(false)
                        }
                        // userSex "1" and "2" pick the two gendered icons. Any other value,
                        // including null, shows the default tx image.
                        when (userInfo.userSex) {
                            "1" -> {
                                requireView().findViewById<RadiusImageView>(R.id.user_icon)
                                    .setImageResource(R.mipmap.user_man_icon)
                            }
                            "2" -> {
                                requireView().findViewById<RadiusImageView>(R.id.user_icon)
                                    .setImageResource(R.mipmap.user_girl_icon)
                            }
                            else -> {
                                requireView().findViewById<RadiusImageView>(R.id.user_icon)
                                    .setImageResource(R.mipmap.tx)
                            }
                        }
                        // Both views are hidden first, and the branches below turn on only what
                        // their state needs. After the branches, tv_user_phone gets userPhone with
                        // the characters at indices 3 to 6 replaced by "****", so an 11-character
                        // number keeps its first three and last four characters.
                        requireView().findViewById<ImageView>(R.id.img_go_cer).gone()
                        requireView().findViewById<TextView>(R.id.tv_user_phone).gone()
                        // The first matching branch wins. authStatus "2" or "3" with
                        // enterpriseState "3" shows status3 with bg2 or status4 with bg3, and
                        // drops the certification entry. Otherwise userAuth "1" shows status2 on
                        // the default background. Anything else shows status1 and the img_go_cer
                        // shortcut. For example, authStatus "3", enterpriseState "2" and userAuth
                        // "1" lands in the third branch.
                        if (authStatus == "2" && userInfo.enterpriseState == "3") {
                            requireView().findViewById<ImageView>(R.id.img_cer_status)
                                .setImageResource(R.mipmap.me_cer_status3)
                            requireView().findViewById<TextView>(R.id.tv_user_phone).visible()
                            requireView().findViewById<ImageView>(R.id.img_user_status)
                                .setImageResource(R.mipmap.me_user_bg2)
                            getUserFunList(userInfo.userRole, true, false)
                        } else if (authStatus == "3" && userInfo.enterpriseState == "3") {
                            requireView().findViewById<ImageView>(R.id.img_cer_status)
                                .setImageResource(R.mipmap.me_cer_status4)
                            requireView().findViewById<TextView>(R.id.tv_user_phone).visible()
                            requireView().findViewById<ImageView>(R.id.img_user_status)
                                .setImageResource(R.mipmap.me_user_bg3)
                            getUserFunList(userInfo.userRole, true, false)
                        } else if (userInfo.userAuth == "1") {
                            requireView().findViewById<ImageView>(R.id.img_cer_status)
                                .setImageResource(R.mipmap.me_cer_status2)
                            requireView().findViewById<TextView>(R.id.tv_user_phone).visible()
                            requireView().findViewById<ImageView>(R.id.img_user_status)
                                .setImageResource(R.mipmap.me_user_bg)
                            getUserFunList(userInfo.userRole, true, true)
                        } else {
                            // Only this branch leaves tv_user_phone hidden and makes img_go_cer
                            // visible.
                            requireView().findViewById<ImageView>(R.id.img_cer_status)
                                .setImageResource(R.mipmap.me_cer_status1)
                            requireView().findViewById<ImageView>(R.id.img_go_cer).visible()
                            requireView().findViewById<ImageView>(R.id.img_user_status)
                                .setImageResource(R.mipmap.me_user_bg)
                            getUserFunList(userInfo.userRole, true, true)
                        }
                        (requireView().findViewById<RecyclerView>(R.id.my_fun_grid_rv)
                            .adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
                        // Mask the middle digits of the phone number
                        requireView().findViewById<TextView>(R.id.tv_user_phone).text =
                            userInfo.userPhone.replaceRange(3, 7, "****")
                        // Null counts become "0", and index 3 ("全部订单") is always "0", so the
                        // binder in initData always hides its badge. The notify call that follows
                        // rebinds every order cell so the new counts appear.
                        itemList[0].count = userInfo.unpaidNum ?: "0"
                        itemList[1].count = userInfo.processing ?: "0"
                        itemList[2].count = userInfo.unevaluated ?: "0"
                        itemList[3].count = "0"
                        (requireView().findViewById<RecyclerView>(R.id.my_order_grid_rv)
                            .adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
                        // Null becomes "". Only the exact string "1" switches the label and icon
                        // to the "月结清算" state and makes ll_yjsq open MonthBalanceActivity.
                        isMonthly = userInfo.isMonthly ?: ""
                        if (userInfo.isMonthly == "1") {
                            requireView().findViewById<TextView>(R.id.tv_month_apply).text =
                                "月结清算"
                            requireView().findViewById<ImageView>(R.id.img_month_apply)
                                .setImageResource(R.mipmap.me_month_apply_qs)
                        } else {
                            requireView().findViewById<TextView>(R.id.tv_month_apply).text =
                                "月结申请"
                            requireView().findViewById<ImageView>(R.id.img_month_apply)
                                .setImageResource(R.mipmap.me_month_apply)
                        }
                    }
                    // Placed outside the let so that a Success with null data still closes the
                    // dialog.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // The error message is shown as a toast, and the header and grids keep
                    // whatever they showed before.
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    /**
     * Binds both RecyclerViews to the two lists owned by this fragment. Because the adapters keep
     * those list instances, later clear/add calls and count writes show up after
     * notifyDataSetChanged. This binding must run before the observer or onResume casts each
     * adapter to EasyAdapter, since a missing adapter makes that cast throw.
     */
    override fun initData() {
        // Each cell gets a quarter of the screen width minus dp2px(20f). If dp2px(20f) returns 60
        // on a 1080-pixel-wide screen, each cell is (1080 - 60) / 4 = 255 px wide, with integer
        // division dropping any remainder. The height -2 is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        requireView().findViewById<RecyclerView>(R.id.my_order_grid_rv)
            .vertical(4)
            .bindData<ItemModel>(
                itemList,
                R.layout.me_order_grid_rv_item
            ) { holder, _, position ->
                holder.getView<View>(R.id.item_view)
                    .widthAndHeight((getScreenWidth() - dp2px(20f)) / 4, -2)
                holder.setText(R.id.title, itemList[position].title)
                holder.setImageResource(R.id.img, itemList[position].image)
                val mCountView = holder.getView<TextView>(R.id.count)
                // The badge is hidden for "0" or "", and any other string, such as "12", is shown
                // as is. Because cell views are recycled, both branches set visibility explicitly.
                if (itemList[position].count != "0" && itemList[position].count != "") {
                    mCountView.visible()
                    mCountView.text = itemList[position].count
                } else {
                    mCountView.gone()
                }
            }
        // Uses the same quarter-width cells as the order grid, but each entry shows only its title
        // and icon, with no badge.
        requireView().findViewById<RecyclerView>(R.id.my_fun_grid_rv)
            .vertical(4)
            .bindData<ItemModel>(
                itemFunList,
                R.layout.my_order_fun_grid_rv_item
            ) { holder, _, position ->
                holder.getView<View>(R.id.item_view)
                    .widthAndHeight((getScreenWidth() - dp2px(20f)) / 4, -2)
                holder.setText(R.id.title, itemFunList[position].title)
                holder.setImageResource(R.id.img, itemFunList[position].image)
            }
    }

    /**
     * Most handlers first check App.isLogin() and send a logged-out user to UserLoginActivity with
     * no extras instead of the requested screen. The setting icon, the customer-center entry and
     * the two web entries skip that check.
     */
    override fun initListener() {
        // The header reacts only while logged out; once logged in, tapping it does nothing.
        requireView().findViewById<RelativeLayout>(R.id.layout_header).click {
            if (!App.isLogin()) {
                activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
            }
        }
        requireView().findViewById<ImageView>(R.id.img_setting).click {
            activity?.startActivity(Intent(activity, SystemSettingActivity::class.java).putExtras())
        }
        // mBalance is read at click time, so the wallet gets the balance from the most recent
        // successful load, or "" if none has arrived yet.
        requireView().findViewById<LinearLayout>(R.id.ll_my_wallet).click {
            if (!App.isLogin()) {
                activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
            } else {
                activity?.startActivity(
                    Intent(
                        activity,
                        MyWalletActivity::class.java
                    ).putExtras("money" to mBalance)
                )
            }
        }
        // img_go_cer is visible only in the observer's uncertified branch.
        requireView().findViewById<ImageView>(R.id.img_go_cer).click {
            if (!App.isLogin()) {
                activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
            } else {
                activity?.startActivity(
                    Intent(
                        activity,
                        AllCertificationActivity::class.java
                    ).putExtras()
                )
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon).click {
            if (!App.isLogin()) {
                activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
            } else {
                activity?.startActivity(Intent(activity, CouponListActivity::class.java).putExtras())
            }
        }
        // Order cells are dispatched on the visible title, not the position, so renaming an
        // itemList entry means renaming its branch too. The four titles in itemList map to these
        // MyOrderActivity index extras: "全部订单" 0, "待付款" 1, "进行中" 2, "待评价" 3. A title with no
        // branch does nothing.
        requireView().findViewById<RecyclerView>(R.id.my_order_grid_rv)
            .itemClick { data: List<ItemModel>, _: RecyclerView.ViewHolder, i: Int ->
                if (!App.isLogin()) {
                    activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
                } else {
                    when (data[i].title) {
                        "全部订单" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 0
                                )
                            )
                        }
                        "待付款" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 1
                                )
                            )
                        }
                        "待取货" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 1
                                )
                            )
                        }
                        "待评价" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 3
                                )
                            )
                        }
                        "待转运" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 3
                                )
                            )
                        }
                        "运输中" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 4
                                )
                            )
                        }
                        "进行中" -> {
                            activity?.startActivity(
                                Intent(activity, MyOrderActivity::class.java).putExtras(
                                    "index" to 2
                                )
                            )
                        }
                    }
                }
            }
        // Function cells are also matched by title, and a title with no branch does nothing. Each
        // gated entry repeats the same login check before opening its screen.
        requireView().findViewById<RecyclerView>(R.id.my_fun_grid_rv)
            .itemClick { data: List<ItemModel>, _: RecyclerView.ViewHolder, i: Int ->
                when (data[i].title) {
                    "退款/售后" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    RefundOrderActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "我的地址" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    MyAddressActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "发票助手" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    InvoiceActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "应用分享" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(Intent(activity, ShareActivity::class.java).putExtras())
                        }
                    }
                    "客户中心" -> {
                        // Dials ConstantsVal.phone through callPhone, with no login needed.
                        callPhone(ConstantsVal.phone)
                    }
                    "服务商入驻" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    HomeAddCysServiceActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "区域运营申请" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    HomeAddHhrServiceActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "使用条款" -> {
                        // Web entries pass the page address under "link" and the displayed title
                        // under "title", and open without checking login.
                        activity?.startActivity(
                            Intent(activity, WebViewActivity::class.java).putExtras(
                                "link" to "http://203.0.113.10:8090/termsheet",
                                "title" to "使用条款"
                            )
                        )
                    }
                    "计算方式" -> {
                        activity?.startActivity(
                            Intent(activity, WebViewActivity::class.java).putExtras(
                                "link" to "http://203.0.113.20:8090/pricingmanner",
                                "title" to "计价方式"
                            )
                        )
                    }
                    "企业认证" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    AllCertificationActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "评价" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    CarEvaluationListActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                    "找车订单" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(Intent(activity, CarOrderActivity::class.java).putExtras())
                        }
                    }
                    "认证" -> {
                        if (!App.isLogin()) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    UserLoginActivity::class.java
                                ).putExtras()
                            )
                        } else {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    AllCertificationActivity::class.java
                                ).putExtras()
                            )
                        }
                    }
                }
            }
        // Checked in order: a logged-out user goes to login, isMonthly "1" from the last load
        // opens MonthBalanceActivity, and anything else opens ApplyMonthActivity.
        requireView().findViewById<LinearLayout>(R.id.ll_yjsq).click {
            when {
                !App.isLogin() -> {
                    activity?.startActivity(Intent(activity, UserLoginActivity::class.java).putExtras())
                }
                isMonthly == "1" -> {
                    activity?.startActivity(Intent(activity, MonthBalanceActivity::class.java).putExtras())
                }
                else -> {
                    activity?.startActivity(Intent(activity, ApplyMonthActivity::class.java).putExtras())
                }
            }
        }
    }

    override fun initImmersionBar() {
        // Passes the same header to setTopView as initView does, here with false as the second
        // argument.
        setTopView(requireView().findViewById<RelativeLayout>(R.id.layout_header), false)
    }

    /**
     * Runs on every return to the screen. When logged in, it requests fresh user info, whose
     * result reaches the observer from initMonitor, and switches the header to its logged-in
     * layout at once. When logged out, it resets every widget the observer fills.
     */
    override fun onResume() {
        super.onResume()
        if (App.isLogin()) {
            viewModel.userInfo()
            requireView().findViewById<TextView>(R.id.tv_go_login).gone()
            requireView().findViewById<RelativeLayout>(R.id.rr_user_login).visible()
        } else {
            requireView().findViewById<TextView>(R.id.tv_go_login).visible()
            requireView().findViewById<RelativeLayout>(R.id.rr_user_login).gone()
            requireView().findViewById<RadiusImageView>(R.id.user_icon)
                .setImageResource(R.mipmap.tx)
            requireView().findViewById<TextView>(R.id.tv_balance).text = "￥0.00"
            // Zeroing all four counts hides every badge once the order adapter is notified below.
            itemList[0].count = "0"
            itemList[1].count = "0"
            itemList[2].count = "0"
            itemList[3].count = "0"
            requireView().findViewById<TextView>(R.id.tv_coupon_num).text = "0"
            requireView().findViewById<TextView>(R.id.tv_month_apply).text = "月结申请"
            requireView().findViewById<ImageView>(R.id.img_month_apply)
                .setImageResource(R.mipmap.me_month_apply)
            requireView().findViewById<ImageView>(R.id.img_user_status)
                .setImageResource(R.mipmap.me_user_bg)
            // Logged-out users get the seven base entries plus "企业认证", the same list an
            // uncertified account gets.
            getUserFunList("1", false, true)
            (requireView().findViewById<RecyclerView>(R.id.my_fun_grid_rv)
                .adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
            (requireView().findViewById<RecyclerView>(R.id.my_order_grid_rv)
                .adapter as EasyAdapter<ItemModel>).notifyDataSetChanged()
        }
    }

    override fun initViewModel() {
        // Scopes UserViewModel to this fragment, so the same instance is returned for as long as
        // the fragment's ViewModelStore lives.
        viewModel = ViewModelProvider(this).get(UserViewModel::class.java)
    }

    /**
     * Every requireView() lookup here, from layout_header to my_fun_grid_rv, depends on ids in
     * this layout.
     */
    override fun getLayoutID(): Int {
        return R.layout.fragment_user
    }


}
