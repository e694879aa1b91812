/*
 * onStart comes first. onSuccess then receives one compressed file per input, in input order, on
 * the main thread.
 */
package compress.image.core

import java.io.File

abstract class MultiCompressListener {
    abstract fun onStart()
    abstract fun onSuccess(fileList: MutableList<File>?)
    abstract fun onError(e: Throwable?)
}
