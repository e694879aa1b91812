package adsdk.core.internal.impl.ad;

import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class ExpressVideoAdImpl implements DspExpressVideoAd {
    /**
     * Stored as given with no checks; a null adData is kept.
     */
    public final AdData adData;

    public ExpressVideoAdImpl(AdData adData) {
        this.adData = adData;
    }
}
