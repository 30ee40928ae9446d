/*
 * Hosts the app's three main pages (home, orders, user) in a ViewPager with a bottom TabLayout,
 * runs one-time SDK setup, checks for a newer app version and reports the device's region once per
 * creation for a logged-in user. The base-class hooks must run in a set order. initView fills the
 * tab resources and initViewModel assigns the lateinit viewModel before initData calls
 * checkVersion. initData fills the fragment list before initListener builds the pager adapter from
 * it. Bus events "login" and "loginSuccess" drive re-login and returning to the first page.
 */
package com.mibelio.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import cody.bus.ElegantBus
import cody.bus.ObserverWrapper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PhoneUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.kongzue.dialogx.dialogs.MessageDialog
import com.umeng.commonsdk.UMConfigure
import com.zensatra.base.ext.putExtras
import com.zensatra.base.ext.showToast
import com.zensatra.base.state.VmState
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.app.ConstantsVal
import com.mibelio.base.MyBaseActivity
import com.mibelio.entity.bottomResourceData
import com.mibelio.ui.activity.me.UserLoginActivity
import com.mibelio.ui.adapter.HomePagerAdapter
import com.mibelio.ui.fragment.HomeSelectAllFragment
import com.mibelio.ui.fragment.OrderSwitchFragment
import com.mibelio.ui.fragment.UserFragment
import com.mibelio.utils.PermissionManagerUtils
import com.mibelio.utils.TablayoutUtils
import com.mibelio.view.update.MyUpdateUtil
import com.mibelio.viewModel.request.UserViewModel
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : MyBaseActivity() {

    // One label plus active and inactive icons per tab, applied by position, so its order must
    // match mFragmentList.
    private val bottomList = mutableListOf<bottomResourceData>()
    private val mFragmentList = mutableListOf<Fragment>()

    // Time of the last back press that showed the exit toast; starting at 0 means the first press
    // always gets the toast, because any current time minus 0 exceeds 2000.
    private var firstTime: Long = 0

    override fun getLayoutID(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        setHeadGone(View.GONE)
        // Entry order here is tab order: home, orders, mine, matching the fragments added in
        // initData.
        bottomList.add(bottomResourceData("首页", R.mipmap.home_index_active, R.mipmap.home_index))
        bottomList.add(bottomResourceData("订单", R.mipmap.home_order_active, R.mipmap.home_order))
        bottomList.add(bottomResourceData("我的", R.mipmap.home_mine_active, R.mipmap.home_mine))
    }

    override fun initData() {

        // App.isInitSetting is app-wide, so recreating this activity does not initialize the
        // analytics and push SDKs a second time.
        if (!App.isInitSetting) {
            App.app.initUmeng()
            App.app.initPushManager()
            App.isInitSetting = true
        }

        // The callback is empty, so the OAID result is not stored here.
        UMConfigure.getOaid(this.getMContext()) { }

        // The adapter in initListener is built from this list, so it must be filled first; index 0
        // is the page that loginSuccess jumps back to.
        mFragmentList.apply {
            add(HomeSelectAllFragment())
            add(OrderSwitchFragment())
            add(UserFragment())
        }

        // checkVersion uses the lateinit viewModel; if initViewModel had not run yet this would
        // throw UninitializedPropertyAccessException.
        checkVersion()
        getAllAddressData()
        // The IMEI is read only when READ_PHONE_STATE is already granted; no request is made here,
        // so otherwise App.imei keeps its previous value.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val phoneIMEI: String? = PhoneUtils.getIMEI()
            // A null IMEI is stored as an empty string.
            App.imei = phoneIMEI ?: ""
        }
        // Cleared on each creation so the next onResume may report the region again.
        App.isUpdateLongLar = false
    }

    override fun onResume() {
        super.onResume()
        // Region reporting only happens when fine location is already granted; onResume itself
        // never prompts.
        if (XXPermissions.isGranted(this, Permission.ACCESS_FINE_LOCATION)) {
            if (!App.isUpdateLongLar && App.isLogin) {
                // Cached coordinates are used only when both latitude and longitude are non-empty;
                // otherwise the permission request path runs.
                if (App.dwLat != "" && App.dwLong != "") {
                    // Set before sending so later resumes of the same activity do not report again.
                    App.isUpdateLongLar = true
                    viewModel.addRegion(App.dwLat, App.dwLong)
                } else {
                    getPositionData()
                }
            }
        }
    }

    // Asks for fine location; both callbacks are empty, so neither outcome triggers a region
    // upload from here.
    private fun getPositionData() {
        XXPermissions.with(this)
            .permission(Permission.ACCESS_FINE_LOCATION)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                }
            })
    }

    override fun initViewModel(){
        // Scoped to this activity, so the same UserViewModel instance survives configuration
        // changes.
        viewModel = ViewModelProvider(this)[UserViewModel::class.java]
    }

    override fun initListener() {
        //登录失效监听
        ElegantBus.getDefault("login").observe(this, object : ObserverWrapper<Any?>() {
            // Fired through the "login" bus channel; clears stored login state and opens the login
            // screen on top, leaving this activity in the back stack.
            override fun onChanged(value: Any?) {
                showToast("账户在其他地方登录")
                App.clearLoginData()
                startActivity(Intent(this@MainActivity, UserLoginActivity::class.java).putExtras())
            }
        })

        ElegantBus.getDefault("loginSuccess").observe(this, object : ObserverWrapper<Any?>() {
            override fun onChanged(value: Any?) {
                // After a successful login the pager jumps to the first page, with no scroll
                // animation (false).
                vp_content.setCurrentItem(0, false)
            }
        })

        // All three callbacks are empty; tab and page syncing comes from setupWithViewPager below.
        vp_content.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        vp_content.adapter = HomePagerAdapter(supportFragmentManager, mFragmentList)
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not recreate their views.
        vp_content.offscreenPageLimit = mFragmentList.size
        // setupWithViewPager rebuilds tabs from the adapter, so the custom tab views must be
        // applied after it.
        tl_tablayout.setupWithViewPager(vp_content)
        TablayoutUtils.setHomeTablayoutCustomView(
            this.getMContext(), tl_tablayout,
            bottomList
        )
    }

    // Offers the notification permission only if it is not yet granted and
    // PermissionManagerUtils.isRequestPermission(permission_notification_status) allows asking;
    // the dialog cannot be dismissed except by its buttons.
    private fun checkNotification() {
        val notificationName = listOf<String>(
            Permission.NOTIFICATION_SERVICE,
        )
        if (!XXPermissions.isGranted(this, notificationName)) {
            if (PermissionManagerUtils.isRequestPermission(PermissionManagerUtils.permission_notification_status)) {
                MessageDialog.build()
                    .setTitle("通知栏权限")
                    .setMessage("是否开启通知栏权限，开启后可以接受推送信息")
                    .setOkButton("确认") { dialog, _ ->
                        dialog.dismiss()
                        XXPermissions.with(this)
                            .permission(Permission.NOTIFICATION_SERVICE)
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                }

                                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                }
                            })
                        false
                    }
                    .setCancelButton("取消") { _, _ ->
                        false
                    }
                    .setCancelable(false)
                    .show()
            }
        }
    }

    private fun checkVersion() {

        // Starts the request, then observes checkVersionData for Loading, Success and Error
        // states.
        viewModel.checkVersion()
        viewModel.checkVersionData.observe(this, {
            when (it) {
                is VmState.Loading -> {
                    showLoadingDialog()
                }
                is VmState.Success -> {
                    val obj = it.data
                    if (obj != null) {
                        // Versions are compared part by part as integers, for example server
                        // "1.3.0" against installed "1.2.9" offers the update, and "1.10" is newer
                        // than "1.9.1"; only the leading digits of each part are used.
                        if (isNewerVersion(obj.android, AppUtils.getAppVersionName())) {
                            // Installing a downloaded APK needs REQUEST_INSTALL_PACKAGES, so
                            // without it the user is asked first; both OK-then-deny and Cancel
                            // lead to the same go-to-settings prompt.
                            if (XXPermissions.isGranted(this, Permission.REQUEST_INSTALL_PACKAGES)) {
                                updateDialog(obj.android, obj.content ?: "")
                            } else {
                                MessageDialog
                                    .build()
                                    .setTitle("应用更新权限")
                                    .setMessage("安装应用须要打开未知来源权限，请去设置中开启权限")
                                    .setOkButton("确认") { dialog, _ ->
                                        dialog.dismiss()
                                        XXPermissions.with(this)
                                            .permission(Permission.REQUEST_INSTALL_PACKAGES)
                                            .request(object : OnPermissionCallback {
                                                override fun onGranted(
                                                    permissions: MutableList<String>,
                                                    all: Boolean,
                                                ) {
                                                    // Once the permission is granted, the update dialog
                                                    // is shown with the same server version and notes.
                                                    updateDialog(obj.android, obj.content ?: "")
                                                }

                                                override fun onDenied(
                                                    permissions: MutableList<String>,
                                                    never: Boolean,
                                                ) {
                                                    // After a denial the user can open the system
                                                    // settings page for this permission; no update is
                                                    // shown from this path.
                                                    MessageDialog
                                                        .build()
                                                        .setTitle("更新应用权限")
                                                        .setMessage("如果将更新应用权限禁止后将无法自动更新安装最新的app")
                                                        .setCancelable(true)
                                                        .setOkButton("去打开") { _, _ ->
                                                            XXPermissions.startPermissionActivity(this@MainActivity,
                                                                Permission.REQUEST_INSTALL_PACKAGES)
                                                            false
                                                        }
                                                        .show()
                                                }
                                            })
                                        false
                                    }
                                    .setCancelButton("取消") { _, _ ->
                                        MessageDialog
                                            .build()
                                            .setTitle("更新应用权限")
                                            .setMessage("如果将更新应用权限禁止后将无法自动更新安装最新的app")
                                            .setCancelable(true)
                                            .setOkButton("去打开") { _, _ ->
                                                XXPermissions.startPermissionActivity(this@MainActivity,
                                                    Permission.REQUEST_INSTALL_PACKAGES)
                                                false
                                            }
                                            .show()
                                        false
                                    }
                                    .show()
                            }
                        }
                    }
                    // Reached for every Success, including null data or no newer version, so the
                    // loading dialog always closes.
                    dismissLoadingDialog()
                }
                is VmState.Error -> {
                    // On failure the server error message is shown and the loading dialog closed;
                    // there is no retry.
                    showToast(it.error.errorMsg)
                    dismissLoadingDialog()
                }
            }
        })
    }

    // Hands the download URL from ConstantsVal.apkUrl, the version label (a fixed fallback when
    // null) and the update notes to MyUpdateUtil, along with fixed positional options.
    fun updateDialog(version: String?, updateContent: String) {
        MyUpdateUtil(this.getMContext()).start(
            ConstantsVal.apkUrl,
            version ?: "新版本",
            updateContent,
            "1",
            "下载",
            "取消", "", true
        )
    }

    private fun getAllAddressData() {
    }

    // True when the first version is higher, comparing dot-separated numeric parts in order.
    private fun isNewerVersion(server: String, local: String): Boolean {
        val a = server.split(".").map { p -> p.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val b = local.split(".").map { p -> p.takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of the back key is handled; two presses within 2000 ms close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val secondTime = System.currentTimeMillis()
            if (secondTime - firstTime > 2000) { //如果两次按键时间间隔大于2000毫秒，则不退出
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                firstTime = secondTime //更新firstTime
                // Returning true consumes the first press so the default back handling does not
                // also run.
                return true
            } else {
                // On the second press finish() runs and the event still reaches super.onKeyUp.
                finish()
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    // Assigned in initViewModel; used by checkVersion and onResume.
    lateinit var viewModel: UserViewModel
}
