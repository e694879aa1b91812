/*
 * Shows a battery status screen: initView paints the background, loads an ad, wires the back icon
 * and subscribes to two view-model streams. Battery-info events fill in the health label and
 * background, charge count, voltage, temperature and current. Connection events set the charging
 * or discharging labels. The two handlers share the percent field: onBatteryChanged writes it and
 * onConnectionChanged reads it. So the percentage in the connection text is whatever the last
 * battery event left when the connection event arrived, and later battery events do not rewrite
 * that text.
 */
package com.welbetra.app

import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.ads.AdManager
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import com.dh.battery.monitor.R
import com.pellenex.njjbv.BatteryInfo
import com.pellenex.njjbv.BatteryStatus
import com.app.viewmodel.BatteryViewModel
import com.solritia.dialog.base.BaseActivity
import org.jetbrains.anko.backgroundResource
import kotlin.math.abs

class BatteryStatusActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.chswd_zeesjuo_edzewo
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        BackgroundLoader.loadBackground(this, findViewById<ConstraintLayout>(R.id.iuqinrc))
        BackgroundLoader.setImmersive(this, false)
        // The view model comes from this activity's provider, and both subscriptions are tied to
        // this activity's lifecycle.
        val viewModel: BatteryViewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        viewModel.batteryConnectEvent.observe(this, Observer { batteryStatus: BatteryStatus -> onConnectionChanged(batteryStatus) })
        viewModel.batteryChangeEvent.observe(this, Observer { it: BatteryInfo -> onBatteryChanged(it) })

        AdManager.showAd(this, findViewById<FrameLayout>(R.id.ntetjlu_xgqmqbx))

        findViewById<ImageView>(R.id.ztspuu).setOnClickListener { view -> onBackClick(view) }
    }

    private var isConnected = false
    /**
     * -1 marks that no battery event has arrived yet. It cannot equal a real percentage, so the
     * first battery event always passes the check in onBatteryChanged. If a connection event comes
     * first, its text shows -1%.
     */
    private var percent = -1

    private fun onBatteryChanged(batteryInfo: BatteryInfo) {
        // The whole screen is refreshed only when the percentage changes, so events that change
        // only voltage, temperature or current leave the older values on screen.
        if (percent != batteryInfo.percent) {
            percent = batteryInfo.percent
            // GOOD and COLD each get their own label but share one background. Any other health
            // constant, unknown included, falls to the last branch, which uses the other
            // background.
            when (batteryInfo.batteryHealth) {
                BatteryManager.BATTERY_HEALTH_GOOD -> { //优秀
                    findViewById<TextView>(R.id.qohmbna).text = "优秀"
                    findViewById<TextView>(R.id.udaasy).text = "优秀"
                    findViewById<ConstraintLayout>(R.id.txtgyt_qllq).backgroundResource =
                            R.mipmap.yuwfhti_aldi_gnyd
                }
                BatteryManager.BATTERY_HEALTH_COLD -> { //良好
                    findViewById<TextView>(R.id.qohmbna).text = "良好"
                    findViewById<TextView>(R.id.udaasy).text = "良好"
                    findViewById<ConstraintLayout>(R.id.txtgyt_qllq).backgroundResource =
                            R.mipmap.yuwfhti_aldi_gnyd
                }
                else -> { //较差
                    findViewById<TextView>(R.id.qohmbna).text = "较差"
                    findViewById<TextView>(R.id.udaasy).text = "较差"
                    findViewById<ConstraintLayout>(R.id.txtgyt_qllq).backgroundResource =
                            R.mipmap.sukgj_nspkgfd_htmr
                }
            }
            // The charge count is only read here, from the preference store key, and suffixed with
            // 次. Nothing in this class increments it.
            findViewById<TextView>(R.id.vsjomzt_jkpu).text =
                PrefStore.getInt("open_power_charging_count").toString() + "次"
            findViewById<TextView>(R.id.fsarhze).text = batteryInfo.batteryVoltage
            findViewById<TextView>(R.id.wfdyi).text = batteryInfo.batteryTem.toString() + "°C"

            // For a reading of -1523400, integer division gives -1523 and abs turns it into
            // 1523mA. Below the API check, the current text is left as the layout set it.
            val bm = getSystemService(BATTERY_SERVICE) as BatteryManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // current in microamperes, shown in milliamperes
                val current = bm!!.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                findViewById<TextView>(R.id.phnn).text = (abs(current / 1000)).toString() + "mA";
            }
        }
    }

    private fun onConnectionChanged(batteryStatus: BatteryStatus) {
        isConnected = batteryStatus.isConnected
        if (isConnected) {
            // With percent at 80, this shows the charging prefix followed by 80%.
            findViewById<TextView>(R.id.yfzulyj_imlzxiw).text = "正在充电："+percent + "%"
            findViewById<TextView>(R.id.nvmfdtn_xjrgnb).text = "充电中"
        } else {
            findViewById<TextView>(R.id.yfzulyj_imlzxiw).text = "正在放电："+percent + "%"
            findViewById<TextView>(R.id.nvmfdtn_xjrgnb).text = "放电中"
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
