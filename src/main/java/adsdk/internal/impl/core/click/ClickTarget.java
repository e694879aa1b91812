package adsdk.internal.impl.core.click;

import com.ipd.dsp.internal.model.AdData;

import adsdk.internal.impl.core.plate.AdInteraction;
import adsdk.internal.impl.core.runtime.SdkRuntime;

/**
 * Where a click on an ad leads. Made per ad for the click types the SDK knows (0 link, 1 interaction); opening it hands
 * the ad to the interaction it is attached to.
 */
public abstract class ClickTarget {

    public interface DownloadConfirmHandler {
        boolean needsDownloadConfirm();

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }

    public interface Attachable {
        void attach(AdInteraction interaction);
    }

    /** Signs the click target's requests. */
    public interface Signer {
    }

    public Signer signer;
    public AdData adData;

    public ClickTarget(AdData adData) {
        this.adData = adData;
    }

    /** Null for a click type the SDK does not know. */
    public static ClickTarget create(AdData adData) {
        int type = adData.clickInfo.clickType;
        // Types 0 and 1 both get an InteractionTarget. Any other type gives null, which
        // AdInteraction reports as an error when clicked.
        return type == 0 || type == 1 ? new InteractionTarget(adData) : null;
    }

    /** The ad whose link is opened. */
    public AdData getLinkData() {
        return adData;
    }

    /** Opens the click target. */
    public abstract void open();

    public void onDetach() {
        // After detach, getLinkData returns null.
        adData = null;
    }

    /** A click target opened by the interaction it is attached to. */
    public static class InteractionTarget extends ClickTarget implements Attachable {
        public AdInteraction interaction;

        public InteractionTarget(AdData adData) {
            super(adData);
        }

        @Override
        public void attach(AdInteraction interaction) {
            this.interaction = interaction;
        }

        @Override
        public void open() {
            // Does nothing before attach or after onDetach.
            if (interaction != null) {
                // Uses the SDK's stored context, not a view's, so it can be null before the app
                // sets it.
                interaction.performInteraction(SdkRuntime.getInstance().getContext());
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            interaction = null;
        }
    }
}
