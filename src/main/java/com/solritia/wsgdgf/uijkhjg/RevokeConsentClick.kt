/*
 * Shows the revoke-consent dialog, and on confirm shows a toast and posts the activity's exit
 * runnable to run after 3000 ms.
 */
package com.solritia.wsgdgf.uijkhjg

import android.widget.Toast
import com.melvanex.jkmkn.RevokeConsentDialog
import com.solritia.wsgdgf.about.ContentActivity

class RevokeConsentClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        // Creates the dialog once and keeps it on the activity, so later clicks reuse the same
        // instance.
        if (activity.revokeConsentDialog == null) {
            activity.revokeConsentDialog = RevokeConsentDialog(activity)
        }
        activity.revokeConsentDialog!!.setSureListen(object : RevokeConsentDialog.OnClickListen {
            override fun onConfirm() {
                Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // 延时关闭应用
                activity.handler.postDelayed(activity.exitRunnable(), 3000)
            }
        })
        activity.revokeConsentDialog!!.show()
    }
}
