/*
 * Shows a confirmation dialog at 0.8 of the screen width, with a 0.8 dim and no enter or exit
 * animation. In init, it passes the host Activity, a container view and the value 1 to
 * AdManager.showAd. Its single button closes the dialog together with that Activity.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import app.ads.AdManager

import com.melvanex.jkmkn.BaseDialog
import com.dh.battery.gnsdzs.R

class SaveSuccessDialog(context: Activity) : BaseDialog(context) {

    override val contentViewId: Int get() {
        return R.layout.byrjha_wuhymc_qgkpzc
    }

    fun getHeaderView(): Void? {
        return null
    }

    fun getFooterView(): Void? {
        return null
    }

    fun getDimAmount(): Float {
        return 0.8f
    }

    var activity: Activity = context

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        window?.setDimAmount(getDimAmount())
        findViewById<TextView>(R.id.hygz).setOnClickListener {
            // The host Activity is finished before dismiss, so one tap closes both.
            activity.finish()
            dismiss()
        }
        AdManager.showAd(activity, findViewById<FrameLayout>(R.id.fkdroa_lmxzu), 1)
    }
}
