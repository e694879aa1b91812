// Stand-in for the IPD DSP ad SDK (com.ipd.dsp, not served): one ad of a server answer, with its per-request config.
package com.ipd.dsp.internal.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdData implements Serializable {
    public AdConfig config = new AdConfig();
    public InteractionConfig interactionConfig = new InteractionConfig();
    public ClickInfo clickInfo = new ClickInfo();
    public int price;
    public String[] exposeUrls = new String[0];
    public String[] clickUrls = new String[0];
    public final HashMap<String, Object> reportParams = new HashMap<>();

    public Map<String, Object> getReportParams() {
        return reportParams;
    }
}
