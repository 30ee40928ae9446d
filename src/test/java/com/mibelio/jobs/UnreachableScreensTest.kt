/*
 * Starts screens directly by intent and checks what each shows once it is open. The first two
 * tests sign in and use the backend: a channel search that returns its pick as a Parcelable
 * result, and an evaluation list that reads a record seeded into the store. The rest need no
 * account. They check the fixed row counts and filter menus those screens build themselves, with
 * rows reading list sizes and menuShows tapping a filter label and looking for its items.
 */
package com.mibelio.jobs

import android.app.Activity
import android.content.Intent
import com.mibelio.R
import com.mibelio.model.home.response.SearchChannelResponseModel
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.ui.activity.TestActivity
import com.mibelio.ui.activity.home.domesticSpecial.OrderCommitDomesticSpecialActivity
import com.mibelio.ui.activity.home.domesticSpecial.RateQueryDomesticSpecialActivity
import com.mibelio.ui.activity.home.shipping.RateQueryShippingPxActivity
import com.mibelio.ui.activity.me.giftBag.GiftBagGiveActivity
import com.mibelio.ui.activity.me.giftBag.GiftBagListActivity
import com.mibelio.ui.activity.me.settleInApply.AreaSettleInApplyListActivity
import androidx.recyclerview.widget.RecyclerView
import com.robinhood.ticker.TickerView
import com.mibelio.ui.activity.home.SearchChannelActivity
import com.mibelio.ui.activity.me.carOrder.CarEvaluationListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Screens declared in the manifest that no code path starts: each started by intent, as the host may. */
@RunWith(RobolectricTestRunner::class)
class UnreachableScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so the store is read from AppRobot.backend at each use; writes to it are made
     * under its lock.
     */
    private val store get() = AppRobot.backend.store


    @Test fun searchChannelListsTheTypesChannelsAndReturnsThePick() {
        AppRobot.login()
        // The channelType 2 extra limits the search to one channel type.
        val screen = AppRobot.start(SearchChannelActivity::class.java,
            Intent().putExtra("channelType", "2"))
        AppRobot.type(screen, R.id.et_search, "专线")
        // Results arrive from the backend after typing, so they are awaited.
        AppRobot.waitUntil { has(screen, "华南-华东专线") }
        // Only the domestic type's channels: the express line of the same name stays out.
        assertFalse(has(screen, "美加空派专线"))
        AppRobot.click(screen, "华南-华东专线")
        // Tapping a result finishes the screen with that channel as its result.
        assertTrue(screen.isFinishing)
        // The pick comes back as the Parcelable extra model on the result intent.
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<SearchChannelResponseModel>("model")!!
        assertEquals("华南-华东专线", picked.channelName)
    }

    @Test fun carEvaluationListShowsTheEvaluations() {
        AppRobot.login()
        // Seeds the store under its lock; adding at index 0 puts this evaluation first in the
        // list.
        synchronized(store) {
            store.carEvaluations.add(0, linkedMapOf("evaluateDetail" to "司机准时，货物完好", "evaluateMark" to 5, "takeMark" to 5,
                "picturesUrl" to "", "evaluateTime" to "2026-01-02 10:00:00", "userName" to "用户0001"))
        }
        val screen = AppRobot.start(CarEvaluationListActivity::class.java)
        AppRobot.waitUntil { has(screen, "司机准时，货物完好") }
        assertTrue(has(screen, "用户0001"))
    }

    /** Rows in the list [id] of [activity]. */
    private fun rows(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).adapter!!.itemCount

    /** Taps the filter label [label]: the menu that opens under the top bar shows [items]. */
    private fun menuShows(activity: Activity, label: String, vararg items: String) {
        // click matches on text, so the label includes the ▼ where the screen shows one.
        AppRobot.click(activity, label)
        // The message names the label and the missing item, so a failure says which menu lacked
        // what.
        items.forEach { assertTrue("$label menu lacks $it", has(activity, it)) }
    }

    // The screens below fill their lists and menus from the code itself; none of them sends a request.

    @Test fun giftBagScreensListTheirBagsUnderStateAndSourceMenus() {
        // Both gift bag screens are held to the same four rows and the same two menus.
        for (cls in listOf(GiftBagListActivity::class.java, GiftBagGiveActivity::class.java)) {
            val screen = AppRobot.start(cls)
            assertEquals(4, rows(screen, R.id.rv_list))
            menuShows(screen, "状态 ▼", "有效", "失效")
            menuShows(screen, "来源 ▼", "新人注册", "好友转增")
        }
    }

    @Test fun areaSettleInApplyListShowsTheSettledAreasAndTheRecord() {
        val screen = AppRobot.start(AreaSettleInApplyListActivity::class.java)
        assertTrue(has(screen, "区域运营申请"))
        // Five settled areas and eight records, the counts this screen fills on its own.
        assertEquals(5, rows(screen, R.id.rv_list_success))
        assertEquals(8, rows(screen, R.id.rv_list_record))
    }

    @Test fun domesticSpecialQuoteOpensItsFourMenusAndTheOrderFormShows() {
        val quote = AppRobot.start(RateQueryDomesticSpecialActivity::class.java)
        assertTrue(has(quote, "物流专线报价"))
        // Each of the four menus is opened in turn and checked for its own items.
        menuShows(quote, "全部渠道", "111")
        menuShows(quote, "全部服务商", "11221")
        menuShows(quote, "筛选", "33", "3")
        menuShows(quote, "综合", "44", "444")
        // The order form is started inline, and only its title is checked.
        assertTrue(has(AppRobot.start(OrderCommitDomesticSpecialActivity::class.java), "订单填写"))
    }

    @Test fun seaLclQuoteOpensItsChannelAndProviderMenus() {
        val quote = AppRobot.start(RateQueryShippingPxActivity::class.java)
        assertTrue(has(quote, "海运快递报价"))
        menuShows(quote, "全部渠道", "111")
        menuShows(quote, "全部服务商", "11221")
    }

    @Test fun testScreenShowsTheAppNameAndTheTicker() {
        val screen = AppRobot.start(TestActivity::class.java)
        assertTrue(has(screen, "关于" + screen.getString(R.string.app_name)))
        // TickerView's text is compared as the string 11.00.
        assertEquals("11.00", screen.findViewById<TickerView>(R.id.tickerView).text)
    }
}
