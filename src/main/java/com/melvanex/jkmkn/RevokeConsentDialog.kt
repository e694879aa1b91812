/*
 * Dialog asking the user to confirm revoking consent to the privacy policy and user agreement.
 * init shows an ad in a frame, wires the two buttons and fills in the notice text. Confirming
 * tells the listener set through setSureListen and then closes the dialog; cancelling only closes
 * it.
 */
package com.melvanex.jkmkn

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import com.app.location.SpannableTextBuilder
import app.ads.AdManager
import app.notify.util.ClickHelper

/**
 * 撤销同意协议
 */
class RevokeConsentDialog(context: Context) : BaseDialog(context) {

    var onClickListen:OnClickListen ? =null
    override fun init() {
        // mContext must be an Activity, or this cast throws.
        AdManager.showAd(mContext as Activity,findViewById<FrameLayout>(R.id.zuqc_qzhy),1)
        ClickHelper.setOnClick(findViewById<TextView>(R.id.yjwdmxb)) {
            // The listener runs before dismiss. If no listener was set, confirm only closes the
            // dialog.
            onClickListen?.onConfirm()
            dismiss()
        }
        ClickHelper.setOnClick(findViewById<TextView>(R.id.zhrnmgg)) {
            dismiss()
        }
        // The app name string is inserted at three places in the fixed notice text.
        SpannableTextBuilder.from(findViewById<TextView>(R.id.kave_djnvnqu))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(com.qq.e.R.string.app_name))
            .append("的服务。确定撤销?").build()

    }

    interface OnClickListen {
        fun onConfirm()
    }

    fun setSureListen(onClickListen:OnClickListen){
        this.onClickListen=onClickListen
    }

    /**
     * Both animation hooks return null, so no enter or exit animator is given.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override val contentViewId: Int
        get() = R.layout.rvrt_cxlq_layadjw

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }
}
