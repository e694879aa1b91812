package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.core.util.AdHelper
import app.notify.util.BackgroundLoader
import app.notify.util.EventBinder
import app.notify.PrefStore
import com.dh.battery.monitor.R
import com.solritia.dialog.base.BaseActivity

class WelcomeActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.bzicne_dbvntzz_nntav
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        BackgroundLoader.applyLayout(this, findViewById<ConstraintLayout>(R.id.iuqinrc))
        BackgroundLoader.setTranslucent(this, false)
        // Stored as soon as the view is built, so the flag is set even if the user leaves without
        // tapping anything.
        PrefStore.putValue("isFirst1", true)

        AdHelper.showBanner(this, findViewById<FrameLayout>(R.id.ntetjlu_xgqmqbx))

        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { view -> onCloseClick(view) }
        EventBinder.setOnEventClick(findViewById<TextView>(R.id.smdbss_hoszdaj), object : EventBinder.OnEventClickListener {
            override fun onEventClick() {
                // Navigation waits for the interstitial callback, so the status screen opens only
                // after the ad flow ends.
                AdHelper.showInterstitial(this@WelcomeActivity) {
                    startActivity(Intent(this@WelcomeActivity, BatteryStatusActivity::class.java))
                    // Finishing here removes this screen from the back stack, so Back from the
                    // status screen does not return to it.
                    finish()
                }
            }
        })
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Written on every pause, so any departure from this screen sets the flag, including going
        // to the background.
        PrefStore.putValue("isFirst", true)
    }
}
