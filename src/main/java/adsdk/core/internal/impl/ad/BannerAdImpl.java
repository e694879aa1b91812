package adsdk.core.internal.impl.ad;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.internal.model.AdData;

/** A loaded ad handed to the app. */
public class BannerAdImpl implements DspBannerAd {
    /**
     * The constructor stores the data as given, with no checks, so null is kept.
     */
    public final AdData adData;

    public BannerAdImpl(AdData adData) {
        this.adData = adData;
    }
}
