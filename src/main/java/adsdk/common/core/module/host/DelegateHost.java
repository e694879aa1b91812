package adsdk.common.core.module.host;

import android.app.Activity;

/** The Activity that hosts an ActivityDelegate. */
public interface DelegateHost {
    /**
     * BaseActivityDelegate caches the first non-null result.
     */
    Activity getActivity();

    /**
     * BaseActivityDelegate swallows any failure from this call.
     */
    void close();
}
