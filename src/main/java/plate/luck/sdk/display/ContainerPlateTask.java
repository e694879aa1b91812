/*
 * Asks the DSP SDK for a native ad at posId(). The inner DspListener passes the load or the error
 * on to callback.
 */
package plate.luck.sdk.display;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeAdRequest;

import plate.luck.sdk.task.LuckTask;

public class ContainerPlateTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadNativeAd(new DspNativeAdRequest(posId()), new DspListener());
    }
}
