/*
 * Loads a reward video ad for posId() through a new DspLoadManager. DspListener reports the load
 * or the failure to callback.
 */
package plate.luck.sdk.display;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspRewardVideoAdRequest;

import plate.luck.sdk.task.LuckTask;

public class RewardVideoTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadRewardVideoAd(new DspRewardVideoAdRequest(posId()), new DspListener());
    }
}
