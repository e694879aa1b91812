/*
 * Builds an ad request from the fields set by init, the config flags and the shared common params,
 * sends it through HttpClient, and parses the reply into direct ads and fused contents. The parsed
 * lists go to dispatchResult, which configures and converts them and then delivers one list to the
 * subclass's onSuccess or onError on the main thread. When a fused content is present, checkFirst
 * decides through its callback whether that content competes with the direct result. init must run
 * before any load call, because the request is built from the public fields it fills.
 */
package adsdk.core.internal.impl.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import adsdk.core.internal.impl.config.ConfigStore;
import adsdk.core.internal.impl.error.AdError;
import adsdk.core.internal.impl.net.HttpClient;
import adsdk.core.internal.impl.params.CommonParams;
import adsdk.core.internal.impl.parser.AdResponseParser;
import adsdk.core.internal.impl.request.ApiRequest;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.internal.model.AdData;
import com.ipd.dsp.internal.model.FusedContent;
import com.ipd.dsp.request.DspAdRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public abstract class BaseAdLoader<T> {
    /**
     * Kept within 1 to 6 by setAdNum, though direct writes to this public field skip that bound.
     */
    public int adNum = 1;
    public String posId;
    public String userId;
    public boolean downloadConfirm;
    public String appId;
    public String adType;

    /**
     * dispatchResult reads the int argument as the fused result's priority.
     */
    public interface FusedCallback<T> {
        @WorkerThread
        void onResult(@Nullable T t, int type);
    }

    // Does nothing by default; subclasses may report a competing result through the callback.
    public void checkFirst(FusedContent firstContent, FusedCallback<List<T>> callback) {

    }

    /**
     * When firstContents has a non-null first element, delivery happens only inside the checkFirst
     * callback and this method returns early; otherwise the direct result is posted straight away.
     */
    @WorkerThread
    public final void dispatchResult(final List<AdData> contents, List<FusedContent> firstContents) {
        // Both lists are configured before conversion, so convert only sees configured contents.
        configureAds(contents);
        configureAds(firstContents);
        final List<T> result = convert(contents);
        // Only the first fused content is offered to checkFirst; any later ones are configured but
        // not used.
        if (!firstContents.isEmpty()) {
            FusedContent firstContent = firstContents.get(0);
            if (firstContent != null) {
                checkFirst(firstContent, new FusedCallback<List<T>>() {
                    @Override
                    public void onResult(final List<T> data, final int fusedPriority) {
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null && !data.isEmpty()) {
                                    if (!result.isEmpty()) {
                                        T directAd = result.get(0);
                                        // A direct ad that is not a PrioritizedAd counts as
                                        // priority 0. With direct 0 and fused 2 the fused data
                                        // wins, and a tie keeps the direct result.
                                        int directPriority = 0;
                                        if (directAd instanceof PrioritizedAd) {
                                            // The direct result's own priority is weighed
                                            // against the fused one.
                                            directPriority = ((PrioritizedAd) directAd).getPriority();
                                        }
                                        onSuccess(directPriority >= fusedPriority ? result : data);
                                    } else {
                                        onSuccess(data);
                                    }
                                } else if (!result.isEmpty()) {
                                    onSuccess(result);
                                } else {
                                    AdError error = AdError.emptyResult();
                                    onError(error.code, error.message);
                                }
                            }
                        });
                    }
                });
                return;
            }
        }
        // No fused content to weigh, so either the direct result or an empty-result error is
        // delivered.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (result.isEmpty()) {
                    AdError error = AdError.emptyResult();
                    onError(error.code, error.message);
                } else {
                    onSuccess(result);
                }
            }
        });
    }

    /**
     * The value is clamped to 1..6. For example, 10 becomes 6, while 0 and -3 become 1.
     */
    public void setAdNum(int adNum) {
        this.adNum = adNum;
        this.adNum = Math.min(6, adNum);
        this.adNum = Math.max(1, this.adNum);
    }

    public void init(DspAdRequest request, String adType) {
        this.adType = adType;
        appId = request.getAppId();
        posId = request.getPosId();
        userId = request.getUserId();
        downloadConfirm = request.isDownloadConfirm();
    }

    public abstract void configureAds(@NonNull List<? extends AdData> contents);

    public abstract List<T> convert(@NonNull List<AdData> contents);

    public abstract void onError(int code, @NonNull String msg);

    public abstract void onSuccess(@NonNull List<T> data);

    public void requestAds(HashMap<String, Object> params, int timeout) {
        HashMap<String, Object> arg = new HashMap<>();
        arg.put("ad_id", posId);
        arg.put("ad_type", adType);
        // An empty stored appId falls back to the global Dsp app id.
        arg.put("appid", TextUtils.isEmpty(appId) ? Dsp.getAppId() : appId);
        // ad_num is sent only for multi-ad requests, so the server's default covers a single ad.
        if (adNum > 1) {
            arg.put("ad_num", adNum);
        }
        if (!TextUtils.isEmpty(userId)) {
            try {
                arg.put("user_id", URLEncoder.encode(userId, "utf-8"));
            } catch (Throwable e) {
                // user_id is optional; it is left out when it cannot be encoded
            }
        }

        arg.put("psr", ConfigStore.getConfig().getPersonalRecommend() ? 1 : 0);
        arg.put("pgr", ConfigStore.getConfig().getProgrammaticRecommend() ? 1 : 0);
        // Caller params overwrite the base keys above, and the common params added next overwrite
        // both.
        if (params != null) {
            arg.putAll(params);
        }
        arg.putAll(CommonParams.getInstance().getParams());
        HttpClient.execute(new ApiRequest(arg, timeout, new HttpClient.Callback()
                {
                    @Override
                    public void onSuccess(String body) {
                        // The parser is given this loader's ids, so the parsed ads are tied to the
                        // request that produced them.
                        Pair<List<AdData>, List<FusedContent>> result = AdResponseParser.parse(body, appId, posId, adType);
                        dispatchResult(result.first, result.second);
                    }

                    @Override
                    public void onFailure(int code, String msg, Throwable throwable) {
                        // Unlike the success path, the error goes to onError directly and is not
                        // posted through runOnMain.
                        onError(code, msg);
                        if (Dsp.isDebugLogEnable()) {
                            Log.d("IPDDsp", " req error", throwable);
                        }
                    }
                }));
    }

    public final void runOnMain(Runnable r) {
        // A Handler is created on each call and bound to the main looper. Posting always defers
        // the runnable, even when the caller is already on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(r);
    }

    public void load() {
        // The default timeout is 5 seconds here and 3 for loads with extra params.
        requestAds(null, 5);
    }

    public void load(int timeout) {
        requestAds(null, timeout);
    }

    /**
     * Loads with extra params use the shorter timeout of 3.
     */
    public void load(HashMap<String, Object> params) {
        requestAds(params, 3);
    }
}
