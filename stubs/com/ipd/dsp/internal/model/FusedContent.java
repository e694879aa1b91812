// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): a mediated (fused) entry of a server answer; type names the
// mediation loader.
package com.ipd.dsp.internal.model;

public class FusedContent extends AdData {
    public int type;
}
