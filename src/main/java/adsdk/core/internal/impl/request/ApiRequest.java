package adsdk.core.internal.impl.request;

import java.util.HashMap;

import adsdk.core.internal.impl.net.HttpClient;

/** One ad request: its params, its timeout in seconds and where the answer goes. */
public class ApiRequest {
    public final HashMap<String, Object> params;
    public final int timeout;
    public final HttpClient.Callback callback;

    public ApiRequest(HashMap<String, Object> params, int timeout, HttpClient.Callback callback) {
        this.params = params;
        this.timeout = timeout;
        this.callback = callback;
    }
}
