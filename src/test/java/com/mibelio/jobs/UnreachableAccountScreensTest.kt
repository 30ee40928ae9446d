/*
 * Starts account screens that nothing in the app opens, using explicit intents, against AppRobot's
 * backend. Paid orders and address-book entries are seeded straight into the backend store. Each
 * test then checks the screen's toasts and shown text, and what the screen wrote back to the
 * store. All store access goes through user, which takes the store's lock and looks the user up by
 * phone number. Every test logs in first so that its screens have a session, and the screens are
 * closed after each test.
 */
package com.mibelio.jobs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import backend.Order
import com.mibelio.R
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.ui.activity.home.promotion.PromotionFinishActivity
import com.mibelio.ui.activity.me.ShareActivity
import com.mibelio.ui.activity.me.address.AddressAddActivity
import com.mibelio.ui.activity.me.address.AddressManageActivity
import com.mibelio.ui.activity.me.address.EditAddressActivity
import com.mibelio.ui.activity.me.order.ApplyRefundActivity
import com.mibelio.viewModel.UserViewModel
import com.xuexiang.xui.widget.edittext.MultiLineEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account screens declared in the manifest that no code path starts, each started by intent as the host may. */
@RunWith(RobolectricTestRunner::class)
class UnreachableAccountScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so each use reads the backend that AppRobot holds at that moment.
     */
    private val store get() = AppRobot.backend.store

    /**
     * Runs the block under the store's lock, because the backend serves requests on other threads;
     * the block's result is returned.
     */
    private fun <T> user(phone: String, block: (backend.User) -> T): T = synchronized(store) { block(store.byPhone(phone)) }


    /** A paid order of [phone]; returns its number. */
    private fun paidOrder(phone: String): String = user(phone) { u ->
        val no = store.code("WL")
        // Stored as paid with status 6 and an amount of 88.0: the share test treats it as the
        // user's first paid order, and the refund test as the order to refund.
        store.orders[no] = Order(no, "std", u.id, "2", linkedMapOf()).apply { amount = 88.0; paid = true; status = "6" }
        no
    }

    /** A v1 address book entry of [phone] ([type] "1" receiver, "2" sender). */
    private fun address(phone: String, id: String, name: String, type: String, region: String = "330402") = user(phone) {
        // The keys are the fields the address screens read. The street is built from the id, so V3
        // gives 庆丰路V3, and the default region 330402 is shown as 浙江省 嘉兴市 南湖区.
        it.addresses[id] = linkedMapOf<String, Any?>("addressId" to id, "linkman" to name, "phone" to "13800000007", "company" to "南湖仓",
            "detailedAddress" to "庆丰路$id", "address" to "庆丰路$id", "type" to type, "transportType" to "1", "region" to region, "country" to "")
    }

    /** A started ShareActivity once its first selectforanovice answer is in, so a later answer can't reset 领取's label. */
    private fun shareScreen(): ShareActivity =
        AppRobot.start(ShareActivity::class.java).also { s ->
            AppRobot.waitUntil { ViewModelProvider(s).get(UserViewModel::class.java).selectforanoviceData.value != null }
        }

    @Test fun shareShowsTheInviteCodeCopiesItAndClaimsTheNewcomerReward() {
        val phone = AppRobot.login()
        // Before the first paid order the reward shows unclaimed, and claiming it is refused.
        val before = shareScreen()
        // Before paidOrder runs, the claim must be refused with the first-order message.
        AppRobot.click(before, "领取")
        AppRobot.waitUntil { AppRobot.lastToast() == "完成首单后可领取" }
        paidOrder(phone)
        // A new screen is opened after the order is added so that it loads the claimable state
        // instead of keeping the first screen's answer.
        val screen = shareScreen()
        val id = user(phone) { it.id }
        AppRobot.waitUntil { shows(screen, "我的邀请码:I$id") }
        AppRobot.click(screen, "复制")
        assertEquals("邀请码复制成功", AppRobot.lastToast())
        // Copying must put only the code, without its label, on the system clipboard.
        assertEquals("I$id", (AppRobot.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString())
        AppRobot.click(screen, "领取")
        AppRobot.waitUntil { AppRobot.lastToast() == "领取成功" }
        assertEquals("已领取", screen.findViewById<TextView>(R.id.tv_status).text.toString())
        // Umeng share answers "not shared" here: the screen reports only a success.
        AppRobot.click(screen, "立即分享")
        AppRobot.settle()
        // The last toast is still the claim's, so sharing added no toast of its own.
        assertEquals("领取成功", AppRobot.lastToast())
        // The claim is kept: the screen opened again shows it claimed.
        val again = AppRobot.start(ShareActivity::class.java)
        AppRobot.waitUntil { shows(again, "我的邀请码:I$id") }
        AppRobot.waitUntil { again.findViewById<TextView>(R.id.tv_status).text.toString() == "已领取" }
    }

    @Test fun promotionFinishSharesThroughTheShareService() {
        AppRobot.login()
        val screen = AppRobot.start(PromotionFinishActivity::class.java)
        AppRobot.click(screen, "分享给好友")
        AppRobot.click(screen, "微信好友")
        AppRobot.settle()
        // After a choice the share dialog closes, and no success toast may follow.
        assertFalse(shows(screen, "微信好友"))
        assertNotEquals("分享成功", AppRobot.lastToast())
    }

    @Test fun applyRefundNeedsAReasonAndSendsIt() {
        val phone = AppRobot.login()
        val no = paidOrder(phone)
        val screen = AppRobot.start(ApplyRefundActivity::class.java, Intent().putExtra("orderId", no).putExtra("type", "2"))
        AppRobot.click(screen, "提交")
        // An empty reason is refused before anything is sent.
        assertEquals("请输入退款原因", AppRobot.lastToast())
        screen.findViewById<MultiLineEditText>(R.id.et_reason).editText.setText("货物破损")
        AppRobot.click(screen, "提交")
        AppRobot.waitUntil { screen.isFinishing }
        // The backend stores the type and the reason joined by a space, so type 2 and 货物破损 give 2
        // 货物破损.
        assertEquals("2 货物破损", synchronized(store) { store.orders[no]!!.f["priceRequest"] })
    }

    @Test fun addressManageListsEachSideAndOpensTheAddScreen() {
        val phone = AppRobot.login()
        address(phone, "V1", "收货甲", "1")
        address(phone, "V2", "寄件乙", "2")
        val book = AppRobot.start(AddressManageActivity::class.java)
        // The book opens on the receiver side, so only the type 1 entry shows.
        AppRobot.waitUntil { shows(book, "收货甲") }
        assertFalse(shows(book, "寄件乙"))
        AppRobot.click(book, "寄件人")
        // Switching to the sender tab replaces the list with the type 2 entry alone.
        AppRobot.waitUntil { shows(book, "寄件乙") && !shows(book, "收货甲") }
        AppRobot.click(book, "新增地址")
        val add = AppRobot.startNext()
        // Opened from the sender tab, the add screen is titled for a sender address.
        assertTrue(shows(add, "添加发件地址"))
    }

    @Test fun addressAddPicksTheRegionAndSaves() {
        val phone = AppRobot.login()
        val add = AppRobot.start(AddressAddActivity::class.java, Intent().putExtra("type", 2).putExtra("transportType", 1))
        // Filling every other field first leaves the region as the only missing one, which the
        // first save reports.
        mapOf(R.id.et_lxr_name to "郑十", R.id.tv_phone_value to "13800000008", R.id.tv_gs_value to "南湖商行", R.id.tv_xxdz_value to "庆丰路8号")
            .forEach { (field, text) -> AppRobot.type(add, field, text) }
        AppRobot.click(add, "保存")
        assertEquals("请选择省市区", AppRobot.lastToast())
        // Typing part of a district name into the region field lists the matching regions to pick
        // from.
        AppRobot.type(add, R.id.tv_ssq_value, "南湖")
        AppRobot.waitUntil { shows(add, "浙江省 嘉兴市 南湖区") }
        AppRobot.click(add, "浙江省 嘉兴市 南湖区")
        AppRobot.click(add, "保存")
        AppRobot.waitUntil { add.isFinishing }
        // single fails if the save created no entry or more than one.
        val saved = user(phone) { it.addresses.values.single() }
        // type and transportType come from the intent's 2 and 1, and the picked district is stored
        // as region code 330402.
        assertEquals(listOf("郑十", "2", "1", "330402", "庆丰路8号"),
            listOf(saved["linkman"], saved["type"], saved["transportType"], saved["region"], saved["detailedAddress"]))
    }

    @Test fun editAddressLoadsSavesAndDeletes() {
        val phone = AppRobot.login()
        address(phone, "V3", "王十一", "2")
        val edit = AppRobot.start(EditAddressActivity::class.java, Intent().putExtra("addressId", "V3"))
        AppRobot.waitUntil { shows(edit, "王十一") }
        assertTrue(shows(edit, "庆丰路V3"))
        // Region 330402 is shown here as province, city and district joined by commas.
        assertTrue(shows(edit, "浙江省,嘉兴市,南湖区"))
        AppRobot.type(edit, R.id.et_lxr_name, "王十二")
        AppRobot.click(edit, "保存")
        AppRobot.waitUntil { edit.isFinishing }
        assertEquals("王十二", user(phone) { it.addresses["V3"]!!["linkman"] })
        val again = AppRobot.start(EditAddressActivity::class.java, Intent().putExtra("addressId", "V3"))
        AppRobot.waitUntil { shows(again, "王十二") }
        AppRobot.click(again, "删除")
        // Deleting asks for confirmation before the entry is removed.
        AppRobot.click(again, "确认")
        AppRobot.waitUntil { again.isFinishing }
        assertTrue(user(phone) { it.addresses.isEmpty() })
    }

}
