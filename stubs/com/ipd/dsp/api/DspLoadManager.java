// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): its public load API. Each load hands on to the
// SDK's own loader code in this tree (adsdk.*), which asks the ad server.
package com.ipd.dsp.api;

import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.request.DspBannerAdRequest;
import com.ipd.dsp.request.DspExpressVideoAdRequest;
import com.ipd.dsp.request.DspFullScreenAdRequest;
import com.ipd.dsp.request.DspInterstitialAdRequest;
import com.ipd.dsp.request.DspNativeAdRequest;
import com.ipd.dsp.request.DspNativeExpressAdRequest;
import com.ipd.dsp.request.DspRewardVideoAdRequest;
import com.ipd.dsp.request.DspSplashAdRequest;

import java.util.List;

/**
 * Each load call builds a fresh loader or manager of the matching ad type and passes request and
 * listener straight to it; this class keeps no state between calls. Banner, express video, native
 * and native express listeners get a list, while full screen, interstitial, reward video and
 * splash listeners get one ad.
 */
public class DspLoadManager {

    public interface LoadErrorListener {
        void onLoadError(int code, String message);
    }

    public interface BannerAdListener extends LoadErrorListener {
        void onBannerAdLoad(List<DspBannerAd> ads);
    }

    public interface ExpressVideoAdListener extends LoadErrorListener {
        void onExpressVideoAdLoad(List<DspExpressVideoAd> ads);
    }

    public interface FullScreenAdListener extends LoadErrorListener {
        void onFullScreenAdLoad(DspFullScreenAd ad);
    }

    public interface InterstitialAdListener extends LoadErrorListener {
        void onInterstitialAdLoad(DspInterstitialAd ad);
    }

    public interface NativeAdListener extends LoadErrorListener {
        void onNativeAdLoad(List<DspNativeAd> ads);
    }

    public interface NativeExpressAdListener extends LoadErrorListener {
        void onNativeExpressAdLoad(List<DspNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends LoadErrorListener {
        void onRewardVideoAdLoad(DspRewardVideoAd ad);
    }

    public interface SplashAdListener extends LoadErrorListener {
        void onSplashAdLoad(DspSplashAd ad);
    }

    public void loadBannerAd(DspBannerAdRequest request, BannerAdListener listener) {
        new adsdk.core.internal.impl.loader.BannerAdLoader().loadAd(request, listener);
    }

    public void loadExpressVideoAd(DspExpressVideoAdRequest request, ExpressVideoAdListener listener) {
        new adsdk.core.internal.impl.loader.ExpressVideoAdLoader().loadAd(request, listener);
    }

    public void loadFullScreenAd(DspFullScreenAdRequest request, FullScreenAdListener listener) {
        new adsdk.core.internal.ads.manager.FullScreenAdManager().loadFullScreenAd(request, listener);
    }

    public void loadInterstitialAd(DspInterstitialAdRequest request, InterstitialAdListener listener) {
        new adsdk.core.internal.ads.manager.InterstitialAdManager().loadInterstitialAd(request, listener);
    }

    public void loadNativeAd(DspNativeAdRequest request, NativeAdListener listener) {
        new adsdk.core.internal.ads.loader.NativeAdLoader().loadAd(request, listener);
    }

    public void loadNativeExpressAd(DspNativeExpressAdRequest request, NativeExpressAdListener listener) {
        new adsdk.core.internal.ads.manager.NativeExpressAdManager().loadNativeExpressAd(request, listener);
    }

    public void loadRewardVideoAd(DspRewardVideoAdRequest request, RewardVideoAdListener listener) {
        new adsdk.core.internal.ads.loader.RewardVideoAdLoader().loadAd(request, listener);
    }

    public void loadSplashAd(DspSplashAdRequest request, SplashAdListener listener) {
        new adsdk.core.internal.ads.manager.SplashAdManager().loadSplashAd(request, listener);
    }
}
