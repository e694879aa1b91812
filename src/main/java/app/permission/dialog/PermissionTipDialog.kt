/*
 * Shows a dialog at 0.8 width that explains why a permission is needed, with an ad placed inside
 * it. init sets a fixed title and a message chosen by type, then wires both buttons and shows the
 * ad. The confirm button runs the optional callback and then dismisses the dialog. The cancel
 * button only dismisses it.
 */
package app.permission.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.View.OnClickListener
import android.widget.FrameLayout
import android.widget.TextView

import com.dh.battery.gnsdzs.R
import com.melvanex.jkmkn.BaseDialog

import app.ads.AdManager

// type: 1 = storage, 2 = camera, 3 = location
class PermissionTipDialog(context: Context, var type: Int) : BaseDialog(
    context
) {
    var hostContext: Context? = context

    override val contentViewId: Int
        get() = R.layout.sblk_vscv
    override fun setEnterAnim(): Nothing?
        = null
    override fun setExitAnim(): Nothing?
        = null
    override fun setWidthScale(): Float
        = 0.8f

    @SuppressLint("SetTextI18n")
    override fun init() {
        // Here 1 is storage and 2 camera, the reverse of PermissionSettingsDialog. Other values keep the
        // layout's default texts.
        if (type == 1) {
            // All three types share this title, and only the message changes.
            findViewById<TextView>(R.id.ajxcyl).setText("温馨提示")
            findViewById<TextView>(R.id.ihxktlt_wnoaiw).setText("需要访问您的“存储权限”，用于读取和写入相册内容，请开启权限")
        } else if (type == 2) {
            findViewById<TextView>(R.id.ajxcyl).setText("温馨提示")
            findViewById<TextView>(R.id.ihxktlt_wnoaiw).setText("该功能需要获取相机权限才可正常使用")
        } else if (type == 3) {
            findViewById<TextView>(R.id.ajxcyl).setText("温馨提示")
            findViewById<TextView>(R.id.ihxktlt_wnoaiw).setText("需要访问您的“定位权限”，基于您的位置信息提供当地天气信息，请开启权限")
        }
        findViewById<TextView>(R.id.lkkjl).setOnClickListener(OnClickListener { v ->
            this.onNegativeClick(
                v
            )
        })
        findViewById<TextView>(R.id.afdtjr).setOnClickListener(OnClickListener { v ->
            this.onPositiveClick(
                v
            )
        })
        // The ad is skipped when the context is null, whereas PermissionSettingsDialog casts with
        // no such check.
        val activity = hostContext as Activity?
        if (activity != null) {
            AdManager.showAd(activity, findViewById<FrameLayout>(R.id.lsrgie), 1)
        }
    }

    protected fun onNegativeClick(v: View?) {
        this@PermissionTipDialog.dismiss()
    }

    /**
     * The callback is called first, so the dialog is still showing while the caller reacts to the
     * confirmation.
     */
    protected fun onPositiveClick(v: View?) {
        callback?.onConfirm()
        this@PermissionTipDialog.dismiss()
    }

    var callback: ConfirmCallback? = null

    /**
     * Until this is called the callback stays null, and a confirm click only dismisses the dialog.
     */
    fun setDismissCallback(callback: ConfirmCallback?) {
        this.callback = callback
    }

    interface ConfirmCallback {
        fun onConfirm()
    }
}
