package adsdk.core.internal.ads.impl;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class RewardVideoAdImpl implements DspRewardVideoAd {
    /**
     * Fixed at construction. The wrapper holds the ad data and nothing else.
     */
    public final AdData adData;

    public RewardVideoAdImpl(AdData adData) {
        this.adData = adData;
    }
}
