/*
 * Shows a map location picker in a WebView and returns the place the user picks. initView sets up
 * the WebView and loads the picker. If no coordinates came in the extras, it first asks for fine
 * location permission and centers the picker on the device position. setWebView adds a
 * WebViewClient that watches for the picker's back URL, reads the chosen place from its query and
 * ends the activity with a SelectAddressModel. The back key walks the WebView history first, and
 * onDestroy detaches and destroys the WebView before the base teardown runs.
 */
package com.mibelio.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.zensatra.base.ext.finish
import com.mibelio.R
import com.mibelio.base.MyBaseActivity
import com.mibelio.model.SelectAddressModel
import com.mibelio.utils.RxLocationUtils
import kotlinx.android.synthetic.main.web_view.*
import java.io.UnsupportedEncodingException

class AddressSelectWebViewActivity : MyBaseActivity() {
    private var link: String = ""
    /**
     * Kept as strings and empty when the extra is missing, so the empty-string check in initView
     * decides whether device location is looked up.
     */
    private var latitude: String = ""
    private var longitude: String = ""


    override fun getBundleExtras(extras: Bundle?) {
    
        longitude = extras?.getString("longitude") ?: ""
        latitude = extras?.getString("latitude") ?: ""
    }

    override fun initViewModel() {
    }

    override fun initData() {
    
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        setTopTitle("地点选择")
        setWebView()
        webview.settings.javaScriptEnabled = true
        webview.settings.allowFileAccess = true
        // Gives geolocation a private app directory for its database, because
        // setGeolocationEnabled alone does not supply a storage path.
        val cacheDir = applicationContext.getDir("database", Context.MODE_PRIVATE)
        val cacheDirPath = cacheDir.path
        webview.settings.setGeolocationDatabasePath(cacheDirPath)
        webview.settings.setGeolocationEnabled(true)
        webview.settings.javaScriptCanOpenWindowsAutomatically = true
        webview.settings.domStorageEnabled = true
        webview.settings.useWideViewPort = true
        webview.settings.loadWithOverviewMode = true
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // Device location is used only when both extras are empty; if either is present, the else
        // branch is taken.
        if (longitude == "" && latitude == "") {
            XXPermissions.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // Loads only when every requested permission was granted, so a partial grant
                    // leaves the page blank.
                    if (all) {
                        // The coord parameter is built latitude first, for example 30.1,120.2 for
                        // latitude 30.1 and longitude 120.2.
                        RxLocationUtils.getLocationData(this@AddressSelectWebViewActivity, true) {
                            webview.loadUrl(
                                "https://apis.map.qq.com/tools/locpicker" +
                                        "?search=1&type=0&backurl=http://3gimg.qq.com/lightmap/components/locationPicker2/back.html" +
                                        "&key=YOUR_QQ_MAP_KEY&referer=myapp&coord=" +
                                        "${it.latitude},${it.longitude}"
                            )
                        }
                    }
                }

                // Without permission, the picker loads with no coord parameter and picks its own
                // starting view.
                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    webview.loadUrl(
                        "https://apis.map.qq.com/tools/locpicker" +
                                "?search=1&type=0&backurl=http://3gimg.qq.com/lightmap/components/locationPicker2/back.html" +
                                "&key=YOUR_QQ_MAP_KEY&referer=myapp"
                    )
                }
            })
        } else {
            // Uses the caller's coordinates directly, in the same latitude,longitude order as the
            // located case.
            webview.loadUrl(
                "https://apis.map.qq.com/tools/locpicker" +
                        "?search=1&type=0&backurl=http://3gimg.qq.com/lightmap/components/locationPicker2/back.html" +
                        "&key=YOUR_QQ_MAP_KEY&referer=myapp&coord=" + latitude + "," + longitude
            )
        }


    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setWebView() {
        // Pages can call androidJs.setValue, but it only logs its arguments and never affects the
        // result.
        webview.addJavascriptInterface(object {
            @JavascriptInterface
            fun setValue(name: String, address: String, lng: String, lat: String) {
                Log.e("syy", "syy 被点击了= $name $address $lng $lat");
            }
        }, "androidJs")
        webview.webViewClient = object : WebViewClient() {
            @Override
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("syy", "syy==url2=$url")
                // Any URL other than the back URL is loaded in this same WebView, so the picker's
                // own pages never open outside the app.
                if (!url.startsWith("http://3gimg.qq.com/lightmap/components/locationPicker2/back.html")) {
                    view.loadUrl(url)
                }else{
                    // The picker redirects to the back URL with the chosen place in its query
                    try {
                        // The URL is parsed as received; getQueryParameter decodes each value, so
                        // escaped separators inside a value stay part of it.
                        val uri = Uri.parse(url)
                        // latng holds latitude,longitude, so latng=30.1,120.2 gives lat 30.1 and
                        // lng 120.2.
                        val s = uri.getQueryParameter("latng")!!
                        val split = s.split(",".toRegex())
                        val lat = split[0]
                        val lng = split[1]
                        val addr = uri.getQueryParameter("addr")!!
                        val name = uri.getQueryParameter("name")!!
                        val city = uri.getQueryParameter("city")!!
                        // The SelectAddressModel constructor takes lng before lat, and the model
                        // is handed to finish under the key selectAddressModel.
                        finish("selectAddressModel" to SelectAddressModel(lng,lat,name, addr, city))
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }
                }

                // Returning true for every URL means the WebView never navigates on its own; pages
                // load only through the loadUrl call above.
                return true;
            }
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back steps through the picker's pages first and leaves the activity only when no
                // web history remains.
                if (webview.canGoBack()) {
                    webview.goBack()
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }

    }

    override fun onDestroy() {
        if (webview != null) {
            // Removes the WebView from its parent before it is destroyed, so no layout still holds
            // a destroyed view.
            val parent= webview.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(webview)
            }
            try {
                webview.stopLoading()
                // Turns JavaScript off so scripts stop running before history is cleared and the
                // WebView is destroyed.
                webview.settings.javaScriptEnabled = false
                webview.clearHistory()
                webview.clearView()
                webview.removeAllViews()
                webview.destroy()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The base class teardown runs only after the WebView has been cleaned up.
        super.onDestroy()
    }

    override fun initListener() {

    }


    /**
     * This layout holds the webview view that the synthetic import refers to.
     */
    override fun getLayoutID(): Int = R.layout.web_view

}
