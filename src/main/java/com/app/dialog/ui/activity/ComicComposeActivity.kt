/*
 * Shows a source image passed in by the starting Intent and lets the user switch among eight tabs:
 * tab 0 is the source itself, and tabs 1–7 each show a styled version that is requested once and
 * then cached in the matching bitmapN field. Every tab click and the save click run their work
 * inside AdManager.showThen. A tab switch goes to showCurrentImage, which resets the tab markers
 * and either shows the cached bitmap or calls createComicImage. createComicImage compresses the
 * source, encodes it, and sends it with a style key through ImageApiClient; the reply is stored by
 * setImageFromPath. imageType is the state shared by selection, generation, preview and saving.
 */
package com.app.dialog.ui.activity

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dh.battery.gnsdzs.R
import com.solritia.dialog.base.BaseActivity
import com.solritia.wsgdgf.nmjhj.dialog.LoadingDialog
import com.solritia.wsgdgf.nmjhj.dialog.PromptDialog
import app.notify.util.ClickHelper
import lib.util.common.FileUtils
import lib.util.common.StringDecoder
import app.notify.util.BackgroundLoader
import app.notify.PrefStore
import app.notify.util.ToastUtil
import app.visual.signing.request.ImageApiClient
import app.visual.signing.request.ImageApiCallback
import app.ui.dialog.SaveSuccessDialog
import app.ads.AdManager
import compress.image.core.CompressListener
import compress.image.core.ImageCompressor
import java.io.File
import java.util.ArrayList

class ComicComposeActivity : BaseActivity() {
    /**
     * Source image string from the "imageUri" extra. Glide loads it directly, and FileUtils also
     * reads it as a file path, so it must work both ways; it stays null when the extra is absent.
     */
    private var imageUri: String? = null
    /**
     * Each bitmapN caches the generated image for tab N (declared out of order). Null means "not
     * generated yet", and showCurrentImage uses that to decide whether to start a request.
     */
    var bitmap5: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap6: Bitmap? = null
    var bitmap7: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap1: Bitmap? = null
    private var imageType = 0 //图片类型
    private var loadingDialog: LoadingDialog? = null
    /**
     * Operation kind from the "type" extra, default 1. It is passed unchanged as the first
     * argument of ImageApiClient.configure.
     */
    private var type = 1 //操作类型
    private var successDialog: SaveSuccessDialog? = null
    override fun setLayoutId(): Int {
        return R.layout.ijbeq_flsytay
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rootLayout = findViewById<RelativeLayout>(R.id.grnu)
        BackgroundLoader.loadBackground(this, rootLayout)
        BackgroundLoader.setImmersive(this, true)
        //获取上个页面传递的数据,图片地址,类型
        val intent: Intent? = intent
        if (intent != null) {
            type = intent.getIntExtra("type", 1)
            imageUri = intent.getStringExtra("imageUri")
        }
        //加载默认大图
        Glide.with(this@ComicComposeActivity)
            .load(imageUri)
            .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
        // The second view gets the same source but shows the placeholder resource while the load
        // is running.
        Glide.with(this@ComicComposeActivity).load(imageUri)
            .placeholder(R.mipmap.dkosu_huvfhp_naypokb).into(findViewById<ImageView>(R.id.tcxq))
        // Resetting to 0 before refreshTabVisibility makes only tab 0's marker visible on entry.
        imageType = 0
        //图片类型
        refreshTabVisibility()
        val saveButton = findViewById<TextView>(R.id.wcmbj_aossiw)
        ClickHelper.setOnClick(saveButton, object : ClickHelper.OnClick {
            override fun onClick() {
                // Saving is reached only through AdManager.showThen's callback, so nothing is written
                // unless that callback runs.
                AdManager.showThen(this@ComicComposeActivity){
                    saveSelectedImage()
                }
            }

        })
        // The back button closes the screen without saving and without going through AdManager.
        findViewById<ImageView>(R.id.fphc).setOnClickListener { v -> finish() }
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.ghqgsq_wdhdr), object : ClickHelper.OnClick {
            override fun onClick() {
                // Each style tab changes imageType only inside the showThen callback, so the
                // selection and any generation request wait for it.
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 0
                    showCurrentImage()
                }
            }

        })
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.schngr_onfmqge), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 1
                    showCurrentImage()
                }
            }

        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.kitmx), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 2
                    showCurrentImage()
                }
            }

        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.twyj), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 3
                    showCurrentImage()

                }
            }

        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.hrdjnb_swgg), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 4
                    showCurrentImage()

                }
            }

        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.tqrsn), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 5
                    showCurrentImage()

                }
            }

        })

        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.taym_ccyo), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 6
                    showCurrentImage()

                }
            }

        })
        ClickHelper.setOnClick(findViewById<RelativeLayout>(R.id.nxrarwf), object : ClickHelper.OnClick {
            override fun onClick() {
                AdManager.showThen(this@ComicComposeActivity){
                    imageType = 7
                    showCurrentImage()

                }
            }

        })
    }

    //显示成功弹窗
    private fun showSavedDialog() {
        // The dialog is created lazily on the first save and reused for every later save.
        if (successDialog == null) successDialog =
            SaveSuccessDialog(this)
        successDialog!!.show()
    }

    private fun saveSelectedImage() {
        // The save follows imageType at click time. Tab 0 writes a fresh copy of the source. Tabs
        // 1–7 write their cached bitmap, which is still null if generation never finished, and
        // that case leads to the failure toast.
        when (imageType) {
            0 -> {
                // The source bytes are turned into a Bitmap with FileUtils.getImagePath and saved
                // to a new path. Unlike tabs 1–7, this path is not added to the "templates" list.
                val bitmap = FileUtils.getImagePath(FileUtils.readBytes(imageUri))
                val path = FileUtils.saveBitmap(bitmap, this)
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)
                    )
                )
                showSavedDialog()
            }
            1 -> saveBitmapToGallery(bitmap1)
            2 -> saveBitmapToGallery(bitmap2)
            3 -> saveBitmapToGallery(bitmap3)
            4 -> saveBitmapToGallery(bitmap4)
            5 -> saveBitmapToGallery(bitmap5)
            6 -> saveBitmapToGallery(bitmap6)
            7 -> saveBitmapToGallery(bitmap7)
        }
    }

    private fun saveBitmapToGallery(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                // The whole body is inside try, so a throw from saveBitmap, the PrefStore calls or
                // path!! on a null path ends in the "保存失败" toast instead of the success dialog.
                val path = FileUtils.saveBitmap(bitmap, this)
                val values =
                    ContentValues()
                values.put(MediaStore.MediaColumns.DATA, path)
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/commic")
                sendBroadcast(
                    Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + path)
                    )
                )
                //保存到模板列表
                var photoList: MutableList<String> =
                    ArrayList()
                // The stored list replaces the placeholder ArrayList. A new path is inserted at
                // index 0, so the list stays newest-first. For example, ["b","a"] becomes
                // ["c","b","a"], and an empty list becomes ["c"].
                photoList =
                    PrefStore.getDataList<String>("templates")
                if (photoList.size > 0) {
                    photoList.add(0, path!!)
                } else {
                    photoList =
                        ArrayList()
                    photoList.add(path!!)
                }
                // The full list is written back under the same "templates" key, so the stored
                // order matches the in-memory list.
                PrefStore.putList<String>("templates", photoList)
                showSavedDialog()
            } else {
                ToastUtil.show("图像合成失败，请重新合成")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show("保存失败")
        }
    }

    // 根据生成图片，展示到大图
    fun createComicImage(){
        //展示加载视图
        showLoadingDialog()
        // Maps the selected tab to the style key sent to the server. For example, imageType 3
        // gives "angel", and anything outside 1–7 gives "".
        val element: String
        // The tab is captured before any async work. imageType can change while compression and
        // the request run, and the reply must be stored for the tab that asked.
        val tab = imageType
        when (imageType) {
            1 -> element = "pixar"
            2 -> element = "3d_cartoon"
            3 -> element = "angel"
            4 -> element = "demon"
            5 -> element = "amcartoon"
            6 -> element = "bopu_cartoon"
            7 -> element = "ukiyoe_cartoon"
            else -> element = ""
        }
        // Tab 0 has no style key, so no request is sent. toggleLoading(false) shows the
        // PromptDialog and closes the spinner that showLoadingDialog just opened.
        if (element.isNullOrEmpty()) {
            toggleLoading(false)
            return
        }

        // Compresses the source file before upload, with threshold 4. Only onError and onSuccess
        // do anything; onStart is empty.
        ImageCompressor.cartoonSingle(this, FileUtils.getFileByPath(imageUri)) //压缩图片
            .setThreshold(4)
            .setListener(object : CompressListener() {
                override fun onStart() {}
                override fun onError(e: Throwable?) {
                    // runOnUiThread keeps dialog work on the main thread, whichever thread the
                    // listener calls from. On error the prompt is shown and the spinner is
                    // dismissed.
                    runOnUiThread { toggleLoading(false) }
                }

                override fun onSuccess(imgFile: File?) {
                    // The compressed file's bytes are encoded with StringDecoder.encode. If
                    // imgFile is null, a null path is passed to readBytes.
                    val imageBase64 =
                        StringDecoder.encode(FileUtils.readBytes(imgFile?.absolutePath))
                    // Arguments in order: the Intent's type, the encoded image, two empty strings,
                    // -1, and the style key.
                    ImageApiClient().configure(
                        type,
                        imageBase64,
                        "",
                        "",
                        -1,
                        element,
                        object : ImageApiCallback {
                            override fun error() {
                                // A failed request ends the same way as a failed compression:
                                // prompt shown, spinner closed, and the bitmap slot left null, so
                                // the next visit to the tab tries again.
                                runOnUiThread { toggleLoading(false) }
                            }

                            // toggleLoading(true) closes the spinner without a prompt.
                            // setImageFromPath then fills the slot of the tab that asked, even
                            // if another tab is selected when the reply arrives.
                            override fun onSuccess(filePath: String?) {
                                runOnUiThread {
                                    toggleLoading(true)
                                    setImageFromPath(filePath, tab)
                                }
                            }
                        })
                }
            })
    }
    //根据图片地址，显示大图
    private fun setImageFromPath(filePath: String?, tab: Int){
        // The preview shows the new image only while its tab is still the selected one.
        when (tab) {
            1 -> {
                // The reply path is decoded with StringDecoder.decode and turned into a Bitmap.
                // The slot is filled even when the preview is not updated, so returning to this
                // tab later shows it without a new request.
                bitmap1 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap1)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            2 -> {
                bitmap2 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap2)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            3 -> {
                bitmap3 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap3)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            4 -> {
                bitmap4 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap4)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            5 -> {
                bitmap5 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap5)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            6 -> {
                bitmap6 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap6)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            7 -> {
                bitmap7 = FileUtils.getImagePath(StringDecoder.decode(filePath))
                if (tab == imageType) Glide.with(this@ComicComposeActivity).load(bitmap7)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
        }
    }
    //显示当前图片
    private fun showCurrentImage(){
        // Resetting first updates the tab markers and clears the preview before the cached image
        // loads or generation starts.
        resetPreview()
        when (imageType) {
            0 -> Glide.with(this@ComicComposeActivity).load(imageUri)
                .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            // A null slot starts generation; the spinner opened by createComicImage covers the
            // wait. A non-null slot is shown at once with no request.
            1 -> if (bitmap1 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap1)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            2 -> if (bitmap2 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap2)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            3 -> if (bitmap3 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap3)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            4 -> if (bitmap4 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap4)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            5 -> if (bitmap5 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap5)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            6 -> if (bitmap6 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap6)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
            7 -> if (bitmap7 == null) {
                createComicImage()
            } else {
                Glide.with(this@ComicComposeActivity).load(bitmap7)
                    .into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
            }
        }
    }
    //重置预览状态
    private fun resetPreview() {
        // This runs on every tab switch, so the visible marker always follows the imageType just
        // set by the click.
        refreshTabVisibility()
        Glide.with(this@ComicComposeActivity).load("").into(findViewById<ImageView>(R.id.ivmhhn_pohpbcx))
    }

    /**
     * Exactly one of the eight marker views is VISIBLE: the one matching imageType. A value
     * outside 0–7 would hide all eight.
     */
    private fun refreshTabVisibility() {
        findViewById<View>(R.id.ujhb).visibility =
            if (imageType == 0) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ogpwhi_lrbt).visibility =
            if (imageType == 1) View.VISIBLE else View.GONE

        findViewById<View>(R.id.jgfulga).visibility =
            if (imageType == 2) View.VISIBLE else View.GONE

        findViewById<View>(R.id.iyumbxz_gpisho).visibility =
            if (imageType == 3) View.VISIBLE else View.GONE

        findViewById<View>(R.id.uyqwknq).visibility =
            if (imageType == 4) View.VISIBLE else View.GONE

        findViewById<View>(R.id.amrjs_bxtguh).visibility =
            if (imageType == 5) View.VISIBLE else View.GONE

        findViewById<View>(R.id.wqiitsp_heteq).visibility =
            if (imageType == 6) View.VISIBLE else View.GONE

        findViewById<View>(R.id.yopckis).visibility =
            if (imageType == 7) View.VISIBLE else View.GONE
    }

    /**
     * When succeeded is false, the PromptDialog is shown first. The spinner is dismissed in both
     * cases, but only if it exists and is showing, so a call with no open spinner changes nothing
     * else.
     */
    private fun toggleLoading(succeeded: Boolean) {
        if (!succeeded) {
            PromptDialog(this).show()
        }
        if (loadingDialog != null && loadingDialog!!.isShowing) loadingDialog!!.dismiss()
    }

    private fun showLoadingDialog() {
        // Created lazily and reused. Each generation request calls show on the same instance, and
        // toggleLoading dismisses it.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        loadingDialog!!.show()
    }
}
