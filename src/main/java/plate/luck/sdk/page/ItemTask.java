/*
 * Loads an interstitial ad for posId() through a new DspLoadManager. DspListener forwards the
 * result.
 */
package plate.luck.sdk.page;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspInterstitialAdRequest;

import plate.luck.sdk.task.LuckTask;

public class ItemTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadInterstitialAd(new DspInterstitialAdRequest(posId()), new DspListener());
    }
}
