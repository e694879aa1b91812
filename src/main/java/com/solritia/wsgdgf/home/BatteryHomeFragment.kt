package com.solritia.wsgdgf.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notify.util.ClickHelper
import com.dh.battery.gnsdzs.R
import com.landerix.hghgh.BatteryStatusAdapter
import com.melvanex.jkmkn.LLLUT
import com.pellenex.njjbv.BatteryStatusItem
import com.solritia.dialog.base.BaseFragment

/**
 * The battery home tab: the settings entry, the five tool items, the power modes (LLLUT) and the
 * status cards, whose buttons open cooling, speed-up and battery scan.
 */
class BatteryHomeFragment : BaseFragment() {

    private val modeIds = intArrayOf(R.id.home_mode_smart, R.id.home_mode_standby, R.id.home_mode_sleep)

    override fun setLayoutResId(): Int = R.layout.fragment_battery_home

    override fun initData() {
    }

    override fun initView() {
        val root = requireView()
        ClickHelper.setOnClick(root.findViewById(R.id.home_settings)) { InitView3ClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_status)) { InitView7ClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_charge)) { InitView8ClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_clean)) { InitView9ClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_cool)) { InitView10ClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_device)) { InitView11ClickAction(this)() }
        // The modes are LLLUT's types 2 (smart saving), 3 (long standby) and 4 (sleep).
        modeIds.forEachIndexed { i, id ->
            ClickHelper.setOnClick(root.findViewById(id)) { showMode(i + 2) }
        }

        val adapter = BatteryStatusAdapter(
            mutableListOf(BatteryStatusItem(2, 11), BatteryStatusItem(2, 2), BatteryStatusItem(2, 3), BatteryStatusItem(1))
        )
        adapter.setOnItemChildClickListener { _, _, position ->
            when (adapter.data[position].itemId) {
                11 -> open(this, "com.welbetra.app.CoolingActivity")
                2 -> open(this, "com.welbetra.app.SpeedupActivity")
                3 -> open(this, "com.welbetra.app.BatteryScanActivity")
            }
        }
        root.findViewById<RecyclerView>(R.id.home_status_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    /** Opens the power-mode dialog of [type]; its confirm marks that mode as the chosen one. */
    private fun showMode(type: Int) {
        val dialog = LLLUT(requireActivity(), type)
        dialog.onClickListen = object : LLLUT.OnClickListen {
            override fun onModeSelected(mode: Int) {
                modeIds.forEachIndexed { i, id -> requireView().findViewById<TextView>(id).isSelected = i + 2 == mode }
            }
        }
        dialog.show()
    }

    companion object {
        /**
         * Opens tool item 1..5: battery status (WelcomeActivity), charge (HomeActivity: charge and
         * device info), deep clean, cooling (com.welbetra.app.SplashActivity), device info.
         */
        fun handleItem(fragment: BatteryHomeFragment, item: Int) {
            when (item) {
                1 -> open(fragment, "com.welbetra.app.WelcomeActivity")
                2 -> open(fragment, "com.welbetra.app.HomeActivity")
                3 -> open(fragment, "com.welbetra.app.DeepScanActivity")
                4 -> open(fragment, "com.welbetra.app.SplashActivity")
                5 -> open(fragment, "com.welbetra.app.DeviceInfoActivity")
            }
        }

        private fun open(fragment: BatteryHomeFragment, screen: String) {
            fragment.startActivity(Intent().setClassName(fragment.requireActivity(), screen))
        }
    }
}
