/*
 * Drives a login screen that takes a phone number and an SMS code. initView wires the fields, the
 * agreement toggle and two buttons. The code button asks the view model for an SMS and starts a
 * main-looper countdown that blocks repeat requests. The login button validates input, then either
 * logs in with the stored token or first fetches a token from the service. startObserve handles
 * view model results: success stores the token, login flag and phone in PrefStore, posts a
 * LoginEvent and closes with result 200, and a token-expiry error fetches a new token and retries.
 */
package com.solritia.dialog.erytug

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dh.battery.gnsdzs.R
import com.dhfhh.fhhgf.ServiceFactory
import com.app.location.SpannableTextBuilder
import com.app.location.isNetworkAvailable
import com.pellenex.njjbv.LoginEvent
import com.solritia.dialog.base.BaseVmActivity
import com.solritia.wsgdgf.erytug.LoginViewModel
import app.webview.WebPageLauncher
import app.core.util.PhoneValidator
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
import app.notify.util.DeviceInfo
import app.notify.PrefStore
import app.notify.util.ToastUtil as ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoginActivity : BaseVmActivity<LoginViewModel>()  {

    /**
     * Message code for countdown ticks; the handler ignores any other code.
     */
    val TIME_MESSAGE = 1
    /**
     * Seconds left in the SMS countdown; set to 60 before each request and lowered once per tick.
     */
    var time = 60
    /**
     * False while a countdown runs, so the code button ignores clicks; set back to true when time
     * reaches zero.
     */
    var canSMS = true



    override fun startObserve() {
        mViewModel.userBean.observe(this) { result ->
            result?.apply {
                PrefStore.putValue("login_token",token)
                PrefStore.putValue("is_login",true)
                // The phone is read back from the field at success time and trimmed, not taken
                // from the request.
                PrefStore.putValue("login_phone",findViewById<EditText>(R.id.hjva).text.toString().trim())
                EventBus.getDefault().post(LoginEvent("isLogin"))
                // The caller receives result code 200 before the screen closes.
                setResult(200)
                finish()
            }

        }

        // An error containing the token-expiry text triggers getToken, which re-runs loginAction
        // if it succeeds; other non-empty messages are shown as toasts, and null or empty ones are
        // ignored.
        mViewModel.userBeanError.observe(this) { message ->
            if (!message.isNullOrEmpty()&&message.contains("token过期",false)) {
               getToken()
            }else if(!message.isNullOrEmpty())
                ToastUtils.show(message)
        }

        // Only shows a toast; the countdown starts at click time, so it runs even if this never
        // fires.
        mViewModel.sms.observe(this) {
            ToastUtils.show("短信发送成功")
        }
    }

    /**
     * The device id goes under both deviceId and reqimei; a token is added only when a non-empty
     * one is stored, so a login right after getToken carries the newly saved token.
     */
    private fun loginAction() {
        val params = mutableMapOf<String, Any>()
        params["deviceId"] = DeviceInfo.getUniqueDeviceId()
        params["reqAppSource"] = "gnsdzs"
        params["reqimei"] = DeviceInfo.getUniqueDeviceId()

        if (!PrefStore.getString("login_token").isNullOrEmpty()) {
            val token = PrefStore.getString("login_token")
            params["token"] = token!!
        }
        // Code and phone are sent untrimmed, while checkBtnEable trims before checking.
        val code  = findViewById<EditText>(R.id.rdcbpk_yomofn).text.toString()
        val phone = findViewById<EditText>(R.id.hjva).text.toString()
        mViewModel.login(params, phone,  code )
    }



    /**
     * Runs on every edit of either field: enables login only for exactly 11 trimmed phone
     * characters that PhoneValidator accepts plus exactly 4 code characters. For example, a valid
     * phone with a 3-character code stays disabled until a fourth character is typed.
     */
    private fun checkBtnEable() {
        val phone = findViewById<EditText>(R.id.hjva).text.toString().trim()
        val code = findViewById<EditText>(R.id.rdcbpk_yomofn).text.toString().trim()
        findViewById<TextView>(R.id.zlkg).isEnabled = phone.length==11&&PhoneValidator.isValidPhone(phone) && code.length == 4
    }

    /**
     * Requests a token via registerOrGetTourist on the IO dispatcher; the key here is appSource
     * rather than reqAppSource, and any stored token is sent along.
     */
    private fun getToken() {
        val map = mutableMapOf<String, Any>()
        map["appSource"] = "gnsdzs"
        map["reqimei"] = DeviceInfo.getUniqueDeviceId()
        if (!PrefStore.getString("login_token").isNullOrEmpty()) {
            val token = PrefStore.getString("login_token")
            map["token"] = token!!
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = ServiceFactory(2).createService()
                val response = apiService.registerOrGetTourist(
                    map,
                    DeviceInfo.getUniqueDeviceId()
                )
                // Only a 200 response that carries data counts; the new token is stored before
                // login is retried, so loginAction picks it up from PrefStore. Any other answer or
                // exception leaves the stored token unchanged, is told to the user, and login is
                // not retried.
                if (response.code == 200 && response.data != null) {
                    PrefStore.putValue("login_token", response.data!!.token)
                    loginAction()
                } else {
                    // Toasts must run on the main thread, so the IO coroutine posts them with
                    // runOnUiThread.
                    runOnUiThread { ToastUtils.show("网络请求错误，请检查网络状态") }
                }
            } catch (e: Exception) {
                runOnUiThread { ToastUtils.show("网络请求错误，请检查网络状态") }
            }
        }
    }

    /**
     * Runs on the main looper, so ticks may touch views directly. Starting from 60, the first tick
     * shows 59s. Each later tick shows one less second, down to 1s. About 59 seconds after the
     * click, the tick that brings time to 0 restores the label and re-enables requests.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == TIME_MESSAGE) {
                time--
                if (time > 0) {
                    canSMS = false
                    sendEmptyMessageDelayed(TIME_MESSAGE, 1000) // 每1秒更新一次倒计时显示。
                    findViewById<TextView>(R.id.ncqd).text = "重新获取（${time}s）"
                    findViewById<TextView>(R.id.ncqd).setTextColor(Color.parseColor("#999999"))

                } else {
                    canSMS = true
                    // Drops any queued tick so time is not lowered past zero.
                    removeCallbacksAndMessages(null)
                    findViewById<TextView>(R.id.ncqd).text = "重新获取"
                    findViewById<TextView>(R.id.ncqd).setTextColor(Color.parseColor("#4989FF"))
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.prnlkjr_lylvrs_laqqfzs
    }

    override fun initVM(): LoginViewModel = getViewModel<LoginViewModel>()

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so the handler no longer updates views after destruction.
        handler.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefStore.putValue("isMineNative", true)
        PrefStore.putValue("isFirst", true)
        BackgroundLoader.loadBackground(this,findViewById<RelativeLayout>(R.id.iuqinrc))
        BackgroundLoader.setImmersive(this,true)
        // Paired with unregister in onDestroy; EventBus register needs at least one @Subscribe
        // method, which onEvent provides.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.ztspuu).setOnClickListener {
            finish()
        }

        // The agreement state lives in the ImageView's selected flag and is flipped on each tap.
        findViewById<ImageView>(R.id.otzjlt).setOnClickListener {
                findViewById<ImageView>(R.id.otzjlt).isSelected =!findViewById<ImageView>(R.id.otzjlt).isSelected
        }
        // Starts unchecked, so checkAgree blocks login until the user taps the toggle.
        findViewById<ImageView>(R.id.otzjlt).isSelected = false

        // Builds the agreement line with two clickable spans that open the user agreement and
        // privacy pages by key; updateDrawState paints the link text with a resource colour and
        // removes the underline.
        SpannableTextBuilder
            .from(findViewById<TextView>(R.id.fcgfnyo))
            .append("登录即表示同意")
            .append("《用户协议》")
            .color(Color.parseColor("#008DF7"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageLauncher.openAgreement(
                        this@LoginActivity,
                        "user_agreement",
                        "用户协议",
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color  = resources.getColor(R.color.lxgn_bruted)
                    ds.isUnderlineText =false
                }
            }).append("和").append("《隐私政策》")
            .color(Color.parseColor("#008DF7"))
            .span(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebPageLauncher.openAgreement(
                        this@LoginActivity,
                        "privacy_agreement",
                        "隐私协议",
                        0
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color  = resources.getColor(R.color.lxgn_bruted)
                    ds.isUnderlineText =false
                }
            })

            .build()

        // Network is checked first, then the phone; canSMS is checked only after the phone passes,
        // so an invalid number still gets the warning during a countdown.
        ClickHelper.setOnClick(findViewById<TextView>(R.id.ncqd)) {
            if (!isNetworkAvailable()) {
                ToastUtils.show("网络请求错误，请检查网络状态")
                return@setOnClick
            }
            if (findViewById<EditText>(R.id.hjva).text.toString().length == 11 && PhoneValidator.isValidPhone(findViewById<EditText>(R.id.hjva).text.toString())) {
                if (!canSMS) {
                    return@setOnClick
                }

                val params = mutableMapOf<String, Any>()
                params["reqAppSource"] = "gnsdzs"
                params["deviceId"] = DeviceInfo.getUniqueDeviceId()

                mViewModel.getSMS(
                    params,
                    findViewById<EditText>(R.id.hjva).text.toString(),
                    "login"
                )
                // Reset before the immediate first tick, which lowers it to 59 at once.
                time = 60
                handler.sendEmptyMessage(TIME_MESSAGE)
                // Moves the cursor to the code field for the SMS code.
                findViewById<EditText>(R.id.rdcbpk_yomofn).requestFocus()
            } else {
                ToastUtils.show("请输入正确的手机号码")
            }
        }

        // Checks run in order: agreement, phone, 4-character code, then network, and each failure
        // stops with its own toast.
        ClickHelper.setOnClick(findViewById<TextView>(R.id.zlkg)) {
            if (!checkAgree()) {
                return@setOnClick
            }

            if (!(findViewById<EditText>(R.id.hjva).text.toString().length == 11&&PhoneValidator.isValidPhone(findViewById<EditText>(R.id.hjva).text.toString()))) {
                ToastUtils.show("请输入正确的手机号码")
                return@setOnClick
            }

            if (findViewById<EditText>(R.id.rdcbpk_yomofn).text.toString().length != 4) {
                ToastUtils.show("请输入正确的验证码")
                return@setOnClick
            }

            if (!isNetworkAvailable()) {
                ToastUtils.show("网络请求错误，请检查网络状态")
                return@setOnClick
            }

            // With no stored token, getToken fetches one and calls loginAction itself when it
            // succeeds; otherwise login is sent directly.
            if (PrefStore.getString("login_token").isNullOrEmpty()) {
                getToken()
            } else {
                loginAction()
            }

        }
        // Both watchers call checkBtnEable so the login button's state follows every edit.
        findViewById<EditText>(R.id.hjva).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<EditText>(R.id.rdcbpk_yomofn).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                checkBtnEable()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Shows a reminder when unchecked and returns the toggle state; the login click stops on
     * false.
     */
    fun checkAgree():Boolean {
        if (!findViewById<ImageView>(R.id.otzjlt).isSelected) {
            ToastUtils.show("登录需要同意用户协议")
        }

        return findViewById<ImageView>(R.id.otzjlt).isSelected
    }
    /**
     * Empty handler that lets registration succeed; the LoginEvent this screen posts on success
     * also arrives here and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {

    }
}
