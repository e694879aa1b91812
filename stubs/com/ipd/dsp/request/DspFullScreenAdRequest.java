// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspFullScreenAdRequest extends DspShakeAdRequest {
    public DspFullScreenAdRequest(String posId) {
        super(posId);
    }
}
