package app.visual.signing.request;

/**
 * The signer's inputs for the image API: the key pair, the region and service of the credential
 * scope, and the request date (X-Date form).
 */
public class SigningCredentials {
    /**
     * Every field starts empty rather than null.
     */
    private String accessKey = "";
    private String secretKey = "";
    private String region = "";
    private String service = "";
    private String requestDate = "";

    /**
     * The key pair has setters only; this class offers no getter for either key.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
}
