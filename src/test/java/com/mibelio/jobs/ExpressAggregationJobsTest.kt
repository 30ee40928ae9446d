/*
 * Drives express aggregation from the home grid through the query, address, goods, quote, pay and
 * order-list screens under Robolectric, checking the test backend's store along the way.
 * certifiedUser logs in and marks the user as certified in the store; queryPage opens the query
 * screen once a sender is filled. receiver and goods fill their sub-forms and hand the results
 * back, quotes submits the query to reach the quote list, and payPage goes on to the pay screen.
 * expressOrder and myExpressOrders work on the backend directly. The location is set once for the
 * class, and screens are closed after each test.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.mibelio.R
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.backend
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.returnResult
import com.mibelio.testing.AppRobot.startNext
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.view
import com.mibelio.testing.AppRobot.waitUntil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mibelio.model.ItemModel
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.adapter.home.RateQueryExpressAdapter
import com.mibelio.ui.fragment.OrderSwitchFragment
import com.mibelio.ui.fragment.SelectOrderTypeFragment
import com.mibelio.ui.activity.home.expressAggregation.new_.ExpressAggregationQueryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Express aggregation, from the home grid's 快递聚合 to the express order list. */
@RunWith(RobolectricTestRunner::class)
class ExpressAggregationJobsTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        @BeforeClass @JvmStatic fun server() {
            AppRobot.pointAppAtBackend()
            // The location property is set once before any test starts a screen, so every test
            // sees the same position.
            System.setProperty("amap.location", "30.747164,120.783524")
        }
    }

    /**
     * Reads text through AppRobot.view rather than findViewById.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    /** A fresh user, certified as a company with a contact person (the profile's userName), logged in. */
    private fun certifiedUser(): String {
        val phone = AppRobot.login()
        // Certification is written straight into the store under its lock. The enterprisePerson
        // value is the sender name the prefill test later expects.
        synchronized(backend.store) {
            val user = backend.store.byPhone(phone)
            user.userAuth = "1"
            user.agent["1"] = linkedMapOf("enterprisePerson" to "王寄件", "authState" to "3")
        }
        return phone
    }

    /** The home grid's 快递聚合, with location granted, once the GPS fix (and a certified user's profile) has filled the sender. */
    private fun queryPage(): ExpressAggregationQueryActivity {
        // Both location permissions are granted so the query page can fill the sender's address
        // from the location.
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "快递聚合")
        // The cast fails the test if the next screen is not the query activity.
        val page = startNext() as ExpressAggregationQueryActivity
        // Waits for either the name and phone line (a certified user's profile) or a non-empty
        // address detail (location only), so the helper works for both kinds of user.
        waitUntil { page.view<TextView>(R.id.tv_start_name_phone).isShown || page.text(R.id.tv_start_address_detail).isNotEmpty() }
        return page
    }

    private fun Activity.tap(id: Int) {
        // Used for rows that are clicked by id instead of by a text label.
        view<View>(id).performClick()
        // Idling the main looper runs work posted by the click before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }


    /** Opens the goods form from [page], enters pieces and weight, and brings the form's answer back. */
    private fun goods(page: Activity, num: String, weight: String) {
        page.tap(R.id.ll_good_info)
        val form = startNext()
        type(form, R.id.et_num, num)
        type(form, R.id.et_weight, weight)
        click(form, "确定")
        returnResult(page, form)
    }

    /** Opens the receiver's (or [row]'s) address entry, lets it recognise [pasted] and hands the result back unless [submit] is false. */
    private fun receiver(page: Activity, pasted: String, submit: Boolean = true, row: Int = R.id.rr_end): Activity {
        page.tap(row)
        val entry = startNext()
        // The pasted text is set straight on the recognition box's contentText.
        entry.view<MultiLineEditText>(R.id.et_address_identify).contentText = pasted
        click(entry, "智能识别")
        // Recognition is taken as done once the phone field holds 11 characters, the length of the
        // pasted mobile number.
        waitUntil { entry.text(R.id.et_contact_phone).length == 11 }
        // With submit false, the entry screen is returned still open, so a test can check its
        // fields or tick the address book first.
        if (submit) {
            click(entry, "确定")
            returnResult(page, entry)
        }
        return entry
    }

    /** The query page filled in (sender from profile and GPS, receiver in 杭州, 3 kg) and sent on: the quotes. */
    private fun quotes(): Activity {
        val page = queryPage()
        receiver(page, "李收货 13912345678 浙江省杭州市西湖区文三路1号")
        goods(page, "1", "3")
        click(page, "立即下单")
        // A started activity showing up means the query was accepted; startNext then takes the
        // quote screen.
        waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        val rate = startNext()
        // Waits until the quote list has laid out at least one row.
        waitUntil { rate.view<RecyclerView>(R.id.rv_list).childCount > 0 }
        return rate
    }

    /** The carriers the quote list holds, top down. */
    private fun carriers(rate: Activity) = (rate.view<RecyclerView>(R.id.rv_list).adapter as RateQueryExpressAdapter).data.map { it.channel }

    /** The quotes with 中联快递 picked and submitted: the pay screen of the new order. */
    private fun payPage(): Activity {
        val rate = quotes()
        // Picks one fixed channel label from the quotes.
        click(rate, "中联快递")
        click(rate, "立即下单")
        waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        return startNext()
    }

    /**
     * Matches orders by owner id, looked up from the phone under the store's lock.
     */
    private fun myExpressOrders(phone: String) = synchronized(backend.store) {
        val me = backend.store.byPhone(phone).id
        backend.store.orders.values.filter { it.kind == "express" && it.owner == me }
    }

    /** An express order to [receiver] in [province] made at the backend as the submit does; returns its number. */
    private fun expressOrder(receiver: String, province: String): String {
        // receiveCity is given the province value, so "北京市" gives the detail address
        // "北京市北京市朝阳区建国路2号" that the order test checks.
        val answer = AppRobot.post("butler-order/api/v1/aggregate/order/submitOrder", """{"channelId":"E2","sender":"王寄件",
            "senderMobile":"13700000001","senderProvince":"浙江省","senderCity":"嘉兴市","senderCounty":"南湖区","senderLocation":"中山路1号",
            "receiver":"$receiver","receiverMobile":"13700000002","receiveProvince":"$province","receiveCity":"$province","receiveCounty":"朝阳区",
            "receiveLocation":"建国路2号","weight":"2","packageCount":"1","itemName":"文件","pickupTime":"2026-12-19 09:00-11:00"}""")
        // Pulls the KD-prefixed order number out of "data" in the reply; if it is missing, the
        // test fails with the whole reply.
        return Regex("\"data\":\"(KD\\w+)\"").find(answer)?.groupValues?.get(1) ?: error(answer)
    }

    private fun enterPassword(activity: Activity, pwd: String) = pwd.forEach { click(activity, it.toString()) }

    @Test fun queryPagePrefillsSenderAndTakesPickupTimeAndGoods() {
        val phone = certifiedUser()
        val page = queryPage()
        waitUntil { page.view<TextView>(R.id.tv_start_name_phone).isShown }
        // Name and phone are joined by two spaces.
        assertEquals("王寄件  $phone", page.text(R.id.tv_start_name_phone))
        assertTrue(page.text(R.id.tv_start_address_detail), page.text(R.id.tv_start_address_detail).startsWith("浙江省嘉兴市南湖区"))
        waitUntil { backend.requestCount("butler-order/api/v1/aggregate/order/appointmentTimeList") > 0 }
        // Waits for the pickup times to be fetched and settle, so the picker has entries; 确定 then
        // accepts its default.
        AppRobot.settle()
        page.tap(R.id.rr_appoint_time)
        click(page, "确定")
        // The pickup time reads as a date followed by an hour range on the hour, for example
        // 09:00-11:00.
        assertTrue(page.text(R.id.tv_select_time), page.text(R.id.tv_select_time).matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:00-\\d\\d:00")))
        goods(page, "2", "3")
        // Only count and weight were entered, so 日用品 is the default goods type; with 2 pieces and
        // 3 kg the summary is "日用品/3KG/2件".
        assertEquals("日用品/3KG/2件", page.text(R.id.tv_select_good_info))
        click(page, "立即下单")
        // Without a receiver, the order is refused with a toast.
        assertEquals("请填写收件信息", AppRobot.lastToast())
    }

    @Test fun refusesAMissingSenderNameShowsTheEnteredSenderAndRefusesIncompleteGoods() {
        AppRobot.login()
        val page = queryPage()
        AppRobot.settle()
        // A user who is not certified has no profile name, so the name and phone line stays
        // hidden.
        assertTrue(!page.view<TextView>(R.id.tv_start_name_phone).isShown)
        click(page, "立即下单")
        assertEquals("请填写寄件信息", AppRobot.lastToast())
        // The receiver helper, pointed at rr_start, fills the sender the same way.
        receiver(page, "王寄件 13700000001 浙江省嘉兴市南湖区中山路1号", row = R.id.rr_start)
        assertEquals("王寄件  13700000001", page.text(R.id.tv_start_name_phone))
        assertTrue(page.view<TextView>(R.id.tv_start_name_phone).isShown && !page.view<View>(R.id.tv_start_desc).isShown)
        page.tap(R.id.ll_good_info)
        val form = startNext()
        click(form, "确定")
        // The form checks the piece count before the weight, and it stays open while either one is
        // missing.
        assertEquals("请填写物品件数", AppRobot.lastToast())
        type(form, R.id.et_num, "1")
        click(form, "确定")
        assertEquals("请填写物品总重量", AppRobot.lastToast())
        assertTrue(!form.isFinishing)
    }

    @Test fun pastedAddressIsRecognisedSavedToTheBookAndReturned() {
        val phone = certifiedUser()
        val page = queryPage()
        val entry = receiver(page, "李收货 13912345678 浙江省杭州市西湖区文三路1号", submit = false)
        assertEquals("李收货", entry.text(R.id.et_lxr_name))
        // The region shows with spaces between its parts, but the address detail on the query page
        // has none.
        assertEquals("浙江省 杭州市 西湖区", entry.text(R.id.tv_address_start))
        click(entry, "保存到地址簿")
        click(entry, "确定")
        waitUntil { entry.isFinishing }
        assertEquals("添加成功", AppRobot.lastToast())
        // single() proves the save added exactly one address to the book.
        val saved = synchronized(backend.store) { backend.store.byPhone(phone).addresses.values.single() }
        assertEquals("李收货", saved["linkman"])
        returnResult(page, entry)
        assertEquals("李收货  13912345678", page.text(R.id.tv_end_name_phone))
        assertEquals("浙江省杭州市西湖区文三路1号", page.text(R.id.tv_end_address_detail))
    }

    @Test fun regionMustBePickedFromTheSearchAndThePhoneBeAMobile() {
        certifiedUser()
        val page = queryPage()
        page.tap(R.id.rr_end)
        val entry = startNext()
        click(entry, "智能识别")
        // Recognising empty text is refused.
        assertEquals("请输入内容", AppRobot.lastToast())
        type(entry, R.id.tv_address_start, "西湖")
        type(entry, R.id.et_address_detail, "文三路1号")
        type(entry, R.id.et_lxr_name, "李收货")
        type(entry, R.id.et_contact_phone, "1391234567")
        click(entry, "确定")
        // A region that was typed but not picked from the search results is refused.
        assertEquals("请输入省市区", AppRobot.lastToast())
        waitUntil { shows(entry, "浙江省 杭州市 西湖区") }
        click(entry, "浙江省 杭州市 西湖区")
        click(entry, "确定")
        // The 10-digit phone is refused; the 11-digit one typed next is accepted.
        assertEquals("请输入正确格式的手机号", AppRobot.lastToast())
        type(entry, R.id.et_contact_phone, "13912345678")
        click(entry, "确定")
        returnResult(page, entry)
        assertEquals("浙江省杭州市西湖区文三路1号", page.text(R.id.tv_end_address_detail))
    }

    @Test fun addressBookPickIsResolvedToItsRegion() {
        certifiedUser()
        // The address is stored through the backend API with only a full detailed address, and no
        // region of its own.
        AppRobot.post("butler-user/address/v2/addOrEdit", """{"addressId":"","linkman":"周收件","phone":"13912345670",
            "detailedAddress":"广东省深圳市南山区科技园南路88号","transportType":"2","type":"1"}""")
        val page = queryPage()
        page.tap(R.id.rr_end)
        val entry = startNext()
        click(entry, "地址簿")
        val book = startNext()
        waitUntil { shows(book, "周收件") }
        click(book, "周收件")
        returnResult(entry, book)
        // The region is resolved from the stored detailed address after the pick.
        waitUntil { entry.text(R.id.tv_address_start) == "广东省 深圳市 南山区" }
        click(entry, "确定")
        returnResult(page, entry)
        assertEquals("周收件  13912345670", page.text(R.id.tv_end_name_phone))
        assertEquals("广东省深圳市南山区科技园南路88号", page.text(R.id.tv_end_address_detail))
    }

    @Test fun quotesSortAndTheChosenChannelIsSubmitted() {
        val phone = certifiedUser()
        val rate = quotes()
        assertEquals("浙江省嘉兴市南湖区 — 浙江省杭州市西湖区  重量3KG", rate.text(R.id.tv_rate_title))
        val cheapestFirst = carriers(rate)
        click(rate, "价格排序")
        waitUntil { shows(rate, "由高到低") }
        click(rate, "由高到低")
        // After 由高到低, the channels should be in the exact reverse of the default order.
        waitUntil { carriers(rate) == cheapestFirst.reversed() }
        click(rate, "立即下单")
        assertEquals("请选择渠道下单", AppRobot.lastToast())
        click(rate, "快捷速运")
        click(rate, "立即下单")
        waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        val pay = startNext()
        val order = myExpressOrders(phone).single()
        assertEquals("快捷速运", order.f["channelName"])
        assertEquals("李收货", order.f["receiver"])
        // The pay amount shows two decimals; for example, 12.5 shows as "12.50".
        assertEquals(String.format("%.2f", order.amount), pay.text(R.id.tv_pay_money))
    }

    @Test fun walletPaySetsThePasswordFirstThenPaysAndShowsSuccess() {
        val phone = certifiedUser()
        backend.setBalance(phone, 500.0)
        val pay = payPage()
        val order = myExpressOrders(phone).single()
        // Waits until the pay screen has asked whether a pay password exists. No password has been
        // set, so 立即支付 leads to the password form filled in below.
        waitUntil { backend.requestCount("butler-pay/uAccount/isPayPwd") > 0 }
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        type(pay, R.id.et_password, "123456")
        click(pay, "确定")
        waitUntil { AppRobot.lastToast() == "设置支付密码成功" }
        click(pay, "立即支付")
        enterPassword(pay, "123456")
        waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        val success = startNext()
        assertTrue(shows(success, "¥" + String.format("%.2f", order.amount)) && shows(success, "钱包支付"))
        // payStatus "1" marks the order as paid; the failed-payment test expects "0".
        assertEquals("1", order.f["payStatus"])
        assertEquals(500.0 - order.amount, synchronized(backend.store) { backend.store.byPhone(phone).balance }, 0.001)
        click(success, "查看订单")
        val list = startNext()
        // The list labels the order by its waybill number after "运单号" and two spaces.
        waitUntil { shows(list, "运单号  ${order.f["waybillNo"]}") }
    }

    @Test fun wrongPasswordAndUnpaidAlipayOrWeChatLeaveTheOrderUnpaid() {
        val phone = certifiedUser()
        backend.setBalance(phone, 500.0)
        synchronized(backend.store) { backend.store.byPhone(phone).payPassword = "123456" }
        val pay = payPage()
        waitUntil { backend.requestCount("butler-pay/uAccount/isPayPwd") > 0 }
        click(pay, "钱包余额支付")
        click(pay, "立即支付")
        enterPassword(pay, "654321")
        waitUntil { AppRobot.lastToast() == "支付密码错误" }
        for (way in listOf("支付宝支付", "微信支付")) {
            // Clearing the toasts means the check below only sees the toast from the payment way
            // just tried.
            ShadowToast.reset()
            click(pay, way)
            click(pay, "立即支付")
            waitUntil { ShadowToast.showedToast("支付失败") }
        }
        assertEquals("0", myExpressOrders(phone).single().f["payStatus"])
        // No success screen was started.
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    @Test fun ordersListSearchDetailTrackingAndCancel() {
        AppRobot.login()
        val mine = expressOrder("赵收件", "北京市")
        val other = expressOrder("钱收件", "上海市")
        // Builds the list label for an order from the waybillNo stored under the store's lock.
        val bill = { no: String -> "运单号  " + synchronized(backend.store) { backend.store.orders[no]!!.f["waybillNo"] } }
        val main = AppRobot.start(MainActivity::class.java)
        main.view<TabLayout>(R.id.tl_tablayout).getTabAt(1)!!.select()
        // The order-type list sits in a SelectOrderTypeFragment nested inside the
        // OrderSwitchFragment on the second tab.
        val types = main.supportFragmentManager.fragments.filterIsInstance<OrderSwitchFragment>().single().childFragmentManager.fragments
            .filterIsInstance<SelectOrderTypeFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv_list)
        val at = (types.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as ItemModel).title == "快递聚合" }
        types.scrollToPosition(at)
        // The row is scrolled into view and awaited, because a view holder only exists for a row
        // that has been laid out.
        waitUntil { types.findViewHolderForAdapterPosition(at) != null }
        types.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        waitUntil { shows(main, bill(mine)) && shows(main, bill(other)) }
        click(main, "搜索订单")
        val search = startNext()
        // Searching "北京" matches only the order whose province is 北京市.
        type(search, R.id.et_search, "北京")
        click(search, "搜索")
        waitUntil { shows(search, bill(mine)) }
        assertTrue(!shows(search, bill(other)))
        click(search, bill(mine))
        val detail = startNext()
        waitUntil { shows(detail, "待揽收") }
        assertTrue(shows(detail, "赵收件") && shows(detail, "北京市北京市朝阳区建国路2号"))
        click(detail, "取消订单")
        waitUntil { shows(detail, "是否要取消订单？") }
        click(detail, "确认")
        waitUntil { shows(detail, "已取消") }
        assertEquals("取消成功", AppRobot.lastToast())
        click(detail, "查看物流")
        val track = startNext()
        // The tracking screen shows both the submitted event and the cancelled event.
        waitUntil { shows(track, "订单已提交，待揽收") && shows(track, "订单已取消") }
        assertEquals("99", backend.orderStatus(mine))
    }
}
