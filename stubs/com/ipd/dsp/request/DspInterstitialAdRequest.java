// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served).
package com.ipd.dsp.request;

public class DspInterstitialAdRequest extends DspShakeAdRequest {
    public DspInterstitialAdRequest(String posId) {
        super(posId);
    }
}
