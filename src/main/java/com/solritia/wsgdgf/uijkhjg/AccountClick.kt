/*
 * Click action for the content screen that opens the login screen for a result when no one is
 * logged in, and does nothing otherwise.
 */
package com.solritia.wsgdgf.uijkhjg

import android.content.Intent
import app.core.base.LoginState
import com.solritia.dialog.erytug.LoginActivity
import com.solritia.wsgdgf.about.ContentActivity

class AccountClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        if (!LoginState.isLoggedIn()) {
            activity.startActivityForResult(
                Intent(activity, LoginActivity::class.java),
                100
            )
        }
    }
}
