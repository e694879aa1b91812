// Stand-in for the in-house com.androidx.utils SDK (not published): MD5 as lower-case hex.
package com.androidx.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes the UTF-8 bytes; 32 hex chars, empty on failure.
 */
public class PlateMD5Utils {
    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
