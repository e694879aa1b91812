package com.quararo.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import com.solritia.wsgdgf.home.BatteryHomeFragment

/**
 * The main screen, opened by the splash with the extras tag, index and fromTag: a tab host that
 * shows the tab the "index" extra names (0 battery home, 1 weather, 2 photo effects).
 */
class MainActivity : BaseActivity() {

    private val tabIds = intArrayOf(R.id.main_tab_battery, R.id.main_tab_weather, R.id.main_tab_photo)
    /**
     * -1 means no tab is shown yet, so the first showTab call is never skipped.
     */
    private var current = -1

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        tabIds.forEachIndexed { index, id -> findViewById<View>(id).setOnClickListener { showTab(index) } }
        val index = intent.getIntExtra("index", 0)
        // An index outside 0..2 falls back to the battery tab.
        showTab(if (index in tabIds.indices) index else 0)
    }

    /** The fragment of each tab: battery home, weather, photo effects. */
    private fun newTab(index: Int): Fragment = when (index) {
        0 -> BatteryHomeFragment()
        1 -> com.quararo.home.weather.WeatherFragment()
        2 -> com.app.dialog.ui.activity.DisplayEffectFragment()
        else -> Fragment()
    }

    /** Shows tab [index]: its fragment is added the first time and shown; the others are hidden. */
    fun showTab(index: Int) {
        if (index == current) return
        val manager = supportFragmentManager
        val transaction = manager.beginTransaction()
        // The target tab is hidden too, but its show later in the same transaction wins.
        tabIds.indices.forEach { i -> manager.findFragmentByTag("tab$i")?.let { transaction.hide(it) } }
        val fragment = manager.findFragmentByTag("tab$index")
        if (fragment == null) {
            transaction.add(R.id.main_container, newTab(index), "tab$index")
        } else {
            transaction.show(fragment)
        }
        // commitNow applies the change at once, so a quick second tap finds the fragment by its
        // tag and never adds a duplicate.
        transaction.commitNow()
        tabIds.forEachIndexed { i, id -> findViewById<View>(id).isSelected = i == index }
        current = index
    }
}
