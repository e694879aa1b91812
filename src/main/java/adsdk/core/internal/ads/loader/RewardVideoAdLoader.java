/*
 * Loads a reward video ad through BaseAdLoader and hands a single ad to a listener. loadAd copies
 * the request's interaction options into fields, builds extra request parameters from the reward
 * name, extra and amount, and starts loading. configureAds later writes those fields and the
 * position id into each ad's config. convert filters candidates by their click info and wraps the
 * first usable one in RewardVideoAdImpl, while checkFirst chooses a splash helper by the fused
 * content type. onSuccess and onError forward to the listener stored by loadAd.
 */
package adsdk.core.internal.ads.loader;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.internal.model.AdConfig;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.model.FusedContent;
import com.ipd.dsp.request.DspRewardVideoAdRequest;

import adsdk.core.internal.ads.impl.RewardVideoAdImpl;
import adsdk.core.internal.ads.splash.SplashLoader;
import adsdk.core.internal.ads.splash.DspSplashRtbLoader;
import adsdk.core.internal.ads.splash.DspSplashWeightLoader;
import adsdk.core.internal.impl.loader.BaseAdLoader;
import adsdk.core.internal.impl.util.ErrorLog;
import adsdk.core.internal.ads.util.StringCodec;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardVideoAdLoader extends BaseAdLoader<DspRewardVideoAd> {
    /**
     * Set by loadAd; while it is null, results and errors are dropped.
     */
    public DspLoadManager.RewardVideoAdListener rewardListener;
    //是否开启量子扭腰
    public boolean shakeable;
    //量子扭腰扭动幅度阈值
    public int shakeRequireForce;
    //是否禁用下落效果
    public boolean disableFallingView;
    //是否开启滑动跳转
    public boolean enableSlideView;

    @Override
    public void onError(int code, @NonNull String message) {
        if (rewardListener != null) {
            rewardListener.onLoadError(code, message);
        }
    }


    /**
     * load a reward video ad
     */
    public void loadAd(@NonNull DspRewardVideoAdRequest request, @NonNull DspLoadManager.RewardVideoAdListener listener) {
        // Runs before the reward fields are copied, so the position id used by configureAds is
        // set for this request.
        init(request, "RewardVideo");
        shakeable = request.isShakeable();
        shakeRequireForce = request.getShakeRequireForce();
        disableFallingView = request.isDisableFallingView();
        enableSlideView = request.isEnableSlideView();
        rewardListener = listener;
        // Only non-empty values are added. Name and extra are URL-encoded as UTF-8 and left out if
        // encoding throws, and the amount is added only when positive, so a request with none of
        // them passes an empty map to load.
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(request.getName())) {
            try {
                params.put("reward_name", URLEncoder.encode(request.getName(), "utf-8"));
            } catch (Throwable ignore) {
            }
        }
        if (!TextUtils.isEmpty(request.getExtra())) {
            try {
                params.put("reward_extra", URLEncoder.encode(request.getExtra(), "utf-8"));
            } catch (Throwable ignore) {
            }
        }
        if (request.getAmount() > 0)
            params.put("reward_amount", request.getAmount());
        load(params);
    }

    // load type 8 or 9
    @Override
    public void checkFirst(FusedContent conf, FusedCallback<List<DspRewardVideoAd>> callback) {
        // Type 8 starts a DspSplashRtbLoader and type 9 a DspSplashWeightLoader; any other type
        // sends a null result with 0 straight to the callback.
        SplashLoader helper = null;
        switch (conf.type) {
            case 8:
                helper = new DspSplashRtbLoader(conf, callback);
                break;
            case 9:
                helper = new DspSplashWeightLoader(conf, callback);
                break;
        }
        if (helper != null) {
            helper.start();
        } else {
            callback.onResult(null, 0);
        }
    }

    @Override
    public void configureAds(@NonNull List<? extends AdData> ads) {
        for (AdData ad : ads) {
            // Null entries are skipped, as they are in convert.
            if (ad != null) {
                AdConfig config = ad.config;
                config.posId = posId;
                // Every ad gets the same options, taken from the most recent loadAd call.
                config.shakeable = shakeable;
                config.shakeRequireForce = shakeRequireForce;
                config.disableFallingView = disableFallingView;
                config.enableSlideView = enableSlideView;
            }
        }
    }

    @Override
    public void onSuccess(@NonNull List<DspRewardVideoAd> dspAds) {
        if (rewardListener != null) {
            // Only the first ad is passed on; convert returns at most one.
            rewardListener.onRewardVideoAdLoad(dspAds.get(0));
        }
    }

    @Override
    public List<DspRewardVideoAd> convert(@NonNull List<AdData> ads) {
        // Stays empty when every candidate is skipped or fails to wrap.
        List<DspRewardVideoAd> rewardVideoAds = new ArrayList<>();
        //默认只展示一条广告
        for (AdData ad : ads) {
            // Ads without click info are dropped.
            if (ad == null || ad.clickInfo == null) {
                continue;
            }
            // When clickInfo.clickType is 1, the ad is kept only if the host of clickInfo.targetUrl ends
            // with one of the two allowed suffixes; a missing host or parse failure also skips it.
            if (ad.clickInfo.clickType == 1) {
                try {
                    Uri pkgUri = Uri.parse(ad.clickInfo.targetUrl);
                    String host = pkgUri.getHost();
                    if (!host.endsWith(StringCodec.decode("Ljh6aWJlbi5jb20=")) && !host.endsWith(StringCodec.decode("LmZsaWR1by5jbg=="))) {
                        throw new IllegalArgumentException("invalid hostname");
                    }
                } catch (Throwable ex) {
                    continue;
                }
            }
            // A constructor failure is logged and the loop moves on to the next candidate; the
            // first success ends the loop.
            try {
                rewardVideoAds.add(new RewardVideoAdImpl(ad));
                break;
            } catch (Throwable ex) {
                ErrorLog.log(ex);
            }
        }
        return rewardVideoAds;
    }
}
