/*
 * Shows a picture chosen earlier, sends it to a remote image service, and then lets the user save
 * the result or view its scores. The launch intent gives the mode, the target age and one or two
 * image paths. loadHuoShan shows a loading dialog, compresses and encodes the image(s), and calls
 * ImageApiClient. Its callbacks hop back to the UI thread, where unLoading closes the dialog and
 * loadFinish shows the reply. Mode 23 fills score fields from a JSON reply. Other modes decode the
 * reply into the bitmap field, which savePicture later writes out and records in the "templates"
 * list.
 */
package com.app.dialog.ui.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View

import com.bumptech.glide.Glide
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import com.solritia.wsgdgf.nmjhj.dialog.AgeSelectDialog
import com.solritia.wsgdgf.nmjhj.dialog.LoadingDialog
import com.solritia.wsgdgf.nmjhj.dialog.PromptDialog

import java.io.File
import java.util.ArrayList

import org.json.JSONObject

import kotlinx.android.synthetic.main.rxfajc_aljbdbw_tvszyj.*

import compress.image.core.CompressListener
import compress.image.core.ImageCompressor
import compress.image.core.MultiCompressListener
import app.visual.signing.request.ImageApiClient
import app.visual.signing.request.ImageApiCallback
import app.ui.dialog.SaveSuccessDialog
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
import lib.util.common.FileUtils
import app.notify.PrefStore
import lib.util.common.StringDecoder
import app.notify.util.ToastUtil

class CartoonActivity : BaseActivity() {

    /**
     * Created again on each tap of sjqb, so only the latest dialog is held here.
     */
    private var ageSelectDialog: AgeSelectDialog? = null
    private var successfullySavedDialog: SaveSuccessDialog? = null

    /**
     * Stays null until a non-23 reply is decoded in loadFinish; savePicture treats null as
     * "nothing to save".
     */
    private var bitmap: Bitmap? = null
    private var imageUris: String? = null

    private var imageUriOne: String? = null

    /**
     * Reused by the two-image branch and cleared before each fill, so a repeated request never
     * sends stale files.
     */
    private val mFileList: MutableList<File> = ArrayList()
    private var yjLoadingDialog: LoadingDialog? = null
    /**
     * Mode from the "type" extra: 4 shows the age label, 7 sends two images, 20 adds the
     * "jzcartoon" argument, 23 shows scores instead of a savable picture.
     */
    private var homeDisplayType: Int = 1
    /**
     * Kept in step with the age label and sent with each single-image request; a re-request after
     * picking an age uses the new value.
     */
    private var targetAge: Int = 5

    override fun setLayoutId(): Int = R.layout.rxfajc_aljbdbw_tvszyj

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        BackgroundLoader.loadBackground(this, vkqmu_vkbldw)
        BackgroundLoader.setImmersive(this, false)

        // A missing extra leaves the defaults: type 1, age 5, and null image paths.
        val intent = intent
        if (null != intent) {
            homeDisplayType = intent.getIntExtra("type", 1)
            targetAge = intent.getIntExtra("target_age", 5)
            imageUris = intent.getStringExtra("imageUri")
            imageUriOne = intent.getStringExtra("imageUri_one")
        }
        // Mode 7 and every other non-4 mode both hide the age label, so the picker can only be
        // opened in mode 4.
        if (homeDisplayType == 4) {
            sjqb.text = "${targetAge}岁的你"
            sjqb.visibility = View.VISIBLE
        } else if (homeDisplayType == 7) {
            sjqb.visibility = View.GONE
        } else {
            sjqb.visibility = View.GONE
        }

        // Starts the first request at once, so the loading dialog appears while the original image
        // is shown below it.
        loadHuoShan()

        //加载图片
        Glide.with(this).load(imageUris)
            .into(xlegjdb_anede)


        //年龄选择
        ClickHelper.setOnClick(sjqb, object : ClickHelper.OnClick {
            override fun onClick() {
                // Picking an age updates the label and sends a new request, replacing the shown
                // result when it returns.
                ageSelectDialog = AgeSelectDialog(this@CartoonActivity)
                ageSelectDialog!!.setOnSelectButtonListener(object : AgeSelectDialog.OnSelectQuitListener {
                    override fun onSelect(select_age: Int) {
                        targetAge = select_age
                        sjqb.text = "${targetAge}岁的你"
                        sjqb.visibility = View.VISIBLE
                        loadHuoShan()
                    }
                })
                ageSelectDialog!!.show()
                // Selection is set after show(). Age 5 maps to row 0 and any other age to row 1.
                if (targetAge == 5) {
                    ageSelectDialog!!.setSelection(0)
                } else {
                    ageSelectDialog!!.setSelection(1)
                }
            }
        })

        // Mode 23 has nothing to save, so the same button becomes a close action; the click
        // handler below checks the same condition.
        if (homeDisplayType == 23) {
            lcxqat.text = "完成"
        }

        //保存图片
        ClickHelper.setOnClick(lcxqat, object : ClickHelper.OnClick {
            override fun onClick() {
                if (homeDisplayType == 23) {
                    finish()
                } else {
                    // Passes the field, which is still null if no reply has arrived yet.
                    savePicture(bitmap)
                }
            }
        })

        //返回操作
        qvzbs.setOnClickListener {
            finish()
        }

    }

    override fun initData() {

    }

    /**
     * Writes the current result to storage and records it; each failure shows a toast instead of
     * throwing.
     */
    private fun savePicture(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                // The returned name is used both for the scanner broadcast and as the entry kept
                // in preferences.
                val fileName = FileUtils.saveBitmap(
                    bitmap, this
                )
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, fileName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/commic")
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$fileName")
                    )
                )

                val templates: MutableList<String> = ArrayList()
                // New entries go to index 0, so the list runs newest first. An empty stored list
                // is replaced by a fresh one holding only this file.
                var templatesList: MutableList<String> = PrefStore.getDataList<String>("templates")
                if (templatesList.size > 0) {
                    templatesList.add(0, fileName!!)
                } else {
                    templatesList = ArrayList()
                    templatesList.add(fileName!!)
                }
                // Written back in full each save, so the stored list grows by one per save.
                PrefStore.putList("templates", templatesList)
                // Only reached after storage and preferences both succeed.
                successfullySaved()
            } else {
                ToastUtil.show("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show("保存失败")
        }
    }


    //压缩图片后上传，请求处理结果
    private fun loadHuoShan() {

        // Shown before the request and closed in every callback path through unLoading, on success
        // or failure.
        loading()

        // Modes 20 and else differ only in the fourth argument ("jzcartoon" or empty). Mode 7 is
        // the only one that sends two images.
        when (homeDisplayType) {
            20 -> {
                ImageCompressor.cartoonSingle(this, FileUtils.getFileByPath(imageUris))
                    .setThreshold(4)
                    .setListener(object : CompressListener() {
                        override fun onStart() {
                        }

                        // The compressed file is read and Base64 encoded without line breaks
                        // before it is handed to the client.
                        override fun onSuccess(file: File?) {
                            var imgbase1 = Base64.encodeToString(
                                FileUtils.readBytes(file?.absolutePath), Base64.NO_WRAP
                            )
                            ImageApiClient().configure(homeDisplayType, imgbase1, "", "jzcartoon",
                                targetAge, "", object : ImageApiCallback {
                                    override fun onSuccess(body: String?) {
                                        // The callback may run off the main thread; dialogs and
                                        // views are touched only inside runOnUiThread.
                                        runOnUiThread {
                                            unLoading(true)
                                            loadFinish(body)
                                        }
                                    }

                                    override fun error() {
                                        runOnUiThread {
                                            unLoading(false)
                                        }
                                    }
                                })
                        }

                        // A compression failure takes the same UI path as a failed request: an
                        // error prompt plus closing the loading dialog.
                        override fun onError(e: Throwable?) {
                            runOnUiThread {
                                unLoading(false)
                            }
                        }
                    })
            }

            7 -> {
                mFileList.clear()
                // Entry 0 comes from the "imageUri" extra and entry 1 from "imageUri_one".
                mFileList.add(FileUtils.getFileByPath(imageUris))
                mFileList.add(FileUtils.getFileByPath(imageUriOne))
                ImageCompressor.compressImages(this, mFileList).setThreshold(4)
                    .setMultiListener(object : MultiCompressListener() {
                        override fun onStart() {
                        }

                        // Encodes through StringDecoder.encode rather than Base64, unlike the
                        // single-image branches.
                        override fun onSuccess(fileList: MutableList<File>?) {
                            val imgbase1 = StringDecoder.encode(
                                FileUtils.readBytes(
                                    fileList?.get(0)?.absolutePath
                                )
                            )
                            val imgbase2 = StringDecoder.encode(
                                FileUtils.readBytes(
                                    fileList?.get(1)?.absolutePath
                                )
                            )
                            // The second list entry is passed before the first, and the age
                            // argument is -1, so the age choice has no effect in this mode.
                            ImageApiClient().configure(homeDisplayType, imgbase2, imgbase1, "", -1, "",
                                object : ImageApiCallback {
                                    override fun onSuccess(body: String?) {
                                        runOnUiThread {
                                            unLoading(true)
                                            loadFinish(body)
                                        }
                                    }

                                    override fun error() {
                                        runOnUiThread {
                                            unLoading(false)
                                        }
                                    }
                                })
                        }

                        override fun onError(e: Throwable?) {
                            runOnUiThread {
                                unLoading(false)
                            }
                        }
                    })
            }

            else -> {
                // The default path for every mode other than 20 and 7, including 4 and 23;
                // targetAge is sent unchanged.
                ImageCompressor.cartoonSingle(this, FileUtils.getFileByPath(imageUris))
                    .setThreshold(4)
                    .setListener(object : CompressListener() {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File?) {
                            var imgbase1 = Base64.encodeToString(
                                FileUtils.readBytes(file?.absolutePath), Base64.NO_WRAP
                            )
                            ImageApiClient().configure(homeDisplayType, imgbase1, "", "",
                                targetAge, "", object : ImageApiCallback {
                                    override fun onSuccess(body: String?) {
                                        runOnUiThread {
                                            unLoading(true)
                                            loadFinish(body)
                                        }
                                    }

                                    override fun error() {
                                        runOnUiThread {
                                            unLoading(false)
                                        }
                                    }
                                })
                        }

                        override fun onError(e: Throwable?) {
                            runOnUiThread {
                                unLoading(false)
                            }
                        }
                    })
            }
        }

    }

    /**
     * Runs on the UI thread after unLoading(true). A mode-23 body must be a JSON object, or
     * JSONObject throws.
     */
    private fun loadFinish(data: String?) {
        if (homeDisplayType == 23) {
            // An empty reply leaves the score panel hidden; the loading dialog has already been
            // closed.
            if (data == null || data.isEmpty()) {
                return
            }
            val body = JSONObject(data)
            ukwyin_vurkiww.visibility = View.VISIBLE
            body.optDouble("score_detail", 0.0)
            // Each score is shown with two decimals, so 0.8765 shows as "0.88" and a missing key
            // shows as "0.00".
            vllc.text = "%.2f".format(body.optDouble("score_detail", 0.0))
            aikr.text = "%.2f".format(body.optDouble("score_aesthetics_v2", 0.0))
            exfsn.text = "%.2f".format(body.optDouble("score_luma", 0.0))
            vbnfvmu_xlhndy.text = "%.2f".format(body.optDouble("score_face", 0.0))
        } else {
            // Replacing the field here is what makes the save button write this newest result and
            // not an earlier one.
            val decode = StringDecoder.decode(data)
            bitmap = FileUtils.getImagePath(decode)
            Glide.with(this).load(bitmap)
                .into(xlegjdb_anede)
        }
    }

    /**
     * On failure the prompt opens first and then the loading dialog closes, so the prompt is left
     * on screen.
     */
    private fun unLoading(success: Boolean) {

        if (!success) {
            PromptDialog(this).show()
        }
        // Closes only a dialog that is created and showing, so a second call does nothing.
        if (yjLoadingDialog != null) {
            if (yjLoadingDialog!!.isShowing) {
                yjLoadingDialog!!.dismiss()
            }
        }
    }

    /**
     * One LoadingDialog is created lazily and reused by every later request.
     */
    private fun loading(){
        if (yjLoadingDialog == null) {
            yjLoadingDialog = LoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }
    }

    /**
     * Created on first save and reused afterward, so repeated saves reopen the same dialog.
     */
    private fun successfullySaved(){
        if (successfullySavedDialog == null) {
            successfullySavedDialog = SaveSuccessDialog(this)
        }
        successfullySavedDialog!!.show()
    }
}
