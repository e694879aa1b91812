package app.visual.signing.request;

/** Result of one image API call: the field the action reads (image Base64 or score JSON), or error(). */
public interface ImageApiCallback {
    void onSuccess(String body);

    /**
     * Takes no argument, so callers learn only that the call failed, not why.
     */
    void error();
}
