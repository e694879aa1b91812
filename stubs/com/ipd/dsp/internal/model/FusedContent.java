// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): a mediated (fused) entry of a server answer; type names the
// mediation loader. The SDK's other names for it (internal.d1.i, model.AdRequestInfo) are pointed here.
package com.ipd.dsp.internal.model;

public class FusedContent extends AdData {
    public int type;
}
