/*
 * Drives account screens that are started directly by intent, against the backend AppRobot points
 * the app at before the class runs. Each test signs in with AppRobot.login or takes a fresh number
 * from newPhone, starts a screen, and types and taps through AppRobot. It then checks toasts, the
 * next started activity and its extras, or the state the backend recorded. The two code helpers
 * share the send-then-wait sequence, so every flow waits for both the issued SMS code and the
 * countdown before typing. AppRobot.closeScreens runs after every test.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.has
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.ModifyHeadActivity
import com.mibelio.ui.activity.WeiXinLoginRegisterActivity
import com.mibelio.ui.activity.home.wmjc.WmjcActivityTest
import com.mibelio.ui.activity.me.ForgetModifyPasswordActivity
import com.mibelio.ui.activity.me.ForgetPasswordActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity2
import com.mibelio.ui.activity.me.ModifyPasswordActivity
import com.mibelio.ui.activity.me.ModifyPasswordCheckActivity
import com.mibelio.ui.activity.me.RegisterValidateActivity
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.activity.me.UserRegisterActivity
import com.mibelio.ui.activity.me.carOrder.CarOrderActivity
import com.mibelio.ui.fragment.MeFragment
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The old account screens (SMS check, register check, WeChat register, wallet password, avatar, older Me tab) started by intent. */
@RunWith(RobolectricTestRunner::class)
class UnreachableLoginScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    /**
     * A getter, so each use reads AppRobot.backend at call time instead of capturing it when the
     * test instance is built.
     */
    private val backend get() = AppRobot.backend


    /** Asks for a code with the screen's send button (id [send]) and waits for the stand-in's code and the countdown. */
    private fun sendCode(screen: Activity, phone: String, send: Int): String {
        // The send tap checks the typed phone (a short number is refused with a format toast, as
        // the refusal test shows), so the phone is typed first.
        AppRobot.type(screen, R.id.user_phone, phone)
        screen.view<View>(send).performClick()
        // Waits for two things: the backend has issued a code for this phone, and the 获取验证码 label
        // has left the screen because the button switched to its countdown. Waiting on the code
        // alone could race the UI update.
        AppRobot.waitUntil { backend.lastSmsCode(phone) != null && !has(screen, "获取验证码") }
        // The !! holds because waitUntil returned only once lastSmsCode was non-null.
        return backend.lastSmsCode(phone)!!
    }

    /** Gets a code with [send], types it, ticks the agreement and taps 下一步; returns the code and the screen that opens. */
    private fun passCode(screen: Activity, phone: String, send: Int): Pair<String, Activity> {
        val code = sendCode(screen, phone, send)
        AppRobot.type(screen, R.id.et_code, code)
        // performClick toggles the agreement box, which starts unticked, as the 请勾选协议 toast in the
        // refusal test shows.
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        // awaitNext returns the activity that 下一步 started; returning the pair lets callers check
        // both the code passed on and the type of the screen.
        return code to AppRobot.awaitNext()
    }

    @Test fun forgetPasswordChecksTheCodeThenOpensTheNewPasswordScreen() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPasswordActivity::class.java)
        val (code, next) = passCode(screen, phone, R.id.tv_send_code)
        assertTrue(next is ForgetModifyPasswordActivity)
        // Compares the two extras as one list, so a failure shows both together; the new-password
        // screen must get exactly the phone and the code that passed.
        assertEquals(listOf(phone, code), listOf(next.intent.getStringExtra("usePhone"), next.intent.getStringExtra("code")))
    }

    @Test fun forgetPasswordRefusesMissingInputAndAWrongCode() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPasswordActivity::class.java)
        // The refusals are checked in the order the screen validates them: phone, phone format,
        // code, agreement, then the server's answer.
        AppRobot.click(screen, "下一步")
        assertEquals("请输入手机号", AppRobot.lastToast())
        // Ten digits, one short of a mainland mobile number, so the format check fires on 获取验证码.
        AppRobot.type(screen, R.id.user_phone, "1380013800")
        AppRobot.click(screen, "获取验证码")
        assertEquals("请输入正确格式的手机号", AppRobot.lastToast())
        // sendCode retypes the field with the logged-in phone, replacing the short number.
        val code = sendCode(screen, phone, R.id.tv_send_code)
        AppRobot.click(screen, "下一步")
        assertEquals("请输入验证码", AppRobot.lastToast())
        // Picks whichever of 111111 and 222222 differs from the issued code, so the typed code is
        // wrong whatever the backend sent.
        AppRobot.type(screen, R.id.et_code, if (code == "111111") "222222" else "111111")
        AppRobot.click(screen, "下一步")
        assertEquals("请勾选协议", AppRobot.lastToast())
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        // The wrong-code toast comes only after the request returns, so it is awaited instead of
        // asserted at once.
        AppRobot.waitUntil { AppRobot.lastToast() == "验证码错误" }
        // nextStartedActivity takes from Robolectric's queue of started activities; null shows 下一步
        // opened nothing after the refusal.
        assertNull(shadowOf(AppRobot.app).nextStartedActivity)
    }

    @Test fun modifyPasswordCheckTakesThePhoneAndOpensThePasswordScreen() {
        val phone = AppRobot.login()
        // This screen takes the phone from the usePhone extra instead of a field, and shows it, as
        // the next line checks.
        val screen = AppRobot.start(ModifyPasswordCheckActivity::class.java, Intent().putExtra("usePhone", phone))
        assertTrue(has(screen, phone))
        // No user_phone field is typed here, so sendCode is not used; only the issued code is
        // awaited, not the countdown.
        screen.view<View>(R.id.tv_send_code).performClick()
        AppRobot.waitUntil { backend.lastSmsCode(phone) != null }
        AppRobot.type(screen, R.id.et_code, backend.lastSmsCode(phone)!!)
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        assertTrue(AppRobot.awaitNext() is ModifyPasswordActivity)
    }

    @Test fun registerValidateChecksANewPhoneThenOpensRegistration() {
        // newPhone gives a number with no account, the case a register check is for.
        val phone = AppRobot.newPhone()
        val screen = AppRobot.start(RegisterValidateActivity::class.java)
        // send_code, not tv_send_code: this screen's send button has a different id.
        val next = passCode(screen, phone, R.id.send_code).second
        assertTrue(next is UserRegisterActivity)
        assertEquals(phone, next.intent.getStringExtra("usePhone"))
    }

    @Test fun weChatRegisterChecksItsFieldsAndGetsTheSignInServicesRefusal() {
        val phone = AppRobot.newPhone()
        // Kept so the end of the test can show the refused WeChat register left the session token
        // unchanged.
        val token = App.token
        val screen = AppRobot.start(WeiXinLoginRegisterActivity::class.java, Intent().putExtra("openId", "wx-open-1"))
        val code = sendCode(screen, phone, R.id.send_code)
        AppRobot.click(screen, "提交")
        // The code is sent but the password is still empty, so the first 提交 stops at the password
        // check.
        assertEquals("请输入登录密码", AppRobot.lastToast())
        AppRobot.type(screen, R.id.login_password, "abc123")
        AppRobot.type(screen, R.id.login_password_check, "abc124")
        AppRobot.click(screen, "提交")
        assertEquals("2次密码不一致！", AppRobot.lastToast())
        AppRobot.type(screen, R.id.login_password_check, "abc123")
        AppRobot.type(screen, R.id.login_pay_password, "123456")
        AppRobot.type(screen, R.id.et_code, code)
        AppRobot.click(screen, "提交")
        // requestCount shows the form reached the backend exactly once before the refusal toast is
        // awaited.
        AppRobot.waitUntil { backend.requestCount("weChatLogin/register") == 1 }
        AppRobot.waitUntil { AppRobot.lastToast() == "第三方登录不可用，请使用手机号登录" }
        // The screen stays open and App.token still equals the value saved above, so no sign-in
        // took place.
        assertTrue(!screen.isFinishing && App.token == token)
    }

    @Test fun forgetPayPasswordResetsTheWalletPasswordByIdentity() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPayPasswordActivity2::class.java)
        // Tapping reset with every field empty is refused at the name first.
        screen.view<View>(R.id.tv_reset).performClick()
        assertEquals("请输入姓名", AppRobot.lastToast())
        AppRobot.type(screen, R.id.et_user_name, "张三")
        AppRobot.type(screen, R.id.et_cer_code, "33040219900101123X")
        AppRobot.type(screen, R.id.et_password, "246810")
        screen.view<View>(R.id.tv_reset).performClick()
        // The screen finishes only after a successful reset, so waiting on isFinishing waits for
        // the response.
        AppRobot.waitUntil { screen.isFinishing }
        assertEquals("重置钱包密码成功", AppRobot.lastToast())
        // The store is read under its own lock, like every store access in these tests; the saved
        // wallet password must be the typed 246810.
        assertEquals("246810", synchronized(backend.store) { backend.store.byPhone(phone).payPassword })
    }

    @Test fun modifyHeadPreviewsThePictureChosenFromTheGallery() {
        AppRobot.login()
        val screen = AppRobot.start(ModifyHeadActivity::class.java)
        // No picture is chosen yet, so confirming is refused; this is the only toast the test
        // expects.
        AppRobot.click(screen, "确认修改")
        assertEquals("请选择图片", AppRobot.lastToast())
        AppRobot.click(screen, "头像")
        AppRobot.click(screen, "从相册选择")
        // 从相册选择 starts the picture selector for a result; the shadow hands back that request, and
        // error fails the test if none was started.
        val gallery = shadowOf(screen).nextStartedActivityForResult ?: error("no picture selector was started")
        // A real 8×8 PNG on disk, so the screen can decode the returned path into a bitmap.
        val file = File.createTempFile("head", ".png").apply { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this) }
        // path and compressPath both point at the file and isCompressed is set, so whichever path
        // the screen reads, it finds the image.
        val media = LocalMedia().apply { path = file.path; compressPath = file.path; isCompressed = true }
        // Sends the result back through the same request intent, packed by
        // PictureSelector.putIntentResult in the form the library's result reader expects.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // A BitmapDrawable in user_icon shows the chosen picture was loaded as the preview.
        AppRobot.waitUntil { screen.view<ImageView>(R.id.user_icon).drawable is BitmapDrawable }
        AppRobot.click(screen, "确认修改")
        assertEquals("请选择图片", AppRobot.lastToast()) // the earlier toast, not a new one
        // One toast in the whole test, so the second 确认修改 showed none.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    /** The older Me tab, which nothing shows, hosted in a plain activity. */
    private fun meTab(): Activity {
        // setup runs create, start and resume, so the fragment attaches to a resumed activity.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds MeFragment synchronously into the content root, so its views exist when
        // the method returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        return host
    }

    @Test fun meTabShowsTheUsersAccountAndOpensItsScreens() {
        val phone = AppRobot.login()
        // A balance of 12.5 is expected back with two decimals as ¥12.50.
        backend.setBalance(phone, 12.5)
        val me = meTab()
        // The balance shows only after the tab's request answers, so it is awaited.
        AppRobot.waitUntil { has(me, "¥12.50") }
        assertTrue(has(me, "新用户") && has(me, "这是您使用的第1天"))
        AppRobot.click(me, "找车订单")
        // Robolectric records activities started from any context on the application's shadow, so
        // the intent is read from there.
        assertEquals(CarOrderActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
        AppRobot.click(me, "我的钱包")
        // The wallet is handed the balance as the string extra money, formatted 12.50.
        assertEquals("12.50", shadowOf(AppRobot.app).nextStartedActivity.getStringExtra("money"))
    }

    @Test fun meTabSendsALoggedOutUserToLogin() {
        // An empty token puts the app in the logged-out state for this test.
        App.token = ""
        val me = meTab()
        AppRobot.waitUntil { has(me, "请登录") && has(me, "待付款") }
        AppRobot.click(me, "待付款")
        // A logged-out tap on an order entry starts UserLoginActivity instead of the orders.
        assertEquals(UserLoginActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }

    @Test fun wmjcTestFillsTheLocatedAddressAndChecksTheForm() {
        // Sets the amap.location property and grants both location permissions before the screen
        // starts, so its locating step runs as it opens.
        System.setProperty("amap.location", "30.747164,120.783524")
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val screen = AppRobot.start(WmjcActivityTest::class.java)
        // The located region is shown as province, city and district separated by spaces.
        AppRobot.waitUntil { has(screen, "浙江省 嘉兴市 南湖区") }
        AppRobot.click(screen, "包装类型")
        // AppRobot.pick chooses 托盘 from the list that the tap opened.
        AppRobot.pick(screen, "托盘")
        assertTrue(has(screen, "托盘"))
        AppRobot.click(screen, "查询报价")
        // The form still lacks an express type, so the quote is refused.
        assertEquals("请选择快递类型", AppRobot.lastToast())
        // A typed start lists the areas it matches.
        AppRobot.type(screen, R.id.et_start_address, "南山")
        AppRobot.waitUntil { has(screen, "广东省 深圳市 南山区") }
    }
}
