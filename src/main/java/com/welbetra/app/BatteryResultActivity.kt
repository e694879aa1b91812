/*
 * Displays the result screen that the scan screen opens: it fills views from its layout with an
 * ad, a background and a title, and finishes itself when ztspuu is clicked.
 */
package com.welbetra.app

import android.os.Bundle
import app.ads.AdManager
import app.notify.util.BackgroundLoader
import com.solritia.dialog.base.BaseActivity
import com.dh.battery.gnsdzs.R
import kotlinx.android.synthetic.main.sagwvox_jnvt.*

class BatteryResultActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.sagwvox_jnvt
    }

    override fun initView(savedInstanceState: Bundle?) {
        AdManager.showAd(this, qndvy_qgty)
        BackgroundLoader.loadBackground(this, iuqinrc)
        ygurtxz.text = "耗电检测"
        ztspuu.setOnClickListener { finish() }
    }

    override fun initData() {
    }
}
