package adsdk.core.internal.ads.loader;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.d1.c;
import com.ipd.dsp.internal.d1.d;
import com.ipd.dsp.request.DspNativeAdRequest;

import adsdk.core.internal.ads.impl.NativeAdImpl;
import adsdk.core.internal.ads.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads and passes the whole converted list to the listener.
 */
public class NativeAdLoader extends BaseAdLoader<DspNativeAd> {

    public DspLoadManager.NativeAdListener nativeListener;

    @Override
    public void onLoadError(int code, @NonNull String message) {
        if (nativeListener != null) {
            nativeListener.onLoadError(code, message);
        }
    }

    /**
     * load native ads
     */
    public void loadAd(DspNativeAdRequest request, DspLoadManager.NativeAdListener listener) {
        initRequest(request, "Native");
        nativeListener = listener;
        int adNum = request.getAdNum();
        // Sets how many ads to ask for before the request is sent.
        setAdCount(adNum);
        requestAds();
    }

    @Override
    public void configureAds(@NonNull List<? extends d> ads) {
        for (d ad : ads) {
            // Unlike the reward loader, null entries are not checked here.
            c xfTag = ad.r;
            xfTag.b = requestInfo;
        }
    }

    @Override
    public void onAdsLoaded(@NonNull List<DspNativeAd> ads) {
        if (nativeListener != null) {
            nativeListener.onNativeAdLoad(ads);
        }
    }

    @Override
    public List<DspNativeAd> convertAds(@NonNull List<d> ads) {
        List<DspNativeAd> nativeAds = new ArrayList<>();
        // Every ad that converts is kept; failures are reported and left out, so the result can be
        // shorter than the input.
        for (d ad : ads) {
            try {
                NativeAdImpl nativeAdImpl = new NativeAdImpl(ad);
                nativeAds.add(nativeAdImpl);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
            }
        }
        return nativeAds;
    }
}
