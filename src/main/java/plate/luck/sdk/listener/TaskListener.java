package plate.luck.sdk.listener;

import com.androidx.plate.user.PlateBean;

/** Events of one luck task; source is the ad network's name, id the task's position id. */
public interface TaskListener {
    void onLoad(String source, String id);

    /**
     * price must be empty, null or numeric, or LuckLoader's show report throws before the observer
     * hears of it.
     */
    void onShow(String source, String id, String networkName, String slotId, String price, String wz, PlateBean bean);

    void onFailed(String source, String id, String msg);

    void onNoFill();

    void onReward(int amount, String name);

    void onClick(String source, String id);

    void onSkip(String source, String id);
}
