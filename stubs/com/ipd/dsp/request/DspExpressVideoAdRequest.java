// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspExpressVideoAdRequest extends DspAdRequest {
    public DspExpressVideoAdRequest(String posId) {
        super(posId);
    }

    public int getAdNum() {
        return 1;
    }
}
