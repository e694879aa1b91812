/*
 * Opens the agreement keyed sdk_list_agreement with a title; unlike the other click handlers here,
 * it logs no analytics event.
 */
package com.solritia.wsgdgf.about

import app.webview.WebPageLauncher

class SdkListClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        WebPageLauncher.openAgreement(activity, "sdk_list_agreement", "第三方SDK列表")
    }
}
