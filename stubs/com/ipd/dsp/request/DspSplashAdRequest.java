// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspSplashAdRequest extends DspShakeAdRequest {
    public DspSplashAdRequest(String posId) {
        super(posId);
    }

    /** Seconds the splash load may take. */
    public int getFetchTimeOut() {
        return 3;
    }
}
