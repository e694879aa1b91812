package app.notify.util

/** Version-name comparison for the update check. */
object VersionUtil {
    /** True when remote (e.g. "1.10.0") is after current (e.g. "1.9.2"), part by part. */
    fun isNewerVersion(current: String, remote: String): Boolean {
        // Non-numeric parts such as "2-beta" count as 0, and missing parts count as 0, so 1.0
        // equals 1.0.0.
        val a = current.split('.').map { it.trim().toIntOrNull() ?: 0 }
        val b = remote.split('.').map { it.trim().toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return y > x
        }
        return false
    }
}
