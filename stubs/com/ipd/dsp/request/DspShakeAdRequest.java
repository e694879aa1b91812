// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served). Shake and slide options of the full-screen requests (all off).
package com.ipd.dsp.request;

public class DspShakeAdRequest extends DspAdRequest {
    public DspShakeAdRequest(String posId) {
        super(posId);
    }

    public boolean isShakeable() {
        return false;
    }

    public int getShakeRequireForce() {
        return 0;
    }

    public boolean isDisableFallingView() {
        return false;
    }

    public boolean isEnableSlideView() {
        return false;
    }
}
