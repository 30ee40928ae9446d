/*
 * Starts the older car-hire screens, and several form helper screens, by explicit intent against
 * AppRobot's backend. The find-car tests share two helpers. findCar fixes the device location
 * through a system property and grants the location permissions before opening the page.
 * deliverToTheStation answers the web map picker by handing its client a back URL, then returns
 * the picker's result to the page. submit takes an order form through the refusal for a missing
 * loading time and then through the time picker, and the order tests read back the car orders the
 * backend stored for the user. The helper screens receive parcelable models by intent and are
 * checked through the result intents they finish with.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.R
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.ReceiveSendModel
import com.mibelio.model.home.request.InterExpressCommitRequestModel
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.model.CarSelectPriceRequestModel
import com.mibelio.model.CarSelectPriceResponseModel
import com.mibelio.testing.AppRobot.awaitNext
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.returnResult
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.FindCarActivity
import com.mibelio.ui.activity.GoodsInfoActivity
import com.mibelio.ui.activity.home.findCar.OrderCommitCarActivity
import com.mibelio.ui.activity.PackageSizeActivity
import com.mibelio.ui.activity.me.address.ReceiveSendActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old car flow and the form helpers that no code path starts: each started by intent, as the host may. */
@RunWith(RobolectricTestRunner::class)
class UnreachableCarScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so each use reads AppRobot's current backend.
     */
    private val backend get() = AppRobot.backend


    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * A screen hands back its result only when it finishes, so that is asserted first; the
     * returned intent is the one the screen gave to setResult.
     */
    private fun result(screen: Activity): Intent {
        assertTrue(screen.isFinishing)
        return shadowOf(screen).resultIntent
    }

    /**
     * The 50 ms settle lets work posted by the click run before the caller reads the screen.
     */
    private fun Activity.press(id: Int) {
        findViewById<android.view.View>(id).performClick()
        AppRobot.settle(50)
    }

    private fun myCarOrders(phone: String) = synchronized(backend.store) {
        // Keeps only orders of kind car whose owner is the id of the user with that phone, read
        // under the store's lock.
        backend.store.orders.values.filter { it.kind == "car" && it.owner == backend.store.byPhone(phone).id }
    }

    /** The find-car page started by intent, the device standing at 南湖区人民政府 (嘉兴); its notice confirmed, the start point located. */
    private fun findCar(): Activity {
        // The property gives the device location as latitude and longitude separated by a comma.
        System.setProperty("amap.location", "30.747164,120.783524")
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = AppRobot.start(FindCarActivity::class.java)
        if (has(page, "确定")) click(page, "确定") // the notice shows once per install
        // The address prefix shows that the located point has been turned into an address.
        waitUntil { page.text(R.id.tv_start_address).startsWith("浙江省嘉兴市南湖区") }
        return page
    }

    /** Picks 嘉兴南站 as the delivery point in the web map picker (the picker's page answers through its back URL). */
    private fun deliverToTheStation(page: Activity) {
        page.press(R.id.tv_end_address)
        // awaitNext waits for the picker screen that the click starts.
        val picker = awaitNext()
        val web = picker.findViewById<WebView>(R.id.webview)
        // Calling the page's client directly with the picker's back URL delivers the name,
        // coordinates, address and city as the picker page would.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web,
            "http://3gimg.qq.com/lightmap/components/locationPicker2/back.html?name=嘉兴南站&latng=30.705710,120.815980&addr=浙江省嘉兴市南湖区站南路1号&city=嘉兴市")
        // returnResult delivers the picker's result to the page, as onActivityResult would.
        returnResult(page, picker)
    }

    /** Fills the fields and submits: refused without a loading time, sent once one is picked; returns the screen it opens. */
    private fun submit(form: Activity, button: String, vararg fields: Pair<Int, String>): Activity {
        fields.forEach { (id, text) -> type(form, id, text) }
        click(form, button)
        // The first press must be refused because no loading time has been set.
        assertEquals("请选择装货时间", AppRobot.lastToast())
        form.press(R.id.tv_select_time)
        // Confirming the time picker sets a loading time, so the second press goes through.
        click(form, "确定")
        click(form, button)
        return awaitNext()
    }

    @Test fun findCarQuotesTheTripAndCheckCarOrderSubmitsIt() {
        val phone = AppRobot.login()
        val page = findCar()
        // The vehicle sizes load from the backend before any delivery point is set.
        waitUntil { page.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount > 0 }
        assertTrue(has(page, "0~0.5吨"))
        deliverToTheStation(page)
        assertEquals("嘉兴南站", page.text(R.id.tv_end_address))
        waitUntil { page.text(R.id.tv_price) != "暂无价格" }
        // The mileage line must show a number with one decimal place, for example 运费里程:8.0公里; its
        // actual text is the failure message.
        assertTrue(page.text(R.id.tv_yflc), page.text(R.id.tv_yflc).matches(Regex("运费里程:\\d+\\.\\d公里")))
        val price = page.text(R.id.tv_price)
        click(page, "下一步")
        // 下一步 is refused until the agreement is ticked.
        assertEquals("请勾选协议", AppRobot.lastToast())
        click(page, "我已阅读并同意")
        click(page, "下一步")
        val check = AppRobot.startNext()
        waitUntil { check.text(R.id.tv_bz).isNotEmpty() }
        // The check screen shows the page's price with a yuan sign, so 60.00 on the page becomes
        // ￥60.00.
        assertEquals("￥$price", check.text(R.id.tv_price))
        val pay = submit(check, "提交订单", R.id.et_send_name to "周装货", R.id.et_send_phone to "13700000011", R.id.et_name to "吴卸货",
            R.id.et_phone to "13700000012", R.id.et_hw_num to "3", R.id.et_hw_weight to "200", R.id.et_hw_volume to "1")
        // single also proves that exactly one car order was created.
        val order = myCarOrders(phone).single()
        assertEquals("CarOrderPayActivity", pay.javaClass.simpleName)
        assertEquals(order.no, pay.intent.getStringExtra("orderId"))
        // The stored order keeps the typed names and the picked station, with isArrivalPayment 0
        // and status 6.
        assertEquals(listOf("周装货", "吴卸货", "嘉兴南站", "0", "6"),
            listOf(order.f["senderUserName"], order.f["harvestUserName"], order.f["harvestName"], order.f["isArrivalPayment"], order.status))
    }

    /** An earlier whole-car order from 南湖区人民政府 to 嘉兴南站, paid on arrival; returns its number. */
    private fun earlierOrder(): String = Regex("\"data\":\"(\\d+)\"").find(AppRobot.post("account/car/order/submitorder",
        """{"zid":"11","latitude":"30.747164","longitude":"120.783524","senderUserName":"周装货","senderPhone":"13700000011","senderDetailAddress":"南湖区人民政府",
        "harvestName":"嘉兴南站","harvestProvince":"浙江省","harvestCity":"嘉兴市","harvestArea":"南湖区","harvestLatitude":"30.705710","harvestLongitude":"120.815980",
        "harvestDetailAddress":"嘉兴南站","harvestUserName":"吴卸货","harvestPhone":"13700000012","isArrivalPayment":"1","isSpellCar":"0","totalWeight":"500","totalNumber":"2"}"""))!!.groupValues[1]

    @Test fun findCarRefillsTheDeliveryPointFromAnEarlierOrder() {
        AppRobot.login()
        // The earlier order supplies the entry that the history list offers.
        earlierOrder()
        val page = findCar()
        // The arrow opens the list of earlier delivery points.
        page.press(R.id.img_history_arrow)
        val history = page.findViewById<RecyclerView>(R.id.rv_history)
        // The row's holder exists only once the list has loaded and laid it out.
        waitUntil { history.findViewHolderForAdapterPosition(0) != null }
        history.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("嘉兴南站", page.text(R.id.tv_end_address))
        // Picking a row closes the list and sets the delivery point, which brings a new quote.
        assertFalse(history.isShown)
        waitUntil { page.text(R.id.tv_price) != "暂无价格" }
    }

    @Test fun findCarStartedWithAnOrderQuotesItsTripAgain() {
        AppRobot.login()
        // Given an order number, the page shows that order's two ends, as the assertion below
        // checks.
        val page = AppRobot.start(FindCarActivity::class.java, Intent().putExtra("orderId", earlierOrder()))
        waitUntil { page.text(R.id.tv_price) != "暂无价格" }
        assertEquals(listOf("南湖区人民政府", "嘉兴南站"), listOf(page.text(R.id.tv_start_address), page.text(R.id.tv_end_address)))
    }

    @Test fun findCarOffersTheShareDiscountOnlyAfterASharedLink() {
        AppRobot.login()
        // shareCar makes the page offer the share discount; it is reset in finally because the
        // backend outlives the test.
        backend.setFlag("shareCar", "1")
        try {
            val page = findCar()
            waitUntil { has(page, "下单后分享给好友，可享受运费优惠") }
            deliverToTheStation(page)
            // The 去分享 link appears only after a delivery point is set.
            waitUntil { has(page, "去分享") }
            val price = page.text(R.id.tv_price)
            click(page, "去分享")
            // The share stand-in reports that nothing was shared: the plain price stays.
            assertEquals(price, page.text(R.id.tv_price))
            assertFalse(page.findViewById<TextView>(R.id.tv_yh_price).isShown)
        } finally {
            backend.setFlag("shareCar", "0")
        }
    }

    @Test fun orderCommitCarLoadsPackingAndSenderAndSubmitsTheOrder() {
        val phone = AppRobot.login()
        // The request and the quote are built as a caller would hand them over, so the form opens
        // on its own.
        val request = CarSelectPriceRequestModel(province = "浙江省", city = "嘉兴市", area = "南湖区", latitude = "30.747164", longitude = "120.783524",
            endProvince = "浙江省", endCity = "嘉兴市", endArea = "南湖区", harvestLatitude = "30.705710", harvestLongitude = "120.815980",
            zid = "11", zcCarChildId = "11", hairName = "南湖区人民政府", harvestName = "嘉兴南站")
        val quote = CarSelectPriceResponseModel(price = "60.00", discountPrice = "0", distance = "8.0", freightTotalPrice = "65.00", freightPrice = "5.00")
        val form = AppRobot.start(OrderCommitCarActivity::class.java, Intent().putExtra("requestModel", request).putExtra("responsePriceModel", quote))
        // The form fills the sender phone with the logged-in user's number and loads the packing
        // type into tv_bz.
        waitUntil { form.text(R.id.et_send_phone) == phone && form.text(R.id.tv_bz).isNotEmpty() }
        assertEquals("￥60.00", form.text(R.id.tv_price))
        // Only the fields the form does not fill itself are typed.
        val finish = submit(form, "立即下单", R.id.et_send_name to "周装货", R.id.et_name to "吴卸货", R.id.et_phone to "13700000012")
        assertEquals("OrderCommitFinishActivity", finish.javaClass.simpleName)
        val order = myCarOrders(phone).single()
        // The packing type shown on the form is what is stored as packageType.
        assertEquals(listOf("周装货", "吴卸货", form.text(R.id.tv_bz), "0"),
            listOf(order.f["senderUserName"], order.f["harvestUserName"], order.f["packageType"], order.f["isArrivalPayment"]))
    }

    @Test fun receiveSendFindsTheUsersAddressesAndReturnsThePick() {
        AppRobot.login()
        // Two addresses are added through the API, one of type 2 and one of type 1.
        AppRobot.post("butler-user/address/add", """{"linkman":"陈收件","phone":"13800000001","company":"远航贸易","detailed":"深圳市南山区科技园1号","type":"2"}""")
        AppRobot.post("butler-user/address/add", """{"linkman":"林发件","phone":"13800000002","company":"近港实业","detailed":"宁波市北仑区1号","type":"1"}""")
        val screen = AppRobot.start(ReceiveSendActivity::class.java, Intent().putExtra("addressType", "5").putExtra("sendReceive", "2"))
        AppRobot.type(screen, R.id.et_search, "远航")
        // Search results show each address as the contact's name and company separated by a space.
        waitUntil { has(screen, "陈收件 远航贸易") }
        // Only one of the two addresses matches 远航.
        assertEquals(1, screen.findViewById<RecyclerView>(R.id.rv_search_list).adapter!!.itemCount)
        click(screen, "陈收件 远航贸易")
        // The picked address is returned under model, with the contact's name in nameCN.
        assertEquals("陈收件", result(screen).getParcelableExtra<ReceiveSendModel>("model")!!.nameCN)
    }

    @Test fun goodsInfoShowsTheGoodsAndReturnsTheEdits() {
        val given = InterExpressCommitRequestModel(productName = "Cup", quantity = "2", quantityUnit = "3", unit = "2", isInsured = 1)
        val screen = AppRobot.start(GoodsInfoActivity::class.java, Intent().putExtra("goodInfo", given))
        // quantityUnit 3 is shown as kg and unit 2 as USD.
        assertEquals(listOf("Cup", "2", "kg", "USD"), listOf(screen.text(R.id.et_pm), screen.text(R.id.et_num), screen.text(R.id.tv_nums), screen.text(R.id.tv_dj_desc)))
        AppRobot.type(screen, R.id.et_zwpm, "杯子")
        click(screen, "USD")
        // Choosing EUR changes unit from 2 to 3.
        AppRobot.pick(screen, "EUR")
        // The label starts with a space, as it does on screen; pressing it turns insurance off, so
        // isInsured goes from 1 to 0.
        click(screen, " 购买保险")
        click(screen, "保存")
        val back = result(screen).getParcelableExtra<InterExpressCommitRequestModel>("goodInfo")!!
        // productName and quantityUnit come back unchanged, and the typed Chinese name is added.
        assertEquals(listOf("Cup", "杯子", "3", "3", "0"), listOf(back.productName, back.productNameCn, back.quantityUnit, back.unit, back.isInsured.toString()))
    }

    @Test fun packageSizeEditsAddsAndRemovesPackages() {
        // One package with only its length set.
        val given = arrayListOf(InternalExpressRequestModel.DetailList(length = "30"))
        val screen = AppRobot.start(PackageSizeActivity::class.java, Intent().putParcelableArrayListExtra("model", given))
        val list = screen.findViewById<RecyclerView>(R.id.rv_package_list)
        // A holder exists only for rows the list has laid out.
        fun row(i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView
        assertEquals("30", row(0).findViewById<EditText>(R.id.et_length).text.toString())
        click(screen, "+ 添加包裹")
        click(screen, "+ 添加包裹")
        // One given package plus two added ones makes three rows.
        assertEquals(3, list.adapter!!.itemCount)
        row(0).findViewById<android.view.View>(R.id.img_delete).performClick()
        // After the first row is deleted, the two added rows remain, and the new first row shows
        // length 20.
        waitUntil { list.adapter!!.itemCount == 2 && row(0).findViewById<EditText>(R.id.et_length).text.toString() == "20" }
        row(0).findViewById<EditText>(R.id.et_weight).setText("7")
        click(screen, "确定")
        val back = result(screen).getParcelableArrayListExtra<InternalExpressRequestModel.DetailList>("DetailList")!!
        // The edited weight 7 comes back for the first package and 1 for the second, which was not
        // edited.
        assertEquals(listOf("7", "1"), back.map { it.weight })
    }
}
