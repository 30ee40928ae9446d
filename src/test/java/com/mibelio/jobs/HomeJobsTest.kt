/*
 * Exercises the home screen of MainActivity under Robolectric against the backend that AppRobot
 * points the app at. It covers the banners, the notice flipper, the product grid, login gating,
 * the new-user coupon dialog, the provider list on the 服务 tab and the invite-friend share. Tests
 * act through AppRobot by visible text or view id, and poll with AppRobot.waitUntil for results
 * that arrive asynchronously. They read the activities an action launches from the application
 * shadow, which only records start intents. The backend's store outlives a single test, so every
 * read or write of it here is done inside synchronized(store).
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import cody.bus.ElegantBus
import com.blankj.utilcode.util.Utils
import com.kongzue.wechatsdkhelper.WeChatShareUtil
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.dialog.newPersonCoupon.HomeNewPersonDialog
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.LaunchActivity
import com.mibelio.ui.activity.MainActivity
import com.youth.banner.Banner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    /**
     * Runs after every test, failed or not, so screens started by one test are torn down before
     * the next one begins.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so each use reads AppRobot.backend.store afresh; the store is also the lock every
     * test here takes before touching it.
     */
    private val store get() = AppRobot.backend.store

    /**
     * Starts a new MainActivity through AppRobot; tests that need a logged-in home call
     * AppRobot.login before this.
     */
    private fun home(): MainActivity = AppRobot.start(MainActivity::class.java)

    /** Simple name of the activity that [action] starts, or null. */
    private fun opens(action: () -> Unit): String? {
        // Drains every start already recorded, so the value returned belongs to action alone and
        // not to something launched during setup.
        while (shadowOf(AppRobot.app).nextStartedActivity != null) Unit
        action()
        // nextStartedActivity pops the oldest unread start, so if action starts several screens
        // only the first is reported; "com.mibelio.ui.activity.me.UserLoginActivity" comes back as
        // "UserLoginActivity".
        return shadowOf(AppRobot.app).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    /** Clicks the shown view with [text] under [root] (or its nearest clickable parent). */
    private fun clickIn(root: View, text: String) {
        // Searches depth-first in child order and skips any subtree that is not shown. It matches
        // only a TextView whose whole text equals text, and the first match in tree order wins.
        fun find(v: View): View? = if (!v.isShown) null else if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // On no match the failure lists the texts under root, to show what the screen held
        // instead.
        var v = find(root) ?: error("no \"$text\" in ${AppRobot.texts(root)}")
        // Climbs to the nearest ancestor with a click listener; if none exists the walk reaches a
        // parent that is not a View and the cast throws.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // Runs the work the click posted to the main looper before returning, so callers see its
        // effects at once.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Switches to the 服务 tab and returns the view two levels above the category filter
     * ll_layout_type, which the tests use as the root for the provider list and its filters.
     */
    private fun serviceTab(main: Activity): View {
        AppRobot.click(main, "服务")
        return main.view<View>(R.id.ll_layout_type).parent.parent as View
    }

    /**
     * real is the index of a banner page counted from 0, and the page is addressed at adapter
     * position real + 1, so real 2 is position 3. Returns what opens reports for the click.
     */
    private fun bannerClick(main: Activity, real: Int): String? {
        @Suppress("UNCHECKED_CAST")
        fun find(v: View): Banner<*, *>? = v as? Banner<*, *>
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Takes the first Banner found depth-first under the window's decor view; !! fails the
        // test if the home has none.
        val banner = find(main.window.decorView)!!
        // Waits for three real pages, so every caller relies on the backend serving three banners.
        AppRobot.waitUntil { banner.realCount == 3 }
        // There is no smooth scroll, so the page is placed at once and the wait below only has to
        // cover binding.
        banner.setCurrentItem(real + 1, false)
        // The first child of a ViewPager2 is its inner RecyclerView, whose holders carry the page
        // views and their click listeners.
        val list = banner.viewPager2.getChildAt(0) as RecyclerView
        AppRobot.waitUntil { list.findViewHolderForAdapterPosition(real + 1) != null }
        return opens { list.findViewHolderForAdapterPosition(real + 1)!!.itemView.performClick() }
    }

    /** The new-user coupon dialog shown over [main] (earlier tests' screens still listen to the bus). */
    private fun couponDialog(main: Activity) =
        ShadowDialog.getShownDialogs().filterIsInstance<HomeNewPersonDialog>().lastOrNull { it.isShowing && (it.context as ContextWrapper).baseContext === main }

    @Test fun bannersOpenByType() {
        AppRobot.login()
        val main = home()
        assertEquals("HomeAddCysServiceActivity", bannerClick(main, 0))
        assertEquals("HomeAddHhrServiceActivity", bannerClick(main, 1))
        // 下载承运商App: the carrier app is not installed, so the download asks for the install permission first.
        App.setCanDownApk(true)
        // The result is not checked because this page raises a permission prompt rather than
        // starting a screen; the test waits for the prompt's text instead.
        bannerClick(main, 2)
        AppRobot.waitUntil { "智运物流服务商应用安装权限" in AppRobot.screenTexts(main) }
    }

    @Test fun noticesFlipEveryEightSeconds() {
        // Read before the new notice is added, so previous is the notice that was newest until
        // now.
        val previous = synchronized(store) { store.notices.last()["msgDetail"].toString() }
        // nanoTime makes the text unique, so the wait below cannot be met by a notice left in the
        // shared store by an earlier run.
        val text = "通知${System.nanoTime()}"
        synchronized(store) { store.notices.add(store.notice("测试公告", text)) }
        val main = home()
        val marquee = main.view<ViewFlipper>(R.id.marqueeView1)
        // The flipper fills from the backend asynchronously; the wait ends once its current child
        // shows the new notice.
        AppRobot.waitUntil { (marquee.currentView as? TextView)?.text == text }
        // Newest first, one at a time, flipping every 8 s.
        assertEquals(listOf(text, previous), (0..1).map { (marquee.getChildAt(it) as TextView).text.toString() })
        // flipInterval is in milliseconds, and isFlipping shows that flipping has been started.
        assertEquals(8000 to true, marquee.flipInterval to marquee.isFlipping)
    }

    @Test fun serviceGridOpensEachProduct() {
        AppRobot.login()
        val main = home()
        // Each tile is paired with the simple name of the screen it should open, and the tile
        // label is the assertion message, so a failure names the tile. Launched screens are only
        // recorded, so home stays in front for the next tile.
        mapOf("国际快运" to "InternalExpressActivity", "空海订舱" to "AirShippingActivity", "外贸进仓" to "WmjcActivity",
            "物流专线" to "DomesticLogisticsActivity", "找车发货" to "CarActivity", "跨境物流" to "CrossLogisticsActivity",
            "快递聚合" to "ExpressAggregationQueryActivity", "同城跑腿" to "CityErrandCommitActivity").forEach { (tile, screen) ->
            assertEquals(tile, screen, opens { AppRobot.click(main, tile) })
        }
    }

    @Test fun loggedOutHomeSendsGatedTapsToLogin() {
        // Develop mode is turned off and the stored login cleared before home starts, so home
        // comes up logged out.
        App.setDevelop(false)
        App.clearLoginData()
        val main = home()
        // The invite button is hidden for a logged-out user.
        assertFalse(main.view<ImageView>(R.id.img_invite_friend).isShown)
        assertEquals("UserLoginActivity", opens { AppRobot.click(main, "国际快运") })
        assertEquals("UserLoginActivity", bannerClick(main, 0))
        val service = serviceTab(main)
        // Waits for the provider list to load, since its rows are the taps checked below.
        AppRobot.waitUntil { "深港联运物流有限公司" in AppRobot.texts(service) }
        assertEquals("UserLoginActivity", opens { clickIn(service, "主营类目") })
        assertEquals("UserLoginActivity", opens { clickIn(service, "联系他") })
        assertEquals("UserLoginActivity", opens { clickIn(service, "深港联运物流有限公司") })
    }

    @Test fun newUserCouponClaimedThenShown() {
        val phone = AppRobot.login()
        val main = home()
        // The dialog shows on its own after home starts for a freshly logged-in user.
        AppRobot.waitUntil { couponDialog(main) != null }
        val dialog = couponDialog(main)!!
        val link = dialog.findViewById<View>(R.id.view_link)
        // The first tap claims the coupon; the second tap, below, opens the coupon list instead
        // and closes the dialog.
        link.performClick()
        val image = dialog.findViewById<ImageView>(R.id.img_new_coupon)
        // createdFromResId on the drawable's shadow names the resource the image was loaded from,
        // which changes once the claim succeeds.
        AppRobot.waitUntil { shadowOf(image.drawable).createdFromResId == R.mipmap.home_new_person_linked }
        // The claim is also recorded in the backend against this phone.
        assertTrue(synchronized(store) { store.byPhone(phone).newUserClaimed })
        assertEquals("CouponListActivity", opens { link.performClick() })
        assertFalse(dialog.isShowing)
    }

    @Test fun couponCheckedAfterLoginAndOnlyUntilClaimed() {
        // This is the request path the home uses to check coupon eligibility, and the test counts
        // calls to it.
        val check = "butler-pay/api/v1/activityParticipation/getIsParticipationByAdType/1"
        App.clearLoginData()
        val before = AppRobot.backend.requestCount(check)
        val main = home()
        // Lets home finish its start-up requests; a logged-out home makes no check, so the count
        // stays unchanged.
        AppRobot.settle()
        assertEquals(before, AppRobot.backend.requestCount(check))
        // Logged in afterwards (as the login screen does): the home checks and offers the coupon.
        val phone = AppRobot.login()
        ElegantBus.getDefault("loginSuccess").post("登录成功")
        AppRobot.waitUntil { couponDialog(main) != null }
        // Dismissed so that couponDialog, which takes the last showing dialog, cannot return this
        // one at the end.
        couponDialog(main)!!.dismiss()
        // Once claimed, the next check shows nothing.
        synchronized(store) { store.byPhone(phone).newUserClaimed = true }
        // Counted after the claim, so the wait below ends only once a fresh check has reached the
        // backend.
        val checked = AppRobot.backend.requestCount(check)
        ElegantBus.getDefault("loginSuccess").post("登录成功")
        AppRobot.waitUntil { AppRobot.backend.requestCount(check) > checked }
        // Gives the answer to that check time to show a dialog if it were going to, before
        // asserting that none is shown.
        AppRobot.settle(500)
        assertEquals(null, couponDialog(main))
    }

    @Test fun providersFilteredByCategoryAndArea() {
        AppRobot.login()
        val main = home()
        val service = serviceTab(main)
        AppRobot.waitUntil { "深港联运物流有限公司" in AppRobot.texts(service) }
        // Opens the category filter; 物流专线 is then ticked and confirmed inside ll_layout_type.
        clickIn(service, "主营类目")
        val types = main.view<View>(R.id.ll_layout_type)
        clickIn(types, "物流专线")
        clickIn(types, "确定")
        // Filtering is asynchronous, and the wait ends when a provider outside the category drops
        // out of the list.
        AppRobot.waitUntil { "深港联运物流有限公司" !in AppRobot.texts(service) }
        assertTrue(AppRobot.texts(service).containsAll(listOf("物流专线", "华南物流专线有限公司", "京航空运有限公司")))
        clickIn(service, "服务区域")
        val city = main.view<View>(R.id.ll_layout_city)
        // Typing into the area search starts a lookup, and the first result is then picked.
        city.findViewById<EditText>(R.id.et_search).setText("天河")
        val found = city.findViewById<RecyclerView>(R.id.rv_search_list)
        AppRobot.waitUntil { found.childCount > 0 }
        found.getChildAt(0).performClick()
        // After the area filter, a provider of the same category but another area drops out, while
        // the matching one stays with its area text.
        AppRobot.waitUntil { "京航空运有限公司" !in AppRobot.texts(service) }
        assertTrue(AppRobot.texts(service).containsAll(listOf("广州市天河区", "华南物流专线有限公司")))
        // A 专线 provider's introduction shows its line.
        clickIn(service, "华南物流专线有限公司")
        // The tap only records the start of the introduction screen; startNext starts it.
        val intro = AppRobot.startNext()
        AppRobot.waitUntil { "广州/深圳—华东、华北专线" in AppRobot.screenTexts(intro) }
    }

    @Test fun shortPageEndsPaging() {
        AppRobot.login()
        val main = home()
        val service = serviceTab(main)
        AppRobot.waitUntil { "深港联运物流有限公司" in AppRobot.texts(service) }
        val list = service.findViewById<RecyclerView>(R.id.rv_list)
        // Scrolls to the last item so that the pull-up below happens at the end of the list.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        AppRobot.settle(100)
        // Counted once the first page has loaded and settled, so any further page request would
        // raise it.
        val queries = AppRobot.backend.requestCount("butler-facilitator/facilitator/queryService")
        // Pull up at the end of the list: the first page held fewer than 10, so no second page is asked for.
        val srl = service.findViewById<View>(R.id.srl_content)
        // A synthetic drag at x 100 from y 400 up to y 100, a 300-pixel pull upward, sent to the
        // refresh layout as down, two moves and up.
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f)
            .forEach { (action, y) -> srl.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0)) }
        // The footer text appears instead of a new request, and the count stays the same after
        // settling.
        AppRobot.waitUntil { "没有更多数据" in AppRobot.texts(service) }
        AppRobot.settle()
        assertEquals(queries, AppRobot.backend.requestCount("butler-facilitator/facilitator/queryService"))
    }

    @Test fun contactNeedsCertificationThenCalls() {
        val phone = AppRobot.login()
        App.isInCertification = false
        val main = home()
        val service = serviceTab(main)
        AppRobot.waitUntil { "联系他" in AppRobot.texts(service) }
        clickIn(service, "联系他")
        // Without certification the tap raises a prompt instead of dialling.
        AppRobot.waitUntil { "请先认证" in AppRobot.screenTexts(main) }
        // Advances the main looper's clock by one second so the prompt's pending work runs before
        // 取消 is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AppRobot.click(main, "取消")
        // Certifying the user in the backend and granting CALL_PHONE let the second tap reach the
        // call confirmation.
        synchronized(store) { store.byPhone(phone).userAuth = "1" }
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.CALL_PHONE)
        // PhoneUtils dials from the App that utilcode keeps from the JVM's first test: point it at this one.
        Utils.init(AppRobot.app)
        Thread.sleep(250)
        clickIn(service, "联系他")
        AppRobot.waitUntil { "是否拨打电话？" in AppRobot.screenTexts(main) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Drains earlier starts so the intent read after 确认 is the call.
        while (shadowOf(AppRobot.app).nextStartedActivity != null) Unit
        AppRobot.click(main, "确认")
        val call = shadowOf(AppRobot.app).nextStartedActivity!!
        // The confirmed call is an ACTION_CALL intent carrying the provider's number as a tel:
        // URI.
        assertEquals(Intent.ACTION_CALL to "tel:0755-86001234", call.action to call.dataString)
    }

    @Test fun carrierIntroduction() {
        AppRobot.login()
        val main = home()
        val service = serviceTab(main)
        // Waits for either provider name, which is enough to know the list has loaded.
        AppRobot.waitUntil { "华南物流专线有限公司" in AppRobot.texts(service) || "深港联运物流有限公司" in AppRobot.texts(service) }
        clickIn(service, "深港联运物流有限公司")
        val intro = AppRobot.startNext()
        AppRobot.waitUntil { intro.view<TextView>(R.id.tv_name).text == "深港联运物流有限公司" }
        val shown = AppRobot.screenTexts(intro)
        assertTrue(shown.toString(), shown.containsAll(listOf("服务商简介", "专注国际快递与跨境电商物流，自营深圳收货仓。", "DHL经济快递", "欧洲FBA空派", "深圳外贸进仓")))
        // ll_main_line is hidden for this provider, whereas a 专线 provider's introduction shows its
        // line, as the filter test checks.
        assertFalse(intro.view<View>(R.id.ll_main_line).isShown)
    }

    @Test fun inviteFriendSharesThroughWeChatOrCopiesTheLink() {
        // With the backend flag isShow set to "1" the invite button is shown; the finally block
        // sets it back to "0" so later tests see the default.
        AppRobot.backend.setFlag("isShow", "1")
        try {
            // The app is started from LaunchActivity as from the launcher; after 同意 it records the
            // start of the next screen, which startNext starts as main.
            val launch = Robolectric.buildActivity(LaunchActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
            AppRobot.click(launch, "同意")
            AppRobot.waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
            val main = AppRobot.startNext()
            val invite = main.view<ImageView>(R.id.img_invite_friend)
            assertTrue(invite.isShown)
            // Collects every result the share listener reports, in order.
            val shared = mutableListOf<Boolean>()
            WeChatShareUtil.setOnWXShareListener { shared.add(it) }
            invite.performClick()
            AppRobot.click(main, "微信好友")
            // WeChat is not installed here: the share stand-in answers "not shared".
            assertEquals(listOf(false), shared)
            // The share menu has closed after the WeChat choice.
            assertFalse("邀请好友" in AppRobot.screenTexts(main))
            // 复制链接 puts the same link on the clipboard, sharing nothing.
            invite.performClick()
            AppRobot.click(main, "复制链接")
            assertEquals("复制成功", AppRobot.lastToast())
            // Copying the link reports no share, so the list still holds only the first result.
            assertEquals(listOf(false), shared)
            val clip = (AppRobot.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text.toString()
            // Only the start of the copied link is checked.
            assertTrue(clip.startsWith("https://a.app.qq.com/o/simple.jsp?pkgname=com.mibelio"))
        } finally {
            AppRobot.backend.setFlag("isShow", "0")
        }
    }
}
