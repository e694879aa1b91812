// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): the options a request gives its ads.
package com.ipd.dsp.internal.model;

import java.io.Serializable;

public class AdConfig implements Serializable {
    public String posId;
    public boolean shakeable;
    public int shakeRequireForce;
    public boolean disableFallingView;
    public boolean enableSlideView;
}
