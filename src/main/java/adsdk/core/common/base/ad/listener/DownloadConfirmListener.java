package adsdk.core.common.base.ad.listener;

/** Told when the download confirmation dialog of an ad shows and goes. */
public interface DownloadConfirmListener {
    /**
     * RewardVideoInteraction forwards both calls after its own base handling.
     */
    void onDownloadConfirmDialogShow();

    void onDownloadConfirmDialogDismiss();
}
