package com.mibelio.jobs

import android.app.Activity
import android.content.Intent
import com.mibelio.R
import com.mibelio.model.home.response.SearchChannelResponseModel
import com.mibelio.testing.AppRobot
import com.mibelio.ui.activity.home.SearchChannelActivity
import com.mibelio.ui.activity.me.carOrder.CarEvaluationListActivity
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
    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    private val store get() = AppRobot.backend.store

    private fun has(activity: Activity, text: String) = text in AppRobot.screenTexts(activity)

    @Test fun searchChannelListsTheTypesChannelsAndReturnsThePick() {
        AppRobot.login()
        val screen = AppRobot.start(SearchChannelActivity::class.java,
            Intent().putExtra("channelType", "2"))
        AppRobot.type(screen, R.id.et_search, "专线")
        AppRobot.waitUntil { has(screen, "华南-华东专线") }
        // Only the domestic type's channels: the express line of the same name stays out.
        assertFalse(has(screen, "美加空派专线"))
        AppRobot.click(screen, "华南-华东专线")
        assertTrue(screen.isFinishing)
        val picked = shadowOf(screen).resultIntent.getParcelableExtra<SearchChannelResponseModel>("model")!!
        assertEquals("华南-华东专线", picked.channelName)
    }

    @Test fun carEvaluationListShowsTheEvaluations() {
        AppRobot.login()
        synchronized(store) {
            store.carEvaluations.add(0, linkedMapOf("evaluateDetail" to "司机准时，货物完好", "evaluateMark" to 5, "takeMark" to 5,
                "picturesUrl" to "", "evaluateTime" to "2026-01-02 10:00:00", "userName" to "用户0001"))
        }
        val screen = AppRobot.start(CarEvaluationListActivity::class.java)
        AppRobot.waitUntil { has(screen, "司机准时，货物完好") }
        assertTrue(has(screen, "用户0001"))
    }
}
