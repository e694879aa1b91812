/*
 * Invoking this launches a new screen, using the stored fragment's host activity as the Intent
 * context.
 */
package com.solritia.wsgdgf.home

import android.content.Intent
import com.solritia.wsgdgf.about.ContentActivity

/** Click action that opens ContentActivity. */
class SettingsClickAction(private val fragment: BatteryHomeFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached when clicked.
        fragment.startActivity(Intent(fragment.requireActivity(), ContentActivity::class.java))
    }
}
