package adsdk.core.internal.ads.splash;

import com.ipd.dsp.internal.model.FusedContent;

import java.util.List;

import adsdk.core.internal.impl.loader.BaseAdLoader;

/**
 * Mediation of a weighted (type 9) fused entry. Like the real-time bidding entry, its mediated networks are not
 * part of this build, so it answers with no ad and the loader falls back to its direct result.
 */
public class DspSplashWeightLoader<T> extends DspSplashRtbLoader<T> {
    /**
     * Adds nothing of its own. The inherited start() calls back with (null, content.type), for
     * example (null, 9).
     */
    public DspSplashWeightLoader(FusedContent content, BaseAdLoader.FusedCallback<List<T>> callback) {
        super(content, callback);
    }
}
