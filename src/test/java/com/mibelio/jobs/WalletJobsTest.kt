/*
 * Covers coupons, the wallet and the monthly account, all reached from the 我的 tab of MainActivity.
 * The backend's store is seeded and inspected under its lock through user. Each test signs in and
 * sets up store state: coupons, pay password and balance, or a monthly record or bill. It then
 * follows the screens opened from the tab with open, startNext, walletScreen or settingsScreen.
 * Checks cover refusal toasts, payment records written when the payment app is missing, and
 * changes to the user's stored balance, password, coupons or monthly record. me() waits for the
 * user's info before any entry is tapped.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import backend.Rec
import backend.User
import backend.grantCoupon
import com.mibelio.R
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.home.internalExpress.InternalExpressActivity
import com.mibelio.ui.activity.me.WithDrawalSuccessActivity
import com.mibelio.ui.fragment.UserFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Coupons, wallet and monthly account, all from the 我的 tab. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        // Runs once before the class, pointing the app at the backend.
        @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend()
    }

    /**
     * A getter, so every use reads the store AppRobot.backend holds at that moment.
     */
    private val store get() = AppRobot.backend.store

    /**
     * Holds the store's lock for the whole block, so reading or changing a user and its related
     * maps cannot interleave with other writers, and returns the block's value.
     */
    private fun <T> user(phone: String, block: (User) -> T): T = synchronized(store) { block(store.byPhone(phone)) }

    /** The 我的 tab of a freshly started app, once the user's info has arrived. */
    private fun me(): MainActivity {
        // Starts the app fresh on each call, so every helper that calls me() works on a new
        // MainActivity.
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, "我的")
        // The masked phone with **** appearing shows the user's info has arrived.
        AppRobot.waitUntil { main.view<TextView>(R.id.tv_user_phone).text.contains("****") }
        return main
    }

    /** Opens [id] on the 我的 tab (the home tab has views of the same ids) and follows the started screen. */
    private fun open(id: Int): Activity {
        // Looks the id up inside the single UserFragment's view, because the activity-wide lookup
        // could hit the home tab's view with the same id; single fails unless exactly one such
        // fragment exists.
        me().supportFragmentManager.fragments.filterIsInstance<UserFragment>().single().requireView().findViewById<View>(id).performClick()
        // Returns the screen the tap started.
        return AppRobot.startNext()
    }


    /**
     * Waits until shows finds the text on the activity.
     */
    private fun waitFor(activity: Activity, text: String) = AppRobot.waitUntil { shows(activity, text) }

    private fun waitToast(text: String) = AppRobot.waitUntil { AppRobot.lastToast() == text }

    /**
     * Sets the user's wallet password (135790 by default) and balance (0 by default) in one locked
     * block.
     */
    private fun wallet(phone: String, pwd: String = "135790", balance: Double = 0.0) =
        user(phone) { it.payPassword = pwd; it.balance = balance }

    /**
     * Taps each character of pwd as its own on-screen label, one digit at a time.
     */
    private fun payPassword(activity: Activity, pwd: String) = pwd.forEach { AppRobot.click(activity, it.toString()) }

    /**
     * Grants one coupon per name under the source 活动礼包 with the same fixed values, and returns
     * their couponIds in order; couponId is turned into a String because the record holds it
     * untyped.
     */
    private fun coupons(phone: String, vararg names: String): List<String> = user(phone) { u ->
        names.map { store.grantCoupon(u, "活动礼包", it, "1", 20.0, 100.0, 0.0, "3")["couponId"].toString() }
    }

    /** A monthly account in force for [phone], with this month's unsettled bill holding one international express order paid on it. */
    private fun monthlyBill(phone: String): Rec {
        // The monthly record is put on the user before the pay call, so the payment with payType 6
        // goes on this account.
        user(phone) { it.monthly = mutableMapOf("auditStatus" to "2") }
        AppRobot.post("butler-order/order/pay", """{"orderNo":"${AppRobot.newOrder()}","payType":"6"}""")
        // single requires that the payment produced exactly one bill.
        return user(phone) { it.monthBills.values.single() }
    }

    /**
     * Unchecked cast: entries is read as a list of records, and single requires exactly one, the
     * order paid in monthlyBill.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Rec.entry(): Rec = (this["entries"] as List<Rec>).single()

    /** The screen behind [entry] of the settings, for a user whose wallet password is 135790. */
    private fun settingsScreen(phone: String, entry: String): Activity {
        // Resets the wallet password to 135790, so the settings screens check against a known
        // value.
        wallet(phone)
        // The settings icon opens a screen; the entry is tapped there, and the screen it starts is
        // returned.
        me().view<ImageView>(R.id.img_setting).performClick()
        AppRobot.click(AppRobot.startNext(), entry)
        return AppRobot.startNext()
    }

    /** The screen behind [entry] of the wallet, for a user whose wallet password is 135790. */
    private fun walletScreen(phone: String, entry: String, balance: Double = 0.0): Activity {
        wallet(phone, balance = balance)
        // Opens the wallet from the tab, taps the entry and returns the screen it started.
        AppRobot.click(open(R.id.ll_my_wallet), entry)
        return AppRobot.startNext()
    }

    /** The detail of [phone]'s monthly bill, reached through 月结清算 and the bill list. */
    private fun monthlyBillDetail(bill: Rec): Activity {
        val main = me()
        // Waits for the tab label 月结清算, shown once the monthly account is in force.
        AppRobot.waitUntil { main.view<TextView>(R.id.tv_month_apply).text == "月结清算" }
        main.view<View>(R.id.ll_yjsq).performClick()
        val bills = AppRobot.startNext()
        // The row title is built from the bill's billingCycle and its single entry's orderMoney,
        // exactly as the list renders it.
        val title = "${bill["billingCycle"]} 账单 (${bill.entry()["orderMoney"]}元)"
        waitFor(bills, title)
        // The bill is listed as unsettled (待结算).
        assertTrue(shows(bills, "待结算"))
        AppRobot.click(bills, title)
        return AppRobot.startNext()
    }

    // ---- P. Coupons ----

    @Test fun myCouponsAreGroupedAndUseOpensTheProduct() {
        val phone = AppRobot.login()
        // Two coupons: one is visible at once, and 国际快运满减券 appears only after 展开全部优惠券.
        coupons(phone, "国际快运满减券", "新客满减券")
        val list = open(R.id.ll_coupon)
        waitFor(list, "活动礼包")
        assertTrue(shows(list, "新客满减券"))
        assertFalse(shows(list, "国际快运满减券"))
        AppRobot.click(list, "展开全部优惠券")
        assertTrue(shows(list, "国际快运满减券"))
        AppRobot.click(list, "去使用")
        // 去使用 starts InternalExpressActivity, the product the coupon applies to.
        assertEquals(InternalExpressActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }

    @Test fun givingACouponPutsItInTransferAndCopiesTheLink() {
        val phone = AppRobot.login()
        val id = coupons(phone, "转赠满减券").single()
        val list = open(R.id.ll_coupon)
        waitFor(list, "转赠满减券")
        AppRobot.click(list, "转赠")
        // Waits for the share-data request that 转赠 sends before tapping 复制链接.
        AppRobot.waitUntil { AppRobot.backend.requestCount("butler-pay/api/v1/userCoupon/shareData/1") > 0 }
        AppRobot.click(list, "复制链接")
        waitToast("复制成功")
        val clip = AppRobot.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link ends with the coupon's id.
        assertTrue(clip.text.toString().endsWith(id))
        // Giving sets the stored usageChannel to 3, and the coupon then leaves the usable list.
        AppRobot.waitUntil { user(phone) { store.coupons[id]!!["usageChannel"] } == "3" }
        AppRobot.waitUntil { !shows(list, "转赠满减券") }
    }

    @Test fun sharingToWeChatWithoutWeChatFailsButStillGives() {
        val phone = AppRobot.login()
        val id = coupons(phone, "朋友券").single()
        val list = open(R.id.ll_coupon)
        waitFor(list, "朋友券")
        AppRobot.click(list, "转赠")
        // With no WeChat client present the share fails with a toast, yet the coupon's
        // usageChannel still becomes 3.
        AppRobot.click(list, "微信好友")
        waitToast("分享失败")
        AppRobot.waitUntil { user(phone) { store.coupons[id]!!["usageChannel"] } == "3" }
    }

    @Test fun givenCouponIsListedAsUnusableAndTakenBack() {
        val phone = AppRobot.login()
        val id = coupons(phone, "撤回满减券").single()
        // Sets usageChannel to 3 directly, so the coupon starts under 不可用优惠券.
        user(phone) { store.coupons[id]!!["usageChannel"] = "3" }
        val list = open(R.id.ll_coupon)
        AppRobot.click(list, "不可用优惠券 >")
        val unusable = AppRobot.startNext()
        waitFor(unusable, "撤回满减券")
        AppRobot.click(unusable, "撤销转赠")
        // Confirms the dialog; taking it back returns usageChannel to 1 and moves the coupon back
        // to the usable list.
        AppRobot.click(unusable, "确定")
        waitToast("撤销成功")
        assertEquals("1", user(phone) { store.coupons[id]!!["usageChannel"] })
        AppRobot.waitUntil { !shows(unusable, "撤回满减券") }
        AppRobot.waitUntil { shows(list, "撤回满减券") }
    }

    @Test fun expiredCouponsShowUnderTheirOwnTab() {
        val phone = AppRobot.login()
        val id = coupons(phone, "过期满减券").single()
        // An endTime in the past makes the coupon expired.
        user(phone) { store.coupons[id]!!["endTime"] = "2020-01-01" }
        val list = open(R.id.ll_coupon)
        AppRobot.click(list, "不可用优惠券 >")
        val unusable = AppRobot.startNext()
        // settle lets the unusable screen finish loading before checking that its first tab lacks
        // the coupon.
        AppRobot.settle()
        assertFalse(shows(unusable, "过期满减券"))
        AppRobot.click(unusable, "已过期")
        waitFor(unusable, "过期满减券")
    }

    @Test fun exchangeDialogAsksForACode() {
        AppRobot.login()
        val list = open(R.id.ll_coupon)
        // The first 兑换 opens the dialog; the second is the dialog's own button, refused with an
        // empty code.
        AppRobot.click(list, "兑换")
        AppRobot.click(list, "兑换")
        assertEquals("请输入兑换码", AppRobot.lastToast())
        AppRobot.type(list, R.id.et_exchange_code, "ABC123")
        AppRobot.click(list, "兑换")
        // After a code is submitted, the dialog titled 兑换优惠券 is gone.
        assertFalse(shows(list, "兑换优惠券"))
    }

    // ---- Q. Wallet ----

    @Test fun walletShowsBalancesAndSetsTheFirstPassword() {
        val phone = AppRobot.login()
        // balance 88.5 and gift 6.0 show on the wallet as 88.50 and 6.00.
        user(phone) { it.balance = 88.5; it.gift = 6.0 }
        val wallet = open(R.id.ll_my_wallet)
        AppRobot.waitUntil { wallet.view<TextView>(R.id.tv_money_available).text == "88.50" }
        assertEquals("6.00", wallet.view<TextView>(R.id.tv_zs_money).text.toString())
        // No wallet password is set yet, so the wallet asks to set one.
        waitFor(wallet, "设置支付密码")
        AppRobot.type(wallet, R.id.et_password, "12345")
        AppRobot.click(wallet, "确定")
        // Five digits are refused; the password needs six.
        assertEquals("请输入6位密码", AppRobot.lastToast())
        AppRobot.type(wallet, R.id.et_password, "246810")
        AppRobot.click(wallet, "确定")
        waitToast("设置支付密码成功")
        assertEquals("246810", user(phone) { it.payPassword })
    }

    @Test fun topUpGetsAnUnpaidPaymentAndNoSuccess() {
        val phone = AppRobot.login()
        val topUp = walletScreen(phone, "充值")
        // Alipay is chosen first; with no Alipay client the payment is recorded but stays unpaid.
        AppRobot.click(topUp, "支付宝支付")
        AppRobot.type(topUp, R.id.et_money, "50")
        AppRobot.click(topUp, "立即充值")
        waitToast("没有安装支付宝客户端，请下载安装！")
        val payment = synchronized(store) { store.payments.last() }
        // The amount is stored as a two-decimal string: 50 becomes 50.00.
        assertEquals(listOf("50.00", "alipay", "unpaid"), listOf(payment["amount"], payment["way"], payment["state"]))
        assertFalse(topUp.isFinishing)
        // The balance stays 0 because nothing was paid.
        assertEquals(0.0, user(phone) { it.balance }, 0.0)
    }

    @Test fun topUpChecksTheAmount() {
        val phone = AppRobot.login()
        val topUp = walletScreen(phone, "充值")
        AppRobot.click(topUp, "立即充值")
        assertEquals("请输入充值金额", AppRobot.lastToast())
        // 0.5 is below the 1 yuan minimum.
        AppRobot.type(topUp, R.id.et_money, "0.5")
        AppRobot.click(topUp, "立即充值")
        assertEquals("充值金额最低1元", AppRobot.lastToast())
        AppRobot.type(topUp, R.id.et_money, "20")
        AppRobot.click(topUp, "立即充值")
        // No method was tapped, and the payment goes by WeChat, as the recorded way shows.
        waitToast("没有安装微信客户端，请下载安装！")
        assertEquals("wechat", synchronized(store) { store.payments.last()["way"] })
    }

    /** The withdrawal screen once it knows the accounts, for a user with 100 yuan and the password 135790. */
    private fun withdrawal(phone: String): Activity {
        // Opens 提现 from a wallet holding 100 with the password 135790.
        val screen = walletScreen(phone, "提现", 100.0)
        // The trailing space matches the label before its amount, e.g. 可提现金额 100.00元.
        waitFor(screen, "可提现金额 ")
        return screen
    }

    /** Withdraws [amount] to the bound Alipay account with the wallet password [pwd]. */
    private fun withdraw(screen: Activity, amount: String, pwd: String) {
        // Selects Alipay, then enters the amount, confirms, and taps the password digits.
        screen.view<View>(R.id.ll_zfb).performClick()
        AppRobot.type(screen, R.id.price, amount)
        AppRobot.click(screen, "确认提现")
        payPassword(screen, pwd)
    }

    @Test fun withdrawalToTheBoundAlipayAccountFreezesTheAmount() {
        val phone = AppRobot.login()
        user(phone) { it.aliName = "支付宝账户(8888)" }
        val screen = withdrawal(phone)
        assertTrue(shows(screen, "提现到支付宝(支付宝账户(8888))"))
        assertTrue(shows(screen, "可提现金额 100.00元"))
        withdraw(screen, "30", "135790")
        AppRobot.waitUntil { screen.isFinishing }
        assertEquals(WithDrawalSuccessActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
        // Available drops by the 30 withdrawn: 100 − 30 = 70.
        assertEquals(70.0, user(phone) { it.available }, 0.001)
    }

    @Test fun withdrawalChecksAccountAmountAndPassword() {
        val phone = AppRobot.login()
        val screen = withdrawal(phone)
        // No Alipay account is bound yet.
        assertTrue(shows(screen, "提现到支付宝(未绑定)"))
        AppRobot.type(screen, R.id.price, "30")
        AppRobot.click(screen, "确认提现")
        // With no account bound and none selected, the screen asks to bind one.
        assertEquals("请绑定提现方式", AppRobot.lastToast())
        screen.view<View>(R.id.ll_zfb).performClick()
        // Tapping Alipay while unbound gives the install prompt instead of selecting it.
        assertEquals("请先安装支付宝", AppRobot.lastToast())
        user(phone) { it.aliName = "支付宝账户(6666)" }
        // A new withdrawal screen is opened after binding, so it loads the bound account.
        val bound = withdrawal(phone)
        AppRobot.type(bound, R.id.price, "30")
        AppRobot.click(bound, "确认提现")
        // Bound but not yet selected, so it asks to choose a method.
        assertEquals("请选择提现方式", AppRobot.lastToast())
        bound.view<View>(R.id.ll_zfb).performClick()
        AppRobot.type(bound, R.id.price, "300")
        AppRobot.click(bound, "确认提现")
        // 300 exceeds the 100 available.
        assertEquals("当前提现金额大于可提现金额", AppRobot.lastToast())
        withdraw(bound, "30", "111111")
        waitToast("支付密码错误")
        // A wrong password leaves the available 100 untouched.
        assertEquals(100.0, user(phone) { it.available }, 0.001)
    }

    @Test fun billsAccountAndFrozenDetailsList() {
        val phone = AppRobot.login()
        wallet(phone, balance = 100.0)
        // Records a −25 bill for an order payment; the bill list totals it as 支出¥25.00 with
        // 收入¥0.00.
        user(phone) { store.bill(it, "订单支付", -25.0, "2") }
        val wallet = open(R.id.ll_my_wallet)
        AppRobot.click(wallet, "明细 >")
        val detail = AppRobot.startNext()
        AppRobot.click(detail, "账单明细")
        val bills = AppRobot.startNext()
        waitFor(bills, "订单支付")
        assertTrue(shows(bills, "收入¥0.00  支出¥25.00"))
        // Both lists open from the same detail screen, each tap starting a new screen.
        AppRobot.click(detail, "钱包记录")
        val records = AppRobot.startNext()
        waitFor(records, "支出¥25.00")
        user(phone) { it.aliName = "支付宝账户(1234)" }
        // Withdrawing 40 afterwards creates the frozen entry, listed under 冻结明细 as 支付宝提现 with
        // 40.00.
        val screen = withdrawal(phone)
        withdraw(screen, "40", "135790")
        AppRobot.waitUntil { screen.isFinishing }
        // Taps on the wallet screen opened earlier, which stays open beneath the later screens.
        AppRobot.click(wallet, "冻结明细")
        val frozen = AppRobot.startNext()
        waitFor(frozen, "支付宝提现")
        assertTrue(shows(frozen, "40.00"))
    }

    @Test fun changeWalletPassword() {
        val phone = AppRobot.login()
        val screen = settingsScreen(phone, "修改钱包密码")
        AppRobot.type(screen, R.id.user_pay_password, "135790")
        // A five-digit new password is refused before the old one is checked.
        AppRobot.type(screen, R.id.et_new_pay_password, "24680")
        AppRobot.click(screen, "确认修改")
        assertEquals("请输入6位支付密码", AppRobot.lastToast())
        AppRobot.type(screen, R.id.user_pay_password, "000000")
        AppRobot.type(screen, R.id.et_new_pay_password, "246801")
        AppRobot.click(screen, "确认修改")
        // The wrong old password is refused only after the request returns, so the toast is
        // awaited.
        waitToast("原支付密码错误")
        AppRobot.type(screen, R.id.user_pay_password, "135790")
        // Only the old password is retyped; the new 246801 is still in its field.
        AppRobot.click(screen, "确认修改")
        waitToast("修改钱包密码成功")
        assertTrue(screen.isFinishing)
        assertEquals("246801", user(phone) { it.payPassword })
    }

    @Test fun resetWalletPasswordBySms() {
        val phone = AppRobot.login()
        val screen = settingsScreen(phone, "忘记钱包密码")
        assertTrue(shows(screen, phone))
        // Sends the code to the phone shown on the screen.
        AppRobot.click(screen, "获取验证码")
        waitToast("发送成功")
        val code = AppRobot.backend.lastSmsCode(phone)!!
        AppRobot.type(screen, R.id.et_code, code)
        AppRobot.type(screen, R.id.et_password, "112233")
        // Mismatched entries are refused before anything is sent.
        AppRobot.type(screen, R.id.et_password_check, "112234")
        AppRobot.click(screen, "确认修改")
        assertEquals("两次密码不一致，请检查", AppRobot.lastToast())
        AppRobot.type(screen, R.id.et_password_check, "112233")
        AppRobot.click(screen, "确认修改")
        waitToast("修改密码成功")
        assertEquals("112233", user(phone) { it.payPassword })
    }

    @Test fun wrongSmsCodeKeepsTheOldPassword() {
        val phone = AppRobot.login()
        val screen = settingsScreen(phone, "忘记钱包密码")
        // With no code typed, the screen refuses at once.
        AppRobot.click(screen, "确认修改")
        assertEquals("请输入验证码", AppRobot.lastToast())
        AppRobot.click(screen, "获取验证码")
        waitToast("发送成功")
        // Picks whichever of 000000 and 111111 differs from the issued code, so the code is wrong
        // either way.
        val wrong = if (AppRobot.backend.lastSmsCode(phone) == "000000") "111111" else "000000"
        AppRobot.type(screen, R.id.et_code, wrong)
        AppRobot.type(screen, R.id.et_password, "112233")
        AppRobot.type(screen, R.id.et_password_check, "112233")
        AppRobot.click(screen, "确认修改")
        // Waits for any toast other than the send confirmation, which is the refusal.
        AppRobot.waitUntil { AppRobot.lastToast() != "发送成功" }
        assertFalse(screen.isFinishing)
        // The password stays 135790, as settingsScreen set it.
        assertEquals("135790", user(phone) { it.payPassword })
    }

    // ---- R. Monthly account ----

    @Test fun monthlyApplicationWithAreaFromThePicker() {
        val phone = AppRobot.login()
        // Grants fine location; the area field opens a picker screen with a WebView.
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val apply = open(R.id.ll_yjsq)
        AppRobot.type(apply, R.id.et_user_name, "王五")
        AppRobot.type(apply, R.id.et_phone, phone)
        AppRobot.type(apply, R.id.et_company_name, "嘉禾贸易")
        AppRobot.click(apply, "提交申请")
        // The area is the only field left blank, so the refusal names it.
        assertEquals("请选择所在地区", AppRobot.lastToast())
        apply.view<View>(R.id.tv_area).performClick()
        AppRobot.settle()
        // The pending request is taken before startNext, so the picker's result can be delivered
        // through it.
        val request = shadowOf(apply).nextStartedActivityForResult
        val picker = AppRobot.startNext()
        val web = picker.view<WebView>(R.id.webview)
        // Calls the picker WebView's client with the page's return URL carrying name, latng, addr
        // and city, as the page would navigate when a place is chosen.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "http://3gimg.qq.com/lightmap/components/locationPicker2/back.html" +
            "?name=南湖区政府&latng=30.747164,120.783524&addr=浙江省嘉兴市南湖区&city=嘉兴市")
        // Delivers the picker's result code and intent to the form's pending request.
        shadowOf(apply).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        AppRobot.settle()
        // The area field shows the addr value from the URL.
        assertEquals("浙江省嘉兴市南湖区", apply.view<TextView>(R.id.tv_area).text.toString())
        AppRobot.click(apply, "提交申请")
        waitToast("申请成功")
        val sent = user(phone) { it.monthly!! }
        // The stored application holds the company, the area, the latitude (the first part of
        // latng) and auditStatus 1.
        assertEquals(listOf("嘉禾贸易", "浙江省嘉兴市南湖区", "30.747164", "1"), listOf(sent["companyName"], sent["area"], sent["latitude"], sent["auditStatus"]))
    }

    @Test fun applicationStatesFollowTheReview() {
        val phone = AppRobot.login()
        // auditStatus 1 with filled fields is a pending application: the form shows the review
        // wait and hides the submit button.
        user(phone) { it.monthly = mutableMapOf("auditStatus" to "1", "name" to "赵六", "phone" to phone, "companyName" to "嘉禾", "area" to "南湖区") }
        var apply = open(R.id.ll_yjsq)
        waitFor(apply, "正在审核，请耐心等待")
        assertFalse(shows(apply, "提交申请"))
        // Rejects with a reason; the tab is reopened through a fresh app, so the new state loads.
        AppRobot.backend.review(phone, "monthly", false, "资料不全")
        apply = open(R.id.ll_yjsq)
        waitFor(apply, "月结申请已驳回，原因 资料不全")
        assertTrue(shows(apply, "提交申请"))
        // Back to pending before approval, so review acts on a pending record.
        user(phone) { it.monthly!!["auditStatus"] = "1" }
        AppRobot.backend.review(phone, "monthly", true)
        val main = me()
        // After approval, the tab's label becomes 月结清算.
        assertEquals("月结清算", main.view<TextView>(R.id.tv_month_apply).text.toString())
    }

    @Test fun monthlyBillsAndTheirOrders() {
        val bill = monthlyBill(AppRobot.login())
        val detail = monthlyBillDetail(bill)
        // The detail lists the bill's single order by number, the cycle total, the product and the
        // settle button.
        waitFor(detail, "订单编号:${bill.entry()["orderNumber"]}")
        assertTrue(shows(detail, "${bill["billingCycle"]} 账单总计"))
        // Uses has instead of shows for the product name.
        assertTrue(AppRobot.has(detail, "国际快运"))
        assertTrue(shows(detail, "立即结算"))
    }

    @Test fun settlingABillGetsAnUnpaidPayment() {
        val bill = monthlyBill(AppRobot.login())
        val detail = monthlyBillDetail(bill)
        AppRobot.click(detail, "立即结算")
        AppRobot.click(detail, "支付宝支付")
        AppRobot.click(detail, "确定支付")
        waitToast("没有安装支付宝客户端，请下载安装！")
        val payment = synchronized(store) { store.payments.last() }
        // The payment takes the entry's orderMoney as its amount and the bill's id as ref; with no
        // Alipay client it stays unpaid, and the bill still offers 立即结算.
        assertEquals(listOf(bill.entry()["orderMoney"], "alipay", bill["id"]), listOf(payment["amount"], payment["way"], payment["ref"]))
        assertTrue(shows(detail, "立即结算"))
    }
}
