package adsdk.core.internal.impl.request;

import java.util.HashMap;
import java.util.Map;

import adsdk.core.internal.impl.net.HttpClient;

/** One request to the ad server: its URL, params, timeout in seconds and where the answer goes. */
public class ApiRequest {
    public final String url;
    public final HashMap<String, Object> params;
    public final int timeout;
    public final HttpClient.Callback callback;

    public ApiRequest(HashMap<String, Object> params, int timeout, HttpClient.Callback callback) {
        this(HttpClient.AD_URL, params, timeout, callback);
    }

    /** A report: params copied as they are now. */
    public ApiRequest(String url, Map<String, Object> params, HttpClient.Callback callback) {
        // Reports always get a five-second timeout.
        this(url, new HashMap<>(params), 5, callback);
    }

    public ApiRequest(String url, HashMap<String, Object> params, int timeout, HttpClient.Callback callback) {
        this.url = url;
        // Stored as given, so changes the caller makes before the worker thread serializes it end
        // up in the request.
        this.params = params;
        this.timeout = timeout;
        this.callback = callback;
    }
}
