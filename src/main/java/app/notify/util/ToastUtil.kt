/*
 * Shows a short toast on the application context from AppContext.
 */
package app.notify.util

import android.widget.Toast
import com.app.viewmodel.AppContext

object ToastUtil {
    fun show(message: String?) {
        Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show()
    }
}
