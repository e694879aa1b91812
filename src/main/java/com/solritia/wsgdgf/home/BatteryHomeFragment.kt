package com.solritia.wsgdgf.home

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModelProviders
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notify.util.ClickHelper
import com.app.viewmodel.BatteryViewModel
import com.dh.battery.gnsdzs.R
import com.landerix.hghgh.BatteryStatusAdapter
import com.melvanex.jkmkn.PowerModeDialog
import com.pellenex.njjbv.BatteryStatusItem
import com.solritia.dialog.base.BaseFragment
import com.welbetra.app.BatteryScanActivity
import com.welbetra.app.ChargingActivity
import com.welbetra.app.CoolingActivity
import com.welbetra.app.DeepScanActivity
import com.welbetra.app.DeviceInfoActivity
import com.welbetra.app.HomeActivity
import com.welbetra.app.SplashActivity
import com.welbetra.app.SpeedupActivity
import com.welbetra.app.WelcomeActivity

/**
 * The battery home tab: the settings entry, the five tool items, the power modes (PowerModeDialog) and the
 * status cards, whose buttons open cooling, speed-up and battery scan.
 */
class BatteryHomeFragment : BaseFragment() {

    /**
     * Index i of this array is PowerModeDialog type i + 2.
     */
    private val modeIds = intArrayOf(R.id.home_mode_smart, R.id.home_mode_standby, R.id.home_mode_sleep)

    override fun setLayoutResId(): Int = R.layout.fragment_battery_home

    override fun initData() {
        // Power connected: the charging screen opens (it closes itself with result 401 on unplug).
        ViewModelProviders.of(this).get(BatteryViewModel::class.java).chargeEventLiveData.observe(viewLifecycleOwner) {
            if (it) open(this, ChargingActivity::class.java)
        }
    }

    override fun initView() {
        val root = requireView()
        // Each action is built anew on every click and run at once.
        ClickHelper.setOnClick(root.findViewById(R.id.home_settings)) { SettingsClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_status)) { BatteryStatusClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_charge)) { ChargeClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_clean)) { DeepCleanClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_cool)) { CoolingClickAction(this)() }
        ClickHelper.setOnClick(root.findViewById(R.id.home_item_device)) { DeviceInfoClickAction(this)() }
        // The modes are PowerModeDialog's types 2 (smart saving), 3 (long standby) and 4 (sleep).
        modeIds.forEachIndexed { i, id ->
            ClickHelper.setOnClick(root.findViewById(id)) { showMode(i + 2) }
        }

        // Three cards with ids 11, 2 and 3, followed by the ad row.
        val adapter = BatteryStatusAdapter(
            mutableListOf(BatteryStatusItem(2, 11), BatteryStatusItem(2, 2), BatteryStatusItem(2, 3), BatteryStatusItem(1))
        )
        // The item id, not the position, picks the screen, so reordering the list keeps the
        // mapping; the ad row's id 0 opens nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            when (adapter.data[position].itemId) {
                11 -> open(this, CoolingActivity::class.java)
                2 -> open(this, SpeedupActivity::class.java)
                3 -> open(this, BatteryScanActivity::class.java)
            }
        }
        root.findViewById<RecyclerView>(R.id.home_status_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }

    /** Opens the power-mode dialog of [type]; its confirm marks that mode as the chosen one. */
    private fun showMode(type: Int) {
        // A new dialog on every click, so no listener from an earlier one survives.
        val dialog = PowerModeDialog(requireActivity(), type)
        dialog.onClickListen = object : PowerModeDialog.OnClickListen {
            override fun onModeSelected(mode: Int) {
                // Exactly one mode label ends up selected, the one whose type equals mode; the
                // others are cleared.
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
            // Numbers outside 1..5 open nothing, as the when has no else branch.
            when (item) {
                1 -> open(fragment, WelcomeActivity::class.java)
                2 -> open(fragment, HomeActivity::class.java)
                3 -> open(fragment, DeepScanActivity::class.java)
                4 -> open(fragment, SplashActivity::class.java)
                5 -> open(fragment, DeviceInfoActivity::class.java)
            }
        }

        private fun open(fragment: BatteryHomeFragment, screen: Class<out Activity>) {
            // requireActivity throws IllegalStateException when the fragment is not attached.
            fragment.startActivity(Intent(fragment.requireActivity(), screen))
        }
    }
}
