/*
 * Shows an about screen: it loads a background into the root layout, turns on immersive mode, sets
 * the title and a version label, writes two preference flags and closes when the back image is
 * tapped.
 */
package com.solritia.wsgdgf.about

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.notify.util.AppInfo
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import com.dh.battery.saver.R
import com.solritia.dialog.base.BaseActivity

class AboutUsActivity: BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.lccwbwu_bpuzri
    }

    override fun initData() {
        val mainLayout: RelativeLayout = findViewById(R.id.iuqinrc)
        BackgroundLoader.loadBackground(this, mainLayout)
        BackgroundLoader.setImmersive(this, true)
        findViewById<TextView>(R.id.ygurtxz).text = "关于我们"
        // The label is "V" joined to AppInfo.versionName, so a version name of 1.2.0 shows as
        // V1.2.0.
        findViewById<TextView>(R.id.efebja).text = "V"+ AppInfo.versionName
    }


    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true each time the view is set up, not only on the first open.
        PrefStore.putValue("isMineNative",true)
        PrefStore.putValue("isFirst",true)
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener {
            finish()
        }
    }
}
