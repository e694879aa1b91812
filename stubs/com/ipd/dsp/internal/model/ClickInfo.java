// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): where a click on an ad goes: clickType 0 opens targetUrl, 1 hands
// the ad to the SDK's interaction code.
package com.ipd.dsp.internal.model;

import java.io.Serializable;

public class ClickInfo implements Serializable {
    public String targetUrl;
    public int clickType;
}
