package adsdk.core.internal.ads.splash;

import com.ipd.dsp.internal.model.FusedContent;

import java.util.List;

import adsdk.core.internal.impl.loader.BaseAdLoader;

/**
 * Mediation of a real-time bidding (type 7/8) fused entry. The mediated networks are not part of this build, so it
 * answers with no ad and the loader falls back to its direct result.
 */
public class DspSplashRtbLoader<T> implements SplashLoader {
    /**
     * Its type is echoed back as the second callback argument.
     */
    public final FusedContent content;
    public final BaseAdLoader.FusedCallback<List<T>> callback;

    public DspSplashRtbLoader(FusedContent content, BaseAdLoader.FusedCallback<List<T>> callback) {
        this.content = content;
        this.callback = callback;
    }

    /**
     * Reports synchronously on the caller's thread and does not retain the result; every call
     * reports again.
     */
    @Override
    public void start() {
        callback.onResult(null, content.type);
    }
}
