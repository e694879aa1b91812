/*
 * Runs the launch screen: it stores the agreement page addresses, asks for consent once, then
 * starts the config, token and account requests and routes to MainActivity either directly or
 * after a splash ad. The flags isGetLASwitch and isLoaSplash let the config callback and next()
 * meet in either order, and whichever runs second makes the ad-or-home decision. Navigation is
 * scheduled on one main-thread Handler, whose delayed tasks are replaced as the flow advances and
 * cleared in onDestroy.
 */
package com.dh.battery.gnsdzs.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.WorkCallBack
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.core.CoreWorker
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.utils.PlateMmkvUtils
import com.app.viewmodel.MainApplication
import com.dh.battery.gnsdzs.R
import com.dhfhh.fhhgf.ServiceFactory
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.quararo.dialog.MainActivity
import com.solritia.dialog.base.BaseActivity
import app.core.battery.ui.dialog.permission.PermissionNoticeDialog
import app.notify.util.ChannelUtil
import app.notify.util.DeviceInfo
import app.notify.PrefStore
import app.notify.util.Reporter
import app.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {

    private var permissionNoticeDialog: PermissionNoticeDialog? = null
    /**
     * Set by the ad's onShow. It decides whether onClose opens home at once and whether the
     * 5-second fallback in loadSplash does anything.
     */
    private var isShowSplash = false
    /**
     * Read from the launching intent in next(), defaulting to 0, and forwarded to MainActivity as
     * the index extra.
     */
    private var index = 0
    /**
     * Becomes true once the config callback has finished, which tells next() to make the ad
     * decision itself.
     */
    private var isGetLASwitch: Boolean? = false
    /**
     * next() sets this to true when it runs before the config callback, so getAllConfigFinish
     * makes the decision instead.
     */
    private var isLoaSplash: Boolean? = false

    private val mHandler = Handler()
    /**
     * Kept as one Runnable instance so that removeCallbacks can cancel an earlier posting before
     * it is rescheduled.
     */
    private val mGoMainTask = Runnable { goMain() }

    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.tepkoue_pdaae_rbnk
    }

    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        agreeDialog()
    }

    /**
     * Acts only if next() has already run. With both PlateTools switches on, it loads the ad;
     * otherwise the pending goMain is moved to 2 seconds out.
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true

        if (isLoaSplash!!) {
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        }
    }

    /**
     * CLEAR_TOP plus finish() takes the splash off the back stack, so Back from MainActivity does
     * not return here.
     */
    private fun openHome(index: Int) {
        val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
        intent.putExtra("tag","splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()

    }

    private fun getAccountInfro() {
        KeyInfro.getAcccount("gnsdzs", false, callBack = object : AccountCallBack() {
            override fun callshowInfro(callshow: String?) {
                PrefStore.putValue("callshow_appkey", callshow)
            }
        })
    }

    private fun goMain() {
        Reporter.track("splash", "goMain")
        openHome(index)
    }

    /**
     * Adds the previously stored login token only when one exists, so a returning device sends it
     * back.
     */
    private fun getToken() {
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["appSource"] = "gnsdzs"
        map["reqimei"] = DeviceInfo.getUniqueDeviceId()
        if (!PrefStore.getString("login_token").isNullOrEmpty())
            map["token"] = PrefStore.getString("login_token")

        // This scope is not tied to the activity, so the request may finish after the splash has
        // closed. Only a 200 response with data replaces the stored token, and an exception leaves
        // the stored token unchanged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = ServiceFactory(2).createService()
                val deviceId = DeviceInfo.getUniqueDeviceId()
                val response = apiService.registerOrGetTourist(map,deviceId)
                if (response.code == 200 && response.data != null) {
                    val loginResponse = response.data
                    PrefStore.putValue("login_token", loginResponse.token)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Fills the four agreement keys in PrefStore: the baidu channel gets fixed values, and every
     * other channel gets them from the config response.
     */
    private fun getAgreementList() {
        if (ChannelUtil.getChannel(this@SplashActivityZs).equals("baidu")) {
            //隐私协议
            PrefStore.putValue("privacy_agreement", "https://h5.agreements.example/protocol-config/gnsdzs/be022b45f6234c17b4e0192af69078e8.html")
            //用户协议
            PrefStore.putValue("user_agreement", "https://h5.agreements.example/protocol-config/gnsdzs/c8cc1e3db3b24efbb69bdbe96e7cdb41.html")
            PrefStore.putValue("sdk_list_agreement", "https://h5.agreements.example/protocol-config/gnsdzs/422d7ea39afe448898c771c2d5652ef5.html")
            //详情列表
            PrefStore.putValue("detailed_list_agreement", "https://h5.agreements.example/protocol-config/gnsdzs/30e43258fc7541edb9b37721a28d9364.html")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val apiService = ServiceFactory(2).createService()
                val response = apiService.getConfig()
                if (response.code == 200 && response.data != null) {
                    val agreementList = response.data

                    // Items are matched by protocolType 1, 2, 7 or 8, and other types are ignored.
                    // If two items share a type, the later item's URL wins.
                    for (agreement in agreementList){
                        //隐私协议
                        if(agreement?.protocolType == 1){
                            PrefStore.putValue("privacy_agreement", agreement.protocolUrl)
                        }
                        //用户协议
                        if (agreement?.protocolType == 2){
                            PrefStore.putValue("user_agreement", agreement.protocolUrl)
                        }
                        //SDK列表显示
                        if (agreement?.protocolType == 7){
                            PrefStore.putValue("sdk_list_agreement", agreement.protocolUrl)
                        }
                        //详情列表显示
                        if (agreement?.protocolType == 8){
                            PrefStore.putValue("detailed_list_agreement", agreement.protocolUrl)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Removing every pending message cancels the 5-second goMain from next(), so that timer cannot
     * cut the ad off.
     */
    private fun loadSplash() {
        mHandler.removeCallbacksAndMessages(null)

        findViewById<View>(R.id.hixbib).visibility = View.VISIBLE
        val mSplashBean = PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_ZERO))
        // The ad renders into the hixbib container. If it showed, closing it opens home at once;
        // if it closed without showing, home follows 2 seconds later.
        CoreLuck.requestS(this@SplashActivityZs, mSplashBean, findViewById<FrameLayout>(R.id.hixbib), true, object : LuckStatusObserver() {
            override fun onClose() {
                if (isShowSplash) {
                    openHome(index)
                } else {
                    mHandler.postDelayed(mGoMainTask, 2000)
                }
            }

            override fun onShow() {
                isShowSplash = true
            }
        })
        // 5秒后直接进入首页; once the ad has shown, its onClose opens home instead.
        mHandler.postDelayed({ if (!isShowSplash) openHome(index) }, 5000)
    }

    private fun getAllConfig() {
        // Channels containing lm or xxl-ks skip config entirely. isGetLASwitch then stays false,
        // and the 5-second goMain from next() opens home.
        if (ChannelUtil.getChannel(this@SplashActivityZs).contains("lm") || ChannelUtil.getChannel(this@SplashActivityZs).contains("xxl-ks")) return

        PlateTools.getSeriesConfig(object : WorkCallBack() {
            override fun onFinish() {
                PlateTools.uploadLaunchAndMark()
                // CoreWorker is initialised before getAllConfigFinish, which may call loadSplash.
                CoreWorker.init(applicationContext)
                getAllConfigFinish()
                CoreWorker.pre(this@SplashActivityZs)
            }
        })
    }

    /**
     * Agreeing persists the status, reports the click only when agreementDialogIsClick is set,
     * initialises the SDK and continues. Disagreeing finishes the activity.
     */
    private fun agreeDialog() {
        if (!AppPrefs.getAgreementStatus()) {
            AgreementDialog.show(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    AppPrefs.setAgreementStatus(true)
                    PlateTools.setAgree(true)

                    if (PlateMmkvUtils.getBoolean("agreementDialogIsClick")) {
                        PlateTools.uploadClickAgree()
                    }
                    MainApplication.getInstance().initSDK()

                    next()
                }

                override fun onDisagree() {
                    finish()
                }
            })
        } else {
            next()
        }
    }


    private fun setReportAndBj() {
        PlateTools.isExistMarker()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending goMain and openHome tasks so that nothing navigates after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Runs after consent. If config finishes later, isLoaSplash is true and getAllConfigFinish
     * decides. If config already finished, the branch below decides now. Either way, the 5-second
     * goMain stays as the fallback unless one of them replaces it.
     */
    fun next() {
        getAllConfig()
        findViewById<LottieAnimationView>(R.id.fctzgfg_gzolxs).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.fctzgfg_gzolxs).playAnimation()
        getToken()
        getAccountInfro()
        permissionNoticeDialog?.dismiss()
        setReportAndBj()
        index = intent.getIntExtra("index", 0)


        // Safety timer in case no config callback ever arrives, for example on channels where
        // getAllConfig returns early. Both the switch-off path and loadSplash replace it.
        mHandler.postDelayed(mGoMainTask, 5000)
        if (isGetLASwitch!!) {
            isLoaSplash = false
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000)
            }
        } else {
            isLoaSplash = true
        }
    }
}
