package adsdk.core.common.base.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ipd.dsp.internal.activity.DelegateActivity;
import com.ipd.dsp.internal.model.AdData;

import adsdk.core.internal.impl.util.ErrorLog;

/** What a click on an ad does: a link opens the SDK's web ad page, an interaction hands the target URL to the system. */
public class AdActions {

    public static void openLink(Context context, AdData ad, boolean clickEnabled) {
        // Does nothing when clicks are disabled, the ad is null, or its target URL is null or
        // empty.
        if (!clickEnabled || ad == null || TextUtils.isEmpty(ad.clickInfo.targetUrl)) {
            return;
        }
        Intent intent = new Intent(context, DelegateActivity.class).putExtra("data", ad);
        // NEW_TASK lets a context that is not an activity start the page.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void handleAdInteraction(Context context, AdData ad) {
        try {
            // Any failure, including no app for the URL, is logged rather than thrown.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.clickInfo.targetUrl));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Throwable t) {
            ErrorLog.log(t);
        }
    }
}
