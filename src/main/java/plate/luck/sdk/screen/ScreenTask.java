/*
 * Loads a splash ad for posId() and hands the answer to the inner DspListener, which calls
 * callback.
 */
package plate.luck.sdk.screen;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspSplashAdRequest;

import plate.luck.sdk.task.LuckTask;

public class ScreenTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadSplashAd(new DspSplashAdRequest(posId()), new DspListener());
    }
}
