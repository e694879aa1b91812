/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns trimmed Base64 text.
 * encrypt builds the key through createKey and reuses the same key bytes as the IV.
 */
package app.plugin.loader;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY_";

    // The given key is used both as the AES key and as the IV.
    public static String encrypt(String key, String content) {
        byte[] enText = null;
        try {
            Key mKey = createKey(key);
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            // The IV must be 16 bytes, so the key string must encode to exactly 16 bytes, which
            // also makes it an AES-128 key.
            c.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(key.getBytes()));
            enText = c.doFinal(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure above leaves enText null, so the method returns an empty string instead of
        // throwing.
        if (enText == null) {
            enText = new byte[0];
        }

        String enString = new String(Base64.encode(enText,
                Base64.DEFAULT));
        // trim drops the line break that Base64.DEFAULT appends.
        return enString.trim();
    }

    public static Key createKey(String secretKey) throws Exception {
        try {
            return new SecretKeySpec(secretKey.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
