package app.core

import android.os.SystemClock
import android.view.View

/** Click throttle for SafeClickListener: a view takes one click per interval. */
object ClickThrottle {
    private const val INTERVAL = 500L
    private val lastClicks = HashMap<Int, Long>()

    fun isValid(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view.hashCode()]
        // Only accepted clicks update the time, so rapid tapping unlocks 500 ms after the last
        // accepted click.
        if (last != null && now - last < INTERVAL) return false
        lastClicks[view.hashCode()] = now
        return true
    }
}
