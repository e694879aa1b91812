/*
 * Debug-logs a nullable string under the tag "log"; null prints as "null".
 */
package base.ext.logging

import android.util.Log

fun String?.log() {
    Log.d("log", toString())
}
