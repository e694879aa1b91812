/*
 * Loads interstitial ads and delivers one wrapped ad to the caller's listener. loadInterstitialAd
 * records the request's shake and slide options and the listener before loading. configureAds
 * writes posId and those options into each ad's AdConfig, and convert and onSuccess reduce the ads
 * to one DspInterstitialAdImpl for the listener.
 */
package adsdk.core.internal.ads.manager;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspInterstitialAdRequest;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.internal.ads.impl.DspInterstitialAdImpl;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;

/**
 * 插屏广告管理器。
 */
public class InterstitialAdManager extends BaseAdLoader<DspInterstitialAd> {
    /**
     * Stays null before loadInterstitialAd runs; onError and onSuccess skip the callback in that
     * case.
     */
    public DspLoadManager.InterstitialAdListener listener;
    public boolean enableSlideView;
    public boolean disableFallingView;
    public boolean shakeable;
    public int shakeRequireForce;

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) listener.onLoadError(code, message);
    }

    /**
     * 加载插页广告。
     *
     * @param request  请求信息对象
     * @param listener 加载广告回调
     */
    public void loadInterstitialAd(@NonNull DspInterstitialAdRequest request,
                                   @NonNull DspLoadManager.InterstitialAdListener listener) {
        // init precedes copying the options and starting the load, so posId is set before
        // configureAds reads it.
        init(request, "Interstitial");
        // The options are captured into fields here because configureAds reads the fields, not the
        // request.
        shakeable = request.isShakeable();
        shakeRequireForce = request.getShakeRequireForce();
        disableFallingView = request.isDisableFallingView();
        enableSlideView = request.isEnableSlideView();
        this.listener = listener;
        load();
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        for (AdData ad : ads) {
            AdConfig config = ad.config;
            // posId comes from init in loadInterstitialAd; the four option fields replace the ad's
            // own config values.
            config.posId = posId;
            config.shakeable = shakeable;
            config.shakeRequireForce = shakeRequireForce;
            config.disableFallingView = disableFallingView;
            config.enableSlideView = enableSlideView;
        }
    }

    @Override
    public void onSuccess(@NonNull List<DspInterstitialAd> ad) {
        if (listener != null) {
            // A single ad reaches the listener even if several were converted; get(0) needs the
            // list to be non-empty.
            listener.onInterstitialAdLoad(ad.get(0));
        }
    }

    @Override
    public List<DspInterstitialAd> convert(@NonNull List<AdData> ads) {
        List<DspInterstitialAd> adList = new ArrayList<>();
        // The loop stops at the first ad that wraps without throwing, and ads that throw are
        // logged and skipped. So two failing ads followed by a good one yield a one-element list.
        for (AdData ad : ads) {
            try {
                adList.add(new DspInterstitialAdImpl(ad));
                // 只需要第一个成功包装的广告
                return adList;
            } catch (Throwable e) {
                ErrorLog.log(e);
            }
        }
        return adList;
    }
}
