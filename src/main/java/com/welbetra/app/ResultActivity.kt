/*
 * Shows a result screen whose title, image and text lines are picked from the integer extra
 * from_statu. It also loads a background, shows an ad in a frame container and holds a countdown
 * timer that onDestroy cancels.
 */
package com.welbetra.app

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ads.AdManager
import app.notify.util.BackgroundLoader
import com.dh.battery.saver.R
import com.solritia.dialog.base.BaseActivity

/**
 * 执行结果页面
 */
class ResultActivity: BaseActivity() {
    /**
     * This is nullable so that onDestroy cancels a timer only when one has been set.
     */
    private var timer: CountDownTimer? = null
    override fun setLayoutId(): Int {
        return R.layout.iwgda_bpnqebb
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }
    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val mainLayout: RelativeLayout = findViewById(R.id.zkfqv)
        BackgroundLoader.loadBackground(this, mainLayout)
        BackgroundLoader.setImmersive(this, false)
        // The default is 1, so a missing extra shows the phone optimization title. Values 3 and 4
        // also swap the image and both text lines. Any value outside 1 to 5 keeps the layout's own
        // text.
        val status = intent.getIntExtra("from_statu",1)
        when(status){
            1->{
                findViewById<TextView>(R.id.vgpdo_cuxhnpy).text = "手机优化完成"
            }
            2->{
                findViewById<TextView>(R.id.vgpdo_cuxhnpy).text = "清理垃圾完成"
            }
            3->{
                findViewById<TextView>(R.id.vgpdo_cuxhnpy).text = "手机加速"
                findViewById<ImageView>(R.id.txqitmx).setImageResource(R.mipmap.lsgdon_dlbkhzc)
                findViewById<TextView>(R.id.nqzugx_gynijdv).text = "手机已达到最佳状态"
                findViewById<TextView>(R.id.wochan).text = "快来体验更多炫酷功能吧"
                showAirus()
            }
            4->{
                findViewById<TextView>(R.id.vgpdo_cuxhnpy).text = "电池修复"
                findViewById<ImageView>(R.id.txqitmx).setImageResource(R.mipmap.pyoed_uqwdt)
                findViewById<TextView>(R.id.nqzugx_gynijdv).text = "电池修复完成"
                findViewById<TextView>(R.id.wochan).text = "快来体验更多炫酷功能吧"
            }
            5->{
                findViewById<TextView>(R.id.vgpdo_cuxhnpy).text = "微信专清完成"
            }
        }
        findViewById<ImageView>(R.id.jvqfd).setOnClickListener {
            finish()
        }

        val adContainer = findViewById<FrameLayout>(R.id.zzwlwhx)//广告容器
        // AdManager is given this activity and the container that the ad is placed in.
        AdManager.showAd(this,adContainer)
    }

    private fun showAirus() {
    }
}
