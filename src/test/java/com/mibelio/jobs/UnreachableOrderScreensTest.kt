/*
 * Starts order and quote screens directly by intent and walks each form through AppRobot, against
 * the backend set up before the class. Where a screen needs an account, the test signs in first.
 * Region fields are filled with place (type a fragment, wait for the full region, tap it). Map
 * positions go through mapPick, which follows the map screen and returns its result to the form.
 * locatedAt sets the device position before a screen that locates on opening. Tests then assert
 * refusal toasts in the order each form checks its fields, the screen that opens, or the request
 * model passed to it.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.mibelio.R
import com.mibelio.model.InternalExpressRequestModel
import com.mibelio.model.home.request.DomesticLogisticsPriceRequestModel
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.testing.AppRobot.awaitNext
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.returnResult
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.view
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.ImportDeliveryActivity
import com.mibelio.ui.activity.home.air.AirTransportActivity
import com.mibelio.ui.activity.home.air.OrderCommitAirActivity
import com.mibelio.ui.activity.home.domesticLogistics.RateQueryDomesticLogisticsActivity
import com.mibelio.ui.activity.home.expressAggregation.ExpressAggregationActivity
import com.mibelio.ui.activity.home.expressAggregation.OrderCommitExpressActivity
import com.mibelio.ui.activity.home.expressAggregation.RateQueryExpressActivity
import com.mibelio.ui.activity.home.internalExpress.RateQueryActivity
import com.mibelio.ui.activity.home.shipping.ShippingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Order and quote screens declared in the manifest that no code path starts, each started by intent as the host may. */
@RunWith(RobolectricTestRunner::class)
class UnreachableOrderScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }


    /**
     * Reads a TextView's current text as a String, so it can be compared with equals.
     */
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    private fun locatedAt(latLng: String) {
        // Called before AppRobot.start in each test that uses it, so the position and the granted
        // permissions are in place when the screen opens.
        System.setProperty("amap.location", latLng)
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** Types [typed] into a region field and picks [full] from the search's list. */
    private fun place(activity: Activity, id: Int, typed: String, full: String) {
        type(activity, id, typed)
        // The full region appears only once the search answers, so it is awaited before the tap.
        waitUntil { has(activity, full) }
        click(activity, full)
    }

    private fun toastAfter(activity: Activity, button: String): String? {
        // Returns the latest toast after the click, which could be an older one if the click shows
        // none; each caller expects this click to raise a new toast.
        click(activity, button)
        return AppRobot.lastToast()
    }

    @Test fun expressAggregationQueryOpensTheQuotesForThePickedRegionsAndWeight() {
        AppRobot.login()
        val page = AppRobot.start(ExpressAggregationActivity::class.java)
        // Start and end both come from the region search, and the quote title repeats them later
        // in this exact form.
        place(page, R.id.tv_address_start, "南山", "广东省 深圳市 南山区")
        place(page, R.id.tv_address_end, "浦东", "上海市 上海市 浦东新区")
        type(page, R.id.et_kg, "100")
        click(page, "查询报价")
        // The cast fails the test if 查询报价 opened any other screen.
        val quote = awaitNext() as RateQueryDomesticLogisticsActivity
        waitUntil { has(quote, "华南-华东专线") && has(quote, "全国零担快运") }
        // The title is start — end, two spaces, then 重量 and the typed weight followed by KG.
        assertEquals("广东省 深圳市 南山区 — 上海市 上海市 浦东新区  重量100KG", quote.text(R.id.tv_rate_title))
    }

    @Test fun expressAggregationStartedForAChannelQuotesThatChannelOnly() {
        AppRobot.login()
        // The channelNo extra narrows the quotes: only 全国零担快运 appears, and the other line seen in
        // the unfiltered test is absent.
        val page = AppRobot.start(ExpressAggregationActivity::class.java, Intent().putExtra("channelNo", "C202"))
        place(page, R.id.tv_address_start, "南山", "广东省 深圳市 南山区")
        place(page, R.id.tv_address_end, "浦东", "上海市 上海市 浦东新区")
        type(page, R.id.et_kg, "100")
        click(page, "查询报价")
        val quote = awaitNext()
        waitUntil { has(quote, "全国零担快运") }
        assertFalse(has(quote, "华南-华东专线"))
    }

    @Test fun expressAggregationNeedsPickedRegionsAndAWeight() {
        AppRobot.login()
        val page = AppRobot.start(ExpressAggregationActivity::class.java)
        // Typing without tapping a result leaves the start unpicked, so the query still asks for
        // the start.
        type(page, R.id.tv_address_start, "南山")
        waitUntil { has(page, "广东省 深圳市 南山区") }
        assertEquals("请选择始发地", toastAfter(page, "查询报价"))
        // Tapping the listed region fills the start, so the next refusal moves on to the
        // destination.
        click(page, "广东省 深圳市 南山区")
        assertEquals("请选择目的地", toastAfter(page, "查询报价"))
        place(page, R.id.tv_address_end, "浦东", "上海市 上海市 浦东新区")
        assertEquals("请输入总重量", toastAfter(page, "查询报价"))
        // peek leaves the queue intact; null shows none of the refused queries started a screen.
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    /** Picks the first place the map lists near the device, and hands it back to [page]. */
    private fun mapPick(page: Activity, field: Int, place: String) {
        // The position field opens the map screen, which awaitNext follows.
        page.view<View>(field).performClick()
        val map = awaitNext()
        waitUntil { has(map, place) }
        click(map, place)
        // returnResult hands the map's result back to the form that asked for it.
        returnResult(page, map)
    }

    @Test fun expressOrderFormTakesProfileMapPlacesAndOpensTheCarrierQuotes() {
        val phone = AppRobot.login()
        locatedAt("30.747164,120.783524")
        val form = AppRobot.start(OrderCommitExpressActivity::class.java)
        // The sender phone is prefilled from the logged-in profile once that loads.
        waitUntil { form.text(R.id.et_send_phone) == phone }
        mapPick(form, R.id.tv_send_position, "南湖区人民政府")
        // The returned address joins province, city, district and the picked place name with no
        // spaces.
        waitUntil { form.text(R.id.tv_send_position) == "浙江省嘉兴市南湖区南湖区人民政府" }
        type(form, R.id.et_send_name, "王寄件")
        // The receiver position is still missing, so 立即下单 asks for it first; the receiver name
        // check comes later.
        assertEquals("请输入收货人地址", toastAfter(form, "立即下单"))
        mapPick(form, R.id.tv_receive_position, "南湖区人民政府")
        type(form, R.id.et_receive_phone, "13912345678")
        assertEquals("请输入收货人", toastAfter(form, "立即下单"))
        type(form, R.id.et_receive_name, "李收货")
        click(form, "立即下单")
        // With every field set, the order opens the carrier quotes screen.
        val quote = awaitNext() as RateQueryExpressActivity
        waitUntil { has(quote, "中联快递") }
    }

    @Test fun importDeliveryQuotesThePickupForTheLocatedDestination() {
        AppRobot.login()
        locatedAt("30.747164,120.783524")
        val page = AppRobot.start(ImportDeliveryActivity::class.java)
        // The located position fills the destination as province, city and district separated by
        // commas.
        waitUntil { page.text(R.id.tv_address_end) == "浙江省,嘉兴市,南湖区" }
        // Also waits for the item type to load before typing.
        waitUntil { page.text(R.id.tv_wplx).isNotEmpty() }
        // A city prefix with a comma lists only that city's matching districts: 南山区 shows, 福田区
        // does not.
        type(page, R.id.et_address_start, "深圳市,南")
        waitUntil { has(page, "广东省,深圳市,南山区") }
        assertFalse(has(page, "广东省,深圳市,福田区"))
        click(page, "广东省,深圳市,南山区")
        assertEquals("广东省,深圳市,南山区", page.text(R.id.et_address_start))
        // The refusals come in this order: agreement, piece count, weight.
        assertEquals("请勾选协议", toastAfter(page, "查询价格"))
        // Sets isChecked directly instead of tapping the box.
        page.view<CheckBox>(R.id.cb_select).isChecked = true
        assertEquals("请输入件数", toastAfter(page, "查询价格"))
        type(page, R.id.et_num, "2")
        assertEquals("请输入总重量", toastAfter(page, "查询价格"))
        type(page, R.id.et_kg, "30")
        click(page, "添加包裹尺寸")
        // startNext follows the parcel-size screen the tap launched.
        val sizes = AppRobot.startNext()
        waitUntil { has(sizes, "包裹1") }
        type(sizes, R.id.et_length, "50")
        click(sizes, "确定")
        // Hands the entered size back, so the query carries one detail row with length 50.
        returnResult(page, sizes)
        click(page, "查询价格")
        // The price query waits on the backend, so the test waits until a started activity is
        // queued before taking it.
        waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        val next = shadowOf(AppRobot.app).nextStartedActivity
        assertEquals(RateQueryActivity::class.java.name, next.component!!.className)
        // The quote screen gets the whole request as the Parcelable extra model; its start and
        // single detail row are checked, and the backend saw exactly one price query.
        val model = next.getParcelableExtra<InternalExpressRequestModel>("model")!!
        assertEquals("广东省,深圳市,南山区", model.hairName)
        assertEquals("50", model.detail.single().length)
        assertEquals(1, AppRobot.backend.requestCount("importDelivery/queryPrice"))
    }

    @Test fun airTransportTakesThePackagingAndGoesOnToTheOrderForm() {
        // No login: this screen moves on to the order form without one.
        val page = AppRobot.start(AirTransportActivity::class.java)
        page.view<View>(R.id.tv_bz).performClick()
        // pick selects 托盘 from the packaging list, and the field then shows the choice.
        AppRobot.pick(page, "托盘")
        assertEquals("托盘", page.text(R.id.tv_bz))
        click(page, "下一步")
        assertTrue(awaitNext() is OrderCommitAirActivity)
    }

    @Test fun shippingSwitchesBetweenWholeContainerAndLessThanContainerRows() {
        val page = AppRobot.start(ShippingActivity::class.java)
        // Whole container (整柜) is the opening mode: the container-type row is shown and the volume
        // row hidden; 拼箱 swaps them and 整柜 swaps them back.
        assertTrue(has(page, "柜型"))
        assertFalse(has(page, "体积(m³)"))
        click(page, "拼箱")
        assertTrue(has(page, "体积(m³)"))
        assertFalse(has(page, "柜型"))
        click(page, "整柜")
        // Once back in whole-container mode, the container-type field takes a pick from its list.
        page.view<View>(R.id.tv_gx).performClick()
        AppRobot.pick(page, "40HQ")
        assertEquals("40HQ", page.text(R.id.tv_gx))
    }
}
