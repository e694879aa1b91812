/*
 * Implements () -> Unit so a caller can invoke it directly; each call logs an analytics event,
 * then starts FeedbackActivity.
 */
package com.solritia.wsgdgf.about

import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.startActivity

class FeedbackClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        MobclickAgent.onEvent(activity, "yjfk")
        activity.startActivity<FeedbackActivity>()
    }
}
