/*
 * Shows a feedback form. initView sets the title and the preselected category from the launch
 * intent, then wires the text fields, the category radio group and the buttons. onSubmitClick
 * checks the phone number and the content, builds a FeedbackRequest and passes it to the view
 * model. The chosen category is kept in feedbackType, which onTypeChanged updates together with
 * the radio button tints. Each message from the view model's feedback LiveData is shown as a toast
 * and closes the screen, and a reused Dialog shows contact details and copies a fixed value to the
 * clipboard.
 */
package com.solritia.wsgdgf.about

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioGroup
import android.widget.Toast

import com.dh.battery.gnsdzs.R
import com.pellenex.njjbv.FeedbackRequest
import com.misaza.ryfhhg.FeedbackViewModel
import com.solritia.dialog.base.BaseVmActivity

import kotlinx.android.synthetic.main.bviqgza_sapb_fvics.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

import app.core.util.PhoneValidator
import app.notify.util.AppInfo
import app.notify.util.BackgroundLoader
import app.notify.util.DeviceInfo
import app.notify.PrefStore
import android.text.TextUtils
import app.notify.util.ToastUtil
import lib.view.util.ViewTint

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    /**
     * Created on the first showContact call and kept afterwards, so later calls reuse the same
     * Dialog. It is null until then.
     */
    private var mDialog: Dialog? = null
    /**
     * Category code sent with the request. It is 1 by default, then 1, 2, 3 or 99 depending on the
     * selected radio button, or 2 when the activity is launched with jubao_type 11.
     */
    var feedbackType = 1
    override fun setLayoutId(): Int {
        return R.layout.bviqgza_sapb_fvics
    }

    override fun startObserve() {
        // Every message posted to feedback shows as a toast and ends the activity. With this
        // activity as lifecycle owner, delivery stops once it is destroyed.
        mViewModel.feedback.observe(
            this
        ) { message: String ->
            showToastAndFinish(message)
        }
    }

    private fun showToastAndFinish(message: String) {
        ToastUtil.show(message)
        finish()
    }

    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        // Both preference flags are written as true each time the view is built, whatever the
        // intent holds.
        PrefStore.putValue("isMineNative", true)
        PrefStore.putValue("isFirst", true)
        BackgroundLoader.loadBackground(this, iuqinrc)
        BackgroundLoader.setImmersive(this, true)
        if (getIntent() != null) {
            // A jubao_type extra of 11 opens the form in report mode. A missing extra reads as 0
            // and falls to the else branch.
            if (getIntent().getIntExtra("jubao_type", 0) == 11) {
                ygurtxz.setText("投诉举报")
                feedbackType = 2
                // The radio group's listener is attached only further down, so this check does not
                // run onTypeChanged. The tints below repeat its feedbackType 2 branch by hand.
                xypgal_fxbq.isChecked = true
                ViewTint.setButtonTint(
                    jpjt_zfwnlr,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    xypgal_fxbq,
                    resources.getColor(R.color.zuntdlt)
                )
                ViewTint.setButtonTint(
                    gocylte,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    fvquey,
                    resources.getColor(R.color.jjdf)
                )
            } else {
                ygurtxz.setText("意见反馈")
            }
        }
        ztspuu.setOnClickListener { view ->
            onBackClick(
                view
            )
        }
        mverbt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
                // Fires on every change while the length is 200 or more, so each keystroke at the
                // limit repeats the toast. It only warns and does not shorten the text.
                if (mverbt.length() >= 200) {
                    ToastUtil.show("已达到最大输入限制")
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        hjva.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        gpgxh
            .setOnCheckedChangeListener(
                RadioGroup.OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
                    this.onTypeChanged(
                        group,
                        checkedId
                    )
                })
        skak.setOnClickListener { view ->
            onSubmitClick(
                view
            )
        }
        ztspuu.setOnClickListener { view: View ->
            onCancelClick(
                view
            )
        }

        xqnlkb_tfhujxc.setOnClickListener { view: View ->
            onContactClick(
                view
            )
        }
    }

    override fun initVM(): FeedbackViewModel {
        // Koin resolves the view model, scoped to this activity.
        return getViewModel<FeedbackViewModel>()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onCancelClick(view: View) {
        finish()
    }

    private fun onContactClick(view: View) {
        showContact()
    }

    private fun onSubmitClick(view: View?) {
        // The phone is checked first: it must be exactly 11 characters and pass PhoneValidator,
        // otherwise submission stops here with a toast. Length is measured before trimming, so a
        // value with a leading space and ten digits still counts as 11 and is left to the
        // validator.
        if (hjva.text.toString().length != 11 || !PhoneValidator.isValidPhone(hjva.text.toString())) {
            ToastUtil.show("请输入正确的手机号码")
        } else if (TextUtils.isEmpty(mverbt.text.toString().trim { it <= ' ' }) || TextUtils.isEmpty(
                hjva.text.toString().trim { it <= ' ' }) || hjva.text.toString().length != 11
        ) {
            // Only reached once the phone passed the first check, so a blank or whitespace-only
            // content is what blocks submission here.
            ToastUtil.show("反馈内容或者联系人不能为空")
        } else {
            val request = FeedbackRequest()
            request.appSource = "gnsdzs"
            request.appVersion = AppInfo.versionName
            request.deviceId = DeviceInfo.getUniqueDeviceId()
            // trim { it <= ' ' } strips leading and trailing characters whose code is at most the
            // space, such as spaces, tabs and newlines. For example, "  slow\n" is sent as "slow".
            request.content = mverbt.getText().toString().trim { it <= ' ' }
            request.contactInformation = hjva.getText().toString().trim { it <= ' ' }
            request.feedbackType = feedbackType
            // Any reply posted to the feedback LiveData is handled by the observer set in
            // startObserve, which closes the screen.
            mViewModel.getFeedback(request)
        }
    }

    private fun onTypeChanged(group: RadioGroup?, checkedId: Int) {
        // Each branch sets the category code and recolors all four buttons: the checked one gets
        // zuntdlt and the rest get jjdf, except the 99 branch, which gives gocylte yamvmxr. An id
        // that matches no branch changes nothing.
        when (checkedId) {
            R.id.jpjt_zfwnlr -> {
                feedbackType = 1
                ViewTint.setButtonTint(
                    jpjt_zfwnlr,
                    resources.getColor(R.color.zuntdlt)
                )
                ViewTint.setButtonTint(
                    xypgal_fxbq,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    gocylte,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    fvquey,
                    resources.getColor(R.color.jjdf)
                )
            }

            R.id.xypgal_fxbq -> {
                feedbackType = 2
                ViewTint.setButtonTint(
                    jpjt_zfwnlr,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    xypgal_fxbq,
                    resources.getColor(R.color.zuntdlt)
                )
                ViewTint.setButtonTint(
                    gocylte,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    fvquey,
                    resources.getColor(R.color.jjdf)
                )
            }

            R.id.gocylte -> {
                feedbackType = 3
                ViewTint.setButtonTint(
                    jpjt_zfwnlr,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    xypgal_fxbq,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    gocylte,
                    resources.getColor(R.color.zuntdlt)
                )
                ViewTint.setButtonTint(
                    fvquey,
                    resources.getColor(R.color.jjdf)
                )
            }

            R.id.fvquey -> {
                feedbackType = 99
                ViewTint.setButtonTint(
                    jpjt_zfwnlr,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    xypgal_fxbq,
                    resources.getColor(R.color.jjdf)
                )
                ViewTint.setButtonTint(
                    gocylte,
                    resources.getColor(R.color.yamvmxr)
                )
                ViewTint.setButtonTint(
                    fvquey,
                    resources.getColor(R.color.zuntdlt)
                )
            }
        }
    }

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.iwtyeq_tvmgp)
        }
        // The content view and click listeners are set again on every call, replacing those from
        // the previous showing of the reused dialog.
        mDialog!!.setContentView(R.layout.wakyjnh_ovwtybx_pzms)
        mDialog!!.findViewById<View>(R.id.jjuh)
            .setOnClickListener { view: View -> this.onDialogDismissClick(view) }
        mDialog!!.findViewById<View>(R.id.gyqnyek)
            .setOnClickListener { view: View -> this.onCopyContactClick(view) }
        // Touching outside the dialog also closes it, in addition to the dismiss button.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    private fun onDialogDismissClick(view: View) {
        // mDialog is non-null here because showContact attaches this listener only to a view
        // inside that dialog.
        mDialog!!.dismiss()
    }

    private fun onCopyContactClick(view: View) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Copies a fixed plain-text value, not anything typed in the form, then confirms with a
        // short toast using the application context.
        val clip = ClipData.newPlainText("Label", "123456789")
        clipboard.setPrimaryClip(clip)
        Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
    }
}
