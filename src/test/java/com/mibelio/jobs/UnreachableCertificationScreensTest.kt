/*
 * Starts certification and service settle-in screens by explicit intent against AppRobot's
 * backend. Tests seed and read the logged-in user's record through user, which takes the store's
 * lock. Navigation is detected with nextStarted, which takes the next intent Robolectric recorded.
 * The settle-in form test presses the pay button after each field it fills and expects a refusal
 * until agreement, address, phone format and licence are all satisfied. The payment test checks
 * the wallet balance after paying with the stored pay password.
 */
package com.mibelio.jobs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import backend.Order
import com.mibelio.R
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.backend
import com.mibelio.ui.activity.me.certificate.CompanyCertificationActivity
import com.mibelio.ui.activity.me.certificate.PersonCertificationActivity
import com.mibelio.ui.activity.me.settleInApply.ServiceSettleInActivity
import com.mibelio.ui.activity.me.settleInApply.ServiceSettleInApplyListActivity
import com.mibelio.ui.activity.me.settleInApply.ServiceSettleInPayActivity
import com.mibelio.ui.activity.me.settleInApply.ServiceSettleInSuccessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Certification and settle-in screens declared in the manifest that no code path starts: each started by intent, as the host may. */
@RunWith(RobolectricTestRunner::class)
class UnreachableCertificationScreensTest {
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object { @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend() }


    /**
     * Reads the user with that phone under the store's lock, because the backend answers requests
     * on other threads.
     */
    private fun <T> user(phone: String, read: (backend.User) -> T): T = synchronized(backend.store) { read(backend.store.byPhone(phone)) }

    /**
     * Removes the intent from Robolectric's queue, so a second call sees the next one; null when
     * nothing was started.
     */
    private fun nextStarted(): String? = shadowOf(AppRobot.app).nextStartedActivity?.component?.className

    @Test fun personCertificationSendsBothIdPhotos() {
        val phone = AppRobot.login()
        val screen = AppRobot.start(PersonCertificationActivity::class.java)
        // The agreement dialog may not show, so it is confirmed only when present.
        if (shows(screen, "同意")) AppRobot.click(screen, "同意")
        AppRobot.photo(screen, "点击上传身份证正面", "从相册选择")
        AppRobot.photo(screen, "点击上传身份证反面", "从相册选择")
        AppRobot.click(screen, "提交认证")
        AppRobot.waitUntil { AppRobot.lastToast() == "认证成功" }
        // The two uploads must store different front and back images, and the user must be
        // certified with userAuth 1.
        assertTrue(user(phone) { it.userAuth == "1" && it.idCardFront != it.idCardBehind })
    }

    /** The host's role reaches the form: a rejected freight-broker application (role "2") is shown and sent again. */
    @Test fun companyCertificationResubmitsTheHandedRole() {
        val phone = AppRobot.login()
        // The photos are served by the backend itself so that the screen can load them.
        val photo = backend.url + "files/licence.png"
        user(phone) {
            // Role 2 is seeded with authState 4 and a refusal reason, which the screen shows as
            // 认证失败: followed by the reason.
            it.agent["2"] = linkedMapOf("authState" to "4", "enterpriseRefusalReason" to "执照不清晰", "enterpriseName" to "南湖货代",
                "addressDetail" to "庆丰路1号", "province" to "浙江省", "city" to "嘉兴市", "district" to "南湖区",
                "enterpriseBusiness" to photo, "identityCardFront" to photo, "identityCardBehind" to photo)
        }
        val screen = AppRobot.start(CompanyCertificationActivity::class.java, Intent().putExtra("userRole", "2"))
        AppRobot.waitUntil { shows(screen, "认证失败:执照不清晰") }
        // The address line joins province, city, district and street with no separator.
        assertTrue(shows(screen, "货代经纪人认证") && shows(screen, "浙江省嘉兴市南湖区庆丰路1号"))
        AppRobot.click(screen, "提交认证")
        AppRobot.waitUntil { AppRobot.lastToast() == "提交成功，等待审核" }
        // Resubmitting moves authState from 4 to 2 and keeps the loaded enterprise name.
        assertEquals(listOf("2", "南湖货代"), user(phone) { listOf(it.agent["2"]!!["authState"], it.agent["2"]!!["enterpriseName"]) })
    }

    @Test fun serviceSettleInChecksTheFormThenOpensThePayment() {
        // The location comes from this property, which is cleared in finally.
        System.setProperty("amap.location", "30.747164,120.783524")
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        try {
            AppRobot.login()
            val form = AppRobot.start(ServiceSettleInActivity::class.java)
            AppRobot.click(form, "支付定金")
            assertEquals("请勾选协议", AppRobot.lastToast())
            form.findViewById<View>(R.id.cb_select).performClick()
            AppRobot.typeInto(form, "请输入公司名称", "南湖运营")
            AppRobot.click(form, "支付定金")
            assertEquals("请选择公司地址", AppRobot.lastToast())
            form.findViewById<View>(R.id.tv_company_address).performClick()
            AppRobot.settle()
            // The address click opens a map screen, and the place picked there is handed back to
            // the form.
            val map = AppRobot.startNext()
            AppRobot.waitUntil { shows(map, "南湖区人民政府") }
            AppRobot.click(map, "南湖区人民政府")
            AppRobot.returnResult(form, map)
            AppRobot.typeInto(form, "请输入联系人姓名", "钱八")
            // A seven-digit number fails the phone-format check.
            AppRobot.typeInto(form, "请输入联系电话", "1380000")
            AppRobot.click(form, "支付定金")
            assertEquals("请输入正确格式的手机号", AppRobot.lastToast())
            // Typed by id so that the full number replaces the short one.
            AppRobot.type(form, R.id.et_work_phone, "13800000004")
            form.findViewById<View>(R.id.tv_ywfw).performClick()
            // The business-area choices have to load before 全市 can be picked.
            AppRobot.waitUntil { shows(form, "全市") }
            AppRobot.click(form, "全市")
            AppRobot.click(form, "确定")
            AppRobot.click(form, "支付定金")
            assertEquals("请拍摄/上传营业执照", AppRobot.lastToast())
            AppRobot.photo(form, "上传营业执照", "从相册选择")
            AppRobot.click(form, "支付定金")
            // With every check passing, the form opens the payment screen.
            assertEquals(ServiceSettleInPayActivity::class.java.name, nextStarted())
        } finally {
            System.clearProperty("amap.location")
        }
    }

    @Test fun serviceSettleInPayPaysFromTheWallet() {
        val phone = AppRobot.login()
        // With a balance of 500.0 and an order of 200.0, paying should leave 300.0.
        backend.setBalance(phone, 500.0)
        val order = synchronized(backend.store) {
            val s = backend.store
            s.byPhone(phone).payPassword = "123456"
            // Stored unpaid with amount 200.0 and status 6, with its number from s.next() and an
            // onumber with the ZC prefix.
            Order(s.next().toString(), "car", s.byPhone(phone).id, "car", linkedMapOf("onumber" to s.code("ZC"))).also {
                it.amount = 200.0; it.status = "6"; s.orders[it.no] = it
            }
        }
        val asked = backend.requestCount("butler-pay/uAccount/isPayPwd")
        val pay = AppRobot.start(ServiceSettleInPayActivity::class.java, Intent().putExtra("orderId", order.no))
        // Waiting for the pay-password request as well as the amount keeps the pay button from
        // being pressed before that answer is in.
        AppRobot.waitUntil { shows(pay, "200.00") && backend.requestCount("butler-pay/uAccount/isPayPwd") > asked }
        AppRobot.click(pay, "钱包余额支付")
        AppRobot.click(pay, "立即支付")
        "123456".forEach { AppRobot.click(pay, it.toString()) }
        AppRobot.waitUntil { pay.isFinishing }
        assertEquals("支付成功", AppRobot.lastToast())
        assertTrue(order.paid)
        // 500.0 minus 200.0 leaves 300.0, compared within 0.001.
        assertEquals(300.0, user(phone) { it.balance }, 0.001)
    }

    @Test fun serviceSettleInSuccessOpensTheApplicationList() {
        AppRobot.login()
        // With isAreaSettle false, the screen shows the service-provider texts.
        val done = AppRobot.start(ServiceSettleInSuccessActivity::class.java, Intent().putExtra("isAreaSettle", false))
        assertTrue(shows(done, "服务商入驻申请") && shows(done, "提交成功"))
        AppRobot.click(done, "查看详情")
        assertEquals(ServiceSettleInApplyListActivity::class.java.name, nextStarted())
    }

    @Test fun applicationListShowsTheStatus() {
        val phone = AppRobot.login()
        // applicationStatus 3 is expected to show as 审核未通过.
        synchronized(backend.store) { backend.store.byPhone(phone).carrier = linkedMapOf("applicationStatus" to "3", "isExistence" to "1") }
        val list = AppRobot.start(ServiceSettleInApplyListActivity::class.java)
        AppRobot.waitUntil { shows(list, "审核未通过") }
    }
}
