/*
 * Sends one Umeng analytics event with a label, using the application context from AppContext.
 */
package app.notify.util

import com.app.viewmodel.AppContext
import com.umeng.analytics.MobclickAgent

/** Analytics events, through Umeng. */
object Reporter {
    fun track(event: String, label: String) {
        MobclickAgent.onEvent(AppContext.context, event, label)
    }
}
