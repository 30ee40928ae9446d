/*
 * Drives the launch screen and the main screen under Robolectric against the backend that AppRobot
 * points the app at. It checks the privacy consent dialog, the countdown hand-off to the main
 * screen, and the backend flags and version that change what the main screen shows. It also checks
 * the one-time region report, the logout on a stale token and the withdrawal of consent. Tests
 * wait for background answers with AppRobot's settle and waitUntil rather than fixed sleeps.
 * Stored consent, backend flags and App's static fields outlive a test, so tests that change the
 * flags or App fields put them back in finally blocks.
 */
package com.mibelio.jobs

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.LaunchActivity
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.me.UserLoginActivity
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
import org.robolectric.android.controller.ActivityController

/** The launch flow, the launch flags, version check, region report, re-login, consent. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * Runs after every test so that screens left open by one test cannot start activities or
     * answer requests during the next.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        // Runs once before any test in the class; every request the app makes in these tests goes
        // to the backend it sets up.
        @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend()
    }

    /** Starts the launcher as Android does, with the stored consent as given (SPUtils keeps it across tests). */
    private fun launch(consented: Boolean = false): LaunchActivity = launchController(consented).get()

    private fun launchController(consented: Boolean): ActivityController<LaunchActivity> {
        // Written before the activity is built, because the launcher reads it during setup to
        // choose between showing the consent dialog and starting the countdown.
        SPUtils.getInstance().put("privacy_check", consented)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // setup drives create, start, resume and the first layout, so the returned controller
        // holds a visible screen.
        return Robolectric.buildActivity(LaunchActivity::class.java, launcher).setup()
    }

    /** Waits out the countdown and follows it to the main screen. */
    private fun countdownToMain(): MainActivity {
        // The countdown starts the main screen only after a delay, so this polls until Robolectric
        // has recorded a started activity instead of guessing a wait.
        AppRobot.waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        // startNext builds the screen the recorded intent names; the cast fails the test if the
        // countdown led anywhere but the main screen.
        return AppRobot.startNext() as MainActivity
    }

    @Test fun agreeingToPrivacyStoresItAndCountsDownToMain() {
        val launch = launch()
        AppRobot.click(launch, "同意")
        // Consent is stored as soon as 同意 is pressed, before the countdown has ended.
        assertTrue(SPUtils.getInstance().getBoolean("privacy_check", false))
        val main = countdownToMain()
        assertTrue(launch.isFinishing)
        assertTrue(AppRobot.screenTexts(main).containsAll(listOf("首页", "订单", "我的")))
    }

    @Test fun disagreeingTwiceClosesTheAppWithoutConsent() {
        val launch = launch()
        AppRobot.click(launch, "不同意")
        // The first refusal only opens a second dialog; the app closes only through that dialog's
        // exit button.
        AppRobot.click(launch, "不同意并退出")
        assertTrue(launch.isFinishing)
        // 1500 ms of settling gives any pending countdown time to start a screen, so the null
        // below shows that none was queued.
        AppRobot.settle(1500)
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
        assertFalse(SPUtils.getInstance().getBoolean("privacy_check", false))
    }

    @Test fun leavingDuringTheCountdownOpensNothing() {
        // Consent is given so that the countdown runs, then the screen is torn down before it
        // ends; the 3000 ms settle outlasts the countdown, and no screen may be started
        // afterwards.
        launchController(consented = true).pause().stop().destroy()
        AppRobot.settle(3000)
        assertEquals(null, shadowOf(AppRobot.app).peekNextStartedActivity())
    }

    @Test fun launchFlagsShowTheCouponRowAndInviteImage() {
        // With both flags served as 1, the test expects App.isDevelop and App.isShowCoupon to be
        // true after launch, and the coupon row and invite image to show.
        AppRobot.backend.setFlag("isShow", "1")
        AppRobot.backend.setFlag("isShowCoupon", "1")
        try {
            launch(consented = true)
            val main = countdownToMain()
            AppRobot.settle()
            assertTrue(App.isDevelop && App.isShowCoupon)
            assertTrue(main.view<View>(R.id.ll_coupon).isShown)
            assertTrue(main.view<View>(R.id.img_invite_friend).isShown)
        } finally {
            AppRobot.backend.setFlag("isShow", "0")
            AppRobot.backend.setFlag("isShowCoupon", "0")
            App.setDevelop(false)
            App.setShowCoupon(false)
        }
    }

    @Test fun newerServerVersionOffersTheUpdate() {
        // A server version above the app's own must bring up the update prompt; the version is set
        // back to 1.0 for the other tests.
        AppRobot.backend.version = "1.2.0"
        try {
            val main = AppRobot.start(MainActivity::class.java)
            AppRobot.waitUntil { AppRobot.screenTexts(main).contains("应用更新权限") }
        } finally {
            AppRobot.backend.version = "1.0"
        }
    }

    @Test fun loggedInUserWithLocationReportsTheRegionOnce() {
        val phone = AppRobot.login()
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        App.dwLat = "22.533"
        App.dwLong = "113.930"
        // Counting before the screen starts keeps the check independent of requests made by
        // earlier tests.
        val before = AppRobot.backend.requestCount("butler-user/uUser/addRegion")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppRobot.waitUntil { AppRobot.backend.requestCount("butler-user/uUser/addRegion") == before + 1 }
        // Pausing and resuming must not report the region again, so the count stays at before + 1.
        main.pause().resume()
        AppRobot.settle()
        assertEquals(before + 1, AppRobot.backend.requestCount("butler-user/uUser/addRegion"))
        // The store is shared with the backend's request threads, so it is read under its own
        // lock.
        assertEquals("22.533", synchronized(AppRobot.backend.store) { AppRobot.backend.store.byPhone(phone).lat })
    }

    @Test fun staleTokenSendsTheUserToLogin() {
        val phone = AppRobot.login()
        val store = AppRobot.backend.store
        // After the second login on the backend, the token the app holds is no longer the user's
        // current one.
        synchronized(store) { store.login(store.byPhone(phone)) } // signed in elsewhere
        AppRobot.start(MainActivity::class.java)
        AppRobot.waitUntil { AppRobot.lastToast() == "账户在其他地方登录" }
        assertFalse(App.isLogin())
        // nextStartedActivity removes the intent from the queue, unlike the
        // peekNextStartedActivity used in the other tests.
        val next = shadowOf(AppRobot.app).nextStartedActivity
        assertEquals(UserLoginActivity::class.java.name, next.component!!.className)
    }

    @Test fun withdrawingConsentLogsOutAndRestartsAtLaunch() {
        AppRobot.login()
        // Consent starts as true so that the check below, which defaults to true, can only pass if
        // withdrawing consent writes false.
        SPUtils.getInstance().put("privacy_check", true)
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, "我的")
        main.view<ImageView>(R.id.img_setting).performClick()
        val settings = AppRobot.startNext()
        AppRobot.click(settings, "关于货运管家")
        val about = AppRobot.startNext()
        // Clearing the consent box on the about screen and confirming it withdraws consent, logs
        // the user out and restarts at the launcher.
        about.view<ImageView>(R.id.img_selected).performClick()
        AppRobot.click(about, "确认")
        assertFalse(App.isLogin())
        assertFalse(SPUtils.getInstance().getBoolean("privacy_check", true))
        assertEquals(LaunchActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }
}
