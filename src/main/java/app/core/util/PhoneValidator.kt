package app.core.util

/** Phone-number check of the login and feedback forms. */
object PhoneValidator {
    /**
     * The anchors require the whole string to match, so a "+86" prefix or any spaces fail.
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** A mainland mobile number: 11 digits starting 13-19. */
    fun isValidPhone(phone: String): Boolean = MOBILE.matches(phone)
}
