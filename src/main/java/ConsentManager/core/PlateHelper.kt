package ConsentManager.core

import com.dh.battery.gnsdzs.R

class PlateHelper {
    /** The theme every BaseActivity sets before its layout is inflated. */
    object NativeAdLoader {
        val theme: Int = R.style.AppTheme
    }
}
