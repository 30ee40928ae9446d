package com.mibelio.testing

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.mibelio.R
import com.mibelio.model.ItemModel
import com.mibelio.ui.fragment.OrderSwitchFragment
import com.mibelio.ui.fragment.SelectOrderTypeFragment
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.robolectric.RuntimeEnvironment
import backend.Backend
import com.drake.net.NetConfig
import okhttp3.OkHttpClient
import rxhttp.wrapper.param.RxHttp
import com.bigkoo.pickerview.view.WheelView
import com.mibelio.app.App
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Drives the app under Robolectric for the job tests: one backend stand-in per test run on
 * 127.0.0.1 (the app is pointed at it by the mibelio.server setting before App starts), screens
 * started from intents as Android starts them, the main looper run until the network answers,
 * and views found by their visible text.
 */
object AppRobot {
    val backend: Backend by lazy { Backend.start(0) }

    /** Call from a @BeforeClass: App reads the setting in onCreate. */
    fun pointAppAtBackend() {
        System.setProperty("mibelio.server", backend.url)
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    private var phones = 13900000000L

    /** A phone number no test has used yet in this run. */
    fun newPhone(): String = synchronized(this) { (++phones).toString() }

    /**
     * Logs [phone] in as the login screen does on success (token, phone and id into App), registering
     * it at the backend first (password abc123, 南山区) when it is new. Returns the phone.
     */
    fun login(phone: String = newPhone()): String {
        val store = backend.store
        val user = synchronized(store) {
            val user = store.users.values.firstOrNull { it.phone == phone } ?: store.register(phone, "abc123", "440305")
            store.login(user)
            user
        }
        App.token = user.token
        App.phone = user.phone
        App.id = user.id
        return phone
    }

    /** Starts an activity with the given intent and brings it to the resumed state. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).also { opened += it }.setup().get()

    /** The controllers of the screens start and startNext opened, oldest first. */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Starts the activity that the app most recently asked Android to start. */
    fun startNext(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()
    }

    /** Waits until the app asks Android to start an activity (after a network answer), then starts it. */
    fun awaitNext(): Activity {
        try {
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        } catch (e: AssertionError) {
            throw AssertionError("no screen was started; last toast: ${lastToast()}")
        }
        return startNext()
    }

    /**
     * Runs the main looper, letting background work (HTTP, timers) finish, until [done] holds. Each turn moves
     * the clock 20 ms, so delayed posts come due whether or not a frame is animating.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (done()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Waits for the network and the main looper to settle for a short while. */
    fun settle(ms: Long = 300) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The roots on screen: the activity's window, its dialogs shown since (not another screen's), and open popup windows. */
    fun roots(activity: Activity): List<View> =
        listOf(activity.window.decorView) + ShadowDialog.getShownDialogs()
            .filter { it.isShowing && (activityOf(it.context) ?: activity) === activity }.mapNotNull { it.window?.decorView } + popups()

    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let(::activityOf)

    /** The window manager's list of attached root views. */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(global.getMethod("getInstance").invoke(null))
        return (views as List<*>).filterIsInstance<View>()
    }

    /** Popup windows' roots. */
    private fun popups(): List<View> = windows().filter { it.javaClass.name.startsWith(PopupWindow::class.java.name) && it.isShown }

    /**
     * Call from an @After: destroys the screens the test left open, newest first (their view models'
     * requests are cancelled and their bus observers removed), then waits until neither network stack
     * has had a call running for a short while, so no request of this test is still under way while
     * Robolectric sets up the next one.
     */
    fun closeScreens() {
        opened.asReversed().filter { !it.get().isDestroyed }.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        val rxHttp = RxHttp::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient
        var idle = 0
        waitUntil { idle = if (listOf(NetConfig.okHttpClient, rxHttp).all { it.dispatcher.runningCallsCount() == 0 }) idle + 1 else 0; idle >= 5 }
    }

    /** Visible texts of the views under [root], in layout order. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is EditText) {
                val text = view.text?.toString().orEmpty().ifEmpty { view.hint?.toString().orEmpty() }
                if (text.isNotBlank()) out.add(text)
            } else if (view is TextView && !view.text.isNullOrBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out
    }

    fun screenTexts(activity: Activity): List<String> = roots(activity).flatMap(::texts)

    /** Whether a view on [activity]'s screen shows exactly [text]. */
    fun has(activity: Activity, text: String) = text in screenTexts(activity)

    /** Whether some text on [activity]'s screen contains [text]. */
    fun shows(activity: Activity, text: String) = screenTexts(activity).any { text in it }

    /** The shown view whose text is [text], searched in the activity and its dialogs. */
    fun viewWithText(activity: Activity, text: String): View {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text?.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return roots(activity).asReversed().firstNotNullOfOrNull(::find)
            ?: error("no view shows \"$text\"; the screen shows ${screenTexts(activity)}")
    }

    /** Clicks the shown view with that text, or the nearest clickable parent that holds it (a tab). */
    fun click(activity: Activity, text: String) {
        var view: View? = viewWithText(activity, text)
        while (view != null && !view.hasOnClickListeners() && !view.isClickable) view = view.parent as? View
        (view ?: error("\"$text\" is not clickable")).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id) ?: error("no view $id")

    /** Types into the field [id] of the activity or of its topmost dialog that has one. */
    fun type(activity: Activity, id: Int, text: String) {
        (roots(activity).asReversed().firstNotNullOfOrNull { it.findViewById<EditText>(id) } ?: error("no field $id")).setText(text)
    }

    /** Turns the open picker's wheel that lists [item] to it and confirms with 确定. */
    fun pick(activity: Activity, item: String) {
        fun wheels(view: View): List<WheelView> = when (view) {
            is WheelView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { wheels(view.getChildAt(it)) }
            else -> emptyList()
        }
        var found: WheelView? = null
        waitUntil { found = roots(activity).flatMap(::wheels).lastOrNull { item in it.items }; found != null }
        val wheel = found!!
        wheel.setCurrentItem(wheel.items.indexOf(item))
        click(activity, "确定")
    }

    /** Types into the shown empty field whose hint is [hint], in the activity or its dialogs. */
    fun typeInto(activity: Activity, hint: String, text: String) {
        fun find(view: View): EditText? = when {
            !view.isShown -> null
            view is EditText && view.hint?.toString() == hint && view.text.isEmpty() -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        (roots(activity).asReversed().firstNotNullOfOrNull(::find) ?: error("no empty field hints \"$hint\"")).setText(text)
    }

    /** Hands the result [child] finished with back to [parent], as Android does when the child closes. */
    fun returnResult(parent: Activity, child: Activity) {
        if (!child.isFinishing) error("${child.javaClass.simpleName} did not finish; the screen shows ${screenTexts(child)}")
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Sends [json] to the backend stand-in as the logged-in user does (for test data the job under test doesn't make). */
    fun post(path: String, json: String): String {
        val c = java.net.URL(backend.url + path).openConnection() as java.net.HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("token", App.token)
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.bufferedReader().readText()
    }

    /** Commits an international express order (type 3, unpaid) as the booking screen does; returns its number. */
    fun newOrder(consigner: String = "张三"): String {
        val answer = post("butler-order/order/submit/v1", """{"orderType":"3","channelNo":"C301","countryId":"1","weight":"2",
            "consigner":"$consigner","deliverTelephone":"13700000001","deliverAddress":"浙江省嘉兴市南湖区","consignee":"John",
            "receivingTelephone":"5550001","recipientAddress":"New York","productList":[{"productNameCn":"衣服","quantity":"3"}]}""")
        return Regex("\"orderId\":\"(\\w+)\"").find(answer)?.groupValues?.get(1) ?: error(answer)
    }

    /** Opens the 订单 tab of the main screen and picks the order type [title]; returns the tab's fragments, which then hold that type's list. */
    fun orderType(main: FragmentActivity, title: String): FragmentManager {
        main.findViewById<TabLayout>(R.id.tl_tablayout).getTabAt(1)!!.select()
        val orders = main.supportFragmentManager.fragments.filterIsInstance<OrderSwitchFragment>().single().childFragmentManager
        val types = orders.fragments.filterIsInstance<SelectOrderTypeFragment>().single().requireView().findViewById<RecyclerView>(R.id.rv_list)
        val at = (types.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as ItemModel).title == title }
        types.scrollToPosition(at)
        waitUntil { types.findViewHolderForAdapterPosition(at) != null }
        types.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        return orders
    }

    private var lastPick = 0L

    /**
     * Taps [taps] on [host] in turn (waiting out the picture selector's guard, which ignores an open
     * within 800 ms of the last), then answers the picture selector that was started with a PNG
     * file, as the gallery does.
     */
    fun photo(host: Activity, vararg taps: String) {
        if (taps.isNotEmpty()) settle((lastPick + 850 - System.currentTimeMillis()).coerceAtLeast(0))
        taps.forEach { click(host, it) }
        lastPick = System.currentTimeMillis()
        val request = generateSequence { shadowOf(host).nextStartedActivityForResult }
            .firstOrNull { it.intent.component!!.className.startsWith("com.luck.picture") } ?: error("no picture selector was started")
        val file = File.createTempFile("photo", ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        settle()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
