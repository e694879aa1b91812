/*
 * Loads full-screen ads and delivers one wrapped ad to the caller's listener. loadFullScreenAd
 * stores the request's shake and slide options and the listener, then starts loading. configureAds
 * later stamps posId and those options onto every ad's AdConfig, convert wraps the ads, and
 * onSuccess or onError report to the listener.
 */
package adsdk.core.internal.ads.manager;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspFullScreenAdRequest;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.internal.ads.impl.DspFullScreenAdImpl;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;

/**
 * 全屏广告管理器。
 *
 */
public class FullScreenAdManager extends BaseAdLoader<DspFullScreenAd> {

    /**
     * Null until loadFullScreenAd runs; while it is null, success and error results are dropped
     * without notice.
     */
    public DspLoadManager.FullScreenAdListener listener;
    public boolean enableSlideView;
    public boolean disableFallingView;
    public boolean shakeable;
    /**
     * These four options are filled from the request in loadFullScreenAd and read by configureAds,
     * so they hold the latest request's values.
     */
    public int shakeRequireForce;

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) listener.onLoadError(code, message);
    }

    /**
     * 加载全屏广告。
     *
     * @param request  请求信息对象
     * @param listener 加载广告回调
     */
    public void loadFullScreenAd(@NonNull DspFullScreenAdRequest request,
                                 @NonNull DspLoadManager.FullScreenAdListener listener) {
        // init runs first so posId and the base request state exist before the shake and
        // slide options are copied and loading starts.
        init(request, "FullVideo");
        shakeable = request.isShakeable();
        shakeRequireForce = request.getShakeRequireForce();
        disableFallingView = request.isDisableFallingView();
        enableSlideView = request.isEnableSlideView();
        // The listener is stored before load, so callbacks fired during loading can reach it.
        this.listener = listener;
        load();
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        // Each config is changed in place, overwriting whatever these five fields held.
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
    public void onSuccess(@NonNull List<DspFullScreenAd> ad) {
        if (listener != null) {
            // Only the first ad in the list is passed on; get(0) needs a non-empty list.
            listener.onFullScreenAdLoad(ad.get(0));
        }
    }

    @Override
    public List<DspFullScreenAd> convert(@NonNull List<AdData> ads) {
        List<DspFullScreenAd> adList = new ArrayList<>();
        // Example: for ads [a, b, c] where wrapping a throws, the error is logged and [b] is
        // returned, and c is never wrapped; if every wrap fails, the list comes back empty.
        for (AdData ad : ads) {
            try {
                adList.add(new DspFullScreenAdImpl(ad));
                // 只需要第一个成功包装的广告
                return adList;
            } catch (Throwable e) {
                ErrorLog.log(e);
            }
        }
        return adList;
    }
}
