package app.util

import android.content.Context
import android.os.SystemClock

/** Marks that the app itself opens one of its pages, so a return to the app right after is not a cold start. */
object LaunchHelper {
    @JvmStatic
    var lastInternalLaunch = 0L
        private set

    /**
     * Only the time of the call is stored; the context argument is not read.
     */
    fun prepareLaunch(context: Context) {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so later
        // comparisons stay valid.
        lastInternalLaunch = SystemClock.elapsedRealtime()
    }
}
