package com.solritia.wsgdgf.about

import com.melvanex.jkmkn.LLLUL as LogoutDialog

class LogoutDialogClick(private val activity: ContentActivity) : () -> Unit {

    override fun invoke() {
        // The dialog is created once and then reused on later clicks.
        if (activity.logoutDialog == null) {
            activity.logoutDialog = LogoutDialog(activity, 0)
        }
        // The listener is set again on every click, replacing any earlier one.
        activity.logoutDialog!!.setConfirmListenerNonNull(object : LogoutDialog.ConfirmListener {
            override fun onConfirm() {
                activity.logout()
            }
        })
        activity.logoutDialog!!.show()
    }

}
