/*
 * Click action that opens the agreement page keyed "detailed_list_agreement" through
 * WebPageLauncher, with a fixed title.
 */
package com.solritia.wsgdgf.uijkhjg

import app.webview.WebPageLauncher
import com.solritia.wsgdgf.about.ContentActivity

class DetailedListClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        WebPageLauncher.openAgreement(activity, "detailed_list_agreement", "收集个人信息明示清单")
    }
}
