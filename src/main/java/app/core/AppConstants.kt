/*
 * Gathers app-wide string keys, one web address and numeric limits in a single object; each is a
 * const val, so the compiler copies its value into every use site rather than reading it at run
 * time.
 */
package app.core

object AppConstants {
    const val sdkListAgreementKey: String = "sdk_list_agreement"
    const val detailedListAgreementKey: String = "detailed_list_agreement"
    const val privacyAgreementKey: String = "privacy_agreement"
    const val userAgreementKey: String = "user_agreement"
    const val icpRecordUrl: String = "https://beian.miit.gov.cn/#/Integrated/recordQuery"
    const val tokenKey: String = "token"
    const val loginPhoneKey = "login_phone" //登录的手机号缓存
    const val loginTokenKey = "login_token"
    const val typeKey = "type"
    const val fromStatusKey = "from_statu"
    const val isLoginKey = "is_login"
    const val channelKey = "gnsdzs"
    const val notifyKey = "Notifa"

    const val resendIntervalSeconds: Int = 15

    /**
     * pageLimit, pageSize and maxPageSize are separate values with nothing linking them, so
     * pageSize staying at or below maxPageSize holds only through these literals.
     */
    const val pageLimit = 15
    const val pageSize = 20
    const val maxPageSize = 100
    const val defaultTimeout = 40
    const val timeoutMillis = 1000
    const val maxInputLength = 150
    const val retryLimit = 50
}
