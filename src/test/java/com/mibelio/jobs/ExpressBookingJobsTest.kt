/*
 * Robolectric tests that drive the app's international express, air booking and sea booking
 * screens against a local test backend, using the AppRobot helpers to tap, type and wait. Each
 * test logs in and walks from the home tab through a query form to a quote list. Most then go on
 * to the order form and the pay screen, asserting on shown texts, toasts and the order the backend
 * store recorded. The helpers chain together: expressQuotes, airQuotes or seaQuotes build the
 * quote list, waitForNext opens the commit form, and fillReceiver, saveGoods and submitToPay fill
 * it in. The backend store is the shared state and is only touched under its own lock; the backend
 * is set up once per class and screens are closed after every test.
 */
package com.mibelio.jobs

import android.app.Activity
import backend.grantCoupon
import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.mibelio.R
import com.mibelio.dialog.home.ReceiveInfoDialog
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.app
import com.mibelio.testing.AppRobot.backend
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.lastToast
import com.mibelio.testing.AppRobot.screenTexts
import com.mibelio.testing.AppRobot.startNext
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.home.internalExpress.OrderCommitActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingPxActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ExpressBookingJobsTest {
    /**
     * Runs after every test so the next one starts without activities left open by this one.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    /**
     * Runs once before any test of the class so that every request the app makes goes to the test
     * backend.
     */
    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /** A fresh logged-in user whose real-name certification the backend holds as passed. */
    private fun certifiedUser(): String {
        val phone = AppRobot.login()
        // Sets certification straight in the store rather than through screens, under the store's
        // lock as every store access in these tests is.
        synchronized(backend.store) { backend.store.byPhone(phone).userAuth = "1" }
        return phone
    }

    /** Hands the finished [child]'s result back to [parent], as Android does when it closes. */
    private fun returnTo(parent: Activity, child: Activity) {
        val shadow = shadowOf(child)
        // A result only exists once the child has called finish, so the helper fails loudly
        // instead of delivering an empty result.
        assertTrue("the screen did not finish", child.isFinishing)
        // Robolectric matches the child's starting intent to find the request code, so the
        // parent's result handler sees the same code it launched with.
        shadowOf(parent).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
        // Gives the main looper a short time to run whatever the parent's result handler posted
        // before the caller asserts.
        AppRobot.settle(50)
    }

    private fun waitForNext(): Activity {
        // Some screens start their next activity only after a network answer, so wait until the
        // launch is queued; calling startNext earlier would find nothing to start.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return startNext()
    }

    /** Types [typed] into the search field [id] and taps the suggestion [shown] when it comes. */
    private fun pick(a: Activity, id: Int, typed: String, shown: String) {
        type(a, id, typed)
        // Suggestions come back from a backend search, so the tap has to wait until the expected
        // entry is on screen.
        waitUntil { shown in screenTexts(a) }
        click(a, shown)
    }

    /** Taps [button] and expects the screen to refuse with [toast]. */
    private fun rejects(a: Activity, button: String, toast: String) {
        click(a, button)
        assertEquals(toast, lastToast())
    }

    /**
     * Returns whichever dialog was shown last by any screen, so callers must open the dialog they
     * mean right before calling this.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    /**
     * Sets each field's text directly by view id, which is enough for these forms because they
     * read the fields when confirmed.
     */
    private fun fill(d: Dialog, vararg values: Pair<Int, String>) = values.forEach { (id, v) -> d.findViewById<EditText>(id).setText(v) }


    /** From the home tab through 国际快运 to the quote list for a 12 kg packet to the USA. */
    private fun expressQuotes(): Activity {
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "国际快运")
        val query = startNext()
        click(query, "包裹")
        pick(query, R.id.tv_address_end, "美", "美国/US")
        type(query, R.id.et_kg, "12")
        click(query, "查询报价")
        val quotes = startNext()
        // Waiting for a known quote row ensures the list has been loaded from the backend before
        // callers read it.
        waitUntil { "DHL经济快递" in screenTexts(quotes) }
        return quotes
    }

    @Test fun expressQueryQuotesAndFilters() {
        AppRobot.login()
        val quotes = expressQuotes()
        // The route header and two rows with their prices; the lower price is 1478.40 and the
        // higher is 1545.60, which the price sort below relies on.
        assertTrue(screenTexts(quotes).containsAll(listOf("中国 — 美国  重量12KG", "1478.40元", "UPS红单", "1545.60元")))
        // channel menu: EMS only, then all again
        click(quotes, "全部渠道")
        click(quotes, "EMS")
        waitUntil { "EMS国际" in screenTexts(quotes) && "DHL经济快递" !in screenTexts(quotes) }
        // The channel header shows the chosen channel, so after filtering it reads the channel
        // name instead of its default label.
        assertEquals("EMS", quotes.findViewById<TextView>(R.id.tv_select1).text.toString())
        // The header now reads EMS, so tapping it reopens the channel menu, where the all option
        // restores the full list.
        click(quotes, "EMS")
        click(quotes, "全部")
        waitUntil { "DHL经济快递" in screenTexts(quotes) }
        // sort by price, descending
        click(quotes, "综合")
        click(quotes, "按价格降序")
        // In descending order the first price on screen must be the higher of the two seen above,
        // 1545.60 rather than 1478.40.
        waitUntil { screenTexts(quotes).firstOrNull { it.endsWith("元") } == "1545.60元" }
    }

    @Test fun providerFilter() {
        AppRobot.login()
        val quotes = expressQuotes()
        click(quotes, "全部服务商")
        // The provider filter is a separate search screen whose choice comes back as an activity
        // result.
        val search = startNext()
        pick(search, R.id.et_search, "深港", "深港联运物流有限公司")
        returnTo(quotes, search)
        // The waits require both that rows from other providers are gone and that the chosen
        // provider's rows are shown; the assertion after them requires that every provider line
        // names only that provider.
        waitUntil { "UPS红单" !in screenTexts(quotes) && "服务商：深港联运物流有限公司" in screenTexts(quotes) }
        assertTrue(screenTexts(quotes).filter { it.startsWith("服务商：") }.all { it == "服务商：深港联运物流有限公司" })
    }

    @Test fun expressCommitWithAttachmentsToPayment() {
        val phone = certifiedUser()
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        // The sender's phone comes from the user's profile, then the first price
        waitUntil { commit.findViewById<EditText>(R.id.et_send_phone).text.toString() == phone }
        // The first price shown is for pickup; choosing self drop-off below lowers it by 30, from
        // 1774.51 to 1744.51.
        waitUntil { "¥1774.51" in screenTexts(commit) }
        type(commit, R.id.et_send_name, "张三")
        // Drop-off at the provider's warehouse
        click(commit, "自送网点")
        waitUntil { "¥1744.51" in screenTexts(commit) }
        // Confirming the warehouse picker without moving it keeps its preselected warehouse, which
        // the next assertion names.
        commit.findViewById<TextView>(R.id.tv_select_warehouse).performClick()
        click(commit, "确定")
        assertEquals("深港联运南山收货仓", commit.findViewById<TextView>(R.id.tv_select_warehouse).text.toString())
        // receiver
        fillReceiver(commit)
        // Two photos picked in the gallery, uploaded one by one on submit
        val files = (1..2).map { File.createTempFile("goods$it", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) } }
        val picked = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
            ArrayList(files.map { LocalMedia().apply { path = it.path; compressPath = it.path; isCompressed = true } }))
        // Under Robolectric the list has no size until it is measured and laid out, and without
        // that findViewHolderForAdapterPosition returns null.
        commit.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler).also { it.measure(0, 0); it.layout(0, 0, 800, 400) }
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.fiv).performClick()
        // The gallery launch is only captured, not started; its chosen photos are fed back
        // directly as its result.
        val gallery = shadowOf(app).nextStartedActivity
        assertEquals("PictureSelectorActivity", gallery.component!!.shortClassName.substringAfterLast('.'))
        shadowOf(commit).receiveResult(gallery, Activity.RESULT_OK, picked)
        // Counting uploads before submitting makes the check relative, so uploads made earlier
        // against the same backend do not matter.
        val uploads = backend.requestCount("butler-advertisement/file/upload")
        click(commit, "立即下单")
        val pay = waitForNext()
        assertEquals("OrderPayActivity", pay.javaClass.simpleName)
        // The two photos are uploaded one by one on submit, so there is one upload request per
        // photo.
        assertEquals(uploads + 2, backend.requestCount("butler-advertisement/file/upload"))
        val order = synchronized(backend.store) { backend.store.orders[pay.intent.getStringExtra("orderId")]!! }
        assertEquals("H1", order.f["warehouseId"])
        // The backend stores the attachment URLs as one comma-joined string, so two photos give
        // two parts.
        assertEquals(2, order.f["attachments"].toString().split(",").size)
        assertEquals("John", order.f["consignee"])
        // The pay screen receives an order type in its intent; these tests expect 3 for express, 4
        // for air and 5 for sea.
        assertEquals("3", pay.intent.getStringExtra("orderType"))
    }

    /**
     * The form checks its fields one at a time, so fixing each field reveals the next refusal:
     * address, phone format, contact name, and finally the warehouse once self drop-off is chosen.
     */
    @Test fun commitChecksSenderAndPrice() {
        certifiedUser()
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        waitUntil { "¥1774.51" in screenTexts(commit) }
        // Empties the sender address so its check is the first to fail.
        type(commit, R.id.et_send_address, "")
        rejects(commit, "立即下单", "请填写发货地址")
        type(commit, R.id.et_send_address, "深圳市南山区")
        type(commit, R.id.et_send_phone, "1234")
        rejects(commit, "立即下单", "请输入正确格式的发货人联系电话")
        type(commit, R.id.et_send_phone, "13912345678")
        rejects(commit, "立即下单", "请填写发货联系人")
        type(commit, R.id.et_send_name, "张三")
        click(commit, "自送网点")
        rejects(commit, "立即下单", "请选择仓库")
    }

    /** Fills the goods form of [commit] with one product, saved as a usual product, and waits for the save's answer. */
    private fun saveGoods(commit: Activity) {
        commit.findViewById<TextView>(R.id.tv_good_info).performClick()
        val d = dialog()
        // Lets the freshly shown dialog finish setting up before its fields are filled.
        AppRobot.settle(50)
        fill(d, R.id.tv_product_name_en to "Mug", R.id.tv_product_name_cn to "杯子", R.id.et_quantity to "10", R.id.et_unit_price to "2",
            R.id.et_total_price to "20", R.id.et_hs to "6912", R.id.et_declare_factor to "陶瓷", R.id.et_origin_address to "中国")
        // Ticks the option to keep this product in the usual-goods list; the save is confirmed by
        // the toast the test waits for.
        click(commit, "保存为常用货物信息")
        click(commit, "确定")
        waitUntil { lastToast() == "存入品名列表成功" }
        // The goods row on the form switches to the filled label once the dialog is confirmed.
        assertEquals("已填写", commit.findViewById<TextView>(R.id.tv_good_info).text.toString())
    }

    @Test fun goodsSavedAndPickedFromList() {
        certifiedUser()
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        saveGoods(commit)
        // a second goods form takes the saved product from the list
        commit.findViewById<TextView>(R.id.tv_good_info).performClick()
        // Opens a blank entry in the goods dialog so that the product can be taken from the saved
        // list.
        dialog().findViewById<android.view.View>(R.id.img_add_good_info).performClick()
        AppRobot.settle(50)
        click(commit, "选择商品")
        AppRobot.settle(50)
        val list = startNext()
        // The list shows the English and Chinese names joined by two spaces.
        waitUntil { "Mug  杯子" in screenTexts(list) }
        click(list, "Mug  杯子")
        list.findViewById<TextView>(R.id.tv_commit).performClick()
        returnTo(commit, list)
        // After the list returns, the chosen product's English name is filled into the goods
        // dialog.
        assertEquals("Mug", dialog().findViewById<EditText>(R.id.tv_product_name_en).text.toString())
    }

    @Test fun receiverSavedToAddressBook() {
        certifiedUser()
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        commit.findViewById<TextView>(R.id.tv_reveive_info).performClick()
        // Confirming with an empty form, with saving to the address book ticked, is refused with
        // the address toast before anything is saved.
        click(commit, "保存到地址簿")
        click(commit, "确定")
        assertEquals("请填写收货地址", lastToast())
        fill(dialog(), R.id.et_receive_company to "ACME", R.id.et_receive_address to "1 Main St", R.id.et_receive_city to "New York",
            R.id.et_receive_postcode to "10001", R.id.et_receive_name to "John", R.id.et_receive_phone to "13912345678")
        // a receiver photo, uploaded once, is kept when the form is opened and confirmed again
        dialog().findViewById<android.view.View>(R.id.img_receive_user_info).performClick()
        AppRobot.photo(commit)
        // The dialog stores the URL after the photo's upload answers, so a non-empty URL means the
        // upload has finished.
        waitUntil { (dialog() as ReceiveInfoDialog).mInfoUrl.isNotEmpty() }
        click(commit, "确定")
        waitUntil { lastToast() == "存入地址库成功" }
        assertEquals("已填写", commit.findViewById<TextView>(R.id.tv_reveive_info).text.toString())
        val photo = (commit as OrderCommitActivity).commitModel.consigneePic
        // The consignee photo URL points under the backend's files path, which shows it was
        // uploaded rather than kept as a local path.
        assertTrue(photo!!.startsWith(backend.url + "files/"))
        commit.findViewById<TextView>(R.id.tv_reveive_info).performClick()
        click(commit, "确定")
        // Reopening and confirming the receiver dialog keeps the same photo URL instead of
        // clearing it or replacing it.
        assertEquals(photo, commit.commitModel.consigneePic)
    }

    @Test fun sendLocationFromMap() {
        // Sets the device position, given as latitude and longitude, that the map screen locates,
        // and grants location permissions so no prompt blocks the screen.
        System.setProperty("amap.location", "30.747164,120.783524")
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        certifiedUser()
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        waitUntil { "¥1774.51" in screenTexts(commit) }
        commit.findViewById<android.view.View>(R.id.img_send_dw).performClick()
        val map = waitForNext()
        waitUntil { screenTexts(map).any { it.contains("南湖") } }
        click(map, screenTexts(map).first { it.contains("南湖") })
        // Counts price requests before returning from the map, so the wait below proves that the
        // new address triggered a new price request.
        val prices = backend.requestCount("butler-order/order/imputedPrice/v1")
        returnTo(commit, map)
        // The chosen place's district fills the start of the sender address.
        assertTrue(commit.findViewById<EditText>(R.id.et_send_address).text.toString().startsWith("浙江省嘉兴市南湖区"))
        waitUntil { backend.requestCount("butler-order/order/imputedPrice/v1") > prices }
    }

    @Test fun couponChosenForThePrice() {
        val phone = certifiedUser()
        // Grants a coupon taking 100 off orders of at least 1000; the base price of 1774.51
        // qualifies.
        synchronized(backend.store) { backend.store.grantCoupon(backend.store.byPhone(phone), "测试", "满1000减100", "1", 100.0, 1000.0, 0.0, "3") }
        val quotes = expressQuotes()
        click(quotes, "DHL经济快递")
        val commit = waitForNext()
        // The form reports how many coupons fit the current price; tapping that label opens the
        // coupon list.
        waitUntil { "1张可用" in screenTexts(commit) }
        click(commit, "1张可用")
        AppRobot.settle(50)
        val coupons = startNext()
        waitUntil { "满1000减100" in screenTexts(coupons) }
        click(coupons, "满1000减100")
        click(coupons, "确定")
        returnTo(commit, coupons)
        // With the coupon applied, 1774.51 minus 100 gives the 1674.51 total, and the discount
        // line shows the 100 taken off.
        waitUntil { "¥1674.51" in screenTexts(commit) && "-¥100.00" in screenTexts(commit) }
    }

    private fun airShipping(): Activity {
        val main = AppRobot.start(MainActivity::class.java)
        // The same form serves both air and sea booking; sea is chosen with its own tab.
        click(main, "空海订舱")
        return startNext()
    }

    private fun airQuotes(): Activity {
        val form = airShipping()
        click(form, "起始机场")
        val search = startNext()
        // The origin airport comes from a separate search screen and is returned as a result,
        // while the destination is picked inline on the form.
        pick(search, R.id.et_search, "PVG", "上海浦东国际机场/PVG")
        returnTo(form, search)
        pick(form, R.id.tv_air_end, "LAX", "洛杉矶国际机场/LAX")
        type(form, R.id.et_air_kg, "100")
        type(form, R.id.et_air_num, "5")
        click(form, "查询报价")
        val quotes = startNext()
        // Waits for the known air quote to show, so the list is loaded.
        waitUntil { "2200.00元" in screenTexts(quotes) }
        return quotes
    }

    @Test fun airQueryQuoteAndSurcharges() {
        AppRobot.login()
        val quotes = airQuotes()
        assertTrue(screenTexts(quotes).containsAll(listOf("洛杉矶国际机场  重量100KG", "始发机场：上海浦东国际机场", "服务商：京航空运有限公司")))
        click(quotes, "附加费")
        // The surcharge texts sit in the dialog's own window, so they are read from its decor view
        // rather than from the activity.
        waitUntil { dialog().isShowing && AppRobot.texts(dialog().window!!.decorView).contains("燃油附加费") }
        assertTrue(AppRobot.texts(dialog().window!!.decorView).containsAll(listOf("4.50", "元/kg", "50.00", "元/票")))
    }

    @Test fun airQueryChecks() {
        AppRobot.login()
        val form = airShipping()
        // The checks run in order: destination airport, then total weight, then piece count.
        rejects(form, "查询报价", "请选择目的地机场")
        pick(form, R.id.tv_air_end, "LAX", "洛杉矶国际机场/LAX")
        rejects(form, "查询报价", "请输入总重量")
        type(form, R.id.et_air_kg, "100")
        rejects(form, "查询报价", "请输入件数")
    }

    /** Fills the sender's name and address and the receiver, then submits the order form; returns the pay screen. */
    private fun submitToPay(commit: Activity): Activity {
        type(commit, R.id.et_send_name, "张三")
        type(commit, R.id.et_send_address, "上海市浦东新区")
        fillReceiver(commit)
        // Gives the receiver dialog and the price request time to finish before the order is
        // submitted.
        AppRobot.settle(1200)
        click(commit, "立即下单")
        return waitForNext()
    }

    private fun fillReceiver(commit: Activity) {
        commit.findViewById<TextView>(R.id.tv_reveive_info).performClick()
        fill(dialog(), R.id.et_receive_company to "ACME", R.id.et_receive_address to "1 Main St", R.id.et_receive_city to "LA",
            R.id.et_receive_postcode to "90001", R.id.et_receive_name to "John", R.id.et_receive_phone to "13912345678")
        click(commit, "确定")
    }

    @Test fun airCommitToPayment() {
        certifiedUser()
        val quotes = airQuotes()
        click(quotes, "CA")
        val commit = waitForNext()
        // The commit form's total for the chosen air quote; the stored order's totalAmount must
        // match it.
        waitUntil { "¥2730.00" in screenTexts(commit) }
        saveGoods(commit)
        // The number of cases typed here is stored on the order as numberOfCases.
        type(commit, R.id.et_receive_hw_num, "10")
        val pay = submitToPay(commit)
        assertEquals("4", pay.intent.getStringExtra("orderType"))
        val order = synchronized(backend.store) { backend.store.orders[pay.intent.getStringExtra("orderId")]!! }
        // The airport ids are those the backend gives the two picked airports, and the total
        // matches the 2730.00 shown on the form.
        assertEquals(listOf("1", "5", "2730.00", "10"),
            listOf(order.f["deliverAirportId"], order.f["takeAirportId"], order.f["totalAmount"], order.f["numberOfCases"]))
    }

    private fun seaQuotes(): Activity {
        val form = airShipping()
        click(form, "海运")
        pick(form, R.id.tv_ship_start, "上海", "上海/CNSHA")
        pick(form, R.id.tv_ship_end, "洛杉矶", "洛杉矶/USLAX")
        click(form, "20GP")
        // Picks the 40-foot high cube container from the picker opened by tapping the current
        // container type.
        AppRobot.pick(form, "40HC")
        assertEquals("40HC", form.findViewById<TextView>(R.id.tv_gx).text.toString())
        click(form, "查询报价")
        val quotes = startNext()
        // Waits for the known full-container quote, so the list is loaded.
        waitUntil { "15900.00元" in screenTexts(quotes) }
        return quotes
    }

    @Test fun seaFclQueryQuoteAndSurcharges() {
        AppRobot.login()
        val quotes = seaQuotes()
        assertTrue(screenTexts(quotes).containsAll(listOf("上海 — 洛杉矶  柜型40HC", "服务商：甬港海运代理有限公司")))
        click(quotes, "附加费")
        waitUntil { dialog().isShowing && AppRobot.texts(dialog().window!!.decorView).contains("码头操作费") }
        // Surcharges are charged per container and per shipment, shown with the two units.
        assertTrue(AppRobot.texts(dialog().window!!.decorView).containsAll(listOf("850.00", "元/柜", "450.00", "元/票")))
    }

    /**
     * Less-than-container queries need weight, piece count and volume on top of both ports, each
     * checked in that order.
     */
    @Test fun seaLclChecksInputsThenOpensTheLclQuote() {
        AppRobot.login()
        val form = airShipping()
        click(form, "海运")
        click(form, "拼箱")
        pick(form, R.id.tv_ship_start, "上海", "上海/CNSHA")
        rejects(form, "查询报价", "请选择目的港")
        pick(form, R.id.tv_ship_end, "洛杉矶", "洛杉矶/USLAX")
        rejects(form, "查询报价", "请输入总重量")
        type(form, R.id.et_ship_kg, "500")
        rejects(form, "查询报价", "请输入件数")
        type(form, R.id.et_ship_num, "5")
        rejects(form, "查询报价", "请输入体积")
        type(form, R.id.et_ship_volume, "3")
        click(form, "查询报价")
        // A less-than-container query opens its own quote screen rather than the full-container
        // list.
        assertTrue(startNext() is RateQueryShippingPxActivity)
    }

    @Test fun seaCommitToPayment() {
        certifiedUser()
        val quotes = seaQuotes()
        click(quotes, "COSCO")
        val commit = waitForNext()
        waitUntil { "¥17200.00" in screenTexts(commit) }
        saveGoods(commit)
        val pay = submitToPay(commit)
        assertEquals("5", pay.intent.getStringExtra("orderType"))
        val order = synchronized(backend.store) { backend.store.orders[pay.intent.getStringExtra("orderId")]!! }
        // The stored order keeps the container type, both port ids and the consignee typed by
        // fillReceiver.
        assertEquals(listOf("40HC", "1", "5", "John"), listOf(order.f["cabinet"], order.f["deliverPortId"], order.f["takePortId"], order.f["consignee"]))
    }
}
