/*
 * Opens in-app web screens. Both launch methods put the URL and title into an Intent under the
 * KEY_ constants, call LaunchHelper.prepareLaunch, then start the activity. They differ only in
 * the target activity and the extra type value, and the receiving activities must read their
 * extras with these same keys.
 */
package app.webview

import android.content.Context
import android.content.Intent
import app.util.LaunchHelper
import com.solritia.wsgdgf.web.AgreementActivity
import com.solritia.wsgdgf.web.WebViewActivity

/**
 * 打开网页页面的工具与相关接口
 */
object WebPageLauncher {
    const val BASE_URL = "https://config.example/yql?version=0.3"
    const val KEY_TITLE = "title"
    const val KEY_URL = "url"
    const val KEY_TYPE = "type"

    /**
     * Three String hooks; DefaultCallback gives empty bodies for all of them.
     */
    interface Callback {
        fun onFirst(data: String)
        fun onSecond(data: String)
        fun onThird(data: String)
    }

    // 接口默认实现
    class DefaultCallback : Callback {
        override fun onFirst(data: String) {}
        override fun onSecond(data: String) {}
        override fun onThird(data: String) {}
    }

    fun openWebView(context: Context, url: String, title: String) {
        val intent = Intent().apply {
            putExtra(KEY_URL, url)
            putExtra(KEY_TITLE, title)
        }
        LaunchHelper.prepareLaunch(context)
        intent.setClass(context, WebViewActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * When type is omitted it is sent as 0, stored as an Int extra under KEY_TYPE.
     */
    fun openAgreement(context: Context, url: String, title: String, type: Int = 0) {
        val intent = Intent().apply {
            putExtra(KEY_URL, url)
            putExtra(KEY_TITLE, title)
            putExtra(KEY_TYPE, type)
        }
        LaunchHelper.prepareLaunch(context)
        intent.setClass(context, AgreementActivity::class.java)
        context.startActivity(intent)
    }
}
