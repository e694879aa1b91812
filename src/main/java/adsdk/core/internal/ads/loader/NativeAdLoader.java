/*
 * Loads native ads through BaseAdLoader and hands the whole list to a listener. loadAd sets up the
 * base with the request and the "Native" label, stores the listener, takes the requested ad count
 * and starts loading. The overridden hooks stamp each ad's config with the position id, wrap each
 * AdData in NativeAdImpl, and forward results or errors to the stored listener.
 */
package adsdk.core.internal.ads.loader;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspNativeAdRequest;

import adsdk.core.internal.ads.impl.NativeAdImpl;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends BaseAdLoader<DspNativeAd> {

    /**
     * Set by loadAd; while it is null, results and errors are dropped.
     */
    public DspLoadManager.NativeAdListener nativeListener;

    @Override
    public void onError(int code, @NonNull String message) {
        if (nativeListener != null) {
            nativeListener.onLoadError(code, message);
        }
    }

    /**
     * load native ads
     */
    public void loadAd(DspNativeAdRequest request, DspLoadManager.NativeAdListener listener) {
        init(request, "Native");
        nativeListener = listener;
        setAdNum(request.getAdNum());
        load();
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        for (AdData ad : ads) {
            AdConfig config = ad.config;
            // Uses the posId that init set for the current request.
            config.posId = posId;
        }
    }

    @Override
    public void onSuccess(@NonNull List<DspNativeAd> ads) {
        if (nativeListener != null) {
            nativeListener.onNativeAdLoad(ads);
        }
    }

    @Override
    public List<DspNativeAd> convert(@NonNull List<AdData> ads) {
        List<DspNativeAd> nativeAds = new ArrayList<>();
        for (AdData ad : ads) {
            // A failed wrap is logged and skipped, so the returned list can be shorter than the
            // input or empty.
            try {
                nativeAds.add(new NativeAdImpl(ad));
            } catch (Throwable ex) {
                ErrorLog.log(ex);
            }
        }
        return nativeAds;
    }
}
