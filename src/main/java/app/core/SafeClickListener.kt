package app.core

import android.view.View

interface SafeClickListener : View.OnClickListener {
    fun onSafeClick(view: View)

    override fun onClick(view: View?) {
        // A null view or one ClickThrottle rejects is dropped, so onSafeClick never runs for it.
        if (view != null && ClickThrottle.isValid(view)) {
            onSafeClick(view)
        }
    }
}
