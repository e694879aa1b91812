/*
 * Bridges a reward-video ad's lifecycle to the host app's listener. Each notify method and closeAd
 * first report an event through EventReporter, then forward to the registered
 * DspRewardVideoAd.InteractionListener if one is set. Clicks go through performClick, which drops
 * repeat taps for about a second; performInteraction then picks the action from the ad's click
 * type. A static instance field tracks the latest interaction, and closeAd ends it through
 * resetState, which drops every listener, detaches and clears that field.
 */
package adsdk.core.common.base.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.ipd.dsp.ad.DspRewardVideoAd;
import com.ipd.dsp.internal.model.AdData;

import adsdk.core.common.base.action.AdActions;
import adsdk.core.common.base.ad.listener.DownloadConfirmListener;
import adsdk.core.common.base.ad.listener.MessageListener;
import adsdk.core.internal.common.report.EventReporter;
import adsdk.core.internal.impl.error.AdError;
import adsdk.core.internal.impl.util.ErrorLog;
import adsdk.internal.impl.core.click.ClickTarget;
import adsdk.internal.impl.core.plate.AdInteraction;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoInteraction extends AdInteraction {

    public static RewardVideoInteraction instance;
    public MessageCallback messageCallback;
    public DownloadConfirmListener dialogListener;
    public DspRewardVideoAd.InteractionListener rewardListener;

    /**
     * Guards notifyShow; nothing shown here sets it back to false.
     */
    public boolean shown;
    /**
     * Passed to AdActions.openLink when the click type is 0; changed through setClickEnabled.
     */
    public boolean clickEnabled = true;

    /**
     * Volatile because performClick clears it on the caller's thread while the delayed reset runs
     * on the main looper.
     */
    public volatile boolean ready = true;

    public RewardVideoInteraction(AdData adData) {
        super(adData);
        // Every new interaction replaces the static instance, so only the most recently built one is
        // reachable through getInstance.
        instance = this;
        setMessageListener(new MessageListener() {
            @Override
            public void onReceive(String message) {
                // Copying the field into a local keeps a concurrent resetState from nulling it
                // between the check and the call. Exceptions thrown by the host callback are
                // logged instead of reaching the base class.
                MessageCallback callback = RewardVideoInteraction.this.messageCallback;
                if (callback != null) {
                    try {
                        callback.onMessage(message);
                    } catch (Throwable t) {
                        ErrorLog.log(t);
                    }
                }
            }
        });
    }

    /**
     * Returns the value it just stored.
     */
    public static boolean setReady(RewardVideoInteraction interaction, boolean value) {
        interaction.ready = value;
        return value;
    }

    public static RewardVideoInteraction getInstance() {
        return instance;
    }

    @Override
    public void onDownloadConfirmDialogDismiss() {
        // The base handler runs before the host's dialog listener is told.
        super.onDownloadConfirmDialogDismiss();
        DownloadConfirmListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDownloadConfirmDialogDismiss();
        }
    }

    @Override
    public void onDownloadConfirmDialogShow() {
        super.onDownloadConfirmDialogShow();
        DownloadConfirmListener listener = this.dialogListener;
        if (listener != null) {
            listener.onDownloadConfirmDialogShow();
        }
    }

    public void closeAd() {
        EventReporter.reportEventOnly(mAdData, "EVENT_CLOSE");
        // The listener must hear about the close before resetState below sets it to null; swapping
        // the two steps would silence onRewardVideoClose.
        if (rewardListener != null) {
            rewardListener.onRewardVideoClose();
        }
        resetState();
    }

    @Override
    public void performInteraction(@NonNull Context context) {
        if (instance == null) {
            return;
        }
        final AdData ad = mAdData;
        // Dispatch on the ad's interaction type
        switch (ad.clickInfo.clickType) {
            case 0: {
                // Type 0 opens the click target's link, or passes null when no target is attached.
                final ClickTarget content = mClickTarget;
                AdActions.openLink(context, content != null ? content.getLinkData() : null, clickEnabled);
                break;
            }
            case 1:
                AdActions.handleAdInteraction(context, ad);
                break;
            default: {
                // Unknown types only reach the listener as an error; no error event is reported
                // here, unlike notifyError.
                final AdError error = AdError.unsupportedInteraction();
                if (rewardListener != null) {
                    rewardListener.onRewardVideoError(error.code, error.message);
                }
            }
        }
    }

    public final void resetState() {
        rewardListener = null;
        messageCallback = null;
        dialogListener = null;
        onDetach();
        // Clearing the static reference, unless a newer interaction holds it, makes getInstance
        // return null and turns later performInteraction calls into no-ops.
        if (instance == this) {
            instance = null;
        }
    }


    public void notifyComplete() {
        EventReporter.reportEvent(mAdData, "EVENT_COMPLETED", "onRewardVideoAdVideoComplete");
        if (rewardListener != null) {
            rewardListener.onRewardVideoComplete();
        }
    }

    public void setRewardListener(DspRewardVideoAd.InteractionListener rewardListener) {
        this.rewardListener = rewardListener;
    }


    public boolean clickAd(Map<String, Object> extra) {
        // Always treated as a non-shake click.
        return performClick(extra, false);
    }

    public void notifyVerify() {
        EventReporter.reportEvent(mAdData, "EVENT_FINISH", "onRewardVideoAdReward");
        if (rewardListener != null) {
            rewardListener.onRewardVideoVerify();
        }
    }

    public boolean performClick(Map<String, Object> extra, boolean isShake) {
        // For example, a tap at 0 ms returns true and clears ready. A second tap at 400 ms returns
        // false and triggers neither onClick nor the listener. From about 1000 ms on, taps count
        // again.
        if (ready) {
            ready = false;
            onClick(extra, isShake);
            if (rewardListener != null) {
                rewardListener.onRewardVideoClick();
            }
            // Accept clicks again after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                }
            }, 1000);
            return true;
        }
        return false;
    }

    public void setClickEnabled(boolean enable) {
        this.clickEnabled = enable;
    }

    /**
     * Routes the base class's no-argument click into the same debounced path, using an empty extra
     * map.
     */
    @Override
    public void onClick() {
        Map<String, Object> extraInfoMap = new HashMap<>();
        clickAd(extraInfoMap);
    }

    public void notifyError(int code, String msg) {
        // Uses reportEventOnly, which takes no callback name, whereas notifyComplete and
        // notifyVerify pass one.
        EventReporter.reportEventOnly(mAdData, "EVENT_ERROR");
        if (rewardListener != null) {
            rewardListener.onRewardVideoError(code, msg);
        }
    }

    public void notifyShow() {
        // The show event and callback fire at most once per interaction; further calls do nothing.
        if (!shown) {
            shown = true;
            EventReporter.reportExpose(mAdData, mPrice, "onRewardVideoAdShow");
            if (rewardListener != null) {
                rewardListener.onRewardVideoShow();
            }
        }
    }

    /**
     * Receives the strings that reach the MessageListener installed in the constructor, and only
     * while messageCallback is set.
     */
    public interface MessageCallback {
        void onMessage(String message);
    }
}
