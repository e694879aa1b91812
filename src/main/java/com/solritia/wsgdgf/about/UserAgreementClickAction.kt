package com.solritia.wsgdgf.about

import app.webview.WebPageLauncher
import com.umeng.analytics.MobclickAgent

/**
 * Click handler that opens the user agreement page through WebPageLauncher after logging an analytics
 * event.
 */
class UserAgreementClickAction(
    private val activity: ContentActivity
) : () -> Unit {
    override fun invoke() {
        MobclickAgent.onEvent(activity, "xhys")
        WebPageLauncher.openAgreement(activity, "user_agreement", "用户协议")
    }
}
