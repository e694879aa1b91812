package adsdk.core.common.base.ad.listener;

/** Receives the messages an ad's interaction passes on. */
public interface MessageListener {
    /**
     * RewardVideoInteraction passes each message to its MessageCallback and logs failures.
     */
    void onReceive(String message);
}
