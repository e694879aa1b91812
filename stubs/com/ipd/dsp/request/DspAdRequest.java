// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served). An ad request for one ad position.
package com.ipd.dsp.request;

public class DspAdRequest {
    private final String posId;

    public DspAdRequest(String posId) {
        this.posId = posId;
    }

    public String getAppId() {
        return null;
    }

    public String getPosId() {
        return posId;
    }

    public String getUserId() {
        return null;
    }

    public boolean isDownloadConfirm() {
        return false;
    }
}
