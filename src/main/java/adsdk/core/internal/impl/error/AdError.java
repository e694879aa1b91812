package adsdk.core.internal.impl.error;

/** An SDK error: code and message. */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError emptyResult() {
        return new AdError(40001, "no ad");
    }
}
