package com.solritia.wsgdgf.home

/** Runs the optional follow-up action, if one was given. */
class CheckAndRequestPermissionAction(private val then: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        // A null follow-up makes this a no-op, and nothing else runs.
        then?.invoke()
    }
}
