package adsdk.core.internal.impl.loader;

/** An ad that can be weighed against a fused one. */
public interface PrioritizedAd {
    /**
     * No range is fixed here; each implementation picks its own scale.
     */
    int getPriority();
}
