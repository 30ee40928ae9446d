package com.mibelio.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.view
import com.mibelio.ui.activity.WeiXinLoginRegisterActivity
import com.mibelio.ui.activity.me.ForgetModifyPasswordActivity
import com.mibelio.ui.activity.me.ForgetPasswordActivity
import com.mibelio.ui.activity.me.ForgetPayPasswordActivity2
import com.mibelio.ui.activity.me.ModifyPasswordActivity
import com.mibelio.ui.activity.me.ModifyPasswordCheckActivity
import com.mibelio.ui.activity.me.RegisterValidateActivity
import com.mibelio.ui.activity.me.UserRegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The old account screens (SMS check, register check, WeChat register, wallet password, avatar, older Me tab) started by intent. */
@RunWith(RobolectricTestRunner::class)
class UnreachableLoginScreensTest {
    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }

    private val backend get() = AppRobot.backend

    private fun has(activity: Activity, text: String) = text in AppRobot.screenTexts(activity)

    /** Asks for a code with the screen's send button (id [send]) and waits for the stand-in's code and the countdown. */
    private fun sendCode(screen: Activity, phone: String, send: Int): String {
        AppRobot.type(screen, R.id.user_phone, phone)
        screen.view<View>(send).performClick()
        AppRobot.waitUntil { backend.lastSmsCode(phone) != null && !has(screen, "获取验证码") }
        return backend.lastSmsCode(phone)!!
    }

    @Test fun forgetPasswordChecksTheCodeThenOpensTheNewPasswordScreen() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPasswordActivity::class.java)
        val code = sendCode(screen, phone, R.id.tv_send_code)
        AppRobot.type(screen, R.id.et_code, code)
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        val next = AppRobot.awaitNext()
        assertTrue(next is ForgetModifyPasswordActivity)
        assertEquals(listOf(phone, code), listOf(next.intent.getStringExtra("usePhone"), next.intent.getStringExtra("code")))
    }

    @Test fun forgetPasswordRefusesMissingInputAndAWrongCode() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPasswordActivity::class.java)
        AppRobot.click(screen, "下一步")
        assertEquals("请输入手机号", AppRobot.lastToast())
        AppRobot.type(screen, R.id.user_phone, "1380013800")
        AppRobot.click(screen, "获取验证码")
        assertEquals("请输入正确格式的手机号", AppRobot.lastToast())
        val code = sendCode(screen, phone, R.id.tv_send_code)
        AppRobot.click(screen, "下一步")
        assertEquals("请输入验证码", AppRobot.lastToast())
        AppRobot.type(screen, R.id.et_code, if (code == "111111") "222222" else "111111")
        AppRobot.click(screen, "下一步")
        assertEquals("请勾选协议", AppRobot.lastToast())
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        AppRobot.waitUntil { AppRobot.lastToast() == "验证码错误" }
        assertNull(shadowOf(AppRobot.app).nextStartedActivity)
    }

    @Test fun modifyPasswordCheckTakesThePhoneAndOpensThePasswordScreen() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ModifyPasswordCheckActivity::class.java, Intent().putExtra("usePhone", phone))
        assertTrue(has(screen, phone))
        screen.view<View>(R.id.tv_send_code).performClick()
        AppRobot.waitUntil { backend.lastSmsCode(phone) != null }
        AppRobot.type(screen, R.id.et_code, backend.lastSmsCode(phone)!!)
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        assertTrue(AppRobot.awaitNext() is ModifyPasswordActivity)
    }

    @Test fun registerValidateChecksANewPhoneThenOpensRegistration() {
        val phone = AppRobot.newPhone()
        val screen = AppRobot.start(RegisterValidateActivity::class.java)
        val code = sendCode(screen, phone, R.id.send_code)
        AppRobot.type(screen, R.id.et_code, code)
        screen.view<View>(R.id.cb_select).performClick()
        AppRobot.click(screen, "下一步")
        val next = AppRobot.awaitNext()
        assertTrue(next is UserRegisterActivity)
        assertEquals(phone, next.intent.getStringExtra("usePhone"))
    }

    @Test fun weChatRegisterChecksItsFieldsAndGetsTheSignInServicesRefusal() {
        val phone = AppRobot.newPhone()
        val token = App.token
        val screen = AppRobot.start(WeiXinLoginRegisterActivity::class.java, Intent().putExtra("openId", "wx-open-1"))
        val code = sendCode(screen, phone, R.id.send_code)
        AppRobot.click(screen, "提交")
        assertEquals("请输入登录密码", AppRobot.lastToast())
        AppRobot.type(screen, R.id.login_password, "abc123")
        AppRobot.type(screen, R.id.login_password_check, "abc124")
        AppRobot.click(screen, "提交")
        assertEquals("2次密码不一致！", AppRobot.lastToast())
        AppRobot.type(screen, R.id.login_password_check, "abc123")
        AppRobot.type(screen, R.id.login_pay_password, "123456")
        AppRobot.type(screen, R.id.et_code, code)
        AppRobot.click(screen, "提交")
        AppRobot.waitUntil { backend.requestCount("weChatLogin/register") == 1 }
        AppRobot.waitUntil { AppRobot.lastToast() == "第三方登录不可用，请使用手机号登录" }
        assertTrue(!screen.isFinishing && App.token == token)
    }

    @Test fun forgetPayPasswordResetsTheWalletPasswordByIdentity() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(ForgetPayPasswordActivity2::class.java)
        screen.view<View>(R.id.tv_reset).performClick()
        assertEquals("请输入姓名", AppRobot.lastToast())
        AppRobot.type(screen, R.id.et_user_name, "张三")
        AppRobot.type(screen, R.id.et_cer_code, "33040219900101123X")
        AppRobot.type(screen, R.id.et_password, "246810")
        screen.view<View>(R.id.tv_reset).performClick()
        AppRobot.waitUntil { screen.isFinishing }
        assertEquals("重置钱包密码成功", AppRobot.lastToast())
        assertEquals("246810", synchronized(backend.store) { backend.store.byPhone(phone).payPassword })
    }
}
