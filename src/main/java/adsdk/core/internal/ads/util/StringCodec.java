package adsdk.core.internal.ads.util;

/** The SDK's hidden strings are not decoded in this build: decode() gives its input back. */
public class StringCodec {
    /**
     * An identity function: the same reference comes back, null included.
     */
    public static String decode(String text) {
        return text;
    }
}
