/*
 * Shows a picked image and lets the user switch between the unmodified image (tab 0) and five
 * styled versions (tabs 1 to 5), then save the selected one to the device gallery. The image
 * location comes from the "imageUri" extra. imageType holds the selected tab and decides which
 * indicator is visible, what the preview shows and what the save button writes. Picking a styled
 * tab whose cached bitmap is still null calls requestComposedImage, which compresses the file,
 * encodes it and sends it with that tab's style name. On success, loadImage decodes the reply into
 * the matching bitmap field, so returning to that tab reuses the bitmap instead of requesting
 * again.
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
import app.visual.signing.request.ImageApiClient
import app.visual.signing.request.ImageApiCallback
import app.ui.dialog.SaveSuccessDialog
import app.notify.util.BackgroundLoader
import app.notify.util.ClickHelper
import app.notify.util.ToastUtil
import lib.util.common.FileUtils
import lib.util.common.StringDecoder
import compress.image.core.CompressListener
import compress.image.core.ImageCompressor

import java.io.File

class ComicComposeActivity2 : BaseActivity() {

    /**
     * Passed both to Glide as an image source and to FileUtils as a file path, for reading bytes
     * and for compression.
     */
    var imageUri: String? = null
    /**
     * Read from the "type" extra, defaulting to 1 when the extra is absent.
     */
    var type = 1
    var imageType = 0 // 0 原图，1~5 为不同的卡通风格
    /**
     * Created on the first request and reused afterwards; setLoadingState dismisses it when a
     * request ends.
     */
    private var yjLoadingDialog: LoadingDialog? = null
    private var successfullySavedDialog: SaveSuccessDialog? = null

    /**
     * Cached results for tabs 1 to 5, filled only by loadImage. While a slot is null,
     * refreshPreview starts a request for that tab and saving that tab shows a toast instead of
     * writing a file.
     */
    var bitmap1: Bitmap? = null
    var bitmap2: Bitmap? = null
    var bitmap3: Bitmap? = null
    var bitmap4: Bitmap? = null
    var bitmap5: Bitmap? = null

    override fun setLayoutId(): Int = R.layout.wlqpef_mwpyy_ymgv

    override fun initData() {


    }

    /**
     * Ends a request. On failure it shows a PromptDialog first, then in both cases dismisses the
     * loading dialog if it is showing.
     */
    private fun setLoadingState(succeeded: Boolean) {
        if (!succeeded) {
            PromptDialog(this).show()
        }
        yjLoadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        val rootLayout = findViewById<RelativeLayout>(R.id.mwkzx)
        BackgroundLoader.loadBackground(this, rootLayout)
        BackgroundLoader.setImmersive(this, true)

        type = intent.getIntExtra("type", 1)

        imageUri = intent?.getStringExtra("imageUri")
        // The same source is loaded into the main preview and, with a placeholder, into a second
        // view that the shown code loads only here.
        Glide.with(this).load(imageUri).into(findViewById(R.id.vhep_ykezts))

        Glide.with(this).load(imageUri)
            .placeholder(R.mipmap.dkosu_huvfhp_naypokb)
            .into(findViewById(R.id.kwarvs_rjucn))

        // Starting on tab 0 makes the original image and its indicator the initial state before
        // any click.
        imageType = 0
        updateTabSelection()

        val saveButton = findViewById<TextView>(R.id.kkekgpw_oirtwd)
        // Save acts on whichever tab is selected at click time.
        ClickHelper.setOnClick(saveButton, object : ClickHelper.OnClick {
            override fun onClick() {
                saveSelectedImage()
            }
        })

        findViewById<ImageView>(R.id.hwbywv_icvcrio).setOnClickListener { finish() }

        // Each tab click only sets imageType and calls refreshPreview. The number chosen here
        // selects both the style string and the bitmap slot used later.
        val originalTab = findViewById<RelativeLayout>(R.id.jdduuyu)
        ClickHelper.setOnClick(originalTab, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 0
                refreshPreview()
            }
        })

        val styleTab1 = findViewById<RelativeLayout>(R.id.hiroq_ebgphz)
        ClickHelper.setOnClick(styleTab1, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 1
                refreshPreview()
            }
        })

        val styleTab2 = findViewById<RelativeLayout>(R.id.cyrv_degjifw)
        ClickHelper.setOnClick(styleTab2, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 2
                refreshPreview()
            }
        })

        val styleTab3 = findViewById<RelativeLayout>(R.id.qanqte)
        ClickHelper.setOnClick(styleTab3, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 3
                refreshPreview()
            }
        })

        val styleTab4 = findViewById<RelativeLayout>(R.id.dfrr)
        ClickHelper.setOnClick(styleTab4, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 4
                refreshPreview()
            }
        })

        val styleTab5 = findViewById<RelativeLayout>(R.id.zvlbykt)
        ClickHelper.setOnClick(styleTab5, object : ClickHelper.OnClick {
            override fun onClick() {
                imageType = 5
                refreshPreview()
            }
        })

    }

    /**
     * Makes exactly one indicator visible, the one matching imageType. A value outside 0 to 5
     * hides all six.
     */
    private fun updateTabSelection() {
        findViewById<View>(R.id.ujhb).visibility = if (imageType == 0) View.VISIBLE else View.GONE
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

    }

    /**
     * Creates the dialog once and reshows the same instance on later saves.
     */
    private fun showSavedDialog() {
        if (successfullySavedDialog == null) {
            successfullySavedDialog = SaveSuccessDialog(this)
        }
        successfullySavedDialog?.show()
    }

    private fun saveSelectedImage() {
        when (imageType) {
            // Tab 0 reads the bytes at imageUri, turns them into a bitmap with
            // FileUtils.getImagePath, writes it with saveBitmap and announces the written path to
            // the media scanner.
            0 -> {
                val bitmap = FileUtils.getImagePath(FileUtils.readBytes(imageUri))
                val path = FileUtils.saveBitmap(bitmap, this)
                sendBroadcast(
                    Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://$path"))
                )
                showSavedDialog()
            }

            // Styled tabs pass their cached bitmap, which may still be null; saveBitmapToGallery
            // handles that case.
            1 -> saveBitmapToGallery(bitmap1)
            2 -> saveBitmapToGallery(bitmap2)
            3 -> saveBitmapToGallery(bitmap3)
            4 -> saveBitmapToGallery(bitmap4)
            5 -> saveBitmapToGallery(bitmap5)

        }

    }

    private fun refreshPreview() {
        // Runs first so the indicators match the new tab before any image is loaded.
        initPreview()
        when (imageType) {
            0 -> {
                Glide.with(this).load(imageUri).into(findViewById(R.id.vhep_ykezts))
            }

            1 -> {
                // A cached bitmap is shown at once. A null slot starts a request, and loadImage
                // later fills the slot and, if the tab is still selected, the preview.
                if (bitmap1 == null) {
                    requestComposedImage()
                } else {
                    Glide.with(this).load(bitmap1).into(findViewById(R.id.vhep_ykezts))
                }
            }

            2 -> {
                if (bitmap2 == null) {
                    requestComposedImage()
                } else {
                    Glide.with(this).load(bitmap2).into(findViewById(R.id.vhep_ykezts))
                }
            }

            3 -> {
                if (bitmap3 == null) {
                    requestComposedImage()
                } else {
                    Glide.with(this).load(bitmap3).into(findViewById(R.id.vhep_ykezts))
                }
            }

            4 -> {
                if (bitmap4 == null) {
                    requestComposedImage()
                } else {
                    Glide.with(this).load(bitmap4).into(findViewById(R.id.vhep_ykezts))
                }
            }

            5 -> {
                if (bitmap5 == null) {
                    requestComposedImage()
                } else {
                    Glide.with(this).load(bitmap5).into(findViewById(R.id.vhep_ykezts))
                }
            }

        }

    }

    /**
     * 初始化预览
     */
    private fun initPreview() {
        updateTabSelection()

        Glide.with(this).load("").into(findViewById(R.id.vhep_ykezts))

    }

    /**
     * Writes the bitmap with FileUtils.saveBitmap, inserts a JPEG row with that path into
     * MediaStore and sends a scan broadcast. A null bitmap gives a toast asking the user to
     * compose again, and any exception gives a save-failed toast.
     */
    private fun saveBitmapToGallery(bitmap: Bitmap? = null) {
        try {
            if (bitmap != null) {
                val path = FileUtils.saveBitmap(bitmap, this)
                val contentValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DATA, path)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                }
                contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
                )
                sendBroadcast(
                    Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://$path"))
                )
                showSavedDialog()
            } else {
                ToastUtil.show("图像合成失败，请重新合成")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.show("保存失败")
        }
    }

    /**
     * Both branches show the same dialog instance; only the first call creates it.
     */
    private fun showYjLoadingDialog() {
        if (yjLoadingDialog == null) {
            yjLoadingDialog = LoadingDialog(this)
            yjLoadingDialog!!.show()
        } else {
            yjLoadingDialog!!.show()
        }
    }

    /**
     * 合成图片
     */
    fun requestComposedImage() {
        // The loading dialog is shown before the style check, so every exit path has to go through
        // setLoadingState to dismiss it.
        showYjLoadingDialog()
        var style = ""
        // The tab is captured now so the reply lands in the right slot. For example, tapping tab 2
        // sets style to jpcartoon and tab to 2. If the user moves to tab 4 before the reply,
        // bitmap2 is still filled.
        val tab = imageType
        when (imageType) {
            1 -> {
                style = "jpcartoon_head"
            }

            2 -> {
                style = "jpcartoon"
            }

            3 -> {
                style = "hkcartoon"
            }

            4 -> {
                style = "classic_cartoon"
            }

            5 -> {
                style = "tccartoon"
            }
        }

        // Only tabs 1 to 5 set a style. Tab 0 or any other value ends at once with the failure
        // prompt, and no compression or network call is made.
        if (style.isEmpty()) {
            setLoadingState(false)
            return
        }
        // Compression runs first. Only its success callback reads the compressed file, encodes its
        // bytes with StringDecoder and sends them.
        ImageCompressor.cartoonSingle(this, FileUtils.getFileByPath(imageUri)).setThreshold(4)
            .setListener(object : CompressListener() {
                override fun onStart() {
                }

                override fun onError(e: Throwable?) {
                    // Each callback posts its dialog and view work through runOnUiThread.
                    runOnUiThread {
                        setLoadingState(false)
                    }
                }

                override fun onSuccess(file: File?) {
                    var string64 = StringDecoder.encode(FileUtils.readBytes(file?.absolutePath))
                    // The other arguments to configure are passed as fixed values. Only the
                    // encoded image and the style change from one request to the next.
                    ImageApiClient().configure(1, string64, "", style, -1, "", object : ImageApiCallback {
                        override fun error() {
                            runOnUiThread {
                                setLoadingState(false)
                            }
                        }

                        override fun onSuccess(image: String?) {
                            runOnUiThread {
                                // The loading dialog is dismissed before the returned string is
                                // decoded into the captured tab's slot.
                                setLoadingState(true)
                                loadImage(image, tab)
                            }
                        }


                    })
                }
            })
    }

    /**
     * Decodes the reply with StringDecoder and builds the bitmap with FileUtils.getImagePath. A
     * tab outside 1 to 5 stores nothing.
     */
    private fun loadImage(imagebase64: String?, tab: Int) {

        // The slot is the tab that sent the request, not the one selected when the response
        // arrives. The preview shows the result only while that tab is still selected.
        when (tab) {
            1 -> {
                bitmap1 = FileUtils.getImagePath(StringDecoder.decode(imagebase64))
                if (tab == imageType) Glide.with(this).load(bitmap1).into(findViewById(R.id.vhep_ykezts))
            }

            2 -> {
                bitmap2 = FileUtils.getImagePath(StringDecoder.decode(imagebase64))
                if (tab == imageType) Glide.with(this).load(bitmap2).into(findViewById(R.id.vhep_ykezts))
            }

            3 -> {
                bitmap3 = FileUtils.getImagePath(StringDecoder.decode(imagebase64))
                if (tab == imageType) Glide.with(this).load(bitmap3).into(findViewById(R.id.vhep_ykezts))
            }

            4 -> {
                bitmap4 = FileUtils.getImagePath(StringDecoder.decode(imagebase64))
                if (tab == imageType) Glide.with(this).load(bitmap4).into(findViewById(R.id.vhep_ykezts))
            }

            5 -> {
                bitmap5 = FileUtils.getImagePath(StringDecoder.decode(imagebase64))
                if (tab == imageType) Glide.with(this).load(bitmap5).into(findViewById(R.id.vhep_ykezts))
            }

        }

    }
}
