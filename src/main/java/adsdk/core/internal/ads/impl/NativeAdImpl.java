package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class NativeAdImpl implements DspNativeAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public NativeAdImpl(AdData adData) {
        this.adData = adData;
    }
}
