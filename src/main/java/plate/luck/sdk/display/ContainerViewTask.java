/*
 * Requests a banner ad for posId() from a new DspLoadManager. DspListener turns the answer into
 * callback events.
 */
package plate.luck.sdk.display;

import com.ipd.dsp.api.DspLoadManager;
import com.ipd.dsp.request.DspBannerAdRequest;

import plate.luck.sdk.task.LuckTask;

public class ContainerViewTask extends LuckTask {
    @Override
    public void execute() {
        new DspLoadManager().loadBannerAd(new DspBannerAdRequest(posId()), new DspListener());
    }
}
