// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspRewardVideoAdRequest extends DspShakeAdRequest {
    public DspRewardVideoAdRequest(String posId) {
        super(posId);
    }

    public String getName() {
        return null;
    }

    public String getExtra() {
        return null;
    }

    public int getAmount() {
        return 0;
    }
}
