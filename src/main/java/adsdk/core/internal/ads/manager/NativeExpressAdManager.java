/*
 * Loads feed ads and hands all successfully wrapped ads to the listener as a list.
 * loadNativeExpressAd initialises with the request, sets the wanted ad count and the listener,
 * then loads. configureAds sets only posId on each ad, and convert wraps every ad rather than
 * stopping at the first.
 */
package adsdk.core.internal.ads.manager;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.request.DspNativeExpressAdRequest;

import java.util.ArrayList;
import java.util.List;

import adsdk.core.internal.ads.impl.DspNativeExpressAdImpl;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;

/**
 * 信息流广告管理器。
 */
public class NativeExpressAdManager extends BaseAdLoader<DspNativeExpressAd> {

    public DspLoadManager.NativeExpressAdListener listener;

    @Override
    public void onError(int code, @NonNull String message) {
        if (listener != null) listener.onLoadError(code, message);
    }

    /**
     * 加载信息流广告。
     *
     * @param request  请求信息对象
     * @param listener 加载广告回调
     */
    public void loadNativeExpressAd(@NonNull DspNativeExpressAdRequest request,
                                    @NonNull DspLoadManager.NativeExpressAdListener listener) {
        init(request, "Feed");
        setAdNum(request.getAdNum());
        this.listener = listener;
        load();
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        for (AdData ad : ads) {
            AdConfig config = ad.config;
            // No shake or slide options exist here, so posId is the only config field written.
            config.posId = posId;
        }
    }

    @Override
    public void onSuccess(@NonNull List<DspNativeExpressAd> ad) {
        if (listener != null) {
            // The whole list is forwarded as it is, with no single element picked out.
            listener.onNativeExpressAdLoad(ad);
        }
    }

    @Override
    public List<DspNativeExpressAd> convert(@NonNull List<AdData> ads) {
        List<DspNativeExpressAd> adList = new ArrayList<>();
        // Each ad is wrapped independently: for three ads where the second throws, the error is
        // logged and a two-element list is returned.
        for (AdData ad : ads) {
            try {
                adList.add(new DspNativeExpressAdImpl(ad));
            } catch (Throwable e) {
                ErrorLog.log(e);
            }
        }
        return adList;
    }
}
