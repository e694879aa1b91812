package app.data.local.privacy;

import com.androidx.utils.PlateMmkvUtils;

/** The consent gate: device ids are read only after the user agreed (PlateTools.setAgree). */
public class PrivacyConsent {
    public static boolean isAllowed() {
        // Read from the store on each call, so a later agreement takes effect at once.
        return PlateMmkvUtils.getBoolean("plate_agree");
    }
}
