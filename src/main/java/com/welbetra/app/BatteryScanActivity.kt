/*
 * Runs a timed two-stage scan screen driven by one three-second CountDownTimer. If a scan time
 * stored in PrefStore is under fifteen minutes old, initView forwards straight to
 * BatteryResultActivity; otherwise it stores the current time and starts the timer. Whether
 * iawszxz_smdp is visible is the only state that tells the timer which stage it is finishing.
 */
package com.welbetra.app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import com.landerix.hghgh.BatteryImageAdapter
import com.solritia.dialog.base.BaseActivity
import com.dh.battery.gnsdzs.R
import kotlinx.android.synthetic.main.kwdwt_xnznkcf.*
import java.util.Date

class BatteryScanActivity : BaseActivity() {

    private var appIcons: MutableList<Drawable> = ArrayList()
    private val adapterLazy = lazy {
        BatteryImageAdapter(this)
    }

    /**
     * Ticks do nothing; all the work happens in onFinish, 3000 ms after each start.
     */
    private val cdTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            // Stops both stages from starting anything once the activity is closing.
            if(isFinishing) return
            // First finish: swap to the oahw icon grid and restart the timer through initApp.
            // Second finish: iawszxz_smdp is already gone, so this goes to the result branch.
            if (iawszxz_smdp.visibility == View.VISIBLE) {
                iawszxz_smdp.visibility = View.GONE
                oahw.visibility = View.VISIBLE
                ppjxevg_boqkxeo.text = "正在关闭耗电应用..."
                initApp()
            } else {
                AdManager.showThen(this@BatteryScanActivity) {
                    // The extra type is 1 here and 0 in the recent-scan shortcut in initView. The
                    // screen opens only when the ad call runs its callback.
                    startActivity(Intent(this@BatteryScanActivity, BatteryResultActivity::class.java).putExtra("type", 1))
                    finish()
                }
            }
        }


    }

    private fun initApp() {
        oahw.adapter = mAdapter
        mAdapter.setNewInstance(appIcons)
        val installedApps = packageManager.getInstalledPackages(0)

        for (packageInfo in installedApps) {
            val appInfo = packageInfo.applicationInfo
            // System apps are skipped, so only packages without FLAG_SYSTEM contribute icons.
            if ((appInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue
            }
            val icon = appInfo.loadIcon(packageManager)
            // The cap is checked before adding, so the grid holds at most 24 icons and the 25th
            // qualifying app ends the loop.
            if (appIcons.size == 24) {
                break
            }
            appIcons.add(icon)
            mAdapter.notifyDataSetChanged()
        }
        gcptikc.setDuration(2000)
        // Counts from 0 up to the number of collected icons over 2000 ms. With 24 icons, for
        // example, it ends at 24 followed by "/24".
        gcptikc.setNumberRange("0", appIcons.size.toString())
        gcptikc.setPostfixString("/" + appIcons.size.toString())

        // Cancelling first makes the second stage wait a full 3000 ms.
        cdTimer.cancel()
        cdTimer.start()
    }

    /**
     * The adapter is built on first access only.
     */
    private val mAdapter: BatteryImageAdapter
        get() {
            return adapterLazy.value
        }

    override fun setLayoutId(): Int {
        return R.layout.kwdwt_xnznkcf
    }

    override fun onDestroy() {
        super.onDestroy()
        cdTimer.cancel()
    }


    override fun initView(savedInstanceState: Bundle?) {
        PrefStore.putValue("isFirst1",true)
        AdManager.showAd(this, scxcost)
        // Scanned within the last 15 minutes: go straight to the result
        if (((Date().time - PrefStore.getLong("start_detection_time")) < (15*60*1000))){
            val intent = Intent(this, BatteryResultActivity::class.java)
            startActivity(intent.putExtra("type",0))
            finish()
        }else{
            BackgroundLoader.loadBackground(this, xzwjjej)
            PrefStore.putValue("start_detection_time",Date().time)
            cdTimer.start()
        }
        // Runs in both branches, so the 0 to 100 percent counter is set even when the screen has
        // just redirected and finished.
        gcptikc.setDuration(2000)
        gcptikc.setNumberRange("0", "100")
        gcptikc.setPostfixString("%")
    }

    override fun initData() {
    }

    override fun onPause() {
        super.onPause()
        PrefStore.putValue("isFirst",true)
    }

    /**
     * Left empty, so the back key does not close this screen.
     */
    override fun onBackPressed() {

    }
}
