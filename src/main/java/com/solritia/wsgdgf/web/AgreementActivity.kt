/*
 * Shows one of four agreement documents in a WebView, picked by the "url" extra, which holds a
 * PrefStore key such as "user_agreement" and not an address. onCreate sets the layout, then
 * initViewsAndEvents reads the extras and calls initWebView. When type is 0, or when no URL is
 * stored under the key, getAgreementList fetches the URL list on MainScope, writes each URL to
 * PrefStore, and then calls onAgreementLoaded to load it. When a page on the same origin as the
 * agreement finishes loading, the WebViewClient writes the login token into its localStorage.
 * onDestroy cancels the scope so a pending fetch ends with the screen.
 */
package com.solritia.wsgdgf.web

import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.androidx.plate.PlateTools
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.dh.battery.gnsdzs.R
import com.dhfhh.fhhgf.BaseResponse
import com.dhfhh.fhhgf.ServiceFactory
import com.pellenex.njjbv.AgreementProtocol
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import java.util.HashMap

import app.notify.util.BackgroundLoader
import app.notify.util.ChannelUtil
import app.notify.PrefStore
import app.notify.util.ToastUtil
import app.prefs.AppPrefs

class AgreementActivity : AppCompatActivity() {

    /**
     * PrefStore key of the document to show, used both to pick the URL and by isAgreementPage to
     * find the origin it checks against; stays null when the intent has no extras, which sends
     * onAgreementLoaded to the error page and makes isAgreementPage always false.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0 always fetches the list again before loading; any other value loads the stored URL first
     * and fetches only when that URL is empty.
     */
    private var mType: Int = 0
    private var redirectUrl: String? = null
    /**
     * Set after the first token injection on API 19 and up, so later page finishes on this screen
     * do not inject again; the older-API branch below does not read it.
     */
    var isLoad = false
    // The agreement list request lives until the screen is destroyed.
    private val scope = MainScope()

    /**
     * Runs on the main dispatcher, so the request call must suspend rather than block, and the
     * WebView can be touched directly afterwards.
     */
    private fun getAgreementList() {
        //获取用户协议和隐私政策url列表
        scope.launch {
            try {
                val apiService = ServiceFactory(2).createService()
                val listData: BaseResponse<List<AgreementProtocol?>?> =
                    apiService.getConfig()

                // Only a 200 code with a non-null list writes URLs; otherwise values stored by an
                // earlier run stay, and onAgreementLoaded can still load one of them.
                if (listData.code == 200 && listData.data !=null ) {
                    val iterator =listData.data.iterator()
                    while (iterator.hasNext()){
                        val data = iterator.next()
                        // Type 1 maps to privacy, 2 to user, 7 to SDK list and 8 to detailed list;
                        // null entries and other types are skipped, and a later entry of the same
                        // type overwrites an earlier one.
                        if (data !=null && data.protocolType == 1){
                            PrefStore.putValue("privacy_agreement",data.protocolUrl)
                        }
                        if (data !=null && data.protocolType == 2){
                            PrefStore.putValue("user_agreement",data.protocolUrl)
                        }
                        if (data !=null && data.protocolType == 7){
                            PrefStore.putValue("sdk_list_agreement",data.protocolUrl)
                        }
                        if (data !=null && data.protocolType == 8){
                            PrefStore.putValue("detailed_list_agreement",data.protocolUrl)
                        }
                    }
                }
                // Reached on any non-throwing response, 200 or not, so the screen always moves on
                // to a page or the error address.
                onAgreementLoaded()
            } catch (e: Exception) {
                // Cancellation from onDestroy arrives as a CancellationException, which this catch
                // also takes; the isActive check stops a destroyed screen from loading a page.
                if (isActive) onAgreementLoaded()
            }
        }

    }

    val webChromeClient: WebChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(
            view: WebView?,
            titleStr: String?
        ) {
            super.onReceivedTitle(view, titleStr)
            // The title bar follows each page's own title, updated as the WebView reports it.
            findViewById<TextView>(R.id.ygurtxz).text = titleStr
        }
    }


    val webViewClient: WebViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            // Only pages whose scheme, host and port match the stored agreement URL get the token,
            // so other origins opened in this view never receive it.
            if (!isAgreementPage(url)) {
                return
            }
            // evaluateJavascript exists from API 19; older versions run the same script through a
            // javascript: URL, on every finished page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!isLoad) {
                    findViewById<WebView>(R.id.tcyy_pbwlb).evaluateJavascript(
                        "window.localStorage.setItem('token','" + PrefStore
                            .getString("login_token") + "');",
                        null
                    )
                    isLoad = true
                }
            } else {
                findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl("javascript:(function(){window.localStorage.setItem('token','" + PrefStore
                    .getString("login_token") + "')})()");
            }
        }

        // Every SSL error cancels the load, so the page stops rather than proceeding.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError?) {
            handler.cancel()
        }


        // Always returns true: this client takes over every navigation and reloads plain URLs
        // itself through loadUrl.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                // For URLs containing this prefix, the redirect_url query value is kept in
                // redirectUrl and the page is reloaded with a fixed Referer header.
                if (url.contains("https://wx.tenpay.com/cgi-bin")) {
                    val uri = Uri.parse(url)
                    redirectUrl = uri.getQueryParameter("redirect_url")
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["Referer"] = "https://referer.example/"
                    findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(url, extraHeaders)
                    return true
                } else if (url.contains("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
                findViewById<WebView>(R.id.tcyy_pbwlb).loadUrl(url)
            } catch (e: Exception) {
                // Any exception in the block leads here, not only a missing handler app: a toast
                // is shown and the WebView steps back one page.
                ToastUtil.show("检测到您还未安装微信")
                findViewById<WebView>(R.id.tcyy_pbwlb).goBack()
            }
            return true

        }
    }

    private fun isAgreementPage(url: String?): Boolean {
        val key = mUrl ?: return false
        // Any other key, including the empty default from getBundleExtras, means no origin is
        // known, so no token is injected.
        if (key !in listOf("user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement")) {
            return false
        }
        val expected: String? = PrefStore.getValue(key)
        if (url.isNullOrEmpty() || expected.isNullOrEmpty()) {
            return false
        }
        val pageUri = Uri.parse(url)
        val agreementUri = Uri.parse(expected)
        // A stored value without a host, such as a relative path, never matches.
        val host = agreementUri.host ?: return false
        return host.equals(pageUri.host, ignoreCase = true) &&
            agreementUri.scheme.equals(pageUri.scheme, ignoreCase = true) &&
            agreementUri.port == pageUri.port
    }

    /**
     * Must run before any loadUrl so both clients are attached to the first page; initWebView
     * calls it before loading.
     */
    private fun configureWebSettings() {
        val settings = findViewById<WebView>(R.id.tcyy_pbwlb).settings
        // 允许使用js
        settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.tcyy_pbwlb).webViewClient = webViewClient
        findViewById<WebView>(R.id.tcyy_pbwlb).webChromeClient = webChromeClient

        //禁止缓存
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        //双指放大
        settings.setSupportZoom(true)
        // Wide viewport with single-column layout fits wide pages to the screen width.
        settings.useWideViewPort = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //显示zoom控件
        settings.displayZoomControls = true

        //字体大小
        settings.defaultFontSize = 12

    }

    fun getLayoutId(): Int {
        return R.layout.ofabvq_gggvc
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true)
            .navigationBarColor(R.color.lkze_khro).init()
    }

    /**
     * Extras are read first because mType and mUrl decide what initWebView loads.
     */
    fun initViewsAndEvents() {
        //初始化webview
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initWebView()
    }


    fun getBundleExtras(extras: Bundle) {
        // A missing "url" gives the empty string, which matches no key, so the error page is
        // loaded.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }


    private fun onAgreementLoaded() {
        // The flag stored under this resource string is set to true only for the user and privacy
        // documents.
        val agreementFlagKey: String = getResources().getString(R.string.yamsi_qqzk)
        when (mUrl) {
            "user_agreement" -> {
                PlateMmkvUtils[agreementFlagKey] = true
                // Channels containing "lm" always upload; otherwise the upload happens only for a
                // channel containing "xxl-ks" or when AppPrefs.getAgreementStatus() is true.
                if (ChannelUtil.getChannel(this).contains("lm")) {
                    PlateTools.uploadClickAgree()
                } else if (ChannelUtil.getChannel(this).contains("xxl-ks") || AppPrefs.getAgreementStatus()) {
                    PlateTools.uploadClickAgree()
                }
                val userAgreement: String? =
                    PrefStore.getValue("user_agreement")
                if (!userAgreement.isNullOrEmpty()) {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    // With no WebView in the layout the method returns without loading anything.
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl(PrefStore.getValue("user_agreement"))
                } else {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl("https://error/")
                }
            }
            "privacy_agreement" -> {
                PlateMmkvUtils[agreementFlagKey] = true
                if (ChannelUtil.getChannel(this).contains("lm")) {
                    PlateTools.uploadClickAgree()
                } else if (ChannelUtil.getChannel(this).contains("xxl-ks") || AppPrefs.getAgreementStatus()) {
                    PlateTools.uploadClickAgree()
                }
                val privacyAgreement: String? =
                    PrefStore.getValue("privacy_agreement")
                if (!privacyAgreement.isNullOrEmpty()) {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl(PrefStore.getValue("privacy_agreement"))
                } else {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl("https://error/")
                }
            }
            "sdk_list_agreement" -> {
                val sdkListAgreement: String? =
                    PrefStore.getValue("sdk_list_agreement")
                if (!sdkListAgreement.isNullOrEmpty()) {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl(PrefStore.getValue("sdk_list_agreement"))
                } else {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl("https://error/")
                }
            }
            "detailed_list_agreement" -> {
                val detailedAgreement: String? =
                    PrefStore.getValue("detailed_list_agreement")
                if (!detailedAgreement.isNullOrEmpty()) {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl(PrefStore.getValue("detailed_list_agreement"))
                } else {
                    val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                    if (webView == null) {
                        return
                    }
                    webView.loadUrl("https://error/")
                }
            }
            else -> {
                val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                if (webView == null) {
                    return
                }
                webView.loadUrl("https://error/")
            }
        }
    }


    /**
     * 初始化webview属性
     *
     */
    fun initWebView() {
        // Background and immersive mode are set before settings are configured and anything loads.
        BackgroundLoader.loadBackground(this, findViewById<RelativeLayout>(R.id.iuqinrc))
        BackgroundLoader.setImmersive(this, true)
        configureWebSettings()
        if (mType == 0) {
            getAgreementList()
        } else {
            val agreementFlagKey: String = getResources().getString(R.string.yamsi_qqzk)
            // This when has no else, so an unknown key loads nothing here, unlike
            // onAgreementLoaded, which shows the error page.
            when (mUrl) {
                "user_agreement" -> {
                    PlateMmkvUtils[agreementFlagKey] = true
                    if (ChannelUtil.getChannel(this).contains("lm")) {
                        PlateTools.uploadClickAgree()
                    } else if (ChannelUtil.getChannel(this).contains("xxl-ks") || AppPrefs.getAgreementStatus()) {
                        PlateTools.uploadClickAgree()
                    }
                    val userAgreement: String? =
                        PrefStore.getValue("user_agreement")
                    if (!userAgreement.isNullOrEmpty()) {
                        val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                        if (webView != null) {
                            webView.loadUrl(PrefStore.getValue("user_agreement"))
                        }
                    } else {
                        // On this path the flag write and upload above run again inside
                        // onAgreementLoaded for the user and privacy documents.
                        getAgreementList()
                    }
                }
                "privacy_agreement" -> {
                    PlateMmkvUtils[agreementFlagKey] = true
                    if (ChannelUtil.getChannel(this).contains("lm")) {
                        PlateTools.uploadClickAgree()
                    } else if (ChannelUtil.getChannel(this).contains("xxl-ks") || AppPrefs.getAgreementStatus()) {
                        PlateTools.uploadClickAgree()
                    }
                    val privacyAgreement: String? =
                        PrefStore.getValue("privacy_agreement")
                    if (!privacyAgreement.isNullOrEmpty()) {
                        val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                        if (webView != null) {
                            webView.loadUrl(PrefStore.getValue("privacy_agreement"))
                        }
                    } else {
                        getAgreementList()
                    }
                }
                "sdk_list_agreement" -> {
                    val sdkListAgreement: String? =
                        PrefStore.getValue("sdk_list_agreement")
                    if (!sdkListAgreement.isNullOrEmpty()) {
                        val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                        if (webView != null) {
                            webView.loadUrl(PrefStore.getValue("sdk_list_agreement"))
                        }
                    } else {
                        getAgreementList()
                    }
                }
                "detailed_list_agreement" -> {
                    val detailedAgreement: String? =
                        PrefStore.getValue("detailed_list_agreement")
                    if (!detailedAgreement.isNullOrEmpty()) {
                        val webView: WebView? = findViewById(R.id.tcyy_pbwlb)
                        if (webView != null) {
                            webView.loadUrl(PrefStore.getValue("detailed_list_agreement"))
                        }
                    } else {
                        getAgreementList()
                    }
                }
            }
        }
        // The back button is wired at once, even while a fetch is still pending.
        initListeners()
    }


    fun initListeners() {
        //返回按钮
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        try {
            // Any exception from fixing portrait orientation is dropped so the screen still opens.
            requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }

        // Registered here and removed in onDestroy, so each screen appears in
        // PlateInsideActivityUtil only while alive.
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initViewsAndEvents()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled before the WebView is destroyed, so the isActive check in getAgreementList
        // stops a late fetch from loading into it.
        scope.cancel()
        PlateInsideActivityUtil.getInstance().destoryActivity(this)
        try {
            // Child views are removed before destroy; any exception from either call is dropped.
            findViewById<WebView>(R.id.tcyy_pbwlb)
                .removeAllViews()
            findViewById<WebView>(R.id.tcyy_pbwlb)
                .destroy()
        } catch (e: Exception) {
        }
    }

    /**
     * 处理回退事件
     */

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen instead of walking WebView history; super still gets the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers affects the JavaScript timers of all WebViews in the process, not just this
        // one.
        findViewById<WebView>(R.id.tcyy_pbwlb)
            .resumeTimers()
        findViewById<WebView>(R.id.tcyy_pbwlb).onResume()
    }

}
