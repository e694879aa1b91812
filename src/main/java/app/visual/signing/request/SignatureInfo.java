/*
 * Mutable holder of the string parts shared by the signing steps, each starting as an empty
 * string. The class only stores them and derives nothing, so the signer sets algorithm, signed
 * header list, short date and credential scope in whatever order it needs.
 */
package app.visual.signing.request;

/** The signature's fixed parts: algorithm, signed header list, short date and credential scope. */
public class SignatureInfo {
    private String algorithm = "";
    private String signedHeaders = "";
    private String shortDate = "";
    private String credentialScope = "";

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getSignedHeaders() {
        return signedHeaders;
    }

    public void setSignedHeaders(String signedHeaders) {
        this.signedHeaders = signedHeaders;
    }

    public String getShortDate() {
        return shortDate;
    }

    public void setShortDate(String shortDate) {
        this.shortDate = shortDate;
    }

    public String getCredentialScope() {
        return credentialScope;
    }

    public void setCredentialScope(String credentialScope) {
        this.credentialScope = credentialScope;
    }
}
