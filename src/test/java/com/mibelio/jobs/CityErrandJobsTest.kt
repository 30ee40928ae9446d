/*
 * Drives the city errand flow through the app's screens under Robolectric, then checks what the
 * test backend stored. The helpers build on each other: commitPage opens the commit screen at a
 * fixed location, party fills a sender or receiver screen and hands its result back, quotes adds
 * goods and moves on to the quote screen, and payPage picks runners and places the order. Each
 * test logs in first. Reads of backend.store are made under its lock. The backend is set up once
 * for the class, and screens are closed after every test.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.returnResult
import com.mibelio.testing.AppRobot.startNext
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.fragment.CityErrandOrderFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CityErrandJobsTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * The getter reads AppRobot.backend again on each access instead of keeping it from
     * construction.
     */
    private val backend get() = AppRobot.backend

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The commit page opened from the home grid, the device standing at 南湖区人民政府 (嘉兴). */
    private fun commitPage(): Activity {
        // The location property is set before the main screen starts, so the commit page has a fix
        // to resolve into the start name awaited below.
        System.setProperty("amap.location", "30.747164,120.783524")
        // Both location permissions are granted up front, so the page can read the location
        // without asking for them.
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "同城跑腿")
        // The caller gets the page only after tv_start_name shows the located place, so the
        // sender's location is already filled.
        return AppRobot.awaitNext().also { page -> waitUntil { page.text(R.id.tv_start_name) == "南湖区人民政府" } }
    }

    /** Fills the address-info screen that [open] starts and hands its result back to [commit]. */
    private fun party(commit: Activity, open: String, place: String?, detail: String?, person: String, phone: String, save: Boolean = false) {
        click(commit, open)
        val info = startNext()
        // A null place or detail leaves that field as it is; the sender call in quotes passes
        // nulls to keep the located address.
        place?.let { type(info, R.id.et_name_value, it) }
        detail?.let { type(info, R.id.et_address_detail, it) }
        type(info, R.id.et_lxr_name, person)
        type(info, R.id.et_contact_phone, phone)
        if (save) click(info, "保存到地址簿")
        click(info, "确定")
        // When saving, the result is handed back only once the info screen is finishing; otherwise
        // it is handed back right after 确定.
        if (save) waitUntil { info.isFinishing }
        returnResult(commit, info)
    }

    /** Sender from the location (contact typed), receiver at 秀洲区, goods 鲜花 3 kg; 下一步 opens the quotes. */
    private fun quotes(): Activity {
        val commit = commitPage()
        party(commit, "填写联系人", null, null, "张寄件", "13700000001", save = true)
        party(commit, "填写收件地址", "秀洲区人民政府", "浙江省嘉兴市秀洲区洪兴西路1号", "李收件", "13700000002")
        // Waits until getCodeByAddress has been called at least twice, once for each party, so
        // both ends have region codes before the goods are chosen.
        waitUntil { backend.requestCount("butler-order/api/v1/aggregate/order/getCodeByAddress") >= 2 }
        commit.findViewById<TextView>(R.id.tv_select_good_info).performClick()
        val goods = AppRobot.awaitNext()
        type(goods, R.id.et_good_num, "3")
        click(goods, "鲜花")
        click(goods, "确定")
        returnResult(commit, goods)
        // The goods summary is name/weight with KG, so 鲜花 with 3 gives "鲜花/3KG".
        assertEquals("鲜花/3KG", commit.text(R.id.tv_select_good_info))
        AppRobot.settle(100)
        click(commit, "下一步")
        // The quote screen is returned only once a runner label appears on it.
        return AppRobot.awaitNext().also { rate -> waitUntil { shows(rate, "闪送达") } }
    }

    /**
     * By default one runner is picked; the wallet test passes two, and each one is clicked in
     * turn.
     */
    private fun payPage(vararg runners: String = arrayOf("邻里配送")): Activity {
        val rate = quotes()
        runners.forEach { click(rate, it) }
        click(rate, "立即下单")
        return AppRobot.awaitNext()
    }

    /**
     * Keeps city orders whose owner's phone equals App.phone. An order whose owner is not among
     * the users gives a null phone and is dropped.
     */
    private fun myErrands() = synchronized(backend.store) {
        backend.store.orders.values.filter { it.kind == "city" && backend.store.users[it.owner]?.phone == App.phone }
    }

    @Test fun commitPageTakesLocationSenderReceiverAndGoods() {
        val phone = AppRobot.login()
        val rate = quotes()
        assertTrue(AppRobot.lastToast(), AppRobot.screenTexts(rate).containsAll(listOf("闪送达", "同城快跑", "邻里配送")))
        // Both ends have coordinates (the receiver's from its region code): the runners price the trip by its distance.
        val km = AppRobot.screenTexts(rate).first { it.matches(Regex("\\d+\\.\\d")) }.toDouble()
        assertTrue("$km", km in 7.0..12.0)
        // The contact saved with save = true in quotes becomes the user's stored address, with the
        // typed contact name as linkman.
        assertEquals("张寄件", synchronized(backend.store) { backend.store.byPhone(phone).addresses.values.first()["linkman"] })
    }

    @Test fun quoteAndSubmitOrdersTheChosenRunner() {
        AppRobot.login()
        val rate = quotes()
        click(rate, "立即下单")
        // Ordering before a runner is picked only shows a toast and starts no screen.
        assertEquals("请选择渠道下单", AppRobot.lastToast())
        click(rate, "邻里配送")
        // The quote price carries a ¥ sign but the pay screen's amount does not, which is why the
        // check below adds "¥".
        val price = rate.text(R.id.tv_pay_price)
        click(rate, "立即下单")
        val pay = AppRobot.awaitNext()
        // single() fails unless the user has exactly one city order.
        val order = myErrands().single()
        assertEquals(price, "¥" + pay.text(R.id.tv_pay_money))
        assertEquals(listOf("张寄件", "李收件", "南湖区", "秀洲区", "2", "3"),
            listOf("sender", "receiver", "senderCounty", "receiveCounty", "goodsType", "weight").map { order.f[it].toString() })
    }

    /**
     * Each character is clicked as its own key label, so "123456" clicks 1, 2, 3, 4, 5 and 6.
     */
    private fun enterPassword(activity: Activity, pwd: String) = pwd.forEach { click(activity, it.toString()) }

    @Test fun walletPayForTwoRunnersChargesTheDearestAndShowsTheSuccessPage() {
        val phone = AppRobot.login()
        backend.setBalance(phone, 100.0)
        synchronized(backend.store) { backend.store.byPhone(phone).payPassword = "123456" }
        // Takes the request count before paying, so the wait below needs a new isPayPwd call from
        // the pay screen rather than an earlier one.
        val asked = backend.requestCount("butler-pay/uAccount/isPayPwd")
        val pay = payPage("邻里配送", "同城快跑")
        waitUntil { backend.requestCount("butler-pay/uAccount/isPayPwd") > asked }
        click(pay, "钱包支付")
        click(pay, "立即支付")
        enterPassword(pay, "654321")
        waitUntil { AppRobot.lastToast() == "支付密码错误" }
        // After the wrong password the order is still unpaid.
        assertTrue(!myErrands().single().paid)
        click(pay, "立即支付")
        enterPassword(pay, "123456")
        val success = AppRobot.awaitNext()
        val order = myErrands().single()
        assertTrue(order.paid)
        assertEquals(pay.text(R.id.tv_pay_money).toDouble(), order.amount, 0.001)
        // The wallet loses exactly the order amount; for example, 20.0 out of 100.0 leaves 80.0.
        assertEquals(100.0 - order.amount, synchronized(backend.store) { backend.store.byPhone(phone).balance }, 0.001)
        assertEquals("钱包支付", success.text(R.id.tv_pay_method))
        assertEquals("¥" + pay.text(R.id.tv_pay_money), success.text(R.id.tv_pay_money))
    }

    @Test fun monthlyAccountPaysAtOnce() {
        val phone = AppRobot.login()
        // Puts monthly data on the user with auditStatus "2"; the test then expects 月结支付 to pay
        // with no password step.
        synchronized(backend.store) { backend.store.byPhone(phone).monthly = linkedMapOf("auditStatus" to "2") }
        val pay = payPage()
        click(pay, "月结支付")
        click(pay, "立即支付")
        val success = AppRobot.awaitNext()
        assertTrue(myErrands().single().paid)
        assertEquals("月结支付", success.text(R.id.tv_pay_method))
    }

    private fun errand(receiver: String, county: String): String {
        // Submits the order straight to the backend without the screens, putting county into both
        // receiveCounty and the address.
        val answer = AppRobot.post("butler-order/api/v1/aggregateCity/order/submitOrder", """{"sender":"王寄件","senderMobile":"13700000001",
            "senderProvince":"浙江省","senderCity":"嘉兴市","senderCounty":"南湖区","senderAddress":"浙江省嘉兴市南湖区庆丰路666号","receiver":"$receiver",
            "receiverMobile":"13700000002","receiveProvince":"浙江省","receiveCity":"嘉兴市","receiveCounty":"$county","receiveAddress":"浙江省嘉兴市${county}1号",
            "goodsType":"1","weight":"2","payAmount":"18.0"}""")
        // Pulls the TC-prefixed order number out of "data" in the reply; if it is missing, the
        // test fails with the whole reply.
        return Regex("\"data\":\"(TC\\w+)\"").find(answer)?.groupValues?.get(1) ?: error(answer)
    }

    @Test fun ordersListSearchDetailAndCancelWithAReason() {
        AppRobot.login()
        val mine = errand("赵收件", "秀洲区")
        errand("钱收件", "南湖区")
        val main = AppRobot.start(MainActivity::class.java)
        val orders = AppRobot.orderType(main, "同城跑腿")
        // Waits until the list shows the receiver's region and the fragment's adapter holds both
        // orders.
        waitUntil { shows(main, "浙江省 嘉兴市 秀洲区") && orders.fragments.filterIsInstance<CityErrandOrderFragment>().single().listAdapter.itemCount == 2 }
        click(main, "搜索订单")
        val search = startNext()
        type(search, R.id.et_search, "赵收件")
        click(search, "搜索")
        waitUntil { shows(search, "浙江省 嘉兴市 秀洲区") }
        // Searching by receiver name keeps only the first of the two orders.
        assertTrue(search.findViewById<RecyclerView>(R.id.rv_list).adapter!!.itemCount == 1)
        click(search, "浙江省 嘉兴市 秀洲区")
        val detail = startNext()
        waitUntil { shows(detail, "待接单") }
        assertEquals("赵收件", detail.text(R.id.tv_end_name))
        click(detail, "取消订单")
        val cancel = startNext()
        click(cancel, "其他")
        click(cancel, "确认取消")
        // Choosing 其他 without typing a reason is refused with a toast; a preset reason is picked
        // next.
        assertEquals("请输入订单取消原因", AppRobot.lastToast())
        click(cancel, "骑手无法配送")
        click(cancel, "确认取消")
        waitUntil { cancel.isFinishing }
        assertEquals("取消成功", AppRobot.lastToast())
        // After cancelling, the backend holds status "99" for the order.
        assertEquals("99", backend.orderStatus(mine))
        // The detail screen, still open under the cancel screen, refreshes to show 已取消.
        waitUntil { shows(detail, "已取消") }
    }
}
