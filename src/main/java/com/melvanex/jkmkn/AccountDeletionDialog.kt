/*
 * A confirmation dialog built on BaseDialog. Its init places an ad in a frame, fills the body text
 * (plus title and button text when step is 1) and wires two buttons. The confirm button calls
 * confirmListener, if one is set, and then dismisses; the other button only dismisses.
 */
package com.melvanex.jkmkn

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.text.Html
import android.widget.FrameLayout
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import app.ads.AdManager
import app.notify.util.ClickHelper

/** Account deletion confirmation dialog; step 1 shows the final confirmation text. */
class AccountDeletionDialog(context: Context, private var step: Int) : BaseDialog(context) {

    var confirmListener: ConfirmListener? = null
    override fun init() {
        // The cast requires the dialog's context to be an Activity; any other Context throws
        // ClassCastException here.
        AdManager.showAd(mContext as Activity, findViewById<FrameLayout>(R.id.ivtghj_dhmnzfz), 1)
        if (step == 1) {
            findViewById<TextView>(R.id.ygurtxz).text = "确认注销"
            findViewById<TextView>(R.id.yjwdmxb).text = "确认"
            findViewById<TextView>(R.id.kave_djnvnqu).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        } else {
            // Any step other than 1, including 0 or negatives, lands here and keeps the layout's
            // own title and button text.
            findViewById<TextView>(R.id.kave_djnvnqu).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.yjwdmxb)) {
            // Runs before dismiss, so the listener acts while the dialog is still showing.
            confirmListener?.onConfirm()
            dismiss()
        }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.zhrnmgg)) {
            dismiss()
        }

    }

    override val contentViewId = R.layout.wycu_zggmbc_vtakmt
    override fun setWidthScale() = 0.8f
    override fun setEnterAnim(): AnimatorSet? = null
    override fun setExitAnim(): AnimatorSet? = null

    /**
     * Sets the same field as assigning confirmListener directly, but accepts only a non-null
     * listener.
     */
    fun setConfirmListenerNonNull(onClickListen: ConfirmListener) {
        confirmListener = onClickListen
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
