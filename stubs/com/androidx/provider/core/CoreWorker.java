// Stand-in for the in-house com.androidx.provider SDK (not published): SDK start-up. Ad preloading is an ad
// service and is not rebuilt, so pre() preloads nothing.
package com.androidx.provider.core;

import android.app.Activity;
import android.content.Context;

import com.androidx.utils.PlateContextUtils;

public class CoreWorker {
    public static void init(Context context) {
        PlateContextUtils.mContext = context.getApplicationContext();
    }

    public static void pre(Activity activity) {
    }
}
