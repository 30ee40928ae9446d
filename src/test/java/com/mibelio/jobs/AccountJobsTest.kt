/*
 * Robolectric tests of the account screens reached from the Me tab: invoices, refunds, the address
 * book, certification, carrier and partner applications, the avatar and account cancellation. Each
 * test logs a user in with AppRobot.login and writes any data it needs straight into backend.store
 * under that store's lock. It then drives the screens through AppRobot (click, type, photo,
 * startNext, waitUntil) and checks the last toast, the text on screen and what the backend stored.
 * Screens are closed after each test, and the app is pointed at the backend once for the whole
 * class.
 */
package com.mibelio.jobs

import android.app.Activity
import android.widget.TextView
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.database.MatrixCursor
import android.Manifest
import android.view.View
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.Order
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.ui.activity.WebViewActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.os.Looper
import com.google.android.material.tabs.TabLayout
import com.mibelio.R
import com.mibelio.testing.AppRobot
import com.mibelio.testing.AppRobot.shows
import com.mibelio.testing.AppRobot.backend
import com.mibelio.ui.activity.MainActivity
import com.mibelio.viewModel.request.UserViewModel
import com.zensatra.base.state.VmState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.fakes.BaseCursor

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Closes the screens a test leaves open, so they do not carry over into the next test.
     */
    @After fun closeScreens() = AppRobot.closeScreens()

    companion object {
        @BeforeClass @JvmStatic fun server() = AppRobot.pointAppAtBackend()
    }

    /** Logs a fresh user in and opens the Me-tab entry [entry]; returns the screen it starts. */
    private fun fromMe(entry: String, phone: String = AppRobot.login()): Activity {
        // When no phone is passed, the default argument logs in through AppRobot.login at call
        // time; contactAndMapPicksFillTheForm relies on this.
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, "我的")
        // The grid may fill after the tab switch, so this waits until the entry's text appears
        // before looking for it.
        AppRobot.waitUntil { AppRobot.screenTexts(main).contains(entry) }
        val grid = main.findViewById<RecyclerView>(R.id.my_fun_grid_rv)
        (0 until grid.childCount).map(grid::getChildAt).firstOrNull { entry in AppRobot.texts(it) }?.performClick() ?: AppRobot.click(main, entry)
        return AppRobot.startNext()
    }

    /** A paid freight order of [phone], as the order screens leave it; [status] 7 = cancelled (refunded). */
    private fun paidOrder(phone: String, status: String = "6"): String = synchronized(backend.store) {
        val s = backend.store
        // s.code with the WL prefix yields the order number that the tests later look for on
        // screen.
        val no = s.code("WL")
        s.orders[no] = Order(no, "std", s.byPhone(phone).id, "2", linkedMapOf("deliverAddress" to "嘉兴市", "recipientAddress" to "深圳市")).apply {
            // Marked paid at 88.0; invoiceApply expects it shown as ¥88.0 and refundList as
            // ¥88.00.
            amount = 88.0; paid = true; this.status = status; log("订单已提交")
        }
        no
    }

    /** The settings screen, opened from the Me tab's gear. */
    private fun settings(): Activity {
        val main = AppRobot.start(MainActivity::class.java)
        AppRobot.click(main, "我的")
        // The gear is an image without text, so it is clicked by id rather than by label.
        main.findViewById<View>(R.id.img_setting).performClick()
        return AppRobot.startNext()
    }


    /**
     * Runs read under the same store lock that paidOrder takes, so reads never overlap its writes.
     */
    private fun <T> user(phone: String, read: (backend.User) -> T): T = synchronized(backend.store) { read(backend.store.byPhone(phone)) }

    @Test fun invoiceApply() {
        val phone = AppRobot.login()
        val no = paidOrder(phone)
        val invoices = fromMe("发票助手", phone)
        // Lets the main looper run 300ms of queued work before polling for the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        AppRobot.waitUntil { shows(invoices, no) }
        // Pressing next with nothing selected is rejected with a toast.
        AppRobot.click(invoices, "下一步")
        assertEquals("请选择开票订单", AppRobot.lastToast())
        AppRobot.click(invoices, "全选")
        AppRobot.click(invoices, "下一步")
        val apply = AppRobot.startNext()
        // The count is 1 because paidOrder seeded only one order for this user.
        assertTrue(shows(apply, "已选开票订单 1 个"))
        AppRobot.type(apply, R.id.et_title, "南湖贸易有限公司")
        AppRobot.type(apply, R.id.et_user_name, "张三")
        AppRobot.type(apply, R.id.et_email, "a@b.cn")
        AppRobot.click(apply, "提交")
        // The apply screen finishing is taken as the sign of a successful submit.
        AppRobot.waitUntil { apply.isFinishing }
        assertEquals("申请成功", AppRobot.lastToast())
        // The invoiced order drops out of the first tab's list.
        AppRobot.waitUntil { !shows(invoices, no) }
        // Tab index 1, the second tab, lists the submitted invoice with the order's 88.0 amount
        // and the 未处理 status.
        invoices.findViewById<TabLayout>(R.id.mTableLayout).getTabAt(1)!!.view.performClick()
        AppRobot.waitUntil { shows(invoices, "开票金额：¥88.0") && shows(invoices, "未处理") }
    }

    @Test fun refundList() {
        val phone = AppRobot.login()
        // With status "7" the order shows up under refunds, and the amount is printed with two
        // decimals, ¥88.00, unlike the invoice screen's ¥88.0.
        val no = paidOrder(phone, "7")
        val refunds = fromMe("退款/售后", phone)
        AppRobot.waitUntil { shows(refunds, no) && shows(refunds, "退款金额：¥88.00（钱包）") }
    }

    @Test fun addAddress() {
        val phone = AppRobot.login()
        val book = fromMe("我的地址", phone)
        AppRobot.click(book, "新增地址")
        val add = AppRobot.startNext()
        // The form validates in a fixed order: address type, then phone format, then detailed
        // address. Each save below clears one check and hits the next.
        AppRobot.click(add, "保存")
        assertEquals("请选择地址类型", AppRobot.lastToast())
        // The type row opens a chooser; picking 发货 is stored as type "2", as the final assertion
        // shows.
        add.findViewById<View>(R.id.rr_address_type).performClick()
        AppRobot.pick(add, "发货")
        AppRobot.type(add, R.id.et_lxr_name, "李四")
        // Seven digits fail the phone check; the eleven-digit number below passes it.
        AppRobot.type(add, R.id.et_phone_value, "1380000")
        AppRobot.click(add, "保存")
        assertEquals("请输入正确格式的手机号", AppRobot.lastToast())
        AppRobot.type(add, R.id.et_phone_value, "13800000001")
        AppRobot.click(add, "保存")
        assertEquals("请输入详细地址", AppRobot.lastToast())
        val picked = "浙江省嘉兴市南湖区4号"
        AppRobot.type(add, R.id.tv_xxdz_value, picked)
        AppRobot.click(add, "保存")
        AppRobot.waitUntil { add.isFinishing }
        // single() also asserts that exactly one address was saved.
        val saved = user(phone) { it.addresses.values.single() }
        assertEquals(listOf("李四", "13800000001", "2", picked), listOf(saved["linkman"], saved["phone"], saved["type"], saved["detailedAddress"]))
        AppRobot.waitUntil { shows(book, "李四") }
    }

    @Test fun addressBookEditAndDelete() {
        val phone = AppRobot.login()
        // Two addresses are written directly into the user's record, AD1 first and then AD2.
        user(phone) { u ->
            listOf("AD1" to "王五", "AD2" to "孙九").forEach { (id, name) ->
                u.addresses[id] = linkedMapOf("addressId" to id, "linkman" to name, "phone" to "13800000002", "detailedAddress" to "嘉兴市南湖区$id",
                    "address" to "嘉兴市南湖区$id", "type" to "1", "transportType" to "2", "company" to "")
            }
        }
        val book = fromMe("我的地址", phone)
        AppRobot.waitUntil { shows(book, "嘉兴市南湖区AD1") && shows(book, "孙九") }
        val list = book.findViewById<RecyclerView>(R.id.rv_list)
        // The first row holds AD2: after this delete only AD1 is left, so the list shows the later
        // address first.
        list.getChildAt(0).findViewById<View>(R.id.right).performClick()
        // Confirms the dialog that the delete button opens.
        AppRobot.click(book, "确认")
        // Polls the store, because the delete completes asynchronously.
        AppRobot.waitUntil { user(phone) { it.addresses.keys.toList() } == listOf("AD1") }
        AppRobot.waitUntil { !shows(book, "孙九") }
        assertEquals("删除成功", AppRobot.lastToast())
        // After the delete the first row is AD1, whose edit button opens a form filled with its
        // stored linkman.
        list.getChildAt(0).findViewById<View>(R.id.img_edit).performClick()
        val edit = AppRobot.startNext()
        // Waits until the form shows the stored linkman, then replaces it.
        AppRobot.waitUntil { edit.findViewById<android.widget.EditText>(R.id.et_lxr_name).text.toString() == "王五" }
        AppRobot.type(edit, R.id.et_lxr_name, "王六")
        AppRobot.click(edit, "保存")
        AppRobot.waitUntil { edit.isFinishing }
        AppRobot.waitUntil { shows(book, "王六") }
        assertEquals("王六", user(phone) { it.addresses["AD1"]!!["linkman"] })
    }

    @Test fun certificationHub() {
        val phone = AppRobot.login()
        val cert = certHub(phone)
        // Waits for the hub's submit button; the form shown first asks for the ID card front.
        AppRobot.waitUntil { shows(cert, "提交认证") }
        assertTrue(shows(cert, "点击上传身份证正面"))
        // Submitting with no photos fails on the first required photo.
        AppRobot.click(cert, "提交认证")
        assertEquals("请选择身份证正面照片", AppRobot.lastToast())
    }

    @Test fun personCertification() {
        val phone = AppRobot.login()
        val cert = certHub(phone)
        AppRobot.waitUntil { shows(cert, "提交认证") }
        // Fills the front slot through its 从相册选择 choice, so the next submit fails on the back
        // photo instead.
        AppRobot.photo(cert, "点击上传身份证正面", "从相册选择")
        AppRobot.click(cert, "提交认证")
        assertEquals("请选择身份证反面照片", AppRobot.lastToast())
        AppRobot.photo(cert, "点击上传身份证反面", "从相册选择")
        AppRobot.click(cert, "提交认证")
        // Submission is asynchronous, so the test waits for the success toast and then expects the
        // screen to be finishing.
        AppRobot.waitUntil { AppRobot.lastToast() == "认证成功" }
        assertTrue(cert.isFinishing)
        // Both photos were stored as separate .png files.
        assertTrue(user(phone) { it.idCardFront.endsWith(".png") && it.idCardBehind.endsWith(".png") && it.idCardFront != it.idCardBehind })
        // Reopening the same screen class reads the now-approved status.
        val again = AppRobot.start(cert.javaClass)
        AppRobot.waitUntil { shows(again, "审核通过，您已通过个人认证") }
    }

    /**
     * The certification hub from the Me tab, its first-visit notice (shown once per run: SPUtils keeps its prefs) agreed to,
     * once its user-info answer is in: that answer selects the tab of the account's status, over a tab tapped before it.
     */
    private fun certHub(phone: String) = fromMe("企业认证", phone).also {
        if (shows(it, "同意")) AppRobot.click(it, "同意")
        // ViewModelProvider on the activity returns the screen's own UserViewModel instance, so
        // this waits on the same LiveData the screen observes.
        AppRobot.waitUntil { ViewModelProvider(it as ComponentActivity).get(UserViewModel::class.java).userInfoData.value is VmState.Success }
    }

    /** Company (tab 企业认证, role "1") or freight company (tab 承运商认证, role "2") certification with address and photos. */
    private fun agentCertification(tab: String, role: String) {
        // The location property is set for this test only; the finally below clears it even if an
        // assertion fails.
        System.setProperty("amap.location", "30.747164,120.783524")
        try {
            // Grants fine location to the app before the map pick screen opens.
            shadowOf(AppRobot.app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
            val phone = AppRobot.login()
            val cert = certHub(phone)
            // Tapped only after certHub's wait, so the user-info answer can no longer switch the
            // tab back.
            AppRobot.click(cert, tab)
            AppRobot.waitUntil { shows(cert, "请输入公司名称") }
            AppRobot.type(cert, R.id.et_company_name, "南湖物流有限公司")
            AppRobot.click(cert, "提交认证")
            // A company name alone is not enough: the address is checked next, then the business
            // licence.
            assertEquals("请选择公司地址", AppRobot.lastToast())
            // pickFrom opens the map screen for a result, and returnResult brings its answer back
            // into cert.
            val map = pickFrom(cert, R.id.rr_company_address)
            AppRobot.waitUntil { shows(map, "南湖区人民政府") }
            AppRobot.click(map, "南湖区人民政府")
            AppRobot.returnResult(cert, map)
            AppRobot.type(cert, R.id.et_detail_address, "2号楼")
            AppRobot.click(cert, "提交认证")
            assertEquals("请选择营业执照", AppRobot.lastToast())
            AppRobot.photo(cert, "点击上传营业执照", "从相册选择")
            AppRobot.photo(cert, "点击上传身份证正面", "从相册选择")
            AppRobot.photo(cert, "点击上传身份证反面", "从相册选择")
            AppRobot.click(cert, "提交认证")
            AppRobot.waitUntil { AppRobot.lastToast() == "提交成功，等待审核" }
            // The submission lands in the user's agent map under the role key, with the city taken
            // from the picked place.
            val agent = user(phone) { it.agent[role]!! }
            assertEquals(listOf("南湖物流有限公司", "嘉兴市"), listOf(agent["enterpriseName"], agent["city"]))
            val again = AppRobot.start(cert.javaClass)
            // Reopened, the hub shows that the application is under review.
            AppRobot.waitUntil { shows(again, "正在审核中") }
        } finally {
            System.clearProperty("amap.location")
        }
    }

    @Test fun companyCertification() = agentCertification("企业认证", "1")

    @Test fun freightCertification() = agentCertification("承运商认证", "2")

    @Test fun carrierSettleIn() {
        val phone = AppRobot.login()
        val apply = fromMe("服务商入驻", phone)
        // Waits for the screen's first carrier/msg request before typing into the form.
        AppRobot.waitUntil { AppRobot.backend.requestCount("butler-user/enter/user/carrier/msg") > 0 }
        AppRobot.type(apply, R.id.et_company_name, "南湖快运")
        AppRobot.type(apply, R.id.et_company_address, "嘉兴市南湖区2号")
        AppRobot.type(apply, R.id.et_contact_name, "赵七")
        AppRobot.type(apply, R.id.et_work_phone, "13800000003")
        AppRobot.click(apply, "提交申请")
        // Every text field is filled, so the only missing item is the licence photo.
        assertEquals("请拍摄/上传营业执照", AppRobot.lastToast())
        // AppRobot.photo, given only the activity, completes the pick that this tap opens.
        apply.findViewById<View>(R.id.rr_yyzz).performClick()
        AppRobot.photo(apply)
        AppRobot.click(apply, "提交申请")
        AppRobot.waitUntil { shows(apply, "审核中，请耐心等待") }
        assertEquals("南湖快运", user(phone) { it.carrier!!["enterpriseName"] })
        // Rejects the carrier application in the backend with a reason; reopening the screen must
        // show that reason.
        AppRobot.backend.review(phone, "carrier", false, "执照不清晰")
        val again = AppRobot.start(apply.javaClass)
        AppRobot.waitUntil { shows(again, "驳回原因：执照不清晰") }
    }

    @Test fun regionalPartner() {
        val phone = AppRobot.login()
        val apply = fromMe("区域运营申请", phone)
        AppRobot.waitUntil { AppRobot.backend.requestCount("butler-user/enter/user/partner/msg") > 0 }
        AppRobot.type(apply, R.id.et_company_name, "南湖合伙")
        AppRobot.click(apply, "提交申请")
        // The region is checked right after the company name.
        assertEquals("请选择区域范围", AppRobot.lastToast())
        apply.findViewById<View>(R.id.tv_ywfw).performClick()
        // Confirms the region picker with its default choice. It is stored as province, city and
        // district joined by single spaces, as the final assertion shows.
        AppRobot.click(apply, "确定")
        // These fields are reached by their hint text rather than by id.
        AppRobot.typeInto(apply, "请输入公司地址", "嘉兴市南湖区3号")
        AppRobot.typeInto(apply, "请输入联系人", "钱八")
        AppRobot.typeInto(apply, "请输入联系电话", "13800000004")
        apply.findViewById<View>(R.id.rr_yyzz).performClick()
        AppRobot.photo(apply)
        AppRobot.click(apply, "提交申请")
        AppRobot.waitUntil { shows(apply, "审核中，请耐心等待") }
        assertEquals("浙江省 嘉兴市 南湖区", user(phone) { it.partner!!["provinceCityDistrict"] })
    }

    @Test fun settingsAvatar() {
        AppRobot.login()
        val settings = settings()
        val icon = settings.findViewById<ImageView>(R.id.img_user_icon)
        // Keeps the current drawable so the test can tell, by identity, when the picked photo
        // replaces it.
        val before = icon.drawable
        AppRobot.click(settings, "修改头像")
        AppRobot.click(settings, "从相册选择")
        AppRobot.photo(settings)
        AppRobot.waitUntil { icon.drawable !== before }
    }

    @Test fun cancelAccount() {
        val phone = AppRobot.login()
        val settings = settings()
        AppRobot.click(settings, "账户安全")
        val safe = AppRobot.startNext()
        AppRobot.click(safe, "注销账号")
        val cancel = AppRobot.startNext()
        AppRobot.click(cancel, "申请注销")
        // Applying without ticking the agreement checkbox is refused.
        assertEquals("请勾选协议", AppRobot.lastToast())
        cancel.findViewById<View>(R.id.cb_select).performClick()
        AppRobot.click(cancel, "申请注销")
        AppRobot.click(cancel, "确认")
        // The toast text equals the action's name and serves as the completion signal.
        AppRobot.waitUntil { AppRobot.lastToast() == "注销账号" }
        assertFalse(App.isLogin())
        // The user record is gone from the store, not just logged out on the device.
        assertNull(synchronized(backend.store) { backend.store.users.values.firstOrNull { it.phone == phone } })
        // Cancellation ends by starting MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(AppRobot.app).nextStartedActivity.component!!.className)
    }

    @Test fun reminderPage() {
        AppRobot.login()
        AppRobot.click(settings(), "账户安全")
        AppRobot.click(AppRobot.startNext(), "注销账号")
        // The reminder link sits on the cancellation screen and opens WebViewActivity.
        AppRobot.click(AppRobot.startNext(), "《重要提醒》")
        val page = AppRobot.startNext() as WebViewActivity
        assertTrue(shows(page, "重要提醒"))
        // Checks the exact value that was handed to the WebView's loadUrl.
        assertEquals(ConstantsVal.reminderHtml, shadowOf(page.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }


    // ---- map and contacts picks ----

    /** Taps [id] on [host] and starts the screen it opens for a result. */
    private fun pickFrom(host: Activity, id: Int): Activity {
        host.findViewById<View>(id).performClick()
        // Idles the main looper so the click's queued work, including the activity start, runs
        // before startNext looks for the new screen.
        shadowOf(Looper.getMainLooper()).idle()
        return AppRobot.startNext()
    }

    /** The device's contacts provider answers the phone-number query with these rows (name to number). */
    private fun deviceContacts(vararg rows: Pair<String?, String>) {
        // A MatrixCursor with only the name and number columns holds the rows; a null name is
        // allowed.
        val all = MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER)).apply { rows.forEach { addRow(arrayOf(it.first, it.second)) } }
        // Robolectric's setCursor takes a BaseCursor, so the MatrixCursor is wrapped and only
        // moveToNext, getColumnIndex, getString and close are forwarded. Queries on
        // Phone.CONTENT_URI get this cursor.
        shadowOf(AppRobot.app.contentResolver).setCursor(Phone.CONTENT_URI, object : BaseCursor() {
            override fun moveToNext() = all.moveToNext()
            override fun getColumnIndex(columnName: String) = all.getColumnIndex(columnName)
            override fun getString(columnIndex: Int) = all.getString(columnIndex)
            override fun close() = all.close()
        })
    }

    @Test fun contactAndMapPicksFillTheForm() {
        // Grants contacts and location before either picker opens.
        shadowOf(AppRobot.app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_FINE_LOCATION)
        System.setProperty("amap.location", "30.747164,120.783524")
        try {
            // Three rows: one with a formatted +86 number, one without a name and one plain; the
            // test picks the first.
            deviceContacts("周八" to "+86 138-0000-0005", null to "13800000007", "吴九" to "13800000006")
            // No phone is passed, so fromMe logs in through its default argument.
            val book = fromMe("我的地址")
            AppRobot.click(book, "新增地址")
            val add = AppRobot.startNext()
            val contacts = pickFrom(add, R.id.img_right_contact)
            assertTrue(shows(contacts, "吴九"))
            AppRobot.click(contacts, "周八")
            // Returning the picked contact fills the name and phone fields of the add form.
            AppRobot.returnResult(add, contacts)
            val map = pickFrom(add, R.id.img_send_dw)
            AppRobot.waitUntil { shows(map, "南湖区人民政府") }
            AppRobot.click(map, "南湖区人民政府")
            AppRobot.returnResult(add, map)
            val form = listOf(R.id.et_lxr_name, R.id.et_phone_value, R.id.tv_xxdz_value).map { add.findViewById<TextView>(it).text.toString() }
            // The picked number comes back as 11 digits, with the +86 prefix, the space and the
            // dashes removed; the map pick fills the detailed address field.
            assertEquals(listOf("周八", "13800000005", "浙江省嘉兴市南湖区庆丰路666号"), form)
        } finally {
            System.clearProperty("amap.location")
        }
    }

}
