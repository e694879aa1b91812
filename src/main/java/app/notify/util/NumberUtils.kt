package app.notify.util

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * valueOf uses the double's shortest text, so round(2.675, 2) gives 2.68.
 */
object NumberUtils {
    /** Rounds half up to scale decimals: round(11.66, 1) is 11.7. */
    @JvmStatic
    fun round(value: Double, scale: Int): Double = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
