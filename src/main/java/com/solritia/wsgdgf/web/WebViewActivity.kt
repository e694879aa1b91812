package com.solritia.wsgdgf.web

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import app.notify.util.ToastUtil
import loader.Loader

class WebViewActivity : BaseActivity() {
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * Set once the token has been injected; it stops the finish of that reload from injecting and
     * reloading again.
     */
    var isLoad = false
    /**
     * Pending page from a pay-gateway link's redirect_url parameter; onResume loads and clears it,
     * and null or empty means nothing is pending.
     */
    private var redirect_url: String? = null
    override fun setLayoutId(): Int {
        return R.layout.ofabvq_gggvc
    }

    /**
     * Extras must be read before initViewsAndEvents, because that is where mUrl is loaded; with no
     * extras mUrl stays null and no page loads.
     */
    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    protected fun getBundleExtras(extras: Bundle) {
        // A missing key gives an empty string, which initViewsAndEvents treats as having no URL.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webSetting = findViewById<WebView>(R.id.tcyy_pbwlb).getSettings()
        webSetting.setJavaScriptEnabled(true)
        webSetting.setDomStorageEnabled(true)
        // The clients are attached here, before initViewsAndEvents calls loadUrl, so the first
        // page already reports to them.
        findViewById<WebView>(R.id.tcyy_pbwlb).setWebViewClient(webClien)
        findViewById<WebView>(R.id.tcyy_pbwlb).setWebChromeClient(webChomrClient)
        // 是否允许JavaScript Open窗户
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true)
        // 设置是否启用HTTP缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        // 设置是否支持缩放
        webSetting.setSupportZoom(true)
        webSetting.setUseWideViewPort(true)
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // 设置是否显示缩放组件
        webSetting.setDisplayZoomControls(true)
        //设置默认字体大小
        webSetting.setDefaultFontSize(12)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // Exposes this activity's @JavascriptInterface methods, here goMain, to page script as
        // window.android.
        findViewById<WebView>(R.id.tcyy_pbwlb).addJavascriptInterface(this, "android")
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefStore.putValue("isFirst", true)
    }

    protected fun initViewsAndEvents() {
        BackgroundLoader.loadBackground(this, findViewById<RelativeLayout>(R.id.iuqinrc))
        BackgroundLoader.setImmersive(this, true)
        initWebView()
        // TextUtils.isEmpty covers both a null mUrl and the empty default from getBundleExtras.
        if (!TextUtils.isEmpty(mUrl)) {
            findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(mUrl!!)
        }
        initLisenter()
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun finish() {
        super.finish()
        // Every exit path, including the close icon, the back key and goMain, goes through finish,
        // so each one drops the Loader stored by bindInstance.
        instance = null
    }

    @JavascriptInterface
    fun goMain() {
        setResult(RESULT_OK, Intent())
        finish()
    }

    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, s: String?) {
            super.onReceivedTitle(view, s)
            // The title view shows each page's title as it arrives.
            findViewById<TextView>(R.id.ygurtxz).setText(s)
        }
    }
    val webClien: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad && isSameOrigin(url)) {
                    findViewById<WebView>(R.id.tcyy_pbwlb).evaluateJavascript(
                        "window.localStorage.setItem('token','" + PrefStore.getValue("login_token") + "');",
                        null
                    )
                    findViewById<WebView>(R.id.tcyy_pbwlb).reload()
                    isLoad = true
                }
            } else if (!isLoad && isSameOrigin(url)) {
                findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl("javascript:(function(){window.localStorage.setItem('token','" + PrefStore.getValue("login_token") + "')})()")
                findViewById<WebView>(R.id.tcyy_pbwlb).reload()
                isLoad = true
            }
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler,
            error: SslError?
        ) {
            // Any certificate error cancels the load.
            handler.cancel()
        }

        // Always returns true, so the WebView never loads a URL on its own; each branch does the
        // loading or launching itself.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    // 拿到支付完成后的跳转链接
                    redirect_url = Uri.parse(url).getQueryParameter("redirect_url")
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://app.example/pay/"
                    findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(url, extraHeaders)
                    return true
                } else if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    // If no app handles the scheme, startActivity throws, and the catch below
                    // shows the toast and goes back.
                    startActivity(intent) //打开微信
                    return true
                } else {
                    findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(url)
                }
            } catch (e: Exception) {
                ToastUtil.show("检测到您还未安装微信")
                findViewById<WebView>(R.id.tcyy_pbwlb).goBack()
            }
            return true
        }
    }

    private fun isSameOrigin(url: String?): Boolean {
        val base = Uri.parse(mUrl ?: return false)
        val target = Uri.parse(url ?: return false)
        return base.scheme?.equals(target.scheme, ignoreCase = true) == true &&
                base.host?.equals(target.host, ignoreCase = true) == true &&
                base.port == target.port
    }

    /**
     * Returns true at the first installed package named com.tencent.mm, or false if none matches.
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager // 获取packagemanager

        @SuppressLint("QueryPermissionsNeeded") val pinfo =
            packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back finishes the activity rather than stepping back through the WebView history, and
        // the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers applies to every WebView in the process, not just this one.
        findViewById<WebView>(R.id.tcyy_pbwlb).resumeTimers()
        findViewById<WebView>(R.id.tcyy_pbwlb).onResume()
        // The pending redirect is loaded once and then cleared, so later resumes do not load it
        // again.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(redirect_url!!)
            redirect_url = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the cache, form data, history and all cookies held by the app's CookieManager,
        // then destroys the WebView; any exception during cleanup is ignored.
        try {
            findViewById<WebView>(R.id.tcyy_pbwlb).clearCache(true)

            findViewById<WebView>(R.id.tcyy_pbwlb).clearFormData()
            findViewById<WebView>(R.id.tcyy_pbwlb).clearHistory()
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            findViewById<WebView>(R.id.tcyy_pbwlb).removeAllViews()
            findViewById<WebView>(R.id.tcyy_pbwlb).destroy()
        } catch (e: Exception) {
        }
    }

    companion object {
        private var instance: Loader? = null

        @JvmStatic
        fun bindInstance(loader: Loader?) {
            instance = loader
        }
    }
}
