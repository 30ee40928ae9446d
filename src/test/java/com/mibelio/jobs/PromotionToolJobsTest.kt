/*
 * Robolectric tests cover the home promotion entries, the promotion list and detail screens, and
 * the common-tools lookups, all against the AppRobot backend. login makes a fresh user and sets
 * their real-name flag in the store. promotions opens MainActivity, taps an entry and waits until
 * the loaded offers give exactly the expected channels in order. next waits for a launched
 * activity before starting it, since launches may follow a network reply. The tools tests open the
 * tools screen from the home icon and drive each lookup through search, which fills the field and
 * fires the keyboard's search action.
 */
package com.mibelio.jobs

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Order
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.home.promotion.PromotionActivity
import com.mibelio.ui.activity.home.promotion.PromotionDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PromotionToolJobsTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * This is a getter, so each use reads the store AppRobot.backend holds at that moment.
     */
    private val store get() = AppRobot.backend.store

    /** Logs a fresh phone in, real-name certified or not (the order forms need it). */
    private fun login(certified: Boolean = true): String {
        val phone = AppRobot.login()
        // "1" marks the user as certified and "0" as not. The write is done under the store's
        // monitor.
        synchronized(store) { store.byPhone(phone).userAuth = if (certified) "1" else "0" }
        // The flag lives on App rather than on a screen, so it is cleared before each test's
        // screens open.
        App.isInCertification = false
        return phone
    }


    private fun next(): Activity {
        AppRobot.waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        return AppRobot.startNext()
    }

    /** Home, then the entry labelled [entry], then the promotion list once its first page is in. */
    private fun promotions(entry: String, vararg channels: String): PromotionActivity {
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, entry)
        val list = next() as PromotionActivity
        // The check compares ordered, distinct channel names with the varargs. For example, 查看全部
        // waits until exactly 美加空派专线 and then 欧洲海派 are listed.
        AppRobot.waitUntil { shown(list) == channels.toList() }
        return list
    }

    /** The channels of the offers listed (a channel offers once per destination). */
    private fun shown(list: PromotionActivity) = list.promotionList.map { it.channelName }.distinct()

    private fun tapItem(activity: Activity, rv: Int, position: Int) {
        val list = activity.view<RecyclerView>(rv)
        // A view holder exists only after the list has laid out and bound that position.
        AppRobot.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Types [text] into the search field and presses the keyboard's search key. */
    private fun search(activity: Activity, text: String) {
        val field = activity.view<EditText>(R.id.et_search)
        field.setText(text)
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action handling as the
        // keyboard key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    // ---- 促销 ----

    @Test fun promotionsFilteredByTypeAndStart() {
        login()
        // 限时特惠 lists limited-time offers, first for 国际快递, each with its picture.
        val list = promotions("限时特惠", "美加空派专线")
        assertEquals("国际快递", list.view<TextView>(R.id.tv_search_channel).text.toString())
        val rows = list.view<RecyclerView>(R.id.rv_list)
        // The first row counts as ready only once its picture is decoded into a BitmapDrawable.
        AppRobot.waitUntil { rows.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.img_promotion)?.drawable is BitmapDrawable }
        AppRobot.click(list, "国际快递")
        AppRobot.click(list, "物流专线")
        AppRobot.waitUntil { shown(list) == listOf("华南-华东专线") }
        // The domestic line starts in 广东: picked from 北京 it has no offer.
        list.view<TextView>(R.id.tv_start_address).performClick()
        val picker = next()
        AppRobot.type(picker, R.id.et_search, "朝阳")
        AppRobot.waitUntil { has(picker, "北京市 北京市 朝阳区") }
        AppRobot.click(picker, "北京市 北京市 朝阳区")
        // The picker's result is handed back to the list, which fills tv_start_address with the
        // chosen district.
        AppRobot.returnResult(list, picker)
        assertEquals("北京市 北京市 朝阳区", list.view<TextView>(R.id.tv_start_address).text.toString())
        AppRobot.click(list, "搜索")
        AppRobot.waitUntil { shown(list).isEmpty() }
    }

    @Test fun entriesPickOfferKindAndTheEndPickerFollowsTheType() {
        login()
        // Home's own activity cards list the first page of every offer (14 offers, one per destination).
        val main = AppRobot.start(MainActivity::class.java)
        // There are 14 offers but the grid holds only its first page, so the count settles at 10.
        AppRobot.waitUntil { main.view<RecyclerView>(R.id.activity_grid_rv).adapter!!.itemCount == 10 }
        promotions("拼团运输", "欧洲海派")
        val all = promotions("查看全部", "美加空派专线", "欧洲海派")
        // A channel's end picker: 空运 ends at airports.
        AppRobot.click(all, "国际快递")
        AppRobot.click(all, "空运")
        AppRobot.waitUntil { shown(all) == listOf("华南-欧洲空运") }
        all.view<TextView>(R.id.tv_end_address).performClick()
        // The screen is checked by its simple class name, since that class is not imported here.
        assertEquals("AirSearchAddressActivity", next().javaClass.simpleName)
    }

    @Test fun detailOpensTheChannelsOrderForm() {
        login()
        val list = promotions("限时特惠", "美加空派专线")
        tapItem(list, R.id.rv_list, 0)
        val detail = next() as PromotionDetailActivity
        assertTrue(has(detail, "限时特价 美加空派专线"))
        // The price must match exactly, and the join count tv_tnum stays hidden for a limited-time
        // offer.
        assertEquals("¥40.80", detail.view<TextView>(R.id.tv_price).text.toString())
        assertFalse(detail.view<TextView>(R.id.tv_tnum).isShown)
        AppRobot.click(detail, "立即下单")
        val form = next()
        assertEquals("OrderCommitActivity", form.javaClass.simpleName)
        // The offer's one destination is the order's country, which prices it.
        assertEquals("美国", form.view<TextView>(R.id.tv_address_end).text.toString())
        // The pattern needs ¥ and then a leading digit from 1 to 9. For example, ¥40.80 matches
        // but ¥0.00 does not, so a non-zero price has arrived.
        AppRobot.waitUntil { AppRobot.screenTexts(form).any { Regex("¥[1-9][\\d.]*").matches(it) } }
    }

    @Test fun groupBuyShowsJoinCountAndUncertifiedUserIsStopped() {
        login(certified = false)
        val list = promotions("拼团运输", "欧洲海派")
        tapItem(list, R.id.rv_list, 0)
        val detail = next() as PromotionDetailActivity
        assertTrue(has(detail, "已团：0"))
        assertTrue(has(detail, "参团人数"))
        AppRobot.click(detail, "立即下单")
        AppRobot.waitUntil { has(detail, "请先认证") }
        // The uncertified user gets the 请先认证 prompt, and no screen is launched.
        assertEquals(null, shadowOf(AppRobot.app).nextStartedActivity)
    }

    // ---- 常用工具 ----

    private fun tools(): Activity {
        val main = AppRobot.start(MainActivity::class.java)
        main.view<android.view.View>(R.id.img_common_tools).performClick()
        return next()
    }

    @Test fun eachLookupListsWhatTheSearchFinds() {
        login()
        val tools = tools()
        // Each entry maps a tool to its query and an expected result. The loop opens every tool
        // from the same tools screen and waits for that result.
        mapOf("机场代码" to ("PVG" to "上海浦东国际机场"), "航空公司" to ("LH" to "汉莎航空"), "海运港口" to ("宁波" to "CNNGB"),
            "船运公司" to ("MSK" to "马士基"), "邮政编码" to ("518000" to "广东省深圳市南山区"), "铁路车站" to ("霍尔果斯" to "Khorgos"),
            "国家/地区代码" to ("英国" to "GBR"), "世界时间" to ("东京" to "UTC+09:00")).forEach { (tool, q) ->
            AppRobot.click(tools, tool)
            val screen = next()
            search(screen, q.first)
            AppRobot.waitUntil { has(screen, q.second) }
        }
    }

    @Test fun blankSearchesRefusedAndUnknownCityReported() {
        login()
        val tools = tools()
        AppRobot.click(tools, "快递查询")
        // A query of only spaces is refused with a toast on both the express and the world-time
        // screens.
        search(next(), "  ")
        assertEquals("请输入搜索内容", AppRobot.lastToast())
        AppRobot.click(tools, "世界时间")
        val screen = next()
        search(screen, "  ")
        assertEquals("请输入搜索内容", AppRobot.lastToast())
        search(screen, "火星")
        // An unknown city gives its own toast rather than an empty result.
        AppRobot.waitUntil { AppRobot.lastToast() == "未找到该城市" }
    }

    @Test fun expressTrackingByNumber() {
        val phone = login()
        // Built from the fresh phone, so the waybill number is unique to this test's user.
        val number = "KJ" + phone.takeLast(10)
        synchronized(store) {
            // The express order is put straight into the store with status "4" and two log lines,
            // with no screen involved.
            store.orders["KD$phone"] = Order("KD$phone", "express", store.byPhone(phone).id, "express",
                mutableMapOf<String, Any?>("waybillNo" to number, "channelId" to "E1", "senderCity" to "深圳市")).apply {
                status = "4"; log("快件已揽收"); log("快件到达深圳转运中心，发往上海")
            }
        }
        val tools = tools()
        AppRobot.click(tools, "快递查询")
        val search = next()
        AppRobot.type(search, R.id.et_search, number)
        // The search result row shows the waybill number with the carrier name. Opening it must
        // show both log lines.
        AppRobot.waitUntil { has(search, "$number 快捷速运") }
        AppRobot.click(search, "$number 快捷速运")
        val detail = next()
        AppRobot.waitUntil { has(detail, "快件到达深圳转运中心，发往上海") }
        assertTrue(has(detail, "快件已揽收"))
    }
}
