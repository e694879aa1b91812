/*
 * Shows the live battery screen: a percent label, a ring progress view, a charge or runtime
 * estimate, and a calendar grid for the current month headed by a count of saved charging-history
 * entries. Battery view model events feed onPercentChanged and onConnectionChanged, which share
 * the percent and connected fields. Every percent change re-runs the connection logic with the
 * last known connection state, so the estimate text always matches the newest percent. Tapping the
 * face image opens DeviceInfoActivity, and the close image finishes the screen.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdManager
import app.notify.ChargingHistory
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import app.notify.util.ClickHelper
import com.landerix.hghgh.DayAdapter
import com.dh.battery.gnsdzs.R
import com.pellenex.njjbv.BatteryInfo
import com.pellenex.njjbv.BatteryStatus
import com.galtador.ring.BatteryProgressView
import com.app.viewmodel.BatteryViewModel
import com.solritia.dialog.base.BaseActivity
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

// BatteryViewModel 监听电池状态
// ClickHelper 统一处理点击事件
// PrefStore 保存首次充电状态
class ChargeActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.ngmtiz_jurp

    override fun initData() {}

    /**
     * Stays at -1 until the first percent event, so any estimate drawn before then is computed
     * from -1.
     */
    private var percent = -1
    private var connected = false

    override fun initView(savedInstanceState: Bundle?) {
        val constraintLayout = findViewById<ConstraintLayout>(R.id.iuqinrc)
        BackgroundLoader.loadBackground(this, constraintLayout)

        BackgroundLoader.setImmersive(this, false)
        // Both PrefStore flags are set to true each time this screen's views are built.
        PrefStore.putValue("isFirst1", true)
        PrefStore.putValue("isFirst", true)
        val viewModel = ViewModelProviders.of(this).get(BatteryViewModel::class.java)

        // ClickHelper 统一处理点击事件
        val face = findViewById<android.widget.ImageView>(R.id.ehnuojp_knat)
        ClickHelper.setOnClick(face, object : ClickHelper.OnClick {
            override fun onClick() {
                startActivity(Intent(this@ChargeActivity, DeviceInfoActivity::class.java))
            }
        })

        // Connection text depends on the stored percent, so each percent change refreshes it with
        // the last connection state.
        viewModel.batteryConnectEvent.observe(this, ::onConnectionChanged)
        // Percent events reach the view model only after the connection observer is registered.
        viewModel.batteryChangeEvent.observe(this, ::onPercentChanged)
        findViewById<FrameLayout>(R.id.ntetjlu_xgqmqbx).let {
            AdManager.showAd(this, it)
        }

        findViewById<ImageView>(R.id.ztspuu).setOnClickListener {
            onCloseClick(it)
        }

        //设置布局管理
        findViewById<RecyclerView>(R.id.sdpbkp_tytelc).layoutManager = GridLayoutManager(this, 7)
        val dayAdapter = DayAdapter()
        findViewById<RecyclerView>(R.id.sdpbkp_tytelc).adapter = dayAdapter

        // 获取当前日期
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // 获取当前月份
        val currentMonth = calendar.get(Calendar.MONTH)
        // Calendar.MONTH is zero-based, hence +1; the day count is the number of entries returned
        // by ChargingHistory.loadHistory().
        findViewById<TextView>(R.id.ulcruu).text =
            (currentMonth + 1).toString() + "月健康充电" + ChargingHistory.loadHistory().size +"天"
        // 获取当前月份最大天数
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // 获取当前月份第一天是星期几
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH))
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday).
        val weekDay = calendar.get(Calendar.DAY_OF_WEEK)
        val days = mutableListOf<Int>()
        // 填充第一行空值
        for (i in 0..weekDay - 1) {
            // Skipping i = 0 adds weekDay - 1 placeholders, e.g. a month starting on Wednesday (4)
            // gets 3 entries of -1, so day 1 lands in the fourth of the seven grid columns.
            if (i > 0) {
                days.add(-1)
            }
        }
        // 填充日期值
        for (i in 1..maxDay) {
            days.add(i)
        }
        dayAdapter.setList(days)
    }

    fun onPercentChanged(batteryInfo: BatteryInfo) {
        // Repeated events with the same percent change nothing, so labels are redrawn only when
        // the value moves.
        if (percent != batteryInfo.percent) {
            percent = batteryInfo.percent

            findViewById<TextView>(R.id.yfzulyj_imlzxiw).text = "$percent%"
            findViewById<BatteryProgressView>(R.id.erok).setProgress(percent)
            // Re-applies the stored connection state so the estimate follows the new percent.
            onConnectionChanged(BatteryStatus(connected))
        }
    }

    fun onConnectionChanged(batteryStatus: BatteryStatus) {

        connected = batteryStatus.isConnected
        if (connected) {
            // At 100 the text reads full whether or not the charger is connected.
            if (percent == 100) {
                findViewById<TextView>(R.id.qcqa).text = "已充满"
            } else {
                //预计需要多久
                val estimatedHours = (100 - percent) * 10.0f / 60
                findViewById<TextView>(R.id.qcqa).text ="预计需要${
                    formatDuration(estimatedHours)
                }充满"
            }
        } else {
            if (percent == 100) {
                findViewById<TextView>(R.id.qcqa).text = "已充满"
            } else {
                // Remaining runtime uses the same 10 minutes per percent, e.g. 90% gives 15 hours,
                // shown as 15小时0分钟.
                findViewById<TextView>(R.id.qcqa).text = "预计可用${
                    formatDuration(percent * 10.0f / 60)
                }"
            }
        }
    }

    private fun formatDuration(hours: Float): String {
        val wholeHours = hours.toInt()
        // Both parts are truncated, not rounded, and abs below drops any minus sign from a
        // negative input.
        val min = ((hours - wholeHours) * 60).toInt()

        return "${abs(wholeHours)}小时${abs(min)}分钟"
    }

    fun onCloseClick(view: View) {
        finish()
    }
}
