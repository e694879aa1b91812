package adsdk.internal.impl.core.click;

import com.ipd.dsp.internal.model.AdData;

import adsdk.internal.impl.core.plate.PlateHelper;
import adsdk.internal.impl.core.runtime.SdkRuntime;

/**
 * Where a click on an ad leads. Made per ad for the click types the SDK knows (0 link, 1 interaction); opening it hands
 * the ad to the interaction of the helper it is attached to.
 */
public abstract class PlateInfo {

    public interface IPlate {
        boolean needsDownloadConfirm();

        void onDownloadConfirmDialogShow();

        void onDownloadConfirmDialogDismiss();
    }

    public interface Attachable {
        void attach(PlateHelper helper);
    }

    /** Signs the click target's requests. */
    public interface Signer {
    }

    public Signer signer;
    public AdData adData;

    public PlateInfo(AdData adData) {
        this.adData = adData;
    }

    /** Null for a click type the SDK does not know. */
    public static PlateInfo create(AdData adData) {
        int type = adData.clickInfo.clickType;
        return type == 0 || type == 1 ? new HelperPlate(adData) : null;
    }

    /** The ad whose link is opened. */
    public AdData getLinkData() {
        return adData;
    }

    /** Opens the click target. */
    public abstract void onShow();

    public void onDetach() {
        adData = null;
    }

    /** A click target opened by the interaction of the helper it is attached to. */
    public static class HelperPlate extends PlateInfo implements Attachable {
        public PlateHelper helper;

        public HelperPlate(AdData adData) {
            super(adData);
        }

        @Override
        public void attach(PlateHelper helper) {
            this.helper = helper;
        }

        @Override
        public void onShow() {
            if (helper != null) {
                helper.onCreate(SdkRuntime.getInstance().getContext());
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            helper = null;
        }
    }
}
