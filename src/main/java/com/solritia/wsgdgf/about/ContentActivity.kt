package com.solritia.wsgdgf.about

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.dialog.update.UpdateDialog
import app.notify.PrefStore
import app.notify.util.ClickHelper
import app.prefs.AppPrefs
import app.prefs.settings.AppSettings
import com.androidx.plate.PlateTools
import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.AccountDeletionDialog
import com.melvanex.jkmkn.RevokeConsentDialog
import com.solritia.dialog.base.BaseActivity
import com.solritia.wsgdgf.uijkhjg.DetailedListClick
import com.solritia.wsgdgf.uijkhjg.RevokeConsentClick
import com.solritia.wsgdgf.uijkhjg.LogoutOrLoginClick
import com.solritia.wsgdgf.uijkhjg.AccountClick
import com.solritia.wsgdgf.uijkhjg.RecommendSwitchClick
import kotlinx.coroutines.Job

/**
 * The settings ("mine") screen: the login state and one row per handler (the handler classes in
 * this package and in com.solritia.wsgdgf.uijkhjg do each row's job).
 */
class ContentActivity : BaseActivity() {

    /**
     * These live on the activity so the row handlers can create each dialog once and reuse it.
     */
    var accountDeletionDialog: AccountDeletionDialog? = null
    var revokeConsentDialog: RevokeConsentDialog? = null
    var updateDialog: UpdateDialog? = null
    var job: Job? = null
    /**
     * The delayed exit after consent is revoked is posted here.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int = R.layout.activity_content

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.content_back).setOnClickListener { finish() }
        // One line per row.
        bind(R.id.content_about, AboutUsClick(this))
        bind(R.id.content_feedback, FeedbackClick(this))
        bind(R.id.content_account, AccountClick(this))
        bind(R.id.content_update, UpdateCheckClickAction(this))
        bind(R.id.content_user_agreement, UserAgreementClickAction(this))
        bind(R.id.content_privacy, PrivacyClick(this))
        bind(R.id.content_sdk_list, SdkListClick(this))
        bind(R.id.content_detailed_list, DetailedListClick(this))
        bind(R.id.nrrnk_gzjmn, RecommendSwitchClick(this))
        bind(R.id.content_revoke, RevokeConsentClick(this))
        bind(R.id.content_cancel_account, AccountDeletionClick(this))
        bind(R.id.content_logout, LogoutOrLoginClick(this))
        // The switch starts from the stored preference; RecommendSwitchClick toggles it and saves
        // it.
        findViewById<View>(R.id.nrrnk_gzjmn).isSelected = AppSettings.getInstance().isPersonPush
        showLoginState()
    }

    private fun bind(id: Int, action: () -> Unit) {
        ClickHelper.setOnClick(findViewById(id)) { action() }
    }

    /** Shows the phone number when logged in, else a login prompt. */
    private fun showLoginState() {
        // Both texts follow the stored is_login flag and change only when this runs again.
        val loggedIn = PrefStore.getBoolean("is_login")
        findViewById<TextView>(R.id.content_account).text =
            if (loggedIn) PrefStore.getString("login_phone") else "点击登录"
        findViewById<TextView>(R.id.content_logout).text = if (loggedIn) "退出登录" else "登录"
    }

    fun onLoggedOut() {
        showLoginState()
    }

    /** Account deletion: after the first warning (step 0) the final one (step 1) clears the account. */
    fun deleteAccount() {
        // Step 1 is a fresh dialog each time, unlike the kept step 0.
        val dialog = AccountDeletionDialog(this, 1)
        dialog.setConfirmListenerNonNull(object : AccountDeletionDialog.ConfirmListener {
            override fun onConfirm() {
                clearLogin()
                onLoggedOut()
            }
        })
        dialog.show()
    }

    /** Clears the stored login: flag, token and phone. */
    fun clearLogin() {
        PrefStore.putValue("is_login", false)
        PrefStore.putValue("login_token", "")
        PrefStore.putValue("login_phone", "")
    }

    /** Consent was revoked: it and the login are cleared (the next start asks again) and every screen closes. */
    fun exitRunnable() = Runnable {
        clearLogin()
        // Both the stored agreement flag and PlateTools are reset, so neither keeps the earlier
        // consent.
        AppPrefs.setAgreementStatus(false)
        PlateTools.setAgree(false)
        // finishAffinity closes every activity of this task, not just the settings screen.
        finishAffinity()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code both login entries use; 200 is the result this screen takes as a
        // successful login.
        if (requestCode == 100 && resultCode == 200) {
            showLoginState()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the request in job, if one was set, and dismisses the update dialog.
        job?.cancel()
        updateDialog?.dismiss()
    }
}
