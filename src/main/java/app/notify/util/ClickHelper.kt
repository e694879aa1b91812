package app.notify.util

import android.view.View
import app.core.SafeClickListener

/** Binds a throttled click (SafeClickListener) to a view. */
object ClickHelper {
    /**
     * fun interface lets Kotlin callers pass a lambda; the clicked view is not forwarded.
     */
    fun interface OnClick {
        fun onClick()
    }

    fun setOnClick(view: View, listener: OnClick) {
        view.setOnClickListener(object : SafeClickListener {
            override fun onSafeClick(view: View) = listener.onClick()
        })
    }
}
