package compress.image.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException

/**
 * The image compressor (Advanced Luban's API under other names: compress(ctx, file|list),
 * putGear(gear), launch(listener)). It scales the picture down so its longer side is at most
 * MAX_SIDE and writes it as JPEG into the cache folder, off the main thread; the listener is
 * called on the main thread.
 */
class ImageCompressor private constructor(private val context: Context, private val files: List<File>) {

    /** Luban's gear. The app uses only the custom gear (4), whose limits are MAX_SIDE and QUALITY. */
    fun setThreshold(gear: Int): ImageCompressor = this

    fun setListener(listener: CompressListener) {
        // onStart runs on the caller's thread before the worker starts; only the result is posted
        // to the main thread.
        listener.onStart()
        run({ listener.onSuccess(it[0]) }, { listener.onError(it) })
    }

    fun setMultiListener(listener: MultiCompressListener) {
        listener.onStart()
        run({ listener.onSuccess(it) }, { listener.onError(it) })
    }

    private fun run(success: (MutableList<File>) -> Unit, failure: (Throwable) -> Unit) {
        // Bound to the main looper, so callers on any thread get their callbacks on the main
        // thread.
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                // One failing file aborts the whole batch: no partial list is delivered, only the
                // error.
                val out = files.map { compress(it) }.toMutableList()
                main.post { success(out) }
            } catch (e: Exception) {
                main.post { failure(e) }
            }
        }.start()
    }

    private fun compress(file: File): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // Reads only the size. For a non-picture the sizes are -1, the sample stays 1, and the
        // full decode below returns null.
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        // Halves in powers of two until the longer side fits. For example, with 4000 px,
        // 4000/2=2000 is still too big and 4000/4=1000 ≤ 1280, so sample is 4.
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IOException("not a picture: $file")
        // nanoTime keeps names distinct between calls; outputs stay in cacheDir until something
        // deletes them.
        val out = File(context.cacheDir, "compressed_${System.nanoTime()}.jpg")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        return out
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80

        @JvmStatic
        fun cartoonSingle(context: Context, file: File) = ImageCompressor(context, listOf(file))

        @JvmStatic
        fun compressImages(context: Context, files: MutableList<File>) = ImageCompressor(context, files.toList())
    }
}
