package com.solritia.wsgdgf.uijkhjg

import android.widget.Toast
import com.melvanex.jkmkn.RevokeConsentDialog as ConfirmDialog
import com.solritia.wsgdgf.about.ContentActivity

class InitView11OnEventClick(private val activity: ContentActivity) : () -> Unit {
    override fun invoke() {
        // The dialog is created once and reused; later clicks only replace its listener before
        // showing it again.
        if (activity.confirmDialog == null) {
            activity.confirmDialog = ConfirmDialog(activity)
        }
        activity.confirmDialog!!.setSureListen(object : ConfirmDialog.OnClickListen {
            override fun onConfirm() {
                Toast.makeText(activity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // 延时关闭应用
                activity.handler.postDelayed(activity.exitRunnable(), 3000)
            }
        })
        activity.confirmDialog!!.show()
    }
}
