/*
 * Opens the link passed in the extras in a WebView under the passed title, with JavaScript on and
 * the cache bypassed. Links containing /awardRotate also get the app token added as a query
 * parameter. The back key walks the WebView history before it leaves the screen.
 */
package com.mibelio.ui.activity

import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mibelio.R
import com.mibelio.app.App
import com.mibelio.base.MyBaseActivity
import kotlinx.android.synthetic.main.web_view.*

class WebViewActivity: MyBaseActivity() {

    private var mTitle = ""
    private var link = ""
    override fun getLayoutID(): Int {
        return R.layout.web_view
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Missing extras leave both fields empty.
        link = extras?.getString("link") ?: ""
        mTitle = extras?.getString("title")?:""
    }

    override fun initView() {
        setTopTitle(mTitle)
        setWebView()

        webview.webChromeClient = object : WebChromeClient() {}

        //支持app内部 javascript
        webview.settings.javaScriptEnabled = true
        //不使用缓存，始终从网络加载
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        if (link.contains("/awardRotate")) { //幸运大转盘
            // The token is read from App at load time and sent as the token query parameter.
            webview.loadUrl("$link?token=${App.token}")
        } else {
            webview.loadUrl(link)
        }
    }

    override fun initData() {}
    override fun initListener() {}
    override fun initViewModel() {}

    private fun setWebView() {
        webview.webViewClient = object : WebViewClient() {
            // On API 21 and above, loading stops on a certificate error and mixed content is then
            // disallowed.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
                if (Build.VERSION.SDK_INT >= 21) {
                    handler.cancel() //拒绝无效证书
                    webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back press, so the activity stays open while there is
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
