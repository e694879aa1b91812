/*
 * Shows a full-width, title-less consent dialog. Its text holds two tappable links, and each link
 * logs an analytics event, stores a flag and opens the matching agreement page. The static show
 * builds the dialog for an activity, attaches the callback and sets the owner activity, which the
 * back key later finishes. onCreate sets the layout and window before initView looks up the views.
 * The image accepts and dismisses the dialog, while the refuse text only reports the refusal.
 */
package com.dh.battery.gnsdzs.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import app.webview.WebPageLauncher
import com.androidx.utils.PlateMmkvUtils
import com.bumptech.glide.Glide
import com.dh.battery.gnsdzs.R
import com.app.location.SpannableTextBuilder
import com.umeng.analytics.MobclickAgent

class AgreementDialog : Dialog {

    interface AgreementCallBack {
        fun onAgree()
        fun onDisagree()
    }

    /**
     * Must be set before the user taps agree or refuse, because both handlers dereference it as
     * non-null.
     */
    private var mCallBack: AgreementCallBack? = null

    object Helper {
        //打开用户协议
        fun openUserAgreement(context: Context) {
            // Stores the same key as true that openPrivacyAgreement stores, so either link sets
            // one shared flag.
            PlateMmkvUtils.set("agreementDialogIsClick", true)
            WebPageLauncher.openAgreement(context,
                "user_agreement","用户协议", 1
            )
        }

        //打开隐私政策
        fun openPrivacyAgreement(context: Context) {
            PlateMmkvUtils.set("agreementDialogIsClick", true)
            WebPageLauncher.openAgreement(context,
                "privacy_agreement","隐私协议", 1
            )
        }

    }

    companion object {
        fun show(activity: Activity?, callBack: AgreementCallBack?) {
            // A null activity returns early and nothing is shown.
            AgreementDialog(activity ?: return).apply {
                setCallBack(callBack)
                // The owner activity is the one the back key finishes in onKeyDown.
                this.ownerActivity = activity
                show()
            }
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    fun setCallBack(callBack: AgreementCallBack?) {
        mCallBack = callBack
    }

    private fun initView() {
        Glide.with(context).load(R.mipmap.klbm_decpvg).into(findViewById<ImageView>(R.id.xwkz))
        // A transparent highlight hides the tint that is drawn while a link span is pressed.
        findViewById<TextView>(R.id.fcgfnyo).highlightColor = Color.TRANSPARENT
        SpannableTextBuilder.from(findViewById<TextView>(R.id.fcgfnyo))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").color(Color.parseColor("#48C9E6"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "ysxy")
                    Helper.openPrivacyAgreement(context)
                }

                // Forces the link color and an underline over whatever link styling the base paint
                // applied.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》").color(Color.parseColor("#48C9E6"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MobclickAgent.onEvent(context, "xhys")
                    Helper.openUserAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            }).append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。").build()

        findViewById<TextView>(R.id.zhrnmgg).setOnClickListener {
            onRefuseClick(it)
        }

        findViewById<ImageView>(R.id.xwkz).setOnClickListener {
            onAgreeClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.cjyj_rcayyui_gypm)
        // Outside taps do not cancel, and onKeyDown swallows back, so agree's dismiss is the
        // dialog's own way to close.
        setCanceledOnTouchOutside(false)
        window!!.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Runs after setContentView so that findViewById can find the layout's views.
            initView()
        }
    }

    /**
     * Returns true for every key, so no key reaches the default dialog handling. Back finishes the
     * owner activity instead of cancelling the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ownerActivity?.finish()
        }
        return true
    }

    private fun onAgreeClick(view: View) {
        mCallBack!!.onAgree()
        dismiss()
    }

    private fun onRefuseClick(view: View) {
        // Only notifies the callback and leaves the dialog showing.
        mCallBack!!.onDisagree()
    }
}
