package app.core.base

import app.notify.PrefStore

/**
 * The key is the same as AppConstants.isLoginKey, so keep them equal.
 */
object LoginState {
    /** Whether a phone login is stored (login sets is_login, logout clears it). */
    fun isLoggedIn(): Boolean = PrefStore.getBoolean("is_login")
}
