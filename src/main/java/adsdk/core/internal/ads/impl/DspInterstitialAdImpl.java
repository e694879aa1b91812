package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class DspInterstitialAdImpl implements DspInterstitialAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public DspInterstitialAdImpl(AdData adData) {
        this.adData = adData;
    }
}
