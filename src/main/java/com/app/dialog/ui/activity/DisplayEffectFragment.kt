/*
 * Shows a portrait-effects promo screen with a looping animation and two buttons. The feedback
 * button shows an ad and then opens FeedbackActivity. The main button shows two ads in a row, then
 * checks storage access: on Android R and later it needs all-files access, and on older versions
 * it needs the two runtime storage permissions. Each route that gets access ends in showPopup,
 * which opens ChoosePicActivity with the chosen type. The all-files route resumes through
 * onActivityResult, so the settings screen must return to this fragment.
 */
package com.app.dialog.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.Settings

import app.ads.AdManager
import app.permission.dialog.PermissionSettingsDialog
import app.permission.dialog.PermissionTipDialog
import app.permission.core.PermissionRequester
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
import app.notify.util.ToastUtil
import app.util.common.SettingsLauncher
import app.notify.PrefStore

import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseFragment
import com.comic.camera.ui.ChoosePicActivity
import com.solritia.wsgdgf.about.FeedbackActivity

import kotlinx.android.synthetic.main.roanw_pnnc.*

import org.jetbrains.anko.internals.AnkoInternals

@Suppress("UNUSED_PARAMETER")
class DisplayEffectFragment : BaseFragment() {

    /**
     * Created on first need and then reused, so the same tip dialog serves every later denial on
     * pre-R devices.
     */
    private var permissionTipDialog: PermissionTipDialog? = null
    private var permissionDialog: PermissionSettingsDialog? = null

    /**
     * Checked and requested together; the pre-R path goes ahead only when both are granted.
     */
    private val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    fun getStoragePermissions(): Array<String> = storagePermissions

    private var intentType = 0

    /**
     * Only type is passed on; with the default call from showPopup, type is the value of pos,
     * normally 22.
     */
    private fun toComin(type: Int, isShowVideo: Boolean, typePos: Int = 0) {
        toFunctionalDisplayActivity(type)
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // On R and later, requestManageStorage runs the callback at once if access is already
        // held; otherwise the flow goes on in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requestManageStorage { showPopup(pos.also { intentType = it }) }
        } else {
            val permissions = getStoragePermissions()
            // A fresh requester is built for each check; the pre-R path needs all storage
            // permissions, not just one.
            if (permissions.all { PermissionRequester(requireActivity()).isGranted(it) }) {
                showPopup(pos.also { intentType = it }) // 已授权：直接进弹窗
            } else {
                // 弹提示框
                if (permissionTipDialog == null) permissionTipDialog = PermissionTipDialog(requireActivity(), 1)
                // The confirm callback asks for the permissions only after the user taps through
                // the tip dialog.
                permissionTipDialog!!.setDismissCallback(object : PermissionTipDialog.ConfirmCallback {
                    override fun onConfirm() {
                        val permissionRequester = PermissionRequester(requireActivity())
                        // The result arrives through a subscription; a grant opens the picker, and
                        // a denial sends the user to the settings prompt.
                        permissionRequester.requestPermissions(*getStoragePermissions()).subscribe { granted ->
                            when {
                                granted.granted -> {
                                    showPopup(pos.also { intentType = it })
                                }
                                !granted.granted -> {
                                    showPermissionDialog()
                                }
                                else -> {
                                    showPermissionDialog()
                                }
                            }
                        }
                    }
                })
                permissionTipDialog?.show()
            }
        }
    }

    /**
     * Builds a new settings dialog on each call, and confirming it opens this app's settings page.
     */
    private fun showPermissionDialog() {
        permissionDialog = PermissionSettingsDialog(requireActivity(), 2).apply {
            setDismissCallback(object : PermissionSettingsDialog.ConfirmCallback {
                override fun onConfirm() {
                    SettingsLauncher.showSettings(requireActivity())
                }
            })
        }
        permissionDialog?.show()
    }

    override fun setLayoutResId(): Int {
        return R.layout.roanw_pnnc
    }

    override fun initView() {
        BackgroundLoader.setImmersive(requireActivity(), false)
        tyimnnr_jmerj.text = "人像特效"
        vbuezn_kmajajd.text = "多种风格特效，自拍更吸睛"
        // The image folder is set before the JSON is loaded, so that frames which refer to images
        // can find them.
        zhjm.imageAssetsFolder = "display_rxtx/images"
        zhjm.setAnimation("display_rxtx/data.json")
        zhjm.playAnimation()

        // The ad runs first and the feedback screen opens only in its callback, with extra
        // "jubao_type" set to 11.
        ClickHelper.setOnClick(nlnp_dmccyd, object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(requireActivity()) {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        FeedbackActivity::class.java,
                        arrayOf("jubao_type" to 11)
                    )
                }
            }
        })
        ClickHelper.setOnClick(lmqhyue, object : ClickHelper.OnClick {
            override fun onClick() {
                // The steps run in a fixed order: the launch ad, then the before-permission ad, then
                // the permission check, each inside the previous callback.
                AdManager.showThen(requireActivity()) {
                    AdManager.showThen(requireActivity()) {
                        checkAndRequestPermission()
                    }
                }
            }
        })
    }

    override fun initData() {

    }

    /**
     * For example, type 22 starts ChoosePicActivity with "type"=22 and "isCameraToGallery"=false.
     */
    private fun toFunctionalDisplayActivity(type: Int) {
        val intent = Intent(requireActivity(), ChoosePicActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("isCameraToGallery", false)
        startActivity(intent)
    }

    // 1001: request code for the all-files access settings screen
    private fun requestManageStorage(requestCode: Int = 1001, then: (() -> Unit)? = null) {
        // Without all-files access, confirming the tip opens the system screen for that access,
        // and the result comes back with requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionTipDialog(requireActivity(), 1).apply {
                setDismissCallback(object : PermissionTipDialog.ConfirmCallback {
                    override fun onConfirm() {
                        startActivityForResult(
                            Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION),
                            requestCode
                        )
                    }
                })
            }.show()
        } else {
            then?.invoke()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code is handled the same way: access is checked again, a toast is shown if
        // it is still missing, and otherwise the picker opens with type 22.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            ToastUtil.show("无法使用文件权限")
        } else {
            intentType = 22
            showPopup(22)
        }
    }

    fun showPopup(pos: Int) {
        toComin(pos, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call, because the synthetic view lookup can give null once the fragment's view is
        // gone.
        zhjm?.cancelAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Paused here and restarted in onResume, so the animation runs only while the screen is
        // visible.
        zhjm?.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        zhjm?.playAnimation()

        // The flag is cleared before the ad is shown, so each time it is set yields at most one
        // native ad in oisl.
        if (PrefStore.getBoolean("isDisplayNative")) {
            PrefStore.putValue("isDisplayNative", false)
            AdManager.showAd(requireActivity(), oisl)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Type passed to showPopup from both permission paths; it starts at 22, the same value
     * onActivityResult uses.
     */
    private var pos = 22

}
