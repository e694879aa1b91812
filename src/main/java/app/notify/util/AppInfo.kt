package app.notify.util

import com.app.viewmodel.AppContext

/**
 * Reads the package each time; a null versionName gives an empty string.
 */
object AppInfo {
    /** The app's own version name, from its package. */
    val versionName: String
        get() = AppContext.context.packageManager.getPackageInfo(AppContext.context.packageName, 0).versionName ?: ""
}
