package app.ui.dialog

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView

import app.ads.AdManager

import com.app.base.BaseDialog
import com.dh.battery.gnsdzs.R

class StringUtil(context: Activity) : BaseDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.byrjha_wuhymc_qgkpzc
    }

    override fun getHeaderView(): Void? {
        return null
    }

    override fun getFooterView(): Void? {
        return null
    }

    override fun getDimAmount(): Float {
        return 0.8f
    }

    var activity: Activity = context

    override fun initViews() {
        // Closing the dialog also finishes the host activity, so dismissal here ends that screen.
        findViewById<TextView>(R.id.hygz).setOnClickListener {
            activity.finish()
            dismiss()
        }
        // The ad is placed into the container once, when the views are initialised.
        AdManager.showAd(activity, findViewById<FrameLayout>(R.id.fkdroa_lmxzu), 1)
    }
}
