/*
 * Runs a timed four-step progress screen. After AdManager invokes its callback, startTest hides
 * four check images, shows four spinners and starts an RxJava interval that calls onTick and
 * onTimerFinished on the main thread. Ticks 2, 4 and 6 each swap a spinner for its check.
 * Completion swaps the last pair, stores the finish time and opens ResultActivity. Pausing
 * disposes the timer and finishes the activity, so the sequence never resumes.
 */
package com.welbetra.app

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.startActivity
import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import java.util.concurrent.TimeUnit

class SpeedupActivity : BaseActivity() {

    /**
     * Held so onPause can stop the interval; it stays null until startTest runs.
     */
    private var timerDisposable: Disposable? = null
    private var stepIndex: Int = 0

    private var isStartLoadGG = false


    override fun setLayoutId(): Int = R.layout.tytye_nmsbsq

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefStore.putValue("isFirst", true)
        PrefStore.putValue("isFirst1", true)

        BackgroundLoader.loadBackground(this, findViewById<RelativeLayout>(R.id.avvjn))
        BackgroundLoader.setImmersive(this, false)

        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { v -> onBackClick(v) }

        // startTest and hiding the text run inside the callback given to AdManager.showThen, so
        // the steps begin only when AdManager invokes it.
        AdManager.showThen(this) {
                startTest()
                findViewById<TextView>(R.id.azlo_aglegk).visibility = View.GONE
        }
        AdManager.showAd(this, findViewById<FrameLayout>(R.id.zzwlwhx))

    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun startTest() {

        findViewById<ImageView>(R.id.liaibg).visibility = View.GONE
        findViewById<ImageView>(R.id.yduavhn_kdwrl).visibility = View.GONE
        findViewById<ImageView>(R.id.luwuss_bighwkn).visibility = View.GONE
        findViewById<ImageView>(R.id.olzg).visibility = View.GONE

        findViewById<ProgressBar>(R.id.cvgoa).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.peja).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pntsztr).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.elsu_shtfoqe).visibility = View.VISIBLE

        val periodMillis = 800L

        // intervalRange(0, 9, ...) emits 0 through 8, the first after 800 ms and then every 800
        // ms. Tick 2 lands at 2.4 s, tick 6 at 5.6 s, and completion follows tick 8 at about 7.2
        // s.
        timerDisposable = Flowable.intervalRange(0, 9, periodMillis, periodMillis, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { onTick(it) }
            .doOnComplete { onTimerFinished() }
            .subscribe()
    }

    // Reveals the check mark of each step as its tick arrives
    private fun onTick(tick: Long?) {
        // Ticks 0, 1, 3, 5, 7 and 8 match no branch and change nothing; the fourth pair is left to
        // onTimerFinished.
        when (tick) {
            2L -> {

                findViewById<ImageView>(R.id.liaibg).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.cvgoa).visibility = View.GONE
            }
            4L -> {

                findViewById<ImageView>(R.id.yduavhn_kdwrl).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.peja).visibility = View.GONE

            }
            6L -> {

                findViewById<ImageView>(R.id.luwuss_bighwkn).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.pntsztr).visibility = View.GONE

            }
        }
    }

    private fun onTimerFinished() {
        findViewById<ImageView>(R.id.olzg).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.elsu_shtfoqe).visibility = View.GONE

        // Stored as epoch milliseconds from System.currentTimeMillis.
        PrefStore.putValue("speed_time", System.currentTimeMillis())

        toFinish()
    }

    override fun onPause() {
        super.onPause()
        // Disposing before finish means later ticks and the completion handler no longer run once
        // the screen is paused.
        timerDisposable?.dispose()

        isStartLoadGG = false
        finish()
    }

    private fun toFinish(){
        // Passes the extra "from_statu" with value 3 through Anko's startActivity, then finishes
        // so this screen is not kept on the back stack.
        startActivity<ResultActivity>("from_statu" to 3)
        finish()
    }
}
