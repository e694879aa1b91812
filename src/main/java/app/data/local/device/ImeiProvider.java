package app.data.local.device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.app.viewmodel.AppContext;

public class ImeiProvider {
    /** The IMEI, or null when the phone does not give it (no permission, Android 10+). */
    @SuppressWarnings("MissingPermission")
    public static String getImei() {
        // Any exception yields null instead of propagating, including a missing permission or a
        // null telephony service.
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getImei();
        } catch (Exception e) {
            return null;
        }
    }
}
