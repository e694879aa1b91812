// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): shake settings of an ad.
package com.ipd.dsp.internal.model;

import java.io.Serializable;

public class InteractionConfig implements Serializable {
    public boolean shakeEnabled;
    public int shakeThreshold;
}
