package lib.util.common

import android.util.Base64

/** Base64 for the image API (one line, no wrapping). */
object StringDecoder {
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /**
     * Null yields an empty array; DEFAULT also accepts line breaks, which encode never writes.
     */
    fun decode(text: String?): ByteArray = if (text == null) ByteArray(0) else Base64.decode(text, Base64.DEFAULT)
}
