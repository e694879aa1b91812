/*
 * Each invocation logs an analytics event, then asks WebPageLauncher to open the agreement keyed
 * privacy_agreement, passing a display title.
 */
package com.solritia.wsgdgf.about

import app.webview.WebPageLauncher
import com.umeng.analytics.MobclickAgent

class PrivacyClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(activity, "ysxy")
        WebPageLauncher.openAgreement(activity, "privacy_agreement", "隐私政策")
    }
}
