/*
 * Shows a dialog at 0.8 width that says a permission is unavailable and tells the user where in
 * system settings to turn it on, with an ad placed inside it. init shows the ad, picks the title
 * and instructions from type, and wires the two buttons. The confirm button runs the optional
 * callback and then dismisses the dialog. The other button only dismisses it.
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

// type: 1 = camera, 2 = storage, 3 = location
class PermissionSettingsDialog(context: Context, var type: Int) : BaseDialog(
    context
) {
    /**
     * Declared nullable, but init casts it to Activity without a check, so this dialog has to be
     * created with an Activity context.
     */
    var hostContext: Context? = context

    override val contentViewId: Int
        get() = R.layout.xvqpokb_ykary_otigm
    override fun setEnterAnim(): Nothing?
        = null
    override fun setExitAnim(): Nothing?
        = null
    override fun setWidthScale(): Float
        = 0.8f

    @SuppressLint("SetTextI18n")
    override fun init() {
        val activity = hostContext as Activity
        AdManager.showAd(activity, findViewById<FrameLayout>(R.id.hixbib), 1)
        // Any value other than 1, 2 or 3 keeps the layout's own title and message.
        if (type == 1) {
            findViewById<TextView>(R.id.bpjlwnq).setText("无法使用相机")
            // The message places the app name, read from resources, inside the settings path the
            // user must follow.
            findViewById<TextView>(R.id.wmowio).setText("在【设置】>【应用程序】>【" + hostContext?.resources
                ?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【相机】中启用照相机")
        } else if (type == 2) {
            findViewById<TextView>(R.id.bpjlwnq).setText("无法使用存储权限")
            findViewById<TextView>(R.id.wmowio).setText("在【设置】>【应用程序】>【" + hostContext?.resources
                ?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【存储】中启用存储权限")
        } else if (type == 3) {
            findViewById<TextView>(R.id.bpjlwnq).setText("无法使用位置权限")
            findViewById<TextView>(R.id.wmowio).setText("在【设置】>【应用程序】>【" + hostContext?.resources
                ?.getString(com.qq.e.R.string.app_name) + "】>【权限】>【位置】中启用位置权限")
        }
        findViewById<TextView>(R.id.tqpkow_fqvihl).setOnClickListener(OnClickListener { v ->
            this.onPositiveClick(
                v
            )
        })
        findViewById<TextView>(R.id.fndkt).setOnClickListener(OnClickListener { v ->
            this.onNegativeClick(
                v
            )
        })
    }

    /**
     * The callback runs before dismiss, so it fires only when this button is pressed.
     */
    protected fun onPositiveClick(v: View?) {
        callback?.onConfirm()
        this@PermissionSettingsDialog.dismiss()
    }

    protected fun onNegativeClick(v: View?) {
        this@PermissionSettingsDialog.dismiss()
    }

    var callback: ConfirmCallback? = null

    /**
     * Despite the name, the callback runs only from the confirm button and not on every dismissal.
     */
    fun setDismissCallback(callback: ConfirmCallback?) {
        this.callback = callback
    }

    interface ConfirmCallback {
        fun onConfirm()
    }
}
