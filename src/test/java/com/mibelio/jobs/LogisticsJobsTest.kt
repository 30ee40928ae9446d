/*
 * Walks the 外贸进仓, 物流专线 and 跨境物流 flows from the home grid under Robolectric. Each flow fills the
 * query screen, opens the quote list, picks a channel, fills the order form and lands on the
 * payment screen. Every step starts the screen the previous one launched through next(), which
 * waits for the start to be recorded. The quote and order helpers wait for the backend's answers
 * to reach the screen before returning. Validation is checked through the toast each refused tap
 * leaves, and successful orders are checked against what the backend's store holds for the new
 * order number.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.home.crossLogistics.CrossLogisticsActivity
import com.mibelio.ui.activity.home.crossLogistics.OrderCommitCrossLogisticsActivity
import com.mibelio.ui.activity.home.crossLogistics.RateQueryCrossLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.DomesticLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.OrderCommitDomesticLogisticsActivity
import com.mibelio.ui.activity.home.domesticLogistics.RateQueryDomesticLogisticsActivity
import com.mibelio.ui.activity.home.internalExpress.OrderPayActivity
import com.mibelio.ui.activity.home.wmjc.WmjcActivity
import com.mibelio.ui.activity.home.wmjc.WmjcOrderCommitActivity
import com.mibelio.ui.activity.home.wmjc.WmjcRateQueryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** 外贸进仓, 物流专线 and 跨境物流: query, quote, commit to payment. */
@RunWith(RobolectricTestRunner::class)
class LogisticsJobsTest {
    /**
     * Runs after every test, failed or not, so screens left by one test are torn down.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        // Runs once per class, before any test; @JvmStatic makes it the static method JUnit 4
        // requires.
        @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend()
    }

    /**
     * A getter, so each use reads AppRobot.backend afresh.
     */
    private val backend get() = AppRobot.backend

    /** Logs a fresh phone in; [certified] marks its real-name certification done, as the quote lists require. */
    private fun login(certified: Boolean = true): String {
        val phone = AppRobot.login()
        // Set in the store under its lock; certified false stores "0", which the certification
        // test relies on.
        synchronized(backend.store) { backend.store.byPhone(phone).userAuth = if (certified) "1" else "0" }
        App.isInCertification = false
        return phone
    }

    private fun openFromHome(label: String): Activity {
        // Starts a new MainActivity and taps label in the home grid; the screen the tap launched
        // is started and returned.
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, label)
        return AppRobot.startNext()
    }

    private fun next(): Activity {
        // The start may only be recorded after an asynchronous answer, so it is waited for before
        // startNext starts it.
        AppRobot.waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        return AppRobot.startNext()
    }


    /**
     * Reads the current text of the TextView with id on activity.
     */
    private fun text(activity: Activity, id: Int) = activity.view<TextView>(id).text.toString()

    private fun tap(activity: Activity, id: Int) {
        // Clicks by id and then gives the app 50 ms to run what the click set off.
        activity.view<View>(id).performClick()
        AppRobot.settle(50)
    }

    /** Types [typed] into a place field and picks [full] from the list the search brings. */
    private fun place(activity: Activity, id: Int, typed: String, full: String) {
        // The search suggestion must be picked, because the query screens refuse typed text that
        // was not picked, as the check tests show.
        AppRobot.type(activity, id, typed)
        AppRobot.waitUntil { has(activity, full) }
        AppRobot.click(activity, full)
    }

    /** 查询报价 on [query], then the quote list once it shows [channel]. */
    private fun quote(query: Activity, channel: String): Activity {
        // Launches the quote list and waits until the given channel shows, so callers can read the
        // quote at once.
        AppRobot.click(query, "查询报价")
        val quote = next()
        AppRobot.waitUntil { has(quote, channel) }
        return quote
    }

    /** Taps [channel] on the quote list, then the order form it opens, once the sender is prefilled. */
    private fun <T : Activity> orderForm(quote: Activity, channel: String): T {
        AppRobot.click(quote, channel)
        // T is not reified, so this cast checks nothing here; a wrong T shows up as a
        // ClassCastException where the caller uses the result.
        @Suppress("UNCHECKED_CAST") val commit = next() as T
        // The form is ready once the sender phone is prefilled and the price has arrived with its
        // ¥ sign.
        AppRobot.waitUntil { text(commit, R.id.et_send_phone).isNotEmpty() && text(commit, R.id.tv_price).startsWith("¥") }
        // Every order form here gets the same sender address, so callers only add what their own
        // form demands.
        AppRobot.type(commit, R.id.et_send_address, "南山区科技园1号")
        return commit
    }

    private fun toastAfter(activity: Activity, button: String): String? {
        // The returned toast is simply the latest one, which may be older than this click if the
        // click shows none.
        AppRobot.click(activity, button)
        return AppRobot.lastToast()
    }

    /** Fills the receiver dialog the order form opens from 请填写. */
    private fun receiver(commit: Activity, address: String, name: String, phone: String) {
        // The receiver row opens a dialog whose fields are found by their hints.
        tap(commit, R.id.tv_reveive_info)
        AppRobot.typeInto(commit, "请填写收货地址", address)
        AppRobot.typeInto(commit, "请填写收货联系人", name)
        AppRobot.typeInto(commit, "请填写收货人联系电话", phone)
        AppRobot.click(commit, "确定")
    }

    /**
     * 立即下单, then the pay screen of the new order: it shows the amount the stand-in holds for the
     * order, which waits for payment. Returns the order's stored fields.
     */
    private fun orderAndPay(commit: Activity, type: String): Map<String, Any?> {
        AppRobot.click(commit, "立即下单")
        val pay = next() as OrderPayActivity
        // The pay screen gets the order type and number through its intent extras; type is "6",
        // "2" or "7" in these tests.
        assertEquals(type, pay.intent.getStringExtra("orderType"))
        val orderNo = pay.intent.getStringExtra("orderId")!!
        // Waits for the amount to load before reading it.
        AppRobot.waitUntil { text(pay, R.id.tv_pay_money).isNotEmpty() }
        // The backend holds the new order in status "2".
        assertEquals("2", backend.orderStatus(orderNo))
        val order = synchronized(backend.store) { backend.store.orders[orderNo]!! }
        // The shown amount must match the stored order amount to within 0.001.
        assertEquals(order.amount, text(pay, R.id.tv_pay_money).toDouble(), 0.001)
        return order.f
    }

    // ---- 外贸进仓 ----

    /** Start located at 南山区, 深圳市 picked, 蛇口港进仓 searched and picked, goods typed. */
    private fun wmjcQuery(): WmjcActivity {
        // The location property and the two location permissions let the query screen fill its
        // start by locating.
        System.setProperty("amap.location", "22.533,113.930")
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val query = openFromHome("外贸进仓") as WmjcActivity
        // The located start has arrived in the field.
        AppRobot.waitUntil { text(query, R.id.et_start_address) == "广东省 深圳市 南山区" }
        AppRobot.click(query, "目的地")
        // The destination is a city, and the warehouse search below is limited to it.
        AppRobot.pick(query, "深圳市")
        AppRobot.type(query, R.id.et_warehouse, "蛇口")
        AppRobot.waitUntil { has(query, "蛇口港进仓") }
        AppRobot.click(query, "蛇口港进仓")
        // These are 500 kg, 10 pieces and 2 m³, the figures the quote test computes its price
        // from.
        AppRobot.type(query, R.id.et_kg, "500")
        AppRobot.type(query, R.id.et_num, "10")
        AppRobot.type(query, R.id.et_volume, "2")
        return query
    }

    @Test fun warehouseQueryShowsTheRoutesQuote() {
        login()
        val quote = quote(wmjcQuery(), "深圳外贸进仓") as WmjcRateQueryActivity
        // 2 m³ × 120 + 10 pieces × 2 (more than 0.5 t × 90), on the one channel serving 蛇口.
        assertTrue(has(quote, "260.00元"))
        // A warehouse channel of another city is not listed.
        assertFalse(has(quote, "上海外贸进仓"))
        // The title shows the start, a dash, the picked warehouse with its city, two spaces and
        // the weight.
        assertEquals("广东省 深圳市 南山区 — 深圳市蛇口港进仓  重量500KG", text(quote, R.id.tv_rate_title))
    }

    @Test fun warehouseQueryChecksEachInputAndTiesTheWarehouseToTheCity() {
        login()
        val query = wmjcQuery()
        // A new destination drops the warehouse picked for the old one.
        AppRobot.click(query, "目的地")
        AppRobot.pick(query, "上海市")
        // A new destination empties the warehouse field.
        assertEquals("", text(query, R.id.et_warehouse))
        assertEquals("请选择仓库", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_warehouse, "港")
        // The warehouse search now offers only the new city's warehouses.
        AppRobot.waitUntil { has(query, "外高桥进仓") }
        assertFalse(has(query, "蛇口港进仓"))
        AppRobot.click(query, "外高桥进仓")
        // Fields are emptied from last to first. Volume alone gives 请输入体积, volume and pieces give
        // 请输入货物件数, and all three give 请输入总重量, so weight is checked before pieces and pieces before
        // volume.
        AppRobot.type(query, R.id.et_volume, "")
        assertEquals("请输入体积", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_num, "")
        assertEquals("请输入货物件数", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_kg, "")
        assertEquals("请输入总重量", toastAfter(query, "查询报价"))
        // Typed text is no start until a place is picked from the search.
        AppRobot.type(query, R.id.et_start_address, "南山")
        AppRobot.waitUntil { has(query, "广东省 深圳市 南山区") }
        // With weight, pieces and volume all empty, the start is still the one refused, so the
        // start is checked before them.
        assertEquals("请选择始发地", toastAfter(query, "查询报价"))
        // None of the refused taps launched a screen.
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    @Test fun quoteNeedsCertificationBeforeTheOrderForm() {
        login(certified = false)
        val quote = quote(wmjcQuery(), "深圳外贸进仓")
        AppRobot.click(quote, "深圳外贸进仓")
        // An uncertified user's channel tap raises the certification prompt on the quote list
        // rather than opening the order form.
        AppRobot.waitUntil { has(quote, "请先认证") }
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    @Test fun warehouseCommitOpensPaymentForTheStoredOrder() {
        login()
        val commit = orderForm<WmjcOrderCommitActivity>(quote(wmjcQuery(), "深圳外贸进仓"), "深圳外贸进仓")
        // The warehouse picked in the query becomes the order's receiving address.
        assertEquals("蛇口港进仓", text(commit, R.id.tv_receive_address))
        // Only the sender name is missing after orderForm, and it is the field refused.
        assertEquals("请填写发货联系人", toastAfter(commit, "立即下单"))
        AppRobot.type(commit, R.id.et_send_name, "张三")
        val order = orderAndPay(commit, "6")
        // Freight 260, customs 150 and the pickup (上门取件, the default) 30.
        assertEquals("440.00", order["totalAmount"])
    }

    // ---- 物流专线 ----

    /** Start and end typed and picked, 托盘, 100×100×100 cm, 100 kg in 2 pieces. */
    private fun domesticQuote(): RateQueryDomesticLogisticsActivity {
        // Start and end are searched and picked, packing is set to 托盘, and one 100 cm cube of
        // goods is added, with 100 kg in 2 pieces.
        val query = openFromHome("物流专线") as DomesticLogisticsActivity
        place(query, R.id.tv_address_start, "南山", "广东省 深圳市 南山区")
        place(query, R.id.tv_address_end, "浦东", "上海市 上海市 浦东新区")
        tap(query, R.id.tv_bz)
        AppRobot.pick(query, "托盘")
        AppRobot.click(query, "添加")
        AppRobot.typeInto(query, "请输入长度", "100")
        AppRobot.typeInto(query, "请输入宽度", "100")
        AppRobot.typeInto(query, "请输入高度", "100")
        AppRobot.click(query, "确定")
        // Once the size dialog is confirmed, the size field shows the length with trailing spaces.
        assertEquals("长100cm  ", text(query, R.id.tv_length))
        AppRobot.type(query, R.id.et_kg, "100")
        AppRobot.type(query, R.id.et_num, "2")
        return quote(query, "华南-华东专线") as RateQueryDomesticLogisticsActivity
    }

    @Test fun domesticQueryPricesTheSizeAndSortsByPrice() {
        login()
        val quote = domesticQuote()
        // 2 m³ count as 500 kg: the size reached the quote.
        assertTrue(has(quote, "643.21元"))
        // A second channel's price is listed too.
        assertTrue(has(quote, "752.90元"))
        assertEquals("广东省 深圳市 南山区 — 上海市 上海市 浦东新区  重量100KG", text(quote, R.id.tv_rate_title))
        // 综合 opens the sort choices, and the next tap sorts by price, highest first.
        AppRobot.click(quote, "综合")
        AppRobot.click(quote, "按价格降序")
        // indexOf is -1 when absent, so the check needs 全国零担快运 present and listed above 华南-华东专线,
        // meaning the dearer channel comes first.
        AppRobot.waitUntil { AppRobot.screenTexts(quote).let { it.indexOf("全国零担快运") in 0 until it.indexOf("华南-华东专线") } }
    }

    @Test fun domesticQueryChecksEachInput() {
        login()
        val query = openFromHome("物流专线") as DomesticLogisticsActivity
        AppRobot.type(query, R.id.tv_address_start, "南山")
        AppRobot.waitUntil { has(query, "广东省 深圳市 南山区") }
        // Typed and offered but not picked, the start is refused.
        assertEquals("请选择始发地", toastAfter(query, "查询报价"))
        AppRobot.click(query, "广东省 深圳市 南山区")
        assertEquals("请选择目的地", toastAfter(query, "查询报价"))
        place(query, R.id.tv_address_end, "武昌", "湖北省 武汉市 武昌区")
        // Emptying a picked end makes it unpicked again.
        AppRobot.type(query, R.id.tv_address_end, "")
        assertEquals("请选择目的地", toastAfter(query, "查询报价"))
        place(query, R.id.tv_address_end, "武昌", "湖北省 武汉市 武昌区")
        // After the places, weight is checked and then pieces.
        assertEquals("请输入总重量", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_kg, "100")
        assertEquals("请输入件数", toastAfter(query, "查询报价"))
        AppRobot.click(query, "添加")
        AppRobot.typeInto(query, "请输入长度", "100")
        // The size dialog checks its own fields: with only the length given, 确定 is refused for the
        // width.
        assertEquals("请输入宽度", toastAfter(query, "确定"))
        // No refused tap launched a screen.
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    @Test fun domesticCommitTakesTheReceiverAndOpensPayment() {
        val phone = login()
        val commit = orderForm<OrderCommitDomesticLogisticsActivity>(domesticQuote(), "华南-华东专线")
        // The sender phone is prefilled with the logged-in phone, and the end is carried over from
        // the query.
        assertEquals(phone, text(commit, R.id.et_send_phone))
        assertEquals("上海市 上海市 浦东新区", text(commit, R.id.tv_address_end))
        AppRobot.type(commit, R.id.et_send_name, "张三")
        // The form has no receiver check of its own: the server refuses an order without one.
        AppRobot.click(commit, "立即下单")
        AppRobot.waitUntil { AppRobot.lastToast() == "请填写收货人信息" }
        receiver(commit, "浦东新区世纪大道100号", "李四", "13700001111")
        // Filling the dialog marks the receiver row as filled in.
        assertEquals("已填写", text(commit, R.id.tv_reveive_info))
        val order = orderAndPay(commit, "2")
        // The order fields hold the receiver and address typed into the dialog.
        assertEquals("李四", order["consignee"])
        assertEquals("浦东新区世纪大道100号", order["recipientAddress"])
    }

    @Test fun deletingFromAFullPhotoGridBringsBackTheAddTile() {
        login()
        val commit = orderForm<OrderCommitDomesticLogisticsActivity>(domesticQuote(), "华南-华东专线")
        val grid = commit.findViewById<RecyclerView>(R.id.recycler)
        // fiv on the first tile starts the picture picker for a result, which the activity's
        // shadow records.
        grid.getChildAt(0).findViewById<View>(R.id.fiv).performClick()
        // Four empty temp files, each marked compressed with its own path as the compressed path.
        val photos = (1..4).map { File.createTempFile("goods$it", ".png").let { f -> LocalMedia().apply { path = f.path; compressPath = f.path; isCompressed = true } } }
        // The recorded picker intent is answered with RESULT_OK and the four photos as the
        // picker's result.
        shadowOf(commit).receiveResult(shadowOf(commit).nextStartedActivityForResult.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(ArrayList(photos)))
        AppRobot.settle()
        // The grid is full, so no add tile. RecyclerView counts the items by the adapter's notices.
        val adapter = grid.adapter!!
        assertEquals(4, adapter.itemCount)
        // counted starts from the adapter's count and follows every insert and remove notice the
        // adapter sends from here on.
        var counted = adapter.itemCount
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { counted -= itemCount }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { counted += itemCount }
        })
        // Deletes the first photo.
        grid.getChildAt(0).findViewById<View>(R.id.ll_del).performClick()
        // Three photos and the add tile
        assertEquals(4, adapter.itemCount)
        // The notices sent for the delete must add up to the adapter's new count; otherwise
        // RecyclerView's view of the list would disagree with the adapter's.
        assertEquals(adapter.itemCount, counted)
    }

    // ---- 跨境物流 ----

    private fun crossQuery(country: String, pick: String): CrossLogisticsActivity {
        val query = openFromHome("跨境物流") as CrossLogisticsActivity
        place(query, R.id.tv_address_end, country, pick)
        return query
    }

    /** To the quote list: 美国, 海外仓 with a postcode, 普货, 100 kg. */
    private fun usQuote(): Activity {
        val query = crossQuery("美国", "美国/US")
        // Picking the suggestion leaves only the country code in the field.
        assertEquals("US", text(query, R.id.tv_address_end))
        // The default warehouse type needs a postcode, typed here.
        AppRobot.type(query, R.id.et_post_code, "90001")
        AppRobot.type(query, R.id.et_kg, "100")
        return quote(query, "美国FBA海卡")
    }

    @Test fun crossQueryQuotesTheCountrysChannels() {
        login()
        val quote = usQuote() as RateQueryCrossLogisticsActivity
        // 100 kg × 12 × the 北美洲 zone's 1.4.
        assertTrue(has(quote, "1680.00元"))
        assertFalse(has(quote, "欧洲FBA空派"))
        // The title for a cross query shows 中国, a dash, the country's name, two spaces and the
        // weight.
        assertEquals("中国 — 美国  重量100KG", text(quote, R.id.tv_rate_title))
    }

    @Test fun warehouseAndGoodsTypesShapeTheCrossQuery() {
        login()
        val query = crossQuery("德国", "德国/DE")
        // The default warehouse type asks for a postcode first.
        assertEquals("请输入邮编", toastAfter(query, "查询报价"))
        AppRobot.click(query, "仓库类型")
        AppRobot.pick(query, "FBA海外仓")
        // Picking FBA海外仓 hides the postcode row and asks for a warehouse number instead.
        assertFalse(query.view<View>(R.id.ll_post_code).isShown)
        assertEquals("请输入仓库编号", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_warehouse_num, "FRA1")
        assertEquals("请输入总重量", toastAfter(query, "查询报价"))
        AppRobot.type(query, R.id.et_kg, "50")
        // 化工品 is item type 2, which the 欧洲 air channel does not carry.
        AppRobot.click(query, "物品类型")
        AppRobot.pick(query, "化工品")
        AppRobot.click(query, "查询报价")
        // Counted after the tap, so the wait below ends only once a later query has reached the
        // backend.
        val before = backend.requestCount("butler-channel/chCross/query")
        val quote = next()
        AppRobot.waitUntil { backend.requestCount("butler-channel/chCross/query") > before }
        // Lets the answer reach the screen before checking it.
        AppRobot.settle()
        assertFalse(has(quote, "欧洲FBA空派"))
        // Typed text is no destination until a country is picked.
        AppRobot.type(query, R.id.tv_address_end, "法")
        assertEquals("请选择目的地", toastAfter(query, "查询报价"))
    }

    @Test fun crossCommitTakesTheReceiverAndOpensPayment() {
        login()
        val commit = orderForm<OrderCommitCrossLogisticsActivity>(usQuote(), "美国FBA海卡")
        AppRobot.type(commit, R.id.et_send_name, "张三")
        // Once the sender name is in, the form refuses an order that has no 进仓编号.
        assertEquals("请输入进仓编号", toastAfter(commit, "立即下单"))
        AppRobot.type(commit, R.id.et_jc_code, "LAX9-001")
        receiver(commit, "1 Main St", "Amy", "13700002222")
        val order = orderAndPay(commit, "7")
        assertEquals("LAX9-001", order["warehouseCode"])
        // The stored order holds the typed warehouse code and the country's name.
        assertEquals("美国", order["destination"])
    }
}
