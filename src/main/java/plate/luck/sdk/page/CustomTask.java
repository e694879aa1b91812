/*
 * Asks the DSP SDK for a full-screen ad at posId(). DspListener relays the load or the error to
 * callback.
 */
package plate.luck.sdk.page;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspFullScreenAdRequest;

import plate.luck.sdk.task.LuckTask;

public class CustomTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadFullScreenAd(new DspFullScreenAdRequest(posId()), new DspListener());
    }
}
