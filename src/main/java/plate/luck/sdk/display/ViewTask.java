/*
 * Requests a native express ad at posId(). The shared DspListener forwards the result to callback.
 */
package plate.luck.sdk.display;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspNativeExpressAdRequest;

import plate.luck.sdk.task.LuckTask;

public class ViewTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadNativeExpressAd(new DspNativeExpressAdRequest(posId()), new DspListener());
    }
}
