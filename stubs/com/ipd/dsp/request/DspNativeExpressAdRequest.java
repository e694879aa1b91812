// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspNativeExpressAdRequest extends DspAdRequest {
    public DspNativeExpressAdRequest(String posId) {
        super(posId);
    }

    public int getAdNum() {
        return 1;
    }
}
