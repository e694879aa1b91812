/*
 * Static helpers for request signing: SHA-256 and HMAC-SHA256 over UTF-8 text, lower-case hex
 * encoding, and the UTC X-Date timestamp with its date prefix.
 */
package app.visual.signing.request;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Hashes, HMAC and dates for signing image API requests. */
public class CryptoUtil {

    public static String sha256Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is a required algorithm on Java platforms, so this path is not expected. It
            // is rethrown unchecked so callers need no catch.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hmacSha256(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints "ff" and 10 prints
            // "0a", always two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Now in UTC, in the X-Date form yyyyMMdd'T'HHmmss'Z'. */
    public static String currentTimestamp() {
        // Locale.US keeps ASCII digits on any device locale, and UTC matches the trailing Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The date part (yyyyMMdd) of an X-Date value. */
    public static String toShortDate(String timestamp) {
        return timestamp.substring(0, 8);
    }
}
