// Stand-in for the in-house com.androidx.provider SDK (not published): the ad request entry. The SDK's own
// request code sits in this tree (plate.luck.sdk.loader.LuckLoader), so this hands on to it.
package com.androidx.provider.core;

import android.app.Activity;
import android.widget.FrameLayout;

import com.androidx.plate.user.PlateBean;
import com.androidx.provider.observer.LuckStatusObserver;

import plate.luck.sdk.loader.LuckLoader;

public class CoreLuck {
    public static void requestS(Activity activity, PlateBean bean, FrameLayout container, boolean fullScreen, LuckStatusObserver observer) {
        new LuckLoader.Builder(activity, bean)
                .setContainer(container)
                .setFullScreen(fullScreen)
                .setObserver(observer)
                .build()
                .load();
    }
}
