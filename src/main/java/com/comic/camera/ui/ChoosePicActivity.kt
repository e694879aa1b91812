package com.comic.camera.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.app.dialog.ui.activity.CartoonActivity
import com.app.dialog.ui.activity.ComicComposeActivity
import com.app.dialog.ui.activity.ComicComposeActivity2
import java.io.File

/**
 * The picture picker the photo screens stand behind. It opens the system picker, copies the picked
 * picture into the cache folder and opens the screen for the type with its path (type 7, face
 * swap, picks two pictures). Type 22 (portrait effects) opens ComicComposeActivity, type 1
 * (cartoon styles) ComicComposeActivity2, the other types CartoonActivity.
 */
class ChoosePicActivity : AppCompatActivity() {

    /**
     * Type 22 is the default when the launching intent carries no type.
     */
    private var type = 22
    private val picked = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 22)
        pick()
    }

    private fun pick() {
        startActivityForResult(
            Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
            REQUEST_PICK
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled or empty result closes the screen, dropping any first picture already picked
        // for type 7.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || uri == null) {
            finish()
            return
        }
        picked.add(copyToCache(uri))
        // Type 7 asks again until it has two pictures; every other type goes on after one.
        if (type == 7 && picked.size < 2) {
            pick()
            return
        }
        val screen = when (type) {
            22 -> ComicComposeActivity::class.java
            1 -> ComicComposeActivity2::class.java
            else -> CartoonActivity::class.java
        }
        startActivity(
            Intent(this, screen)
                .putExtra("type", type)
                .putExtra("imageUri", picked[0])
                .putExtra("imageUri_one", picked.getOrNull(1))
                .putExtra("target_age", intent.getIntExtra("target_age", 5))
        )
        finish()
    }

    private fun copyToCache(uri: Uri): String {
        // The picture count in the name keeps the two face-swap files apart even within one
        // millisecond.
        val file = File(cacheDir, "picked_${System.currentTimeMillis()}_${picked.size}.jpg")
        // openInputStream may return null; !! turns that into an exception.
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
