/*
 * Runs a deep-scan screen that counts a stored free-size figure down to zero GB over three
 * seconds, then shows an ad and opens ResultActivity with from_statu 1. If a scan ran in the last
 * five minutes, read from "deepscan_time", the screen skips the animation and goes straight to the
 * result screen. Otherwise it stores the current time as the new scan time and lowers the stored
 * free size by a small random amount before showing it.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.dh.battery.app.R
import com.gyf.immersionbar.ImmersionBar
import com.galtador.ring.AnimatedCounterView
import com.solritia.dialog.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import app.ads.AdManager
import app.notify.util.NumberUtils
import app.notify.PrefStore
import app.prefs.settings.AppSettings
import java.util.Date
import java.util.Random

class DeepScanActivity : BaseActivity() {

    /**
     * Consumes the back key so it does not close the screen during the scan.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) return true
        return super.dispatchKeyEvent(event)
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Turns dark status-bar icons off after the base setup.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun setLayoutId(): Int {
        return R.layout.ezlnvce_tvhwpab_dicrab
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        //友盟计数
        MobclickAgent.onEvent(this, "yjsdw_deepclear")

        // Reads the timestamp of the last scan; a value under five minutes old sends the user
        // straight to the result screen and ends this one.
        if (Date().time - PrefStore.getLong("deepscan_time") < 5 * 60 * 1000) {
            var intent = Intent(this, ResultActivity::class.java)
            intent.putExtra("from_statu", 1)
            startActivity(intent)
            finish()
        }

        findViewById<AnimatedCounterView>(R.id.yhsxlsy_lerjxi).setDuration(3000)

        // The finish() call above sets isFinishing. The shortcut path therefore skips the whole
        // scan and leaves deepscan_time and the free size untouched.
        if (!isFinishing) {
            PrefStore.putValue("deepscan_time", Date().time)
            // nextInt(4) + 1 gives 1 to 4, so 0.1 to 0.4 is taken off. For 12.5 and a draw of 2
            // this is 12.5 - 0.3, and the result with its floating-point tail is passed to
            // NumberUtils.round with 1 before it is stored.
            var freeSize = AppSettings.getInstance().getFreeSize() - (Random().nextInt(4) + 1) * 0.1
            freeSize = NumberUtils.round(freeSize, 1)
            AppSettings.getInstance().setFreeSize(freeSize)
            // The counter starts from the freshly stored value and runs down to "0".
            findViewById<AnimatedCounterView>(R.id.yhsxlsy_lerjxi).setNumberRange(
                AppSettings.getInstance().getFreeSize().toString(), "0"
            )
            findViewById<AnimatedCounterView>(R.id.yhsxlsy_lerjxi).setPostfixString("GB")
            findViewById<AnimatedCounterView>(R.id.yhsxlsy_lerjxi).setOnEndLisenter {
                finishAfterDelay(this)
            }
        }
    }

    companion object {
        // Shows an ad, then opens the result screen
        fun finishAfterDelay(activity: DeepScanActivity) {
            // Same guard as the shortcut path: nothing is opened once this screen is finishing.
            if (activity.isFinishing) return
            val navigateToResult: () -> Unit = {
                val intent = Intent(activity, ResultActivity::class.java)
                intent.putExtra("from_statu", 1)
                activity.startActivity(intent)
                activity.finish()
            }
            // The result screen opens only when AdManager invokes followUp.
            AdManager.showThen(activity, followUp = navigateToResult)
        }
    }
}
