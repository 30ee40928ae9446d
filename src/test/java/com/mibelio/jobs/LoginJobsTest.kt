/*
 * Drives login, registration, password changes, logout and changing the bound phone through the
 * app's own screens under Robolectric. The backend that AppRobot points the app at holds the
 * users, tokens and sent codes. Each test reaches its screen as a user would, through
 * MainActivity's 我的 tab or the home dialog, and starts each launched screen with
 * AppRobot.startNext. It then checks both the toast the screen shows and what the backend stored.
 * Users are prepared directly in the backend store under its lock, and each phone comes from
 * AppRobot.newPhone so tests do not share accounts.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.backend
import com.mibelio.testing.AppRobot.click
import com.mibelio.testing.AppRobot.lastToast
import com.mibelio.testing.AppRobot.type
import com.mibelio.testing.AppRobot.waitUntil
import com.mibelio.ui.activity.MainActivity
import com.mibelio.ui.activity.me.ModifyPasswordActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.activity.me.UserRegisterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Login, register, passwords, logout and the bound phone, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    /**
     * Runs after every test, failed or not, so screens left by one test are torn down.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        // Runs once per class, before any test; @JvmStatic makes it the static method JUnit 4
        // requires.
        @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend()
    }

    /** The stored login outlives an App (SPUtils keeps it in memory): each test starts logged out. */
    @Before fun loggedOut() = App.clearLoginData()

    /**
     * Registers a new phone straight in the backend store with the given password and a fixed
     * district code, skipping the register screen. The default password is the one passwordLogin
     * types.
     */
    private fun registered(password: String = "abc123"): String {
        val phone = AppRobot.newPhone()
        synchronized(backend.store) { backend.store.register(phone, password, "440305") }
        return phone
    }

    /**
     * Reads the backend's stored password for phone under the store's lock.
     */
    private fun password(phone: String) = synchronized(backend.store) { backend.store.byPhone(phone).password }

    /** The login screen as a logged-out user reaches it: 我的 tab, then the header. */
    private fun loginScreen(): Pair<MainActivity, Activity> {
        // Starts a new MainActivity; main is returned as well so a test can check what it does
        // once the login screen finishes.
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "我的")
        click(main, "登录/注册")
        return main to AppRobot.startNext()
    }

    /** Settings (我的 → the gear) of a freshly logged-in user. */
    private fun settings(phone: String = AppRobot.login()): Activity {
        // The default argument logs a new user in before this line runs, so the MainActivity
        // started here comes up logged in.
        val main = AppRobot.start(MainActivity::class.java)
        click(main, "我的")
        // The gear has no text, so it is clicked by id instead of by label.
        main.findViewById<View>(R.id.img_setting).performClick()
        return AppRobot.startNext()
    }

    /** Taps the send-code button and returns the code the stand-in sent to [phone]. */
    private fun sendCode(screen: Activity, phone: String, button: String = "获取验证码"): String {
        // The code is read from the backend once it has recorded one for phone; until then
        // lastSmsCode returns null.
        click(screen, button)
        waitUntil { backend.lastSmsCode(phone) != null }
        return backend.lastSmsCode(phone)!!
    }

    /**
     * Searches every window root of screen, so the checkbox is found even in a dialog window;
     * firstNotNullOf throws if no root holds the id.
     */
    private fun tick(screen: Activity, id: Int = R.id.cb_select) =
        AppRobot.roots(screen).firstNotNullOf { it.findViewById<View>(id) }.performClick()

    /**
     * With again left out, both fields get the same password.
     */
    private fun passwords(screen: Activity, password: String, again: String = password) {
        type(screen, R.id.et_password, password)
        type(screen, R.id.et_password_check, again)
    }

    /** Taps [button], which refuses until the agreement is ticked, then ticks it and taps again. */
    private fun submitTicked(screen: Activity, button: String, tickId: Int = R.id.cb_select) {
        // The refusal toast is asserted first, so this must be called before the agreement is
        // ticked.
        click(screen, button)
        assertEquals("请勾选协议", lastToast())
        tick(screen, tickId)
        click(screen, button)
    }

    @Test fun passwordLogin() {
        val phone = registered()
        val (main, login) = loginScreen()
        type(login, R.id.user_phone, phone)
        type(login, R.id.login_password, "abc123")
        submitTicked(login, "登录")
        // Login is done once the login screen finishes; only then are the toast and App's stored
        // phone and token checked.
        waitUntil { login.isFinishing }
        assertEquals("登录成功", lastToast())
        assertEquals(phone, App.phone)
        // The token App keeps is the one the backend issued for this phone.
        assertEquals(synchronized(backend.store) { backend.store.byPhone(phone).token }, App.token)
        // The bus "loginSuccess" takes the main screen back to the home tab.
        waitUntil { main.findViewById<ViewPager>(R.id.vp_content).currentItem == 0 }
    }

    @Test fun passwordLoginChecksAndTheSecondButton() {
        val phone = registered()
        val (_, login) = loginScreen()
        // The checks come in this order: a missing phone, then a phone of the wrong format (seven
        // digits here), then a missing password.
        click(login, "经纪人登录")
        assertEquals("请输入手机号", lastToast())
        type(login, R.id.user_phone, "1390000")
        click(login, "经纪人登录")
        assertEquals("请输入正确格式的手机号", lastToast())
        type(login, R.id.user_phone, phone)
        click(login, "经纪人登录")
        assertEquals("请输入密码", lastToast())
        type(login, R.id.login_password, "wrong1")
        // Ticked only before the wrong-password attempt, which shows that the phone and password
        // checks above run before the agreement check.
        tick(login)
        click(login, "经纪人登录")
        // A wrong password leaves the screen open and the app logged out; the right one then logs
        // in through the second button.
        waitUntil { lastToast() == "账号或密码错误" }
        assertFalse(login.isFinishing)
        assertFalse(App.isLogin())
        type(login, R.id.login_password, "abc123")
        click(login, "经纪人登录")
        waitUntil { login.isFinishing }
        assertEquals(phone, App.phone)
    }

    @Test fun smsLoginOnTheLoginScreen() {
        val phone = registered()
        val (_, login) = loginScreen()
        click(login, "验证码登录")
        type(login, R.id.user_phone, phone)
        val code = sendCode(login, phone)
        // The send button's label turns into a countdown ending in "s" once the code has gone out.
        waitUntil { login.findViewById<TextView>(R.id.tv_send_code).text.endsWith("s") }
        tick(login)
        click(login, "登录")
        assertEquals("请输入验证码", lastToast())
        // Picks a code sure to differ from the real one: "000000", unless that is the code sent,
        // in which case "111111".
        type(login, R.id.login_sms_code, "000000".takeIf { it != code } ?: "111111")
        click(login, "登录")
        waitUntil { lastToast() == "验证码错误" }
        assertFalse(App.isLogin())
        type(login, R.id.login_sms_code, code)
        click(login, "登录")
        waitUntil { login.isFinishing }
        assertEquals(phone, App.phone)
    }

    @Test fun smsLoginInTheHomeDialog() {
        val phone = AppRobot.newPhone()
        val main = AppRobot.start(MainActivity::class.java)
        // A logged-out home shows the phone login dialog; the phone here is new, so it is not
        // registered beforehand.
        waitUntil { AppRobot.screenTexts(main).contains("手机号登录/注册") }
        type(main, R.id.user_phone, phone)
        val code = sendCode(main, phone)
        assertEquals("发送成功", lastToast())
        type(main, R.id.et_code, code)
        // The home dialog's agreement box has its own id, img_protocol_select.
        submitTicked(main, "登录", R.id.img_protocol_select)
        waitUntil { App.isLogin() }
        assertEquals("登录成功", lastToast())
        assertEquals(phone, App.phone)
        // The dialog is gone once the login has gone through.
        assertFalse(AppRobot.screenTexts(main).contains("手机号登录/注册"))
    }

    /** The register screen, reached from the login screen, with phone, code and password filled in. */
    private fun registerScreen(phone: String): Activity {
        val (_, login) = loginScreen()
        click(login, "还没有账号？立即注册")
        val register = AppRobot.startNext()
        // The register link opens UserRegisterActivity; phone, code and password are then filled,
        // leaving region and agreement to the caller.
        assertTrue(register is UserRegisterActivity)
        type(register, R.id.user_phone, phone)
        type(register, R.id.et_code, sendCode(register, phone))
        type(register, R.id.login_password, "pass123")
        return register
    }

    @Test fun registerWithTypedRegion() {
        val phone = AppRobot.newPhone()
        val register = registerScreen(phone)
        register.findViewById<View>(R.id.tv_address).performClick()
        waitUntil { AppRobot.screenTexts(register).contains("取消") }
        // Cancelling the region picker leaves the region to be typed instead.
        click(register, "取消")
        type(register, R.id.tv_address_start, "南山")
        tick(register)
        click(register, "注册")
        // Typed text alone is no region, so the register tap is refused until a suggestion is
        // picked.
        assertEquals("请选择省市区", lastToast())
        waitUntil { AppRobot.screenTexts(register).contains("广东省 深圳市 南山区") }
        click(register, "广东省 深圳市 南山区")
        click(register, "注册")
        waitUntil { register.isFinishing }
        assertEquals("注册成功", lastToast())
        val user = synchronized(backend.store) { backend.store.byPhone(phone) }
        // The picked suggestion decides the district code stored with the new user, which is
        // stored along with the typed password.
        assertEquals("440305", user.districtCode)
        assertEquals("pass123", user.password)
    }

    @Test fun registerWithLocatedRegion() {
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The test sets amap.location and then expects the located region to fill the field;
        // finally clears the property so later tests start without it.
        System.setProperty("amap.location", "30.259,120.130")
        try {
            val phone = AppRobot.newPhone()
            val register = registerScreen(phone)
            waitUntil { register.findViewById<TextView>(R.id.tv_address_start).text.toString() == "浙江省 杭州市 西湖区" }
            tick(register)
            click(register, "注册")
            waitUntil { register.isFinishing }
            // The located region's district code is what the backend stores.
            assertEquals("330106", synchronized(backend.store) { backend.store.byPhone(phone).districtCode })
        } finally {
            System.clearProperty("amap.location")
        }
    }

    @Test fun registerRefusesAKnownPhoneAndAWrongCode() {
        val (_, login) = loginScreen()
        click(login, "还没有账号？立即注册")
        val register = AppRobot.startNext()
        type(register, R.id.user_phone, registered())
        // Asking for a code for a phone already in the backend is refused with the 已注册 toast.
        click(register, "获取验证码")
        waitUntil { lastToast() == "该手机号已注册" }
        val phone = AppRobot.newPhone()
        type(register, R.id.user_phone, phone)
        sendCode(register, phone)
        // This is a five-digit code that is not the one sent, with every other field valid, so the
        // refusal can only come from the code.
        type(register, R.id.et_code, "12345")
        type(register, R.id.login_password, "pass123")
        register.findViewById<View>(R.id.tv_address).performClick()
        waitUntil { AppRobot.screenTexts(register).contains("取消") }
        click(register, "取消")
        type(register, R.id.tv_address_start, "南山")
        waitUntil { AppRobot.screenTexts(register).contains("广东省 深圳市 南山区") }
        click(register, "广东省 深圳市 南山区")
        tick(register)
        click(register, "注册")
        waitUntil { lastToast() == "验证码错误" }
        // A wrong code leaves the register screen open.
        assertFalse(register.isFinishing)
    }

    @Test fun forgottenPassword() {
        val phone = registered()
        val (_, login) = loginScreen()
        click(login, "忘记密码?")
        val forget = AppRobot.startNext()
        type(forget, R.id.user_phone, phone)
        type(forget, R.id.et_code, sendCode(forget, phone))
        // Five characters fall short of the 6 to 11 the screen demands.
        type(forget, R.id.et_password, "new12")
        click(forget, "确认修改")
        assertEquals("登录密码输入错误，应为6-11位合法字符", lastToast())
        // Two different passwords are refused before the agreement is asked for.
        passwords(forget, "new123", "new124")
        click(forget, "确认修改")
        assertEquals("两次密码不一致，请检查", lastToast())
        passwords(forget, "new123")
        submitTicked(forget, "确认修改")
        waitUntil { forget.isFinishing }
        assertEquals("修改密码成功,请重新登录", lastToast())
        // The backend holds the new password for the phone.
        assertEquals("new123", password(phone))
    }

    @Test fun changePassword() {
        val phone = AppRobot.login()
        val settings = settings(phone)
        click(settings, "修改登录密码")
        val modify = AppRobot.startNext()
        assertTrue(modify is ModifyPasswordActivity)
        // The modify screen shows the logged-in phone already filled in.
        assertEquals(phone, modify.findViewById<TextView>(R.id.user_phone).text.toString())
        type(modify, R.id.et_code, sendCode(modify, phone))
        passwords(modify, "chg123")
        click(modify, "确认修改")
        waitUntil { modify.isFinishing }
        assertEquals("修改密码成功", lastToast())
        assertEquals("chg123", password(phone))
        // After the change the backend still maps the app's current token to this phone, so the
        // session stays valid.
        assertEquals(phone, synchronized(backend.store) { backend.store.tokens[App.token]?.phone })
    }

    @Test fun logOut() {
        val settings = settings()
        click(settings, "退出登录")
        // Logging out asks for confirmation first.
        waitUntil { AppRobot.screenTexts(settings).contains("确认") }
        click(settings, "确认")
        waitUntil { settings.isFinishing }
        assertFalse(App.isLogin())
        // The stored phone is cleared to an empty string.
        assertEquals("", App.phone)
    }

    @Test fun changeBoundPhone() {
        val phone = AppRobot.login()
        val settings = settings(phone)
        click(settings, "账户安全")
        val safe = AppRobot.startNext()
        click(safe, "修改手机号")
        val modify = AppRobot.startNext()
        type(modify, R.id.user_phone, phone)
        val code = sendCode(modify, phone)
        type(modify, R.id.register_code, code)
        // A seven-digit new phone is refused with its own toast, while the old phone and code are
        // left as typed.
        type(modify, R.id.user_new_phone, "1390000")
        click(modify, "确认修改")
        assertEquals("请输入正确格式的新手机号", lastToast())
        val newPhone = AppRobot.newPhone()
        type(modify, R.id.user_new_phone, newPhone)
        click(modify, "确认修改")
        waitUntil { modify.isFinishing }
        assertEquals("修改手机号成功,请重新登录", lastToast())
        // Changing the phone logs the user out and starts the login screen.
        assertFalse(App.isLogin())
        assertEquals(UserLoginActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
        // first throws if no backend user has the new phone, so this also checks that one exists.
        assertEquals(newPhone, synchronized(backend.store) { backend.store.users.values.first { it.phone == newPhone }.phone })
    }
}
