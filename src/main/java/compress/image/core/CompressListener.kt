/*
 * ImageCompressor calls onStart first, then onSuccess or onError on the main thread.
 */
package compress.image.core

import java.io.File

abstract class CompressListener {
    abstract fun onStart()
    abstract fun onSuccess(file: File?)
    abstract fun onError(e: Throwable?)
}
