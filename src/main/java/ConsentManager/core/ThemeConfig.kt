package ConsentManager.core

import com.dh.battery.gnsdzs.R

/**
 * Holds the theme resource that activities read through ActivityTheme.
 */
class ThemeConfig {
    /** The theme every BaseActivity sets before its layout is inflated. */
    object ActivityTheme {
        /**
         * Points at the app's own R class, so the style must exist there.
         */
        val theme: Int = R.style.AppTheme
    }
}
