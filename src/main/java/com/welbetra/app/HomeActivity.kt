/*
 * Shows a menu screen over a loaded background, with a close button and two text entries that open
 * the charging screen or the device info screen. Each entry closes this screen after starting its
 * target, so Back does not return here.
 */
package com.welbetra.app

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
import com.dh.battery.gnsdzs.R
import com.gyf.immersionbar.ImmersionBar
import com.solritia.dialog.base.BaseActivity

// ClickHelper 统一处理点击事件
class HomeActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.bhtoyx_jbpe_eswgig

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Runs after the base setup so its light status bar icons take effect over the dark
        // background choice.
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }

    override fun initData() {}

    override fun initView(savedInstanceState: Bundle?) {
        val relativeLayout = findViewById<RelativeLayout>(R.id.zkfqv)
        BackgroundLoader.loadBackground(this, relativeLayout)

        findViewById<ImageView>(R.id.jvqfd).setOnClickListener {
            onCloseClick(it)
        }
        val chargeEntry = findViewById<TextView>(R.id.wiqjxk_ewncioh)
        // ClickHelper 统一处理点击事件
        ClickHelper.setOnClick(chargeEntry, object : ClickHelper.OnClick {
            override fun onClick() {
                startActivity(Intent(this@HomeActivity, ChargeActivity::class.java))
                // Finishing here removes this menu from the back stack once the charging screen is
                // open.
                finish()
            }
        })
        val deviceInfoEntry = findViewById<TextView>(R.id.sher)
        ClickHelper.setOnClick(deviceInfoEntry, object : ClickHelper.OnClick {
            override fun onClick() {
                startActivity(Intent(this@HomeActivity, DeviceInfoActivity::class.java))
                finish()
            }
        })
    }

    fun onCloseClick(view: View) {
        finish()
    }
}
