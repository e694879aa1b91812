// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served). A loaded ad.
package com.ipd.dsp.ad;

public interface DspSplashAd {
}
