// Stand-in for the in-house com.androidx.utils SDK (not published): the stack of the app's open activities.
package com.androidx.utils;

import android.app.Activity;

import java.util.Stack;

public class PlateInsideActivityUtil {
    private static final PlateInsideActivityUtil INSTANCE = new PlateInsideActivityUtil();
    private final Stack<Activity> activities = new Stack<>();

    public static PlateInsideActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /** Takes the activity off the stack and finishes it if it is still running. */
    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void destoryActivity(Activity activity) {
        activities.remove(activity);
    }
}
