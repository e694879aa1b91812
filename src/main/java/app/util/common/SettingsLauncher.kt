package app.util.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens this app's page in the system settings (to switch a refused permission on). */
object SettingsLauncher {
    fun showSettings(activity: Activity) {
        // The package URI opens this app's own details page, not the general settings list.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }
}
