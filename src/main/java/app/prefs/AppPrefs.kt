/*
 * Keeps three boolean flags in one preference store from PrefStore, looked up by PREFS_NAME on
 * every call. Each flag has a setter that writes through edit() and apply(), and a getter that
 * reads with a fixed default.
 */
package app.prefs

import app.notify.PrefStore

object AppPrefs {
    const val PREFS_NAME = "app_config"

    // Keys
    const val KEY_FIRST_APP = "is_first_app"
    const val KEY_NOTICE_STYLE = "notice_style"
    const val KEY_AGREEMENT_STATUS = "agreement_status"

    // is_first_app
    fun setFirstApp(value: Boolean) {
        PrefStore.getPrefs(PREFS_NAME).edit().putBoolean(KEY_FIRST_APP, value).apply()
    }
    /**
     * Reads true until a value has been stored under KEY_FIRST_APP.
     */
    fun getFirstApp(): Boolean =
        PrefStore.getPrefs(PREFS_NAME).getBoolean(KEY_FIRST_APP, true) // default true

    // notice_style
    fun setNoticeStyle(value: Boolean) {
        PrefStore.getPrefs(PREFS_NAME).edit().putBoolean(KEY_NOTICE_STYLE, value).apply()
    }
    fun getNoticeStyle(): Boolean =
        PrefStore.getPrefs(PREFS_NAME).getBoolean(KEY_NOTICE_STYLE, true) // default true

    // agreement_status
    fun setAgreementStatus(value: Boolean) {
        PrefStore.getPrefs(PREFS_NAME).edit().putBoolean(KEY_AGREEMENT_STATUS, value).apply()
    }
    /**
     * Defaults to false, unlike the other two flags, so it reads false until
     * setAgreementStatus(true) has been called.
     */
    fun getAgreementStatus(): Boolean =
        PrefStore.getPrefs(PREFS_NAME).getBoolean(KEY_AGREEMENT_STATUS, false) // default false
}
