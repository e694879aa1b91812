/*
 * Settings row handler for account deletion. It creates the activity's step-0 dialog on first use
 * and reuses it after that. It sets the confirm listener again on every click, so confirming leads
 * to deleteAccount's final step.
 */
package com.solritia.wsgdgf.about

import com.melvanex.jkmkn.AccountDeletionDialog

class AccountDeletionClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        if (activity.accountDeletionDialog == null) {
            activity.accountDeletionDialog = AccountDeletionDialog(activity, 0)
        }
        activity.accountDeletionDialog!!.setConfirmListenerNonNull(object : AccountDeletionDialog.ConfirmListener {
            override fun onConfirm() {
                activity.deleteAccount()
            }
        })
        activity.accountDeletionDialog!!.show()
    }

}
