package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class DspSplashAdImpl implements DspSplashAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public DspSplashAdImpl(AdData adData) {
        this.adData = adData;
    }
}
