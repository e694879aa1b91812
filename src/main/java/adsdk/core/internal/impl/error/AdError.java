package adsdk.core.internal.impl.error;

/** An SDK error: code and message. */
public class AdError {
    public final int code;
    public final String message;

    /**
     * No check is made on the message; null is stored as given.
     */
    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Each factory returns a new instance. Codes 40001 to 40003 tell apart the three kinds of
     * error.
     */
    public static AdError emptyResult() {
        return new AdError(40001, "no ad");
    }

    public static AdError unsupportedInteraction() {
        return new AdError(40002, "unsupported interaction");
    }

    /** An error whose message is the given text (a page's URL or a network error). */
    public static AdError errorText(String message) {
        return new AdError(40003, message);
    }
}
