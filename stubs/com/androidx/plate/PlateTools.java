// Stand-in for the in-house com.androidx.plate SDK (not published). Its backend is a plain stand-in served by
// backend.StubServer: the series config (plate/seriesConfig) answers the two ad switches from its data
// (switches.json, both on), and the ad requests then get no fill. The series config, launch and agree reports go
// out through the SDK's own network code in this tree (sdk.base.common.network, app.data.local.cache.RequestParams). Position
// lookups hand on to the SDK's own list code in this tree (app.data.local.cache.PlateBeanCache). decryption()
// decodes nothing: the SDK's hidden strings stay as they are.
package com.androidx.plate;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.androidx.plate.bean.XpipihTjgfmtg8;
import com.androidx.plate.callback.WorkCallBack;
import com.androidx.plate.user.PlateBean;
import com.androidx.utils.PlateContextUtils;
import com.androidx.utils.PlateMmkvUtils;

import app.data.local.cache.PlateBeanCache;
import app.data.local.cache.RequestParams;
import app.data.local.cache.RxHelper;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import io.reactivex.disposables.Disposable;
import sdk.base.common.network.PlateApi;

import java.util.Map;

/**
 * Keeps the SDK's ad switches, consent flag and launch marker in the key-value store under fixed
 * keys; the switches and marker read back as false until set. getSeriesConfig fills both switches
 * from the backend reply, while the launch and agree reports go out with their replies and errors
 * dropped. The builder is made on first use from the context current then, and is reused after
 * that.
 */
public class PlateTools {
    public static final String PLATE_ZERO = "plate_zero";
    public static final String PLATE_ONE = "plate_one";
    public static final String PLATE_TWO = "plate_two";
    public static final String PLATE_THREE = "plate_three";
    public static final String PLATE_FOUR = "plate_four";
    public static final String PLATE_FIVE = "plate_five";
    public static final String PLATE_SIX = "plate_six";
    public static final String PLATE_SEVEN = "plate_seven";
    public static final String PLATE_EIGHT = "plate_eight";
    public static final String PLATE_NINE = "plate_nine";

    private static final String KEY_TOTAL = "plate_total_onoff";
    private static final String KEY_INSIDE = "plate_inside_onoff";
    private static final String KEY_AGREE = "plate_agree";
    private static final String KEY_MARKER = "plate_launch_marker";

    private static PlateBuilder builder;

    public static PlateBuilder obtainBuilder() {
        if (builder == null) {
            builder = new PlateBuilder(PlateContextUtils.get());
        }
        return builder;
    }

    public static String decryption(String text) {
        return text;
    }

    public static PlateBean getPlateBeanByPID(String positionId) {
        return PlateBeanCache.getInstance().findByPositionId(positionId);
    }

    /** The backend's series-config call: the ad switches (total_onoff, inside_onoff). */
    interface SeriesConfig {
        @POST("plate/seriesConfig")
        Observable<XpipihTjgfmtg8<Map<String, Boolean>>> get(@Body Map<String, Object> params);
    }

    /** Asks the backend for the switches and stores what it answers; callBack finishes either way. */
    public static void getSeriesConfig(WorkCallBack callBack) {
        int apiType = sdk.base.common.network.PlateHosts.API;
        RxHelper.subscribe(new sdk.base.common.network.PlateApiClient(apiType).createService(SeriesConfig.class, apiType)
                .get(RequestParams.buildAppParams("")), new app.data.local.cache.RxCallback<XpipihTjgfmtg8<Map<String, Boolean>>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(XpipihTjgfmtg8<Map<String, Boolean>> value) {
                Map<String, Boolean> switches = value.getData();
                if (switches != null) {
                    // A missing or non-true value in the reply is stored as false, and a reply
                    // with no data leaves both stored switches as they were.
                    PlateMmkvUtils.set(KEY_TOTAL, Boolean.TRUE.equals(switches.get("total_onoff")));
                    PlateMmkvUtils.set(KEY_INSIDE, Boolean.TRUE.equals(switches.get("inside_onoff")));
                }
            }

            public void onComplete() {
                callBack.onFinish();
            }

            public void onError(String message) {
                callBack.onFinish();
            }
        });
    }

    public static boolean isTotalOnoff() {
        return PlateMmkvUtils.getBoolean(KEY_TOTAL);
    }

    public static boolean isInsideOnoff() {
        return PlateMmkvUtils.getBoolean(KEY_INSIDE);
    }

    public static void setAgree(Boolean agree) {
        PlateMmkvUtils.set(KEY_AGREE, agree);
    }

    public static void uploadLaunchAndMark() {
        // The marker is set before the report is sent, so isExistMarker is true even if the launch
        // report fails.
        PlateMmkvUtils.set(KEY_MARKER, true);
        send(backend(sdk.base.common.network.PlateHosts.API).launchChannel(RequestParams.buildAppParams("")));
    }

    public static boolean isExistMarker() {
        return PlateMmkvUtils.getBoolean(KEY_MARKER);
    }

    public static void uploadClickAgree() {
        send(backend(sdk.base.common.network.PlateHosts.DEVICE).saveTreatyClickLog(RequestParams.buildBasicParams()));
    }

    private static PlateApi backend(int apiType) {
        return new sdk.base.common.network.PlateApiClient(apiType).createApi();
    }

    private static <T> void send(Observable<T> call) {
        RxHelper.subscribe(call, new app.data.local.cache.RxCallback<T>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(T value) {
            }

            public void onComplete() {
            }

            public void onError(String message) {
            }
        });
    }

    public static String getBlobalBlack() {
        return PlateMmkvUtils.getString("plate_global_black", "0");
    }

    /** App facts the SDK sends: package and version from the package, the rest from manifest meta-data (the
     * backend domain defaults to the reserved name "example"). */
    public static class PlateBuilder {
        private final String app_package;
        private final String app_version;
        private final String app_source;
        private final String app_channel;
        private final String app_domain;
        private final boolean debug;

        PlateBuilder(Context context) {
            String version = "";
            Bundle meta = null;
            try {
                PackageManager pm = context.getPackageManager();
                version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            } catch (Exception ignored) {
            }
            if (meta == null) meta = new Bundle();
            app_package = context.getPackageName();
            app_version = version == null ? "" : version;
            app_source = meta.getString("app_source", "");
            app_channel = meta.getString("CHANNEL", "");
            app_domain = meta.getString("app_domain", "example");
            debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public String getApp_source() {
            return app_source;
        }

        public String getApp_channel() {
            return app_channel;
        }

        public String getApp_version() {
            return app_version;
        }

        public String getApp_package() {
            return app_package;
        }

        public String getApp_domain() {
            return app_domain;
        }

        public String getApp_uid() {
            return PlateMmkvUtils.getString("plate_app_uid");
        }

        public boolean isDebug() {
            return debug;
        }
    }
}
