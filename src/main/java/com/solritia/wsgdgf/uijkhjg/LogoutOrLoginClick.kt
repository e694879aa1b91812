/*
 * Click action that toggles the account state: it logs out a logged-in user, and sends anyone else
 * to the login screen for a result.
 */
package com.solritia.wsgdgf.uijkhjg

import android.content.Intent
import app.core.base.LoginState
import com.solritia.dialog.erytug.LoginActivity
import com.solritia.wsgdgf.about.ContentActivity

class LogoutOrLoginClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        if (LoginState.isLoggedIn()) {
            activity.clearLogin()
            activity.onLoggedOut()
        } else {
            // This uses the same login launch and request code as AccountClick.
            activity.startActivityForResult(
                Intent(activity, LoginActivity::class.java),
                100
            )
        }
    }
}
