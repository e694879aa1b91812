package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class DspNativeExpressAdImpl implements DspNativeExpressAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public DspNativeExpressAdImpl(AdData adData) {
        this.adData = adData;
    }
}
