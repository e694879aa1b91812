package com.quararo.dialog

import android.os.Bundle
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity

/** The main screen, opened by the splash with the extras tag, index and fromTag. */
class MainActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
    }
}
