/*
 * Runs a cooling screen. On entry it stores the current time under "cooling_time" and posts a
 * "notifi" event. It then animates a counter from the stored temperature to the target
 * temperature. When the counter ends, finishAfterDelay shows an ad and hands off to ResultActivity
 * with from_statu 11, closing this screen. Each pause posts a "show" event on the default
 * EventBus, and the back key is swallowed while the screen is up.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.dh.battery.app.R
import com.common.event.MessageEvent
import com.galtador.ring.AnimatedCounterView
import com.solritia.dialog.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import app.prefs.settings.AppSettings
import java.util.Date

class CoolingActivity : BaseActivity() {

    /**
     * Returning true for the back key consumes it before the default dispatch, so pressing back
     * does not close the screen.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.dispatchKeyEvent(event)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        cdTimer.cancel()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().post(MessageEvent.getInstance("show"))
    }

    override fun setLayoutId(): Int {
        return R.layout.jloyis_ohycn
    }

    override fun initData() {
        PrefStore.putValue("cooling_time", Date().time)
        EventBus.getDefault().post(MessageEvent.getInstance("notifi"))
    }

    /**
     * Three-second countdown that ticks once per second. onBackPressed cancels it, and its
     * onFinish only checks isFinishing.
     */
    val cdTimer = object : CountDownTimer(3L * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            if (isFinishing) return
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        //友盟计数
        MobclickAgent.onEvent(this, "paqlds_dcjw")
        val rootLayout = findViewById<RelativeLayout>(R.id.kgbsv_lwhw)
        // The background is loaded into the root layout before the counter is configured.
        BackgroundLoader.loadBackground(this, rootLayout)
        findViewById<AnimatedCounterView>(R.id.ehyttl).setDuration(5000)
        // Animates from the current temperature to the target one over five seconds; both values
        // come from AppSettings.getInstance().
        findViewById<AnimatedCounterView>(R.id.ehyttl).setNumberRange(AppSettings.getInstance().getTemperature().toString() , AppSettings.getInstance().getTargetTemperature().toString())
        // The counter's end callback is what moves the user away from this screen.
        findViewById<AnimatedCounterView>(R.id.ehyttl).setOnEndLisenter {
            finishAfterDelay(this)
        }
    }

    companion object {
        // Shows an ad, then opens the result screen
        fun finishAfterDelay(activity: CoolingActivity) {
            // Guards against opening ResultActivity from a screen that is already closing.
            if (activity.isFinishing) return
            val navigateToResult: () -> Unit = {
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putExtra("from_statu", 11)
                activity.startActivity(intent)
                activity.finish()
            }
            // Navigation does not run here. It is passed as followUp and happens only when
            // AdManager calls it.
            AdManager.showThen(activity, followUp = navigateToResult)
        }
    }
}
