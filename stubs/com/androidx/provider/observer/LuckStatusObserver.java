// Stand-in for the in-house com.androidx.provider SDK (not published): listener of one ad request.
package com.androidx.provider.observer;

public class LuckStatusObserver {
    public void onShow() {
    }

    public void onClose() {
    }

    public void onError() {
    }

    public void onRewardFinish(int amount, String name) {
    }
}
