/*
 * Records a Umeng analytics event, then opens AboutUsActivity; being a () -> Unit, it can be
 * passed directly as a click callback.
 */
package com.solritia.wsgdgf.about

import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class AboutUsClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(activity, "gywm")
        activity.startActivity<AboutUsActivity>()
    }
}
