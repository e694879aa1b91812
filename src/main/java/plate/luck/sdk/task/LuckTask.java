/*
 * Holds the setup of one ad request in public fields. Each chained setter returns this, so a call
 * reads as task.bean(b).callback(l).execute(). Subclasses start one request in execute(), in most
 * cases through a new DspLoadManager with a new DspListener. The listener is an inner class that
 * reads the task's callback and posId(). callback must therefore be set before the SDK answers,
 * because the listener calls it without a null check and a null callback throws a
 * NullPointerException.
 */
package plate.luck.sdk.task;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidx.plate.user.PlateBean;
import com.ipd.dsp.ad.DspBannerAd;
import com.ipd.dsp.ad.DspExpressVideoAd;
import com.ipd.dsp.ad.DspFullScreenAd;
import com.ipd.dsp.ad.DspInterstitialAd;
import com.ipd.dsp.ad.DspNativeAd;
import com.ipd.dsp.ad.DspNativeExpressAd;
import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.ad.DspSplashAd;
import com.ipd.dsp.api.DspLoadManager;

import java.util.List;

import plate.luck.sdk.listener.TaskListener;

/** One ad request of the luck SDK: set up with the chained setters, then execute(). */
public abstract class LuckTask {
    public Activity activity;
    public ViewGroup container;
    public boolean fullScreen;
    public PlateBean bean;
    public TaskListener callback;
    public int type;
    public int id;

    public LuckTask activity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LuckTask container(ViewGroup container) {
        this.container = container;
        return this;
    }

    public LuckTask fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public LuckTask bean(PlateBean bean) {
        this.bean = bean;
        return this;
    }

    public LuckTask callback(TaskListener callback) {
        this.callback = callback;
        return this;
    }

    public LuckTask type(int type) {
        this.type = type;
        return this;
    }

    public LuckTask id(int id) {
        this.id = id;
        return this;
    }

    public abstract void execute();

    /** The ad position asked for: the bean's, else the task id. */
    public String posId() {
        // A set bean wins over id. Without a bean, id 7 gives "7", and an id that was never set
        // gives "0".
        return bean != null ? bean.getPositionId() : String.valueOf(id);
    }

    /** Takes the DSP SDK's answer for this task: a loaded ad is reported, a load error fails the task. */
    public class DspListener implements DspLoadManager.BannerAdListener, DspLoadManager.ExpressVideoAdListener,
            DspLoadManager.FullScreenAdListener, DspLoadManager.InterstitialAdListener, DspLoadManager.NativeAdListener,
            DspLoadManager.NativeExpressAdListener, DspLoadManager.RewardVideoAdListener, DspLoadManager.SplashAdListener {
        /**
         * Every event from this listener is tagged with this source, whatever the ad format.
         */
        public static final String SOURCE = "ipd";

        /**
         * The code and message are joined with a space, so code 40001 with "no ad" gives "40001 no
         * ad".
         */
        public void onLoadError(int code, String message) {
            callback.onFailed(SOURCE, posId(), code + " " + message);
        }

        /**
         * Every load callback below ends here and drops the ads it got. Only the fact of a load
         * reaches callback, even when the list is empty.
         */
        public void loaded() {
            callback.onLoad(SOURCE, posId());
        }

        public void onBannerAdLoad(List<DspBannerAd> ads) {
            loaded();
        }

        public void onExpressVideoAdLoad(List<DspExpressVideoAd> ads) {
            loaded();
        }

        public void onFullScreenAdLoad(DspFullScreenAd ad) {
            loaded();
        }

        public void onInterstitialAdLoad(DspInterstitialAd ad) {
            loaded();
        }

        public void onNativeAdLoad(List<DspNativeAd> ads) {
            loaded();
        }

        public void onNativeExpressAdLoad(List<DspNativeExpressAd> ads) {
            loaded();
        }

        public void onRewardVideoAdLoad(DspRewardVideoAd ad) {
            loaded();
        }

        public void onSplashAdLoad(DspSplashAd ad) {
            loaded();
        }
    }
}
