package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class DspFullScreenAdImpl implements DspFullScreenAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public DspFullScreenAdImpl(AdData adData) {
        this.adData = adData;
    }
}
