/*
 * Robolectric tests for the find-car flow: the device is located, loading and unloading addresses
 * are chosen, whole and shared truck prices are quoted, and orders are submitted with pay-now or
 * pay-on-arrival and paid from the wallet. Later tests list, cancel, open and evaluate car orders.
 * carPage, addresses and submitted chain the screens together, while carOrder posts an order
 * straight to the backend so list tests skip the form. The backend store is shared state, always
 * read or changed under its lock, and order status strings read from it are compared with what the
 * screens show.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Data
import com.amap.api.maps.MapView
import com.cb.ratingbar.CBRatingBar
import com.google.android.material.tabs.TabLayout
import com.mibelio.R
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.awaitNext
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.returnResult
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.adapter.findCar.CarTypeAdapter
import com.mibelio.ui.fragment.FindCarOrderFragment
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FindCarJobsTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so each use reads the backend AppRobot currently holds.
     */
    private val backend get() = AppRobot.backend

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idles the main looper after the click so that work the click handler posted has run before
     * the caller continues.
     */
    private fun Activity.press(id: Int) {
        findViewById<android.view.View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the names behind the sub-type list's adapter, so the check covers every item and not
     * only the drawn rows.
     */
    private fun subTypes(page: Activity) =
        (page.findViewById<RecyclerView>(R.id.rv_list).adapter as CarTypeAdapter).data.map { it.zc_car_carName }

    /** The find-car page opened from the home grid, the device standing at 南湖区人民政府 (嘉兴). */
    private fun carPage(): Activity {
        System.setProperty("amap.location", "30.747164,120.783524")
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "找车发货")
        // Both must hold before the page is used: the start address filled from the located
        // position, and the sub-types loaded for the first vehicle tab.
        return awaitNext().also { page -> waitUntil { page.text(R.id.tv_address_start) == "南湖区人民政府" && subTypes(page).isNotEmpty() } }
    }

    /** The address screen that [row] opens, once its map has moved to the located place (300 ms after the location answer). */
    private fun addressScreen(page: Activity, row: Int): Activity {
        page.press(row)
        // The position name shows the located place only after the map has moved there, so fields
        // typed earlier could be overwritten.
        return awaitNext().also { screen -> waitUntil { screen.text(R.id.tv_position_name) == "南湖区人民政府" } }
    }

    /** Loading point: the located place, contact typed and saved; unloading point: 嘉兴南站 found by search. */
    private fun addresses(page: Activity, payMethod: String? = null) {
        val start = addressScreen(page, R.id.ll_address_start)
        type(start, R.id.et_contact_name, "周装货")
        type(start, R.id.et_contact_phone, "13700000011")
        // Saving adds the loading point to the user's car addresses, where the history test finds
        // it with type 1.
        click(start, "保存到常用地址")
        click(start, "确认发货地址")
        // The screen finishes itself after confirming, and returnResult needs a finished screen to
        // hand its result back.
        waitUntil { start.isFinishing }
        returnResult(page, start)
        val end = addressScreen(page, R.id.ll_address_end)
        type(end, R.id.et_address_search, "嘉兴南")
        waitUntil { AppRobot.screenTexts(end).contains("嘉兴南站") }
        click(end, "嘉兴南站")
        waitUntil { end.text(R.id.tv_position_name) == "嘉兴南站" }
        type(end, R.id.et_contact_name, "吴卸货")
        type(end, R.id.et_contact_phone, "13700000012")
        // With a pay method given, tapping the current method's label opens a picker to choose it;
        // with none, the preset method stays.
        payMethod?.let { click(end, end.text(R.id.tv_pay_method)); AppRobot.pick(end, it) }
        click(end, "确认目的地地址")
        returnResult(page, end)
    }

    @Test fun vehicleTypesAndTheSubTypesOfEachLength() {
        AppRobot.login()
        val page = carPage()
        val tabs = page.findViewById<TabLayout>(R.id.mTableLayout)
        // The tabs are built from the backend's vehicle list, one tab per vehicle.
        assertEquals(Data.vehicles.size, tabs.tabCount)
        assertEquals(listOf("小面包车"), subTypes(page))
        // Selecting another length reloads the sub-types, so the wait checks the list for that
        // tab.
        tabs.getTabAt(1)!!.select()
        waitUntil { subTypes(page) == listOf("中面包车") }
    }

    @Test fun addressesFromLocationAndSearchAreSavedToHistory() {
        val phone = AppRobot.login()
        val page = carPage()
        addresses(page)
        assertEquals("嘉兴南站", page.text(R.id.tv_address_end))
        val saved = synchronized(backend.store) { backend.store.byPhone(phone).carAddresses.single() }
        // The single saved address keeps the located place name, the contact typed, and type 1.
        assertEquals(listOf("南湖区人民政府", "周装货", "1"), listOf(saved["addressName"], saved["contact"], saved["type"]))
    }

    @Test fun wholeAndSharedTruckQuotesNeedWeightAndVolume() {
        AppRobot.login()
        val page = carPage()
        addresses(page)
        waitUntil { page.text(R.id.tv_price).startsWith("¥") }
        val whole = page.text(R.id.tv_price).drop(1).toDouble()
        // The distance line must read as a whole number of kilometres with one decimal, for
        // example 12.3.
        assertTrue(page.text(R.id.tv_yflc), page.text(R.id.tv_yflc).matches(Regex("运费里程:\\d+\\.\\d公里")))
        // Sharing a truck asks for weight and then volume, and each missing value gets its own
        // toast before a price is shown.
        click(page, "拼车")
        assertEquals("请输入货物重量", AppRobot.lastToast())
        type(page, R.id.et_gj, "300")
        assertEquals("请输入货物体积", AppRobot.lastToast())
        type(page, R.id.et_tj, "1")
        waitUntil { page.text(R.id.tv_price).startsWith("¥") }
        // A shared truck for 300 kg and 1 cubic metre is quoted below the whole-truck price.
        assertTrue(page.text(R.id.tv_price), page.text(R.id.tv_price).drop(1).toDouble() < whole)
    }

    private fun myCarOrders(phone: String) = synchronized(backend.store) {
        // Keeps only car orders owned by the user with this phone.
        backend.store.orders.values.filter { it.kind == "car" && it.owner == backend.store.byPhone(phone).id }
    }

    /** A certified user's order from 南湖区人民政府 to 嘉兴南站, submitted with [payMethod] (else the preset 到付); returns the screen it opens. */
    private fun submitted(phone: String, payMethod: String? = null): Activity {
        // Certifies the user so that submitting the order is allowed.
        synchronized(backend.store) { backend.store.byPhone(phone).userAuth = "1" }
        val page = carPage()
        addresses(page, payMethod)
        waitUntil { page.text(R.id.tv_price).startsWith("¥") }
        click(page, "下一步")
        return awaitNext()
    }

    @Test fun submitPayNowOpensThePaymentPage() {
        val phone = AppRobot.login()
        val pay = submitted(phone, "现付")
        val order = myCarOrders(phone).single()
        assertEquals("CarOrderPayActivity", pay.javaClass.simpleName)
        // A pay-now order is stored with arrival payment 0 and status 6, and the pay screen opens
        // for it.
        assertEquals(listOf("周装货", "吴卸货", "0", "6"), listOf(order.f["senderUserName"], order.f["harvestUserName"], order.f["isArrivalPayment"], order.status))
    }

    @Test fun submitPayOnArrivalFinishesTheOrder() {
        val phone = AppRobot.login()
        val finish = submitted(phone)
        assertEquals("OrderCommitFinishActivity", finish.javaClass.simpleName)
        // Paying on arrival skips the pay screen, and the order is stored with status 1.
        assertEquals("1", myCarOrders(phone).single().status)
    }

    @Test fun walletPayShowsTheFinishPage() {
        val phone = AppRobot.login()
        backend.setBalance(phone, 1000.0)
        synchronized(backend.store) { backend.store.byPhone(phone).payPassword = "123456" }
        // Counts pay-password checks before submitting, so the wait can tell that the pay screen
        // made its own check.
        val asked = backend.requestCount("butler-pay/uAccount/isPayPwd")
        val pay = submitted(phone, "现付")
        val order = myCarOrders(phone).single()
        // The pay screen shows the order amount with two decimals, for example 123.4 as 123.40,
        // and it must have finished its password check before wallet pay is chosen.
        waitUntil { pay.text(R.id.tv_pay_money) == String.format("%.2f", order.amount) && backend.requestCount("butler-pay/uAccount/isPayPwd") > asked }
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        "123456".forEach { click(pay, it.toString()) }
        val finish = awaitNext()
        assertEquals("OrderCommitFinishActivity", finish.javaClass.simpleName)
        assertTrue(order.paid)
        // The wallet balance drops by exactly the order amount, compared within 0.001 for doubles.
        assertEquals(1000.0 - order.amount, synchronized(backend.store) { backend.store.byPhone(phone).balance }, 0.001)
    }

    /** A car order the user placed earlier (南湖区人民政府 to 嘉兴南站); returns its id. */
    private fun carOrder(payNow: Boolean): String {
        // Submits with the same route as the form tests; arrival payment is 0 for pay-now and 1
        // for pay-on-arrival.
        val answer = AppRobot.post("butler-car/account/car/order/submitorder", """{"zid":"11","carType":"小面包车","isSpellCar":"0",
            "latitude":"30.747164","longitude":"120.783524","harvestLatitude":"30.70571","harvestLongitude":"120.81598","city":"嘉兴市",
            "harvestCity":"嘉兴市","senderUserName":"周装货","senderPhone":"13700000011","harvestUserName":"吴卸货","harvestPhone":"13700000012",
            "senderDetailAddress":"庆丰路666号","harvestDetailAddress":"站南路1号","isArrivalPayment":"${if (payNow) "0" else "1"}"}""")
        // The backend answers with the new order id as a numeric string under data; any other
        // answer fails the test and shows the body.
        return Regex("\"data\":\"(\\d+)\"").find(answer)?.groupValues?.get(1) ?: error(answer)
    }

    /** The list 我的 → 找车订单 opens, once it holds [count] orders. */
    private fun carOrderList(count: Int): Activity {
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "我的")
        waitUntil { AppRobot.screenTexts(main).contains("找车订单") }
        click(main, "找车订单")
        // Waits until the list's adapter holds the expected number of orders, which means they
        // have loaded.
        return awaitNext().also { orders -> waitUntil { orders.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount == count } }
    }

    /** The states the list's drawn rows show. */
    private fun rowStates(rows: RecyclerView): List<String> =
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_order_state).text.toString() }

    @Test fun carOrdersByTabAndCancelWithAReason() {
        AppRobot.login()
        val unpaid = carOrder(payNow = true)
        val placed = carOrder(payNow = false)
        val orders = carOrderList(2)
        val rows = orders.findViewById<RecyclerView>(R.id.rv_list)
        // The fifth tab holds only unpaid orders and the second only placed ones, so each shows
        // one of the two orders.
        orders.findViewById<TabLayout>(R.id.mTableLayout).getTabAt(4)!!.select()
        waitUntil { rowStates(rows) == listOf("待付款") }
        orders.findViewById<TabLayout>(R.id.mTableLayout).getTabAt(1)!!.select()
        waitUntil { rowStates(rows) == listOf("已下单") }
        click(orders, "取消订单")
        val cancel = awaitNext()
        click(cancel, "提交")
        // An empty reason is refused before any request is sent.
        assertEquals("请输入订单取消原因", AppRobot.lastToast())
        cancel.findViewById<MultiLineEditText>(R.id.et_reason).contentText = "计划有变"
        click(cancel, "提交")
        waitUntil { cancel.isFinishing }
        assertEquals("取消成功", AppRobot.lastToast())
        // Only the placed order is cancelled and becomes 9, while the unpaid one keeps status 6.
        assertEquals(listOf("9", "6"), listOf(backend.orderStatus(placed), backend.orderStatus(unpaid)))
        // The placed tab empties once its only order is cancelled.
        waitUntil { rows.adapter!!.itemCount == 0 }
    }

    @Test fun ordersTabListsCarOrdersAndTheDetailShowsTheRoute() {
        AppRobot.login()
        val placed = carOrder(payNow = false)
        val main = AppRobot.start(MainActivity::class.java)
        val orders = AppRobot.orderType(main, "找车发货")
        // The orders tab hosts a find-car fragment whose list must hold the one order before its
        // row can be tapped.
        waitUntil { orders.fragments.filterIsInstance<FindCarOrderFragment>().singleOrNull()?.listAdapter?.itemCount == 1 }
        click(main, "庆丰路666号")
        val detail = awaitNext()
        waitUntil { detail.text(R.id.tv_status) == "已下单" }
        val shown = listOf(R.id.tv_start_name, R.id.tv_end_name, R.id.tv_ddbh, R.id.tv_driver_name).map { detail.text(it) }
        val no = synchronized(backend.store) { backend.store.orders[placed]!!.f["onumber"] }
        // The driver line shows the no-driver text because no driver has taken the order yet.
        assertEquals(listOf("周装货   13700000011", "吴卸货   13700000012", no, "暂无"), shown)
        val map = detail.findViewById<MapView>(R.id.route_map).map
        // The route map centres between both points: the latitudes 30.747164 and 30.70571 average
        // 30.7264, inside 30.72 to 30.73.
        waitUntil { map.cameraPosition.target.latitude in 30.72..30.73 }
        // The longitude is likewise the midpoint, about 120.79975.
        assertEquals((120.783524 + 120.81598) / 2, map.cameraPosition.target.longitude, 0.001)
    }

    @Test fun payFromTheListAlipayStaysUnpaidWalletPays() {
        val phone = AppRobot.login()
        backend.setBalance(phone, 1000.0)
        synchronized(backend.store) { backend.store.byPhone(phone).payPassword = "123456" }
        val unpaid = carOrder(payNow = true)
        val orders = carOrderList(1)
        val asked = backend.requestCount("butler-pay/uAccount/isPayPwd")
        click(orders, "去支付")
        val pay = awaitNext()
        waitUntil { pay.text(R.id.tv_pay_money).isNotEmpty() && backend.requestCount("butler-pay/uAccount/isPayPwd") > asked }
        click(pay, "支付宝支付")
        click(pay, "立即支付")
        // Without the payment app installed the pay screen shows its install toast and also a
        // payment failure, and the order stays unpaid at 6.
        waitUntil { AppRobot.lastToast() == "没有安装支付宝客户端，请下载安装！" }
        assertTrue(ShadowToast.showedToast("支付失败"))
        assertEquals("6", backend.orderStatus(unpaid))
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        "123456".forEach { click(pay, it.toString()) }
        assertEquals("OrderCommitFinishActivity", awaitNext().javaClass.simpleName)
        // The wallet pay moves the same order to status 1, and the list row then shows it as
        // placed.
        assertEquals("1", backend.orderStatus(unpaid))
        waitUntil { rowStates(orders.findViewById(R.id.rv_list)) == listOf("已下单") }
    }

    @Test fun evaluateADeliveredOrderWithAPhotoAndStars() {
        val phone = AppRobot.login()
        backend.setBalance(phone, 1000.0)
        synchronized(backend.store) { backend.store.byPhone(phone).payPassword = "123456" }
        val no = carOrder(payNow = true)
        // Pays the order through the backend directly, then four advances move it on to awaiting
        // evaluation.
        AppRobot.post("butler-car/account/car/order/payment/new", """{"orderId":"$no","payPassword":"123456","payType":"1"}""")
        repeat(4) { backend.advanceOrder(no) }
        val orders = carOrderList(1)
        waitUntil { rowStates(orders.findViewById(R.id.rv_list)) == listOf("待评价") }
        click(orders, "去评价")
        val ev = awaitNext()
        assertEquals("订单编号  " + synchronized(backend.store) { backend.store.orders[no]!!.f["onumber"] }, ev.text(R.id.tv_order_num))
        // A touch released at x 1 falls on the first star of the service bar, giving a mark of 1,
        // which the label shows as 一般.
        ev.findViewById<CBRatingBar>(R.id.service_td_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 5f, 0))
        assertEquals("一般", ev.text(R.id.tv_service_td))
        ev.findViewById<EditText>(R.id.et_content).setText("准时送达")
        // The first cell of the photo grid opens the picker, and AppRobot.photo supplies the
        // chosen photo.
        ev.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).findViewById<View>(R.id.fiv).performClick()
        AppRobot.photo(ev)
        click(ev, "提交评价")
        waitUntil { ev.isFinishing }
        assertEquals("评论成功", AppRobot.lastToast())
        val saved = synchronized(backend.store) { backend.store.carEvaluations.first() }
        // The stored evaluation keeps the first bar's mark of 1, 5 on the other bar, which was not
        // touched, and the typed text.
        assertEquals(listOf(1, 5, "准时送达"), listOf(saved["takeMark"], saved["evaluateMark"], saved["evaluateDetail"]))
        assertTrue(saved["picturesUrl"].toString().startsWith(backend.url + "files/"))
        // Evaluating moves the order to status 8.
        assertEquals("8", backend.orderStatus(no))
    }
}
