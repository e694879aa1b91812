/*
 * Sends each ApiRequest as a JSON POST and each tracking URL as a GET, both on a shared cached
 * thread pool, so the caller never blocks. The request's params map becomes the JSON body, its URL
 * goes through ApiHosts.resolve, and its timeout in seconds caps the whole call. The outcome
 * reaches the request's Callback on the worker thread, not the main thread.
 */
package adsdk.core.internal.impl.net;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import adsdk.core.internal.impl.request.ApiRequest;
import adsdk.core.internal.impl.util.ErrorLog;
import app.net.service.ApiHosts;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Posts ad requests and reports to the ad server, and fires tracking URLs, on a worker thread. */
public class HttpClient {
    public static final String AD_URL = "https://dsp.example.com/api/ad/load";
    public static final String EXPOSE_URL = "https://dsp.example.com/api/report/expose";
    public static final String PRICE_URL = "https://dsp.example.com/api/report/price";
    public static final String CLICK_URL = "https://dsp.example.com/api/report/click";
    public static final String EVENT_URL = "https://dsp.example.com/api/report/event";
    /**
     * A cached pool makes a new thread whenever none is idle, so many reports at once run side by
     * side instead of queuing.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface Callback {
        void onSuccess(String body);

        void onFailure(int code, String msg, Throwable throwable);
    }

    public static void execute(final ApiRequest request) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String json = new JSONObject(request.params).toString();
                Request post = new Request.Builder().url(ApiHosts.resolve(request.url))
                        .post(RequestBody.create(json, MediaType.parse("application/json"))).build();
                // newBuilder shares the base client's connection pool but sets this request's own
                // callTimeout, which covers connecting, writing and reading together.
                OkHttpClient client = CLIENT.newBuilder().callTimeout(request.timeout, TimeUnit.SECONDS).build();
                try (Response response = client.newCall(post).execute()) {
                    if (response.isSuccessful()) {
                        request.callback.onSuccess(response.body().string());
                    } else {
                        // A non-2xx answer passes the HTTP code and reason with no throwable; code
                        // -1 below marks an exception, such as a timeout, instead.
                        request.callback.onFailure(response.code(), response.message(), null);
                    }
                } catch (Exception e) {
                    request.callback.onFailure(-1, String.valueOf(e.getMessage()), e);
                }
            }
        });
    }

    /** A tracking GET; its answer is not read. */
    public static void get(final String url) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                Request get = new Request.Builder().url(ApiHosts.resolve(url)).build();
                try (Response ignored = CLIENT.newCall(get).execute()) {
                } catch (Exception e) {
                    ErrorLog.log(e);
                }
            }
        });
    }
}
