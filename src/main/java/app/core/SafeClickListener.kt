package app.core

import android.view.View

interface SafeClickListener : View.OnClickListener {
    fun onSafeClick(view: View)

    override fun onClick(view: View?) {
        // A null view or one AdHelper rejects is dropped, so onSafeClick never runs for it.
        if (view != null && AdHelper.isValid(view)) {
            onSafeClick(view)
        }
    }
}
