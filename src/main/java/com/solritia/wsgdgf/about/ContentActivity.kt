package com.solritia.wsgdgf.about

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.notify.PrefStore
import app.notify.util.ClickHelper
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import kotlinx.coroutines.Job

/**
 * The settings ("mine") screen: the login state and one row per handler (the handler classes in
 * this package and in com.solritia.wsgdgf.uijkhjg do each row's job).
 */
class ContentActivity : BaseActivity() {

    var job: Job? = null
    val handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int = R.layout.activity_content

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.content_back).setOnClickListener { finish() }
        showLoginState()
    }

    private fun bind(id: Int, action: () -> Unit) {
        ClickHelper.setOnClick(findViewById(id)) { action() }
    }

    /** Shows the phone number when logged in, else a login prompt. */
    private fun showLoginState() {
        val loggedIn = PrefStore.getBoolean("is_login")
        findViewById<TextView>(R.id.content_account).text =
            if (loggedIn) PrefStore.getString("login_phone") else "点击登录"
        findViewById<TextView>(R.id.content_logout).text = if (loggedIn) "退出登录" else "登录"
    }

    fun onLoggedOut() {
        showLoginState()
    }

    /** Closes every screen of the app (after consent was revoked). */
    fun exitRunnable() = Runnable { finishAffinity() }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == 200) {
            showLoginState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }
}
