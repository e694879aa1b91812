package app.prefs

import app.notify.PrefsStore

object AppPrefs {
    const val PREFS_NAME = "app_config"

    // Keys
    const val KEY_FIRST_APP = "is_first_app"
    const val KEY_NOTICE_STYLE = "notice_style"
    const val KEY_AGREEMENT_STATUS = "agreement_status"

    // is_first_app
    fun setFirstApp(value: Boolean) {
        PrefsStore.getPrefs(PREFS_NAME).putBoolean(KEY_FIRST_APP, value)
    }
    /**
     * An unset key reads as true, so a fresh install counts as first launch until
     * setFirstApp(false) is stored.
     */
    fun getFirstApp(): Boolean =
        PrefsStore.getPrefs(PREFS_NAME).getBoolean(KEY_FIRST_APP, true) // default true

    // notice_style
    fun setNoticeStyle(value: Boolean) {
        PrefsStore.getPrefs(PREFS_NAME).putBoolean(KEY_NOTICE_STYLE, value)
    }
    fun getNoticeStyle(): Boolean =
        PrefsStore.getPrefs(PREFS_NAME).getBoolean(KEY_NOTICE_STYLE, true) // default true

    // agreement_status
    fun setAgreementStatus(value: Boolean) {
        PrefsStore.getPrefs(PREFS_NAME).putBoolean(KEY_AGREEMENT_STATUS, value)
    }
    /**
     * Defaults to false, so agreement counts as not accepted until setAgreementStatus(true) is
     * written.
     */
    fun getAgreementStatus(): Boolean =
        PrefsStore.getPrefs(PREFS_NAME).getBoolean(KEY_AGREEMENT_STATUS, false) // default false
}
