/*
 * Sends ad reporting calls: each report method builds a parameter map from the ad's report params,
 * adds fields such as the runtime uuid, message and price, and posts it asynchronously through
 * HttpClient to a fixed or given URL. Callbacks only log results when debug logging is on, except
 * the click report, which parses the response and hands its dl_url to a caller callback. After
 * posting, the custom, expose and click reports also fire the ad's own tracking URLs through
 * reportUrls. Exceptions are caught and passed to ErrorLog.
 */
package adsdk.core.internal.common.report;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.internal.model.AdData;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import adsdk.core.internal.impl.request.ApiRequest;
import adsdk.core.internal.impl.net.HttpClient;
import adsdk.internal.impl.core.runtime.SdkRuntime;

public class EventReporter {
    /**
     * Each EVENT_ value equals its own name; reportEventOnly sends such a value as both event and
     * message.
     */
    public static final String EVENT_LOAD = "EVENT_LOAD";
    public static final String EVENT_START = "EVENT_START";
    public static final String EVENT_ERROR = "EVENT_ERROR";
    public static final String EVENT_INSTALL_SUCCESS = "EVENT_INSTALL_SUCCESS";
    public static final String EVENT_INSTALL_FAIL = "EVENT_INSTALL_FAIL";
    public static final String EVENT_CLICK = "EVENT_CLICK";
    public static final String EVENT_COMPLETED = "EVENT_COMPLETED";
    public static final String EVENT_FINISH = "EVENT_FINISH";
    public static final String EVENT_OTHER = "EVENT_OTHER";
    public static final String EVENT_PAGE_OPEN = "EVENT_PAGE_OPEN";
    public static final String EVENT_PAGE_OPEN_FAIL = "EVENT_PAGE_OPEN_FAIL";
    public static final String EVENT_DOWNLOAD_FAIL = "EVENT_DOWNLOAD_FAIL";
    public static final String EVENT_PAGE_CLOSE = "EVENT_PAGE_CLOSE";
    public static final String EVENT_CLOSE = "EVENT_CLOSE";


    // Posts a report to the given URL, then fires the ad's expose tracking URLs.
    public static void reportCustom(AdData proposal, String url, String status) {
        try {
            Map<String, Object> params = proposal.getReportParams();
            // This uuid comes from SdkRuntime and goes to the server; the random uuid below is
            // separate and only tags the debug log lines for this one request.
            params.put("uuid", SdkRuntime.getInstance().getUuid());
            params.put("wx_open_sdk_status", SdkRuntime.getInstance().getWxOpenSdkStatus());
            params.put("message", status);
            // A fresh id per call lets the "posted" or error line from the async callback be
            // matched to the line logged here.
            final String uuid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + uuid + "] " + status);
            }
            HttpClient.execute(new ApiRequest(url, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String resultJson) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + uuid + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String msg, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + uuid + "] " + code + "-" + msg, e);
                    }
                }
            }));
        } catch (Throwable e) {
            // A null proposal throws from getReportParams and lands here; the tracking step below
            // still runs, and its own null check skips it.
            adsdk.core.internal.impl.util.ErrorLog.log(e);
        }
        // This runs outside the try, so the expose URLs are fired even when building or posting
        // the report failed.
        if (proposal != null && proposal.exposeUrls != null && proposal.exposeUrls.length > 0) {
            reportUrls(proposal.exposeUrls);
        }
    }

    /**
     * Posts the same parameter map, with trans_price set to price, to both the expose URL and the
     * price URL, then fires the expose tracking URLs.
     */
    public static void reportExpose(AdData proposal, int price, String status) {
        try {
            Map<String, Object> params = proposal.getReportParams();
            params.put("uuid", SdkRuntime.getInstance().getUuid());
            params.put("wx_open_sdk_status", SdkRuntime.getInstance().getWxOpenSdkStatus());
            params.put("message", status);
            params.put("trans_price", price);
            final String uuid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + uuid + "] expose");
            }
            // The same params map and debug uuid are passed to both requests, so both calls carry
            // identical fields.
            HttpClient.execute(new ApiRequest(HttpClient.EXPOSE_URL, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String resultJson) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + uuid + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String msg, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + uuid + "] " + code + "-" + msg, e);
                    }
                }
            }));
            HttpClient.execute(new ApiRequest(HttpClient.PRICE_URL, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String resultJson) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + uuid + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String msg, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + uuid + "] " + code + "-" + msg, e);
                    }
                }
            }));
        } catch (Throwable e) {
            adsdk.core.internal.impl.util.ErrorLog.log(e);
        }
        if (proposal != null && proposal.exposeUrls != null && proposal.exposeUrls.length > 0) {
            reportUrls(proposal.exposeUrls);
        }
    }

    /**
     * Posts a click report whose response may carry a download URL, and fires the ad's click
     * tracking URLs; callback is optional and may be null.
     */
    public static void reportClick(AdData proposal, String result, Map<String, Object> data, int transPrice,
            final Callback<String> callback) {
        try {
            Map<String, Object> params = proposal.getReportParams();
            params.put("uuid", SdkRuntime.getInstance().getUuid());
            params.put("message", result);
            // One clock read feeds both fields, so they agree: ts 12345 ms gives report_ts 12
            // (integer seconds) and report_ms 12345.
            long ts = System.currentTimeMillis();
            params.put("report_ts", ts / 1000);
            params.put("report_ms", ts);
            if (data != null) {
                // Entries in data are added after uuid, message and the timestamps, so a key of
                // the same name in data replaces those values.
                params.putAll(data);
            }
            // Set after putAll, so trans_price always carries transPrice even if data contains
            // that key.
            params.put("trans_price", transPrice);
            final String uuid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + uuid + "] click");
            }
            HttpClient.execute(new ApiRequest(HttpClient.CLICK_URL, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String resultJson) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + uuid + "] posted");
                    }
                    try {
                        JSONObject json = new JSONObject(resultJson);
                        // optString returns an empty string when dl_url is absent, so the callback
                        // gets "" rather than null in that case.
                        String dlUrl = json.optString("dl_url");
                        if(callback!=null){
                            // The callback runs only on a successful response that parses as JSON;
                            // on request failure or a parse error it is not called.
                            callback.onResult(dlUrl);
                        }
                    } catch (JSONException e) {
                        // Logged whether or not debug logging is enabled, unlike the other
                        // messages here.
                        Log.d("Log", "parse json error");
                    }
                }

                @Override
                public void onFailure(int code, String msg, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + uuid + "] " + code + "-" + msg, e);
                    }
                }
            }));
        } catch (Throwable e) {
            adsdk.core.internal.impl.util.ErrorLog.log(e);
        }
        // Uses clickUrls, not exposeUrls, and like the other reports fires them even if the post
        // above failed.
        if (proposal != null && proposal.clickUrls != null && proposal.clickUrls.length > 0) {
            reportUrls(proposal.clickUrls);
        }
    }

    /**
     * Receives a single result from an asynchronous report; reportClick passes the dl_url string
     * through it.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    public static void reportEventOnly(AdData proposal, String event) {
        // The event name is also sent as the message, e.g. reportEventOnly(p, EVENT_CLOSE) posts
        // event=EVENT_CLOSE and message=EVENT_CLOSE.
        reportEvent(proposal, event, event);
    }

    /**
     * Posts an event report to the request's default URL; unlike the other reports it adds neither
     * uuid nor wx_open_sdk_status, and fires no tracking URLs. Any failure, including a null
     * proposal, is passed to ErrorLog.
     */
    public static void reportEvent(AdData proposal, String event, String status) {
        try {
            Map<String, Object> params = proposal.getReportParams();
            // Only event and message are added on top of the ad's report params.
            params.put("event", event);
            params.put("message", status);
            final String uuid = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + uuid + "] " + event);
            }
            HttpClient.execute(new ApiRequest(HttpClient.EVENT_URL, params, new HttpClient.Callback() {
                @Override
                public void onSuccess(String resultJson) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + uuid + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String msg, Throwable e) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + uuid + "] " + code + "-" + msg, e);
                    }
                }
            }));
        } catch (Throwable e) {
            adsdk.core.internal.impl.util.ErrorLog.log(e);
        }
    }

    // Sends each tracking URL on its own; a failure on one does not stop the rest.
    public static void reportUrls(@NonNull String[] urls) {
        // Callers in this class check for null and empty arrays first; a null array would throw
        // from this loop, outside the try.
        for (String url : urls) {
            try {
                // Each URL is requested as a plain GET with no callback, so results are neither
                // checked nor logged on success.
                HttpClient.get(url);
            } catch (Throwable e) {
                adsdk.core.internal.impl.util.ErrorLog.log(e);
            }
        }
    }

    /**
     * These lowercase keys differ in form from the EVENT_ constants above; reportEvent sends
     * whatever string it is given, so the exact value must be passed.
     */
    public static final String COMPLETE = "complete";

    public static final String START = "start";
    public static final String FIRST_QUARTILE = "first_quartile";
    public static final String MID_POINT = "mid_point";
    public static final String THIRD_QUARTILE = "third_quartile";
    public static final String FULLSCREEN = "fullscreen";
    public static final String UNMUTE = "unmute";
    public static final String MUTE = "mute";
    public static final String PAUSE = "pause";
    public static final String RESUME = "resume";
    public static final String SKIP = "skip";
    public static final String CLOSE_LINEAR = "close_linear";

    public static final String DL_START = "dl_start";
    public static final String DL_SUCC = "dl_succ";

    public static final String INST_START = "inst_start";
    public static final String DPL_SUCC = "dpl_succ";

    public static final String ON_VISIBLE = "onVisible";
}
