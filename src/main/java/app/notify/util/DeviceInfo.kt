package app.notify.util

import android.provider.Settings
import app.notify.PrefStore
import com.app.viewmodel.AppContext
import java.util.UUID

/** The device id the app sends to its back end: ANDROID_ID, else an id made once and kept. */
object DeviceInfo {
    fun getUniqueDeviceId(): String {
        val androidId = Settings.Secure.getString(AppContext.context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        // The generated UUID is saved on first use, so later calls without ANDROID_ID return the
        // same id.
        return PrefStore.getValue("device_id") ?: UUID.randomUUID().toString().also { PrefStore.putValue("device_id", it) }
    }
}
