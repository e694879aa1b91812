/*
 * Shows a welcome screen that writes two preference flags, loads an ad into its container and
 * offers two exits. The close icon simply finishes. The text button hands a block to
 * AdManager.showThen, which opens BatteryStatusActivity and then finishes this activity, so Back
 * from the status screen does not return here.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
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
        BackgroundLoader.loadBackground(this, findViewById<ConstraintLayout>(R.id.iuqinrc))
        BackgroundLoader.setImmersive(this, false)
        // Written on every view init, under a key distinct from the one onPause writes.
        PrefStore.putValue("isFirst1", true)

        AdManager.showAd(this, findViewById<FrameLayout>(R.id.ntetjlu_xgqmqbx))

        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { view -> onCloseClick(view) }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.smdbss_hoszdaj), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@WelcomeActivity) {
                    startActivity(Intent(this@WelcomeActivity, BatteryStatusActivity::class.java))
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
        // Set on every pause, which includes leaving through either exit.
        PrefStore.putValue("isFirst", true)
    }
}
