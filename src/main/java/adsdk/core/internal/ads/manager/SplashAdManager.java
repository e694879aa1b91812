/*
 * Loads splash ads and delivers one wrapped ad to the listener, using the request's fetch timeout
 * for the load. loadSplashAd stores the shake and slide options and the listener. checkFirst picks
 * a splash loader by content type and passes the callback on, configureAds copies posId and the
 * options into each AdConfig, and convert and onSuccess reduce the result to a single
 * DspSplashAdImpl.
 */
package adsdk.core.internal.ads.manager;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.model.FusedContent;
import com.ipd.dsp.request.DspSplashAdRequest;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.internal.ads.impl.DspSplashAdImpl;
import adsdk.core.internal.ads.splash.DspSplashRtbLoader;
import adsdk.core.internal.ads.splash.DspSplashWeightLoader;
import adsdk.core.internal.ads.splash.SplashLoader;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;

/**
 * 开屏广告管理器。
 *
 */
public class SplashAdManager extends BaseAdLoader<DspSplashAd> {

    /**
     * Left null until loadSplashAd assigns it; no callback is made while it is null.
     */
    public DspLoadManager.SplashAdListener listener;
    public boolean enableSlideView;
    public boolean disableFallingView;
    public boolean shakeable;
    public int shakeRequireForce;

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) listener.onLoadError(code, message);
    }

    /**
     * 加载开屏广告。
     *
     * @param request  请求信息对象
     * @param listener 加载广告回调
     */
    public void loadSplashAd(@NonNull DspSplashAdRequest request,
                             @NonNull DspLoadManager.SplashAdListener listener) {
        init(request, "Splash");
        shakeable = request.isShakeable();
        shakeRequireForce = request.getShakeRequireForce();
        disableFallingView = request.isDisableFallingView();
        enableSlideView = request.isEnableSlideView();
        this.listener = listener;
        // Splash uses the request's fetch timeout instead of the plain load used by the other
        // ad types.
        load(request.getFetchTimeOut());
    }

    @Override
    public void checkFirst(FusedContent requestInfo, FusedCallback<List<DspSplashAd>> callback) {
        SplashLoader loader;
        // 按加载类型选择开屏加载器，未知类型直接回调空结果
        switch (requestInfo.type) {
            // Type 7 builds a DspSplashRtbLoader and type 9 a DspSplashWeightLoader. Each gets the
            // same callback, and it is that loader, not this method, that reports the result once
            // started.
            case 7:
                loader = new DspSplashRtbLoader(requestInfo, callback);
                break;
            case 9:
                loader = new DspSplashWeightLoader(requestInfo, callback);
                break;
            default:
                loader = null;
        }
        if (loader != null) {
            loader.start();
        } else {
            callback.onResult(null, 0);
        }
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        // Each AdConfig is changed in place with this manager's posId and its four option fields.
        for (AdData ad : ads) {
            AdConfig config = ad.config;
            config.posId = posId;
            config.shakeable = shakeable;
            config.shakeRequireForce = shakeRequireForce;
            config.disableFallingView = disableFallingView;
            config.enableSlideView = enableSlideView;
        }
    }

    @Override
    public void onSuccess(@NonNull List<DspSplashAd> ad) {
        if (listener != null) {
            // Only the first element is handed over; get(0) needs at least one ad.
            listener.onSplashAdLoad(ad.get(0));
        }
    }

    @Override
    public List<DspSplashAd> convert(@NonNull List<AdData> ads) {
        List<DspSplashAd> adList = new ArrayList<>();
        // Example: for ads [a, b] where a's wrapper throws, the throwable is logged and [b] is
        // returned. If b throws too, the empty list created before the loop is returned.
        for (AdData ad : ads) {
            try {
                adList.add(new DspSplashAdImpl(ad));
                // 只需要第一个成功包装的广告
                return adList;
            } catch (Throwable e) {
                ErrorLog.log(e);
            }
        }
        return adList;
    }
}
