// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served). A loaded reward video ad.
package com.ipd.dsp.ad;

public interface DspRewardVideoAd {
    interface InteractionListener {
        void onRewardVideoShow();

        void onRewardVideoClick();

        void onRewardVideoClose();

        void onRewardVideoComplete();

        void onRewardVideoVerify();

        void onRewardVideoError(int code, String message);
    }
}
