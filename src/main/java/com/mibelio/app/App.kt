/*
 * Sets up the whole process when the app starts: refresh widgets, crash logging, screen scaling,
 * dialogs, UI toolkit, two HTTP stacks and, only after privacy consent is stored, the analytics
 * and map SDKs. The companion object holds shared session and location state and wraps SPUtils
 * keys for login and location data. Both HTTP stacks read the stored "token" again on every
 * request, so setToken or clearLoginData take effect on the next call without setting anything up
 * again. clearLoginData empties the stored credentials, so isLogin turns false, and then
 * broadcasts a logout event.
 */
package com.mibelio.app

import android.app.ProgressDialog
import android.graphics.Color
import androidx.lifecycle.ProcessLifecycleOwner
import cody.bus.ElegantBus
import com.amap.api.services.core.ServiceSettings
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.quadaRix.umenglibrary.UmengConfigManager
import com.drake.net.initNet
import com.drake.net.interceptor.LogRecordInterceptor
import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.okhttp.onDialog
import com.drake.net.okhttp.setConverter
import com.drake.net.okhttp.setLog
import com.drake.net.okhttp.setRequestInterceptor
import com.drake.net.request.BaseRequest
import com.king.thread.nevercrash.NeverCrash
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle
import com.kongzue.dialogx.util.TextInfo
import com.kongzue.wechatsdkhelper.WeChatHelper
import com.readystatesoftware.chuck.ChuckInterceptor
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.umeng.commonsdk.UMConfigure
import com.zensatra.base.application.BaseApplication
import com.zensatra.base.lifecycle.ProcessLifecycleObserver
import com.xuexiang.xui.XUI
import com.mibelio.model.user.response.LoginResponseModel
import com.mibelio.repository.GsonConvert
import me.jessyan.autosize.AutoSizeConfig
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import rxhttp.wrapper.param.RxHttp
import java.util.concurrent.TimeUnit

class App : BaseApplication() {

    /**
     * Runs in the instance initializer, before onCreate, so every SmartRefreshLayout built later
     * in the process gets the classic header and footer by default.
     */
    init {
        //上拉加载下拉刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // 监听异常信息
        NeverCrash.init { _, e ->
            LogUtils.v("xxx", "异常信息：" + e.message)
        }

        //字体不随系统设置改变
        AutoSizeConfig.getInstance().setExcludeFontScale(true)

        //监听前后台切换
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver())

        // DialogX must be initialised before the global options below, which then apply to every
        // DialogX dialog: tip dialogs can be cancelled, the iOS style is used, and both button
        // types have black text.
        DialogX.init(this)
        DialogX.cancelableTipDialog = true
        DialogX.globalStyle = IOSStyle.style()
        DialogX.okButtonTextInfo = TextInfo().setFontColor(Color.BLACK)
        DialogX.buttonTextInfo = TextInfo().setFontColor(Color.BLACK)

        XUI.init(this)
        WeChatHelper.APP_ID = "YOUR_WECHAT_APP_ID"
        WeChatHelper.APP_SECRET = "YOUR_WECHAT_APP_SECRET"

        // Both stacks are configured on every start; RxHttp is set up here and the Net library on
        // the next line, each with its own OkHttp client and 60-second timeouts.
        initRxHttp()
        initNet()
        //activity监听
        registerActivityListener()
        // The static reference is assigned only after the network setup, so code run during that
        // setup must not read App.app yet.
        app = this

        // The third-party SDKs start only if the "privacy_check" flag is already stored as true;
        // otherwise isInitSetting stays false and initUmeng and initPushManager have to be called
        // later, which their public visibility allows.
        if (SPUtils.getInstance().getBoolean("privacy_check", false)) {
            // 用户同意隐私政策后才初始化第三方SDK
            //(预)初始化SDK
            UMConfigure.preInit(this, ConstantsVal.umengKey, "Umeng")
            initUmeng()
            initPushManager()
            isInitSetting = true
        }
    }

    /**
     * Passes the Umeng key and the WeChat key, secret and provider to UmengConfigManager, then
     * marks the map service privacy notice as shown and agreed, which the map SDK checks before
     * its services run.
     */
    public fun initUmeng() {
        UmengConfigManager.init(
            this,
            ConstantsVal.umengKey, ConstantsVal.wxKey, ConstantsVal.wxSecret, ConstantsVal.wxProvider
        )

        //设置隐私政策内容的显示
        ServiceSettings.updatePrivacyShow(this, true, true)
        //设置用户已同意隐私政策
        ServiceSettings.updatePrivacyAgree(this, true)
    }

    private fun initNet() {

        // Every relative request in the Net library resolves against this base URL, which has a
        // trailing slash.
        initNet("https://www.app-server.example/user/") {
            setLog(false)
            setConverter(GsonConvert())
            // The Chuck inspector records traffic for this client, while Net's own logging and the
            // log-record interceptor are both turned off.
            addInterceptor(ChuckInterceptor(this@App.applicationContext))
            addInterceptor(LogRecordInterceptor(false))
            toServer()
            connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
            // Runs before each Net request; a stored token that is empty or the literal text
            // "null" counts as logged out, so no "token" header is sent.
            setRequestInterceptor(object : RequestInterceptor {
                override fun interceptor(request: BaseRequest) {
                    val token = SPUtils.getInstance().getString("token")
                    if (token == "null" || token == "")
                        return
                    request.addHeader("token", token)
                }
            })
            // Gives Net a global loading dialog, a ProgressDialog built for the context that the
            // request passes in.
            onDialog {
                val dialog = ProgressDialog(it)
                dialog.setMessage("我是全局自定义的加载对话框...")
                dialog
            }
        }
    }


    private fun initRxHttp() {
        // Turns on RxHttp debug logging, and the builder also gets a Chuck interceptor so this
        // stack's traffic can be inspected too.
        RxHttp.setDebug(true, true)
        val okHttpClientBuilder = OkHttpClient.Builder()
        okHttpClientBuilder.addInterceptor(ChuckInterceptor(this)).toServer()
        // Called as each RxHttp request is assembled: it adds the token under the same rule as in
        // initNet, and it always adds oaid and imei, which are sent as empty strings until
        // something assigns them.
        RxHttp.setOnParamAssembly { param ->
            // 统一添加请求头
            val token = SPUtils.getInstance().getString("token")
            if (token != "null" && token != "")
                param.addHeader("token", token)
            param.addHeader("oaid", oaid)
            param.addHeader("imei", imei)
            param
        }

        RxHttp.init(
            okHttpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build()
        )
    }

    fun initPushManager() {
    }

    /**
     * With the system property mibelio.server set to a root URL (e.g. http://127.0.0.1:8080/),
     * every request of the client goes to that server, keeping its path and query.
     */
    private fun OkHttpClient.Builder.toServer(): OkHttpClient.Builder = apply {
        val server = System.getProperty("mibelio.server")?.toHttpUrl() ?: return@apply
        addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }

    companion object {
        /**
         * Companion fields live only in memory and reset to their defaults on every process start;
         * only the setters and getters below persist through SPUtils.
         */
        var isMonthly: Int = 0
        @set:JvmName("wxAppId") var wxAppId: String = ""
        fun setWxAppId(value: String) { wxAppId = value }

        lateinit var app: App

        var longitude: Double = 0.0
        var latitude: Double = 0.0
        var dwLong: String = ""
        var dwLat: String = ""
        var dwProvince: String = ""
        var dwCity: String = ""
        var dwArea: String = ""
        var dwAreaId: String = ""


        /**
         * Default area names used until other code replaces them.
         */
        var districtName: String = "南湖区"

        var provinceName: String = "浙江省"

        var cityName: String = "嘉兴市"

        var oaid: String = ""

        var imei: String = ""

        var cid: String = ""

        /**
         * Set true only when the privacy-gated SDK start runs in onCreate.
         */
        var isInitSetting = false


        @set:JvmName("develop") var isDevelop = false
        fun setDevelop(value: Boolean) { isDevelop = value }

        private var isCanDownApk = false
        fun isCanDownApk() = isCanDownApk
        fun setCanDownApk(value: Boolean) { isCanDownApk = value }

        @set:JvmName("showCoupon") var isShowCoupon = false
        fun setShowCoupon(value: Boolean) { isShowCoupon = value }

        var loginInfoModel: LoginResponseModel? = null

        @set:JvmName("inCertification") var isInCertification = false
        fun setInCertification(value: Boolean) { isInCertification = value }

        /** The area of the current location. */
        val CURRENT_AREA get() = districtName

        var isUpdateLongLar = false



        /**
         * The dw setters write only to SPUtils under the same key names; the in-memory dw fields
         * above are separate and not changed by them.
         */
        fun setdwLong(dwLong: String) {
            SPUtils.getInstance().put("dwLong", dwLong)
        }

        fun setdwLat(dwLat: String) {
            SPUtils.getInstance().put("dwLat", dwLat)
        }

        fun setdwProvince(dwProvince: String) {
            SPUtils.getInstance().put("dwProvince", dwProvince)
        }

        fun setdwCity(dwCity: String) {
            SPUtils.getInstance().put("dwCity", dwCity)
        }

        fun setdwArea(dwArea: String) {
            SPUtils.getInstance().put("dwArea", dwArea)
        }

        fun setdwAreaId(dwAreaId: String) {
            SPUtils.getInstance().put("dwAreaId", dwAreaId)
        }


        /**
         * Each dw getter returns an empty string when its key was never stored.
         */
        fun getdwLong(): String {
            return SPUtils.getInstance().getString("dwLong", "")
        }

        fun getdwLat(): String {
            return SPUtils.getInstance().getString("dwLat", "")
        }

        fun getdwProvince(): String {
            return SPUtils.getInstance().getString("dwProvince", "")
        }

        fun getdwCity(): String {
            return SPUtils.getInstance().getString("dwCity", "")
        }

        fun getdwArea(): String {
            return SPUtils.getInstance().getString("dwArea", "")
        }

        fun getdwAreaId(): String {
            return SPUtils.getInstance().getString("dwAreaId", "")
        }

        /** The stored login values as properties, besides the get and set functions below. */
        var token: String @JvmName("token") get() = getToken(); @JvmName("token") set(value) = setToken(value)
        var phone: String @JvmName("phone") get() = getPhone(); @JvmName("phone") set(value) = setPhone(value)
        var id: String @JvmName("id") get() = getId(); @JvmName("id") set(value) = setId(value)
        var uUid: String @JvmName("uUid") get() = getUUid(); @JvmName("uUid") set(value) = setUUid(value)
        val UUid: String @JvmName("UUid") get() = getUUid()

        fun setToken(token: String) {
            SPUtils.getInstance().put("token", token)
        }

        fun setPhone(phone: String) {
            SPUtils.getInstance().put("phone", phone)
        }

        fun setUUid(uuid: String) {
            SPUtils.getInstance().put("uuid", uuid)
        }

        fun setId(id: String) {
            SPUtils.getInstance().put("userId", id)
        }

        fun getPhone(): String {
            return SPUtils.getInstance().getString("phone", "")
        }

        fun getUUid(): String {
            return SPUtils.getInstance().getString("uuid", "")
        }

        fun getId(): String {
            return SPUtils.getInstance().getString("userId", "")
        }

        fun getToken(): String {
            return SPUtils.getInstance().getString("token", "")
        }

        /** isLogin() as a property, the form some callers use. */
        val isLogin: Boolean @JvmName("loggedIn") get() = isLogin()

        /**
         * Applies the same logged-out rule as the request interceptors: a stored "token" that is
         * empty or the literal text "null" means not logged in.
         */
        fun isLogin(): Boolean {
            return SPUtils.getInstance().getString("token") != "" && SPUtils.getInstance()
                .getString("token") != "null"
        }

        /**
         * Keeps the model in memory and stores only its phone number; the token has to be stored
         * separately with setToken.
         */
        fun setLoginData(model: LoginResponseModel) {
            this.loginInfoModel = model
            if (loginInfoModel != null) {
                setPhone(loginInfoModel!!.userPhone)
            }
        }

        /**
         * Writing empty strings instead of removing the keys still makes isLogin return false and
         * stops the token header, and the "loginOut" bus channel then tells its subscribers that
         * the user logged out.
         */
        fun clearLoginData() {
            setToken("")
            setPhone("")
            setUUid("")
            setId("")
            isUpdateLongLar = false
            isInCertification = false

            ElegantBus.getDefault("loginOut").post("退出登录")
        }
    }
}
