package app.notify.util

import android.app.Activity
import android.view.View
import com.dh.battery.gnsdzs.R
import com.gyf.immersionbar.ImmersionBar

/** The page background and the status bar of a screen. */
object BackgroundLoader {
    /** Puts the app's page background on the screen's root view. */
    fun loadBackground(activity: Activity, view: View) {
        view.setBackgroundResource(R.drawable.page_background)
    }

    /** Dark (true) or light (false) status-bar text over the page. */
    fun setImmersive(activity: Activity, darkFont: Boolean) {
        // init applies the settings; the chained calls alone change nothing.
        ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
    }
}
