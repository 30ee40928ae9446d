package com.mibelio

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.mibelio.testing.AppRobot
import com.mibelio.ui.activity.LaunchActivity
import com.mibelio.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start (README "Start"), not a test: the backend stand-in on 127.0.0.1, then the
 * app the way Android starts it in Robolectric, its host here: App from the manifest, the launcher
 * LaunchActivity, the privacy dialog agreed, the countdown to MainActivity. Prints what each screen
 * shows and saves MainActivity as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    companion object {
        init {
            AppRobot.pointAppAtBackend()
            System.setProperty("amap.location", System.getProperty("amap.location") ?: "30.747164,120.783524")
        }
    }

    @Test
    fun start() {
        println("backend stand-in: ${AppRobot.backend.url}")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val launch = Robolectric.buildActivity(LaunchActivity::class.java, launcher).setup().get()
        println("LaunchActivity shows: ${AppRobot.screenTexts(launch)}")
        AppRobot.click(launch, "同意")
        AppRobot.waitUntil { shadowOf(AppRobot.app).peekNextStartedActivity() != null }
        val main = AppRobot.startNext() as MainActivity
        AppRobot.settle(1500)
        println("MainActivity shows: ${AppRobot.screenTexts(main)}")
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
