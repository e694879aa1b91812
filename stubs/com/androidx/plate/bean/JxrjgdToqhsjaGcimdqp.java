// Stand-in for the in-house com.androidx.plate SDK (not published): the backend's device fingerprint reply.
package com.androidx.plate.bean;

public class JxrjgdToqhsjaGcimdqp {
    private String fingerprint;

    public String getFingerprint() {
        return fingerprint;
    }
}
