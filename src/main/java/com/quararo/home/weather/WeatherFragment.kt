/*
 * Shows a weather card and a temperature-based outfit picker for a stored location city, and runs
 * a location flow when no city or network is available. initData reads the stored city, and
 * refreshUI either asks the view model for weather or reveals R.id.pscfmrd_tjaygp, whose tap runs
 * checkpermiss. When all three permissions are granted and GPS is on, showLoadingDialog starts
 * LocationHelper with cityObserver attached. A successful location is saved through CityUtils,
 * read back into city, and refreshUI runs again. The weather LiveData observed in startObserve
 * feeds handleWeatherResult, which closes the shared loadingDialog and fills the card.
 */
package com.quararo.home.weather

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.anythink.core.common.ui.MarqueeTextView
import com.dh.battery.gnsdzs.R
import com.app.location.LocationHelper
import com.app.location.isNetworkAvailable
import com.weather.model.LocationEvent
import com.weather.model.LocationInfo
import com.weather.model.city.CityInfo
import com.pellenex.njjbv.nmmjh.WeatherData
import com.pellenex.njjbv.nmmjh.WeatherResponse
import com.solritia.dialog.base.BaseVmFragment
import app.notify.PrefStore
import app.notify.util.ToastUtil
import app.notify.util.ClickHelper
import app.notify.util.BackgroundLoader
import app.util.common.SettingsLauncher
import app.notify.WeatherIcons
import app.permission.dialog.PermissionSettingsDialog
import app.permission.dialog.PermissionTipDialog
import app.permission.core.PermissionRequester
import app.city.CityUtils
import app.ads.AdManager
import com.quararo.weather.home.TemperatureSelectDialog
import com.solritia.wsgdgf.nmjhj.dialog.LoadingDialog
import com.solritia.wsgdgf.riyijh.WeatherViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Observable
import java.util.Observer
import kotlin.math.max
import kotlin.math.min

class WeatherFragment : BaseVmFragment<WeatherViewModel>() {

    /**
     * Holds the last temperature label chosen in TemperatureSelectDialog; it picks both the two
     * outfit images and the dialog's preselected row, and any label outside the five handled ones
     * gets the same images and row as "35°".
     */
    private var targetTemperature: String = "35°"

    /**
     * Null until CityUtils returns a stored location; requestWeather dereferences it with !!, so
     * it must only be called after refreshUI's null check.
     */
    private var city: CityInfo? = null
    /**
     * After dismissing the old instance, each showLoadingDialog call creates a new one; it is also
     * dismissed on pause, on a failed location and on every weather result.
     */
    private var loadingDialog: LoadingDialog? = null

    private var mojiData: WeatherData? = null
    /**
     * Both dialogs are built on first need and reused, so a callback set later replaces the
     * earlier one on the same instance.
     */
    private var permissionDialog: PermissionSettingsDialog? = null
    private var permissionTipDialog: PermissionTipDialog? = null

    /**
     * All three must be granted, and the GPS provider enabled, before showLoadingDialog runs; the
     * same array is passed to the runtime request in checkpermiss.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
    )
    /**
     * Built on the first tap of R.id.qynkmo and reused afterwards.
     */
    private var selectTemperatureDialog: TemperatureSelectDialog? = null

    /**
     * The Observable argument is cast to LocationHelper, so this observer must only be registered
     * there. It removes itself after every update, success or failure, so each registration yields
     * one result; showLoadingDialog attaches it again before each new startLocation.
     */
    private val cityObserver: Observer = object : Observer {

        override fun update(observable: Observable?, arg: Any?) {
            val city: LocationInfo = (observable as LocationHelper).city
            val state = city.state
            // Only a state equal to 1 counts as success; null or any other value takes the failure
            // branch.
            if (state != null && state == 1) {
                // The city is saved before the event is posted and before it is read back, so
                // listeners and refreshUI both see the new value through the city store.
                CityUtils.saveLocation(city)
                // The event is posted to the main looper with a 100 ms delay, so it does not run
                // inside this callback.
                Handler(Looper.getMainLooper())
                    .postDelayed({
                        EventBus.getDefault()
                            .post(LocationEvent(-1, "city_location"))
                    }, 100)
                this@WeatherFragment.city = CityUtils.getLocationCity()
                refreshUI()
            } else {
                // On failure the loading dialog is closed here, because no weather request follows
                // to close it.
                loadingDialog?.let {
                    if (it.isShowing)
                        loadingDialog!!.dismiss()
                }
                ToastUtil.show("定位失败，请稍后再试！")
            }
              LocationHelper.getInstance().deleteObserver(this)
        }
    }

    /**
     * Dismisses any visible loading dialog before creating a new one, so at most one is on screen,
     * then starts a location request whose result reaches cityObserver.
     */
    private fun showLoadingDialog() {
        loadingDialog?.let {
            if (it.isShowing)
                loadingDialog!!.dismiss()
        }
        loadingDialog = LoadingDialog(requireActivity()).also {
            it.show()
        }
        // The observer is attached before startLocation is called, so a result delivered during
        // that call is not missed.
        LocationHelper.getInstance().run {
            this.setObserver(cityObserver)
            startLocation()
        }
    }

    /**
     * Chooses between starting location, asking for permissions and sending the user to settings.
     * The PrefStore flag "isLoacation" is set on the first confirm of the tip dialog, so the
     * runtime request is offered only once; later calls either start location or show the settings
     * dialog.
     */
    private fun checkpermiss() {
        if (PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
            && PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
            && PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
            && isGps()
        ) {
            showLoadingDialog()
            return
        }
        // While the flag is false, PermissionTipDialog with type 3 is shown first, and the runtime
        // request waits for its confirm.
        if (!PrefStore.getBoolean("isLoacation")) {
            permissionTipDialog = permissionTipDialog
                ?: PermissionTipDialog(requireActivity(), 3)
            permissionTipDialog!!
                .setDismissCallback(object : PermissionTipDialog.ConfirmCallback {
                    @SuppressLint("CheckResult")
                    override fun onConfirm() {
                        PrefStore.putValue("isLoacation", true)
                        PermissionRequester(requireActivity())
                            .requestPermissions(*permissions)
                            .subscribe {
                                // A grant with GPS off falls through to the other branches.
                                // Rationale and non-rationale results are handled the same way:
                                // the settings dialog when a network is available, otherwise a
                                // toast asking to connect to the network.
                                if (it.granted && isGps()) {
                                    showLoadingDialog()
                                } else if (it.shouldShowRationale) {
                                    if (requireContext().isNetworkAvailable()) {
                                        showPermissionDialog(3)
                                    } else {
                                        ToastUtil.show("请连接网络")
                                    }
                                } else {
                                    if (requireContext().isNetworkAvailable()) {
                                        showPermissionDialog(3)
                                    } else {
                                        ToastUtil.show("请连接网络")
                                    }
                                }
                            }
                    }
                })
            permissionTipDialog!!.show()
        } else {
            // After the first prompt, a missing permission or disabled GPS leads to the settings
            // dialog; the runtime request is not made again from here.
            if (PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && PermissionRequester(requireActivity()).isGranted(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                && isGps()
            ) {
                showLoadingDialog()
            } else {
                showPermissionDialog(3)
            }
        }
    }

    /**
     * type is used only when the dialog is first built, so later calls reuse the existing instance
     * whatever type is passed. Confirming opens settings through SettingsLauncher.
     */
    private fun showPermissionDialog(type: Int) {
        permissionDialog = permissionDialog ?: PermissionSettingsDialog(requireActivity(), type)
        permissionDialog!!.setDismissCallback(object : PermissionSettingsDialog.ConfirmCallback {
            override fun onConfirm() {
                SettingsLauncher.showSettings(requireActivity())
            }
        })
        permissionDialog!!.show()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun refreshUI() {
        // Both a network and a city are needed. Otherwise R.id.pscfmrd_tjaygp is shown and
        // R.id.kaoag hidden, leaving the tap target that starts checkpermiss.
        if (requireContext().isNetworkAvailable() && city != null) {
            requestWeather()
        } else {
            requireView().findViewById<TextView>(R.id.pscfmrd_tjaygp).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.kaoag).visibility = View.INVISIBLE
        }
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 101 re-runs the full permission and GPS check; other codes
        // are ignored.
        if (requestCode == 101) {
            checkpermiss()
        }
    }

    /**
     * Only the GPS provider is checked, so a device that has network location alone counts as off.
     */
    private fun isGps(): Boolean {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager

        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return false
        }
        return true
    }

    /**
     * A null text hides the marquee view; any non-null text shows it with that text.
     */
    private fun showTips(tips: String?) {

        if (tips == null) {
            requireView().findViewById<MarqueeTextView>(R.id.wysiu).visibility = View.GONE
        } else {
            requireView().findViewById<MarqueeTextView>(R.id.wysiu).visibility = View.VISIBLE
            requireView().findViewById<MarqueeTextView>(R.id.wysiu).text = tips
        }
    }

    /**
     * Sends the city's province, city and district as query fields with a form-encoded content
     * type, and missing parts become empty strings. The result arrives through the weather
     * LiveData observed in startObserve, not as a return value.
     */
    private fun requestWeather() {
        val headerMap = mutableMapOf<String, Any>()
        headerMap["Content-Type"] = "application/x-www-form-urlencoded"

        val queryMap = mutableMapOf<String, Any>()

        queryMap["province"] = city!!.province ?: ""
        queryMap["city"] = city!!.city ?: ""
        queryMap["area"] = city!!.district ?: ""

        mViewModel.getWeatherInfo(
            headerMap,
            queryMap,
        )
    }

    override fun onPause() {
        super.onPause()
        // Dismissed on pause so the dialog does not stay up behind another screen; a result
        // arriving later still calls dismiss on it in handleWeatherResult.
        loadingDialog?.let {
            if (it.isShowing) {
                loadingDialog!!.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // initView sets is_style_native to true and this resets it, so AdManager.showAd into
        // R.id.hixbib runs on the first resume after each initView, not on every resume.
        if (PrefStore.getBoolean("is_style_native")) {
            PrefStore.putValue("is_style_native", false)
            AdManager.showAd(
                requireActivity(), requireView().findViewById<FrameLayout>(R.id.hixbib)
            )
        }
    }

    override fun setLayoutResId() = R.layout.asqpn_wlrgdn

    override fun initVM() = getViewModel<WeatherViewModel>()

    @SuppressLint("SetTextI18n", "UseCompatLoadingForDrawables")
    override fun startObserve() {
        // The fragment is the lifecycle owner, so results are delivered only while it is started.
        mViewModel.weather.observe(this) {
            handleWeatherResult(it)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        PrefStore.putValue("is_style_native", true)

        BackgroundLoader
            .loadBackground(
                requireActivity(),
                requireView().findViewById<RelativeLayout>(R.id.arjw)
            )
        BackgroundLoader.setImmersive(requireActivity(), true)

        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.qynkmo), object : ClickHelper.OnClick {
            override fun onClick() {

                AdManager.showThen(requireActivity()) {
                    // The dialog is reused, and its listener is replaced on each tap; a selection
                    // updates the R.id.qynkmo label and both outfit images.
                    selectTemperatureDialog = selectTemperatureDialog ?: TemperatureSelectDialog(
                        requireActivity()
                    )
                    selectTemperatureDialog?.setOnSelectButtonListener(object : TemperatureSelectDialog.OnSelectQuitListener {
                        @SuppressLint("SetTextI18n")
                        override fun onTemperatureSelected(temperature: String) {
                            targetTemperature = temperature

                            requireView().findViewById<TextView>(R.id.qynkmo).text = "今日穿搭 $targetTemperature"


                            // Each of the five labels maps to its own image pair for
                            // R.id.pamti_dcnd and R.id.vptsi; any other label uses the "35°" pair.
                            when (targetTemperature) {

                                "0°" -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.kovm_bfbtmr)
                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.bbqpql_ypxx_pmnnav)
                                }

                                "-5°" -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.zwnxu_pivzju)
                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.kvlwgtp_hfafp_nfaddge)
                                }

                                "15°" -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.wtlotc_behig_jjnpr)
                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.wzfs_nbhcnxh)
                                }

                                "25°" -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.nxgml_juow_avjhem)
                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.weed_laysvit_nqadm)
                                }

                                "35°" -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.hwiam_ebrspcw_tprji)

                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.xljbrx_yzro)
                                }

                                else -> {
                                    requireView().findViewById<ImageView>(R.id.pamti_dcnd).setImageResource(R.mipmap.hwiam_ebrspcw_tprji)

                                    requireView().findViewById<ImageView>(R.id.vptsi).setImageResource(R.mipmap.xljbrx_yzro)
                                }


                            }
                        }
                    })
                    selectTemperatureDialog?.show()

                    // The row is set after show(). Rows 0 to 4 hold -5°, 0°, 15°, 25° and 35°, so
                    // a stored "0°" selects row 1 and an unknown label selects row 4.
                    when (targetTemperature) {

                        "0°" -> {
                            selectTemperatureDialog?.setSelection(1)
                        }

                        "-5°" -> {
                            selectTemperatureDialog?.setSelection(0)
                        }

                        "15°" -> {
                            selectTemperatureDialog?.setSelection(2)
                        }

                        "25°" -> {
                            selectTemperatureDialog?.setSelection(3)
                        }

                        "35°" -> {
                            selectTemperatureDialog?.setSelection(4)
                        }

                        else -> {
                            selectTemperatureDialog?.setSelection(4)
                        }


                    }

                }
            }
        })

        // This is the view refreshUI reveals when weather can't be loaded; its tap runs
        // checkpermiss inside the AdManager.showThen callback.
        ClickHelper.setOnClick(requireView().findViewById<TextView>(R.id.pscfmrd_tjaygp), object : ClickHelper.OnClick {
            override fun onClick() {

                AdManager.showThen(requireActivity()) {
                    checkpermiss()
                }
            }
        })

    }

    override fun initData() {
        // The city is reread from CityUtils on each initData, so a city already stored there is
        // used without locating again.
        city = CityUtils.getLocationCity()
        refreshUI()
    }

    /**
     * The loading dialog is dismissed before any check, so a null, error or unrecognised result
     * still closes it. Only a WeatherResponse whose provider is "moji" and whose mojiData is
     * non-null updates the view. Any exception while reading the forecast, such as a missing entry
     * or a non-numeric temperature, is caught and shown as the same service-error toast.
     */
    private fun handleWeatherResult(any: Any?) {
        try {
            loadingDialog?.let {
                loadingDialog!!.dismiss()
            }
            any ?: return
            // The weather LiveData carries either a WeatherResponse or an Exception, so the type
            // decides between showing data and the error toast.
            if (any is Exception) {
                ToastUtil.show("服务异常，请稍后重试")
                return
            }
            if (any !is WeatherResponse) {
                return
            }
            if (any.weatherProvider == "moji") {
                any.mojiData ?: return
                mojiData = any.mojiData
                requireView().findViewById<TextView>(R.id.pscfmrd_tjaygp).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.kaoag).visibility = View.VISIBLE
                // Forecast index 1 is read for the icon and the range, so the list needs at least
                // two entries; a shorter list or a null field throws and ends in the catch below.
                requireView().findViewById<ImageView>(R.id.oekmk_icstl)
                    .setImageResource(
                        WeatherIcons.iconFor(any.mojiData?.forecast!![1].conditionIdDay!!.toInt())
                    )
                // min and max put the night and day values in order, so tempNight 28 and tempDay
                // 19 display as "19/28°", whichever field holds the larger value.
                requireView().findViewById<TextView>(R.id.rztz).text =
                    "${min(
                        any.mojiData?.forecast!![1].tempNight!!.toInt(),
                        any.mojiData?.forecast!![1].tempDay!!.toInt()
                    )}/${
                        max(
                            any.mojiData?.forecast!![1].tempNight!!.toInt(),
                            any.mojiData?.forecast!![1].tempDay!!.toInt()
                        )
                    }°"
                // The first alert's content takes priority; with no alerts the condition tips are
                // shown, and null tips hide the marquee.
                if (mojiData?.alert != null && !any.mojiData?.alert.isNullOrEmpty()) {
                    showTips(any.mojiData?.alert!![0].content)
                } else {
                    showTips(mojiData?.condition?.tips)
                }
            }
        } catch (e: Exception) {
            loadingDialog?.let {
                loadingDialog!!.dismiss()
            }
            ToastUtil.show("服务异常，请稍后重试")
        }
    }
}
