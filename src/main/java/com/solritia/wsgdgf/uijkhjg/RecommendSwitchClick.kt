/*
 * Flips the selected state of the personal-push button and stores the new value in AppSettings.
 */
package com.solritia.wsgdgf.uijkhjg

import android.widget.ImageButton
import app.prefs.settings.AppSettings
import com.solritia.wsgdgf.about.ContentActivity
import com.dh.battery.gnsdzs.R

class RecommendSwitchClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        //切换勾选状态并保存
        activity.findViewById<ImageButton>(R.id.nrrnk_gzjmn).isSelected = !activity
            .findViewById<ImageButton>(R.id.nrrnk_gzjmn).isSelected
        // Reads the button after the flip, so the saved setting always matches what is shown.
        AppSettings.getInstance().setPersonPush(
            activity
                .findViewById<ImageButton>(R.id.nrrnk_gzjmn).isSelected
        )
    }
}
