/*
 * Shows a five-second cooling countdown and then a finished view, or goes straight to the finished
 * view if the last completion was recorded under 30 minutes ago. initView places an ad and loads
 * the background. onResume reads the stored timestamp to choose which view group shows and starts
 * the countdown when needed. When the countdown ends, the block passed to AdManager.showThen swaps
 * the views and stores the current time for the next onResume to read. onPause cancels any running
 * countdown.
 */
package com.welbetra.app

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity

import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore

import java.util.Date

class SplashActivity : BaseActivity() {


    override fun initView(savedInstanceState: Bundle?) {
        val mAdContainer = findViewById<FrameLayout>(R.id.phoyl_cexnfi)
        AdManager.showAd(this, mAdContainer)
        PrefStore.putValue("isFirst1", true)
        BackgroundLoader.loadBackground(this, findViewById(R.id.iegehbt))
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { onBackClick(this, it) }
    }


    override fun onResume() {
        super.onResume()
        //距上次降温结束已过去的时间
        var elapsed =
            Date().time - PrefStore.getLong("start_cooling_time")
        // 1800000 ms is 30 minutes; a completion stored 10 minutes ago gives elapsed 600000, so
        // the finished view shows and no countdown starts.
        if (elapsed < 1800000) {
            findViewById<LinearLayout>(R.id.jewnp_emea).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.iegehbt).setBackgroundResource(R.drawable.pizxyrq_edykhe)
           findViewById<LinearLayout>(R.id.ktuhpkw).visibility = View.VISIBLE
        } else{
            findViewById<LinearLayout>(R.id.jewnp_emea).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.iegehbt).setBackgroundResource(R.drawable.xsrjb_qsuesxn_xiiiyrk)
            findViewById<LinearLayout>(R.id.ktuhpkw).visibility = View.GONE
            // Each resume outside the window starts the timer again; onPause cancels the last one.
            startTimer()
        }
    }


    //5秒倒计时结束后显示降温完成界面
    private fun startTimer() {
        // Five seconds in one-second ticks; onTick is empty, so only onFinish has an effect.
        cdTimer = object : CountDownTimer(5 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The view swap and the timestamp write run only when AdManager invokes this
                // callback.
                AdManager.showThen(this@SplashActivity) {
                    findViewById<LottieAnimationView>(R.id.ipcm).cancelAnimation()
                            findViewById<LinearLayout>(R.id.jewnp_emea).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.iegehbt).setBackgroundResource(
                                    R.drawable.pizxyrq_edykhe
                                )
                            val cool = findViewById<LinearLayout>(R.id.ktuhpkw)
                            cool.visibility = View.VISIBLE

                        //记录结束时间
                        PrefStore.putValue(
                            "start_cooling_time", System.currentTimeMillis()
                        )
                }
            }
        }.start()
    }

    /**
     * Both parameters are unused; the click only finishes the activity.
     */
    private fun onBackClick(splashActivity: SplashActivity, view: View?) {
        finish();
    }

    /**
     * Holds the latest countdown so onPause can cancel it; each startTimer call replaces it.
     */
    private var cdTimer: CountDownTimer? = null
    override fun onPause() {
        super.onPause()
        cdTimer?.cancel()
        // Written on every pause, under a key separate from the "isFirst1" written in initView.
        PrefStore.putValue("isFirst", true)
    }

    override fun setLayoutId(): Int = R.layout.frezmm_ljpyq_opxbg

    override fun initData() {

    }

}
