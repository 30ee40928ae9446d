/*
 * Robolectric tests drive the order screens against the backend that AppRobot points the app at.
 * Each test seeds state through backend.store, the backend's own calls or AppRobot.post, then
 * checks both what the screens show and what the backend recorded. The helpers build the paths the
 * tests share: paidOrder pays and advances an order without any screen, ordersTab and interList
 * open the order tab and its 国际快运 list, detail taps a list row into OrderDetailActivity, and
 * payByWallet takes the pay screen through setting a password. Waits go through until, which adds
 * the screen's texts and last toast to a timeout. Every test logs in first, and closeScreens runs
 * after each one.
 */
package com.mibelio.jobs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import com.cb.ratingbar.CBRatingBar
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.lastToast
import com.mibelio.testing.AppRobot.newOrder
import com.mibelio.testing.AppRobot.screenTexts
import com.mibelio.testing.AppRobot.startNext
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.coupon.CouponListActivity
import com.mibelio.ui.activity.coupon.OrderPaySuccessActivity
import com.mibelio.ui.activity.home.internalExpress.OrderDetailActivity
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity
import com.mibelio.ui.activity.me.order.CancerOrderActivity
import com.mibelio.ui.activity.me.order.EvaluationActivity
import com.mibelio.ui.activity.order.LogisticsDetailActivity
import com.mibelio.ui.activity.order.SearchOrderActivity
import com.mibelio.ui.fragment.OrderSwitchFragment
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Orders: type chooser, list, search, detail, pay, lottery, cancel, evaluate, tracking. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * The app is pointed at the backend once for the whole class, before any test runs.
     */
    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * This is a getter, not a stored value, so each use reads AppRobot.backend as it is at that
     * moment.
     */
    private val backend get() = AppRobot.backend

    @After fun closeScreens() = AppRobot.closeScreens()

    /** Gives the user wallet password 123456 and money. */
    private fun wallet(balance: Double = 5000.0) {
        // The write is done under the store's monitor, the same lock the other tests take when
        // they change stored users. The password matches the one paidOrder posts.
        synchronized(backend.store) { backend.store.byPhone(App.phone).payPassword = "123456" }
        backend.setBalance(App.phone, balance)
    }

    /** A new order paid from the wallet (status 待入库), moved [steps] carrier steps on. */
    private fun paidOrder(steps: Int = 0): String {
        val no = newOrder()
        wallet()
        // This pays through the backend's pay endpoint with payType "1" and the password set just
        // above, so no pay screen is involved. The order is left in status 待入库.
        AppRobot.post("butler-order/order/pay", """{"orderNo":"$no","payType":"1","payPassword":"123456"}""")
        // Each advanceOrder call moves the order one carrier step. The tests use steps = 4 to
        // reach 待收货.
        repeat(steps) { backend.advanceOrder(no) }
        return no
    }

    /** The 订单 tab: MainActivity with its order page (the home and me pages stay laid out beside it). */
    private fun ordersTab(): Pair<Activity, View> {
        val main = AppRobot.start(MainActivity::class.java)
        // Tab index 1 is the order tab, and select() does what a tap does. The !! throws if the
        // layout has fewer than two tabs.
        main.findViewById<TabLayout>(R.id.tl_tablayout).getTabAt(1)!!.select()
        // Text lookups are confined to the OrderSwitchFragment's view because the other pages stay
        // laid out. first throws if that fragment is not attached.
        val page = (main as FragmentActivity).supportFragmentManager.fragments.first { it is OrderSwitchFragment }.requireView()
        return main to page
    }

    /** The 订单 tab, then the 国际快运 list. */
    private fun interList(): Activity {
        val (main, page) = ordersTab()
        // The test waits for the type chooser to show the entry before clicking it. It then waits
        // for the list's search hint, which shows the list is open.
        until(main) { shows(main, "国际快运") }
        clickIn(page, "国际快运")
        until(main) { shows(main, "搜索国际快运订单") }
        return main
    }

    /** Clicks the shown view under [root] with that text, or its nearest clickable parent. */
    private fun clickIn(root: View, text: String) {
        // A depth-first search that skips hidden subtrees, so only visible text can match. The
        // first match in child order wins.
        fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view = find(root)
        // Climbs from the matched text to the nearest ancestor with a click listener. For example,
        // a label inside a clickable row clicks the whole row.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: error("no clickable \"$text\"")).performClick()
        // Idling the main looper runs the work the click posted before the caller looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Selects the shown tab titled [text], as tapping it does. */
    private fun tab(activity: Activity, text: String) {
        // Searches the whole window for visible TabLayouts and returns the first tab whose title
        // equals the text.
        fun find(v: View): TabLayout.Tab? = when {
            !v.isShown -> null
            v is TabLayout -> (0 until v.tabCount).mapNotNull(v::getTabAt).firstOrNull { it.text == text }
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        (find(activity.window.decorView) ?: error("no tab $text")).select()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun shown(activity: Activity, id: Int): View {
        // Matches by id among shown views only, so a hidden view with the same id on another page
        // is passed over.
        fun find(v: View): View? = if (!v.isShown) null else if (v.id == id) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView) ?: error("no shown view $id")
    }

    /** Waits for [done], naming what [activity] shows when it never holds. */
    private fun until(activity: Activity, done: () -> Boolean) = try { waitUntil(done = done) } catch (e: AssertionError) {
        throw AssertionError("${e.message}; the screen shows ${screenTexts(activity)}; toast ${lastToast()}")
    }

    /**
     * ShadowToast.showedToast checks every toast shown so far in the test, not just the latest
     * one.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text)


    /**
     * The two spaces between the label and the number are part of the text being matched.
     */
    private fun row(no: String) = "订单编号  $no"

    /** The list row of [no] in the 国际快运 list, tapped: its detail screen. */
    private fun detail(no: String): Activity {
        val main = interList()
        until(main) { shows(main, no) }
        click(main, row(no))
        // The cast fails if the tap opened some other screen. The wait makes sure the detail has
        // loaded this order.
        return (startNext() as OrderDetailActivity).also { d -> until(d) { shows(d, no) } }
    }

    /** Presses the password pad's keys. */
    private fun enterPassword(activity: Activity, pwd: String) = pwd.forEach { click(activity, it.toString()) }

    @Test fun typeChooserCountsAndOpensList() {
        AppRobot.login()
        newOrder()
        val no = newOrder()
        val (main, page) = ordersTab()
        // Two unpaid orders exist, so the chooser should show the count 2 next to the 国际快运 entry.
        until(main) { AppRobot.texts(page).containsAll(listOf("国际快运", "2")) }
        clickIn(page, "国际快运")
        until(main) { shows(main, row(no)) }
    }

    @Test fun listByStatusWithItemButtonsAndReload() {
        AppRobot.login()
        val unpaid = newOrder()
        val paid = paidOrder()
        val main = interList()
        until(main) { shows(main, row(paid)) }
        tab(main, "待付款")
        until(main) { shows(main, row(unpaid)) && !shows(main, row(paid)) }
        click(main, "去支付")
        // nextStartedActivity consumes the intent that 去支付 started, so the pay screen is checked
        // without being opened.
        val pay = shadowOf(AppRobot.app).nextStartedActivity
        assertEquals(OrderPayActivity::class.java.name, pay.component!!.className)
        assertEquals(unpaid, pay.getStringExtra("orderId"))
        tab(main, "进行中")
        until(main) { shows(main, row(paid)) && !shows(main, row(unpaid)) && shows(main, "待入库") }
        // Another screen cancels the unpaid order and announces it: the list reloads.
        tab(main, "待付款")
        until(main) { shows(main, row(unpaid)) }
        // The order is cancelled on the backend directly, which the list does not see on its own.
        // Only the post on the "updateOrderData" bus channel can make the row disappear, which
        // proves that channel triggers a reload.
        AppRobot.post("butler-order/order/cancel", """{"orderNo":"$unpaid","reason":"test"}""")
        ElegantBus.getDefault("updateOrderData").post("")
        until(main) { !shows(main, row(unpaid)) }
    }

    @Test fun searchKeepsHistory() {
        AppRobot.login()
        val mine = newOrder("王小明")
        val other = newOrder("赵六")
        val main = interList()
        shown(main, R.id.rrsearch_bar).performClick()
        val search = startNext() as SearchOrderActivity
        click(search, "搜索")
        // An empty query is refused with a toast before any search is sent.
        assertTrue(toasted("请输入搜索内容"))
        search.findViewById<EditText>(R.id.et_search).setText("王小明")
        click(search, "搜索")
        until(search) { shows(search, row(mine)) }
        assertFalse(shows(search, row(other)))
        // A second search screen opened with orderType "3" should list the earlier query 王小明 as
        // history. Clicking that entry reruns the search.
        val again = AppRobot.start(SearchOrderActivity::class.java, Intent().putExtra("orderType", "3"))
        assertTrue(screenTexts(again).contains("王小明"))
        click(again, "王小明")
        until(again) { shows(again, row(mine)) }
    }

    @Test fun detailShowsOrderAndGoods() {
        AppRobot.login()
        val no = newOrder("钱七")
        val d = detail(no)
        until(d) { shows(d, "钱七") }
        val texts = screenTexts(d)
        // The whole screen text list is the failure message, so a missing label shows what was
        // there instead.
        assertTrue(texts.toString(), texts.containsAll(listOf("待付款", "DHL经济快递", "John", "立即支付", "取消订单")))
        click(d, "查看")
        until(d) { shows(d, "衣服") }
    }

    /** Pays [no] from its detail screen with the wallet, setting the password first; returns the success screen. */
    private fun payByWallet(no: String): Activity {
        // The balance is set but no password is stored, so the first 立即支付 opens the set-password
        // dialog rather than the key pad.
        backend.setBalance(App.phone, 5000.0)
        click(detail(no), "立即支付")
        val pay = startNext() as OrderPayActivity
        until(pay) { pay.findViewById<TextView>(R.id.tv_pay_money).text.isNotEmpty() }
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        // The last root is the topmost window, the dialog holding et_password. A 5-digit entry is
        // refused with a toast.
        AppRobot.roots(pay).last().findViewById<EditText>(R.id.et_password).setText("12345")
        click(pay, "确定")
        assertTrue(toasted("请输入6位密码"))
        AppRobot.roots(pay).last().findViewById<EditText>(R.id.et_password).setText("246810")
        click(pay, "确定")
        until(pay) { toasted("设置支付密码成功") }
        click(pay, "立即支付")
        enterPassword(pay, "246810")
        // peekNextStartedActivity looks without consuming the intent, so startNext can still open
        // the success screen.
        until(pay) { shadowOf(AppRobot.app).peekNextStartedActivity()?.component?.className == OrderPaySuccessActivity::class.java.name }
        return startNext()
    }

    @Test fun payWithWalletSettingPasswordFirst() {
        AppRobot.login()
        val no = newOrder()
        val success = payByWallet(no)
        // Status "3" marks the order as paid. The balance must drop by exactly the order amount,
        // within 0.001.
        assertEquals("3", backend.orderStatus(no))
        assertTrue(shows(success, "钱包支付"))
        assertEquals(5000.0 - backend.store.orders[no]!!.amount, backend.store.byPhone(App.phone).balance, 0.001)
    }

    @Test fun payRefusalsUnpaidSdksAndForgottenPassword() {
        AppRobot.login()
        val no = newOrder()
        wallet(balance = 1.0)
        val pay = AppRobot.start(OrderPayActivity::class.java, Intent().putExtra("orderId", no).putExtra("orderType", "3"))
        // Waiting for the isPayPwd request means the screen has learned that a password exists
        // before the wallet is chosen.
        until(pay) { pay.findViewById<TextView>(R.id.tv_pay_money).text.isNotEmpty() && backend.requestCount("butler-pay/uAccount/isPayPwd") > 0 }
        AppRobot.settle()
        // This user has no monthly account, so 月结支付 is not offered.
        assertFalse(shows(pay, "月结支付"))
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        // A wrong password and then the right one against a balance of 1.0 give two different
        // refusals.
        enterPassword(pay, "111111")
        until(pay) { toasted("支付密码错误") }
        click(pay, "立即支付")
        enterPassword(pay, "123456")
        until(pay) { toasted("余额不足") }
        click(pay, "支付宝支付")
        click(pay, "立即支付")
        // Under Robolectric neither the Alipay nor the WeChat client is installed, so each attempt
        // ends in a toast.
        until(pay) { toasted("没有安装支付宝客户端，请下载安装！") }
        click(pay, "微信支付")
        click(pay, "立即支付")
        until(pay) { toasted("没有安装微信客户端，请下载安装！") && toasted("支付失败") }
        // After all the refusals the order is still unpaid, in status "2".
        assertEquals("2", backend.orderStatus(no))
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        click(pay, "忘记密码?")
        assertEquals(ForgetPayPasswordActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }

    @Test fun monthlyAccountPaysAtOnce() {
        AppRobot.login()
        val no = newOrder()
        // A monthly account with auditStatus "2" makes 月结支付 appear. That option pays without any
        // password.
        synchronized(backend.store) { backend.store.byPhone(App.phone).monthly = linkedMapOf("auditStatus" to "2") }
        val pay = AppRobot.start(OrderPayActivity::class.java, Intent().putExtra("orderId", no).putExtra("orderType", "3"))
        until(pay) { shows(pay, "月结支付") }
        click(pay, "月结支付")
        click(pay, "立即支付")
        until(pay) { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        assertTrue(shows(startNext(), "月结支付"))
        assertEquals("3", backend.orderStatus(no))
    }

    @Test fun paySuccessLottery() {
        AppRobot.login()
        val success = payByWallet(newOrder())
        until(success) { shows(success, "订单抽奖") }
        // The fifth cell of the lottery grid is tapped.
        success.findViewById<RecyclerView>(R.id.custom_grid_rv).getChildAt(4).performClick()
        until(success) { success.findViewById<TextView>(R.id.tv_show_title).text.isNotEmpty() }
        // Advancing the main looper's clock by two seconds runs the delayed posts that reveal the
        // reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(shows(success, "恭喜你，抽中1项奖励"))
        assertTrue(shows(success, "抽奖券"))
        click(success, "立即使用")
        assertEquals(CouponListActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }

    @Test fun cancelNeedsReason() {
        AppRobot.login()
        val no = newOrder()
        val d = detail(no)
        click(d, "取消订单")
        val cancel = startNext() as CancerOrderActivity
        click(cancel, "提交")
        assertTrue(toasted("请输入订单取消原因"))
        // With no reason the submit is refused. After a reason is set, the backend must hold
        // status "7" and store that exact reason.
        cancel.findViewById<MultiLineEditText>(R.id.et_reason).setContentText("不需要了")
        click(cancel, "提交")
        until(cancel) { toasted("取消成功") }
        assertEquals("7", backend.orderStatus(no))
        assertEquals("不需要了", backend.store.orders[no]!!.f["cancelReason"])
        // The detail screen opened earlier must update itself to 已取消.
        until(d) { shows(d, "已取消") }
    }

    private fun rate(bar: CBRatingBar) {
        // An ACTION_UP far to the right of the bar, at x = 10000, selects its highest rating. The
        // test expects 5 from both bars.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10_000f, 5f, 0))
    }

    @Test fun confirmReceiptThenEvaluateWithPhotosAndStarsThenView() {
        AppRobot.login()
        val no = paidOrder(steps = 4)
        val main = interList()
        tab(main, "进行中")
        until(main) { shows(main, row(no)) && shows(main, "待收货") }
        click(main, "确认收货")
        // 确定 confirms the receipt dialog. The backend then holds status "6".
        click(main, "确定")
        until(main) { toasted("确认送达成功") }
        assertEquals("6", backend.orderStatus(no))
        tab(main, "待评价")
        until(main) { shows(main, row(no)) }
        click(main, "去评价")
        val ev = startNext() as EvaluationActivity
        until(ev) { shows(ev, "订单编号  $no") && ev.findViewById<RecyclerView>(R.id.recycler).childCount > 0 }
        click(ev, "提交评价")
        // Submitting before any rating is refused.
        assertTrue(toasted("请选择满意程度"))
        rate(ev.findViewById(R.id.pick_bar))
        rate(ev.findViewById(R.id.distribute_bar))
        ev.findViewById<EditText>(R.id.et_content).setText("很快")
        ev.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<View>(R.id.fiv).performClick()
        // The gallery intent is taken so its result can be fed back. The pick comes back under
        // PictureConfig.EXTRA_RESULT_SELECTION, the key the picture library reads.
        val gallery = shadowOf(ev).nextStartedActivityForResult
        // A three-byte temp file is enough to upload. The picked item gives it as both the
        // original and the compressed path.
        val photo = File.createTempFile("parcel", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val picked = LocalMedia().apply { path = photo.path; compressPath = photo.path; isCompressed = true }
        shadowOf(ev).receiveResult(gallery.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(picked)))
        click(ev, "提交评价")
        until(ev) { toasted("评论成功") }
        val evaluation = backend.store.orders[no]!!.evaluation!!
        assertEquals(listOf(5, 5, "很快"), listOf(evaluation["claim"], evaluation["distribution"], evaluation["evaluate"]))
        // The stored picture must be a URL the backend serves under files/, which shows the photo
        // was uploaded.
        assertTrue(evaluation["pictures"].toString().startsWith(backend.url + "files/"))
        // Once evaluated, the order leaves the 待评价 list. Under 全部 it shows 查看评价 instead.
        until(main) { !shows(main, row(no)) }
        tab(main, "全部")
        until(main) { shows(main, row(no)) && shows(main, "查看评价") }
        click(main, "查看评价")
        val seen = startNext()
        until(seen) { shows(seen, "查看评价") && screenTexts(seen).contains("很快") }
        assertTrue(screenTexts(seen).contains("非常好"))
        // The view screen shows the text and the rating label but no submit button.
        assertFalse(shows(seen, "提交评价"))
    }

    @Test fun trackingTimeline() {
        AppRobot.login()
        val no = paidOrder(steps = 4)
        val d = detail(no)
        until(d) { shows(d, "待收货") }
        click(d, "查看物流")
        val track = startNext() as LogisticsDetailActivity
        until(track) { shows(track, "派送中") }
        val texts = screenTexts(track)
        // The waybill shown is YD followed by the last ten characters of the order number.
        assertTrue(texts.toString(), texts.containsAll(listOf("YD" + no.takeLast(10), "待收货", "已送达")))
    }
}
