/*
 * Wraps the activity-result permission request in an RxJava Observable. Each subscription
 * registers a one-off launcher and launches the system dialog. The answer becomes a single Result,
 * which is emitted before the stream completes.
 */
package app.permission.core

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.Observable

/** Asks for runtime permissions (the RxPermissions way) and reports one combined result. */
class PermissionRequester(private val activity: Activity) {

    class Result(val granted: Boolean, val shouldShowRationale: Boolean)

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun requestPermissions(vararg permissions: String): Observable<Result> = Observable.create { emitter ->
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // The key is made unique per call with nanoTime, and the callback unregisters its own
        // launcher. The cast fails for an activity that is not a ComponentActivity.
        launcher = (activity as ComponentActivity).activityResultRegistry.register(
            "permissions#" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher?.unregister()
            // A permission missing from the results map still counts when it is already granted.
            val granted = permissions.all { results[it] == true || isGranted(it) }
            val rationale = !granted && permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            emitter.onNext(Result(granted, rationale))
            emitter.onComplete()
        }
        launcher.launch(arrayOf(*permissions))
    }
}
