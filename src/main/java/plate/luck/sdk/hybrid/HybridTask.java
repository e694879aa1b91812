/*
 * Requests an express video ad at posId(). The inner DspListener passes the answer on to callback.
 */
package plate.luck.sdk.hybrid;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspExpressVideoAdRequest;

import plate.luck.sdk.task.LuckTask;

public class HybridTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadExpressVideoAd(new DspExpressVideoAdRequest(posId()), new DspListener());
    }
}
