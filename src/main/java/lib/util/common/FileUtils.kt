package lib.util.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File

/** Files and pictures of the photo screens. */
object FileUtils {

    /**
     * A null path becomes File(""), never null, so callers must check that the file exists.
     */
    fun getFileByPath(path: String?): File = File(path ?: "")

    /**
     * Null gives an empty array; a missing file throws instead.
     */
    fun readBytes(path: String?): ByteArray = if (path == null) ByteArray(0) else File(path).readBytes()

    /** Decodes picture bytes (a JPEG or PNG file's content). */
    fun getImagePath(bytes: ByteArray): Bitmap? = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    /** Writes the bitmap as JPEG into the public Pictures folder and returns its path. */
    fun saveBitmap(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) return null
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.packageName)
        // The mkdirs result is ignored; a failure shows up as an exception when the stream opens.
        dir.mkdirs()
        val file = File(dir, "IMG_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }
}
