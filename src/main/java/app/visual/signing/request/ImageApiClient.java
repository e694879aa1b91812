/*
 * Signs and sends a single image-processing POST request, then reports the parsed result through
 * an ImageApiCallback. configure stores the inputs and loads cached keys, or fetches and caches
 * new keys first when either key is empty. execute then runs a fixed pipeline: choose the action,
 * version and body for the action type, URL-encode the images, hash the body, fill the three
 * signing holders, build the Authorization header and enqueue the call. Each step reads and writes
 * instance fields, so the step order matters, and each configure call overwrites the previous
 * request's state.
 */
package app.visual.signing.request;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.notify.PrefStore;
import app.net.service.ApiHosts;

import com.ny.key.AccountCallBack;
import com.ny.key.KeyInfro;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of one request at a time; the steps pass data through the public
 * fields rather than through parameters.
 */
public class ImageApiClient {

    public static final String LOG_TAG = "123:";
    /**
     * Filled from PrefStore in configure or from the credential callback; configure skips fetching
     * only when both keys are non-empty.
     */
    public String accessKey = "";
    public String secretKey = "";

    /**
     * These three holders are filled in configureSigning and read back while building the
     * canonical request, the string to sign and the Authorization header.
     */
    public final SigningCredentials signer = new SigningCredentials();
    public final  SignatureInfo signingRequest = new  SignatureInfo();
    public final  SignableRequest requestParams = new  SignableRequest();

    /**
     * URL-encoded copies used only inside the body hash strings; sendRequest adds the raw strings
     * to the form instead.
     */
    public String encodedImageBase64 = "";
    public String encodedTemplateBase64 = "";
    /**
     * Selects action, version, content type, form fields, hash string and response parsing; 22 and
     * 23 are handled as well, and any other value leaves requestBody null in sendRequest.
     */
    public int actionType = 1;  // 1 卡通，2 转真人，3 人像美容，4 老化，5 人像动起来，6 人像分割，7 换脸，8 换发型,9 3D特效
    public String imageBase64 = "";
    public String templateBase64 = "";
    public String cartoonType = "";
    /**
     * Read only for action type 4, where it becomes target_age in the JSON body.
     */
    public int targetAge = 5;
    /**
     * Sent as hair_type for type 8 and as type for type 22.
     */
    public String styleType = "0";
    /**
     * May be null; every report goes through a null check first.
     */
    public ImageApiCallback reporter = null;
    public String action = "JPCartoon";
    public String version = "2020-08-26";
    public String contentType = "application/x-www-form-urlencoded";
    /**
     * Built only for types 4 and 23; other types leave whatever value it already held.
     */
    public String jsonBody = "";
    /**
     * Hex SHA-256 of the body, sent as X-Content-Sha256 and also signed as the last canonical
     * request line, so it must be computed before configureSigning runs.
     */
    public String bodyHash = "";


    /**
     * Joins four lines with newlines: algorithm, full request date, credential scope and the hex
     * SHA-256 of the canonical request, for example "HMAC-SHA256\n<date>\n<short
     * date>/cn-north-1/cv/request\n<hash>".
     */
    private String buildStringToSign(String canonicalRequest) {
        return TextUtils.join("\n", new String[]{
                signingRequest.getAlgorithm(),
                signer.getRequestDate(),
                signingRequest.getCredentialScope(),
                CryptoUtil.sha256Hex(canonicalRequest)
        });
    }


    /**
     * On the exception the field keeps its previous value; Java always supports UTF-8, so that
     * branch is not reached in practice.
     */
    private void encodeImage(){
        try {
            encodedImageBase64 = URLEncoder.encode(imageBase64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void encodeTemplate(){
        try {
            encodedTemplateBase64 = URLEncoder.encode(templateBase64, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the body for the action type and sends it asynchronously; the form fields and their
     * order must stay in step with the strings hashed in buildUrlEncodedBody, because the hash
     * travels as a signed header.
     */
    private void sendRequest(String image, String template, String authorization) throws JSONException {
        OkHttpClient client = new OkHttpClient();

        // For an action type outside the handled set this stays null, and OkHttp's post rejects a
        // null body with an IllegalArgumentException, which execute turns into reporter.error().
        RequestBody requestBody = null;
        if(actionType == 1){
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("cartoon_type", cartoonType)
                    .build();
        }else if(actionType == 2){
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        }
        else if(actionType == 3){
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("do_risk", "false")
                    .build();
        }
        else if(actionType == 4) {
            // JSON types post the bytes of the jsonBody built in configureAction, the same string
            // that was hashed.
            requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.getBytes());
        }
        else if(actionType == 5) {
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        }
        else if(actionType == 6) {
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("refine", "0")
                    .add("return_foreground_image", "1")
                    .build();
        }
        else if(actionType == 7){
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("template_base64", template)
                    .add("action_id", "faceswap")
                    .add("version", "2.0")
                    .add("do_risk", "false")
                    .build();
        }
        else if(actionType == 8) {
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("hair_type", styleType)
                    .add("do_risk", "false")
                    .build();
        }
        else if(actionType == 9) {
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .build();
        }
        else if(actionType == 22) {
            requestBody = new FormBody.Builder()
                    .add("image_base64", image)
                    .add("type", styleType)
                    .build();

        }
        else if(actionType == 23) {
            requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.getBytes());
        }



        // The query, X-Date, X-Content-Sha256 and Content-Type values here must equal those stored
        // in requestParams, since the signature covers them; the URL goes through ApiHosts.resolve
        // before use.
        Request request = new Request.Builder()
                .url(ApiHosts.resolve("https://visual.volcengineapi.com/?Action=" + action + "&Version=" + version))
                .addHeader("Host", "visual.volcengineapi.com")
                .addHeader("User-Agent", "volc-sdk-android/v1.0.0")
                .addHeader("Content-Type", contentType)
                .addHeader("X-Date",signer.getRequestDate())
                .addHeader("X-Content-Sha256", bodyHash)
                .addHeader("Authorization", authorization)
                .post(requestBody)
                .build();

        // enqueue returns at once, and the callbacks run later on an OkHttp worker thread, so
        // reporter is called off the calling thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if(reporter!=null) {
                    reporter.error();
                }
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Only 2xx responses are parsed; others are logged, closed and reported as errors.
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonResponse = new JSONObject(responseBody);
                        // A missing code or data field becomes the string "error"; a data value of
                        // "error" then fails JSON parsing below and lands in the JSONException
                        // branch.
                        String code = jsonResponse.optString("code", "error");
                        String data = jsonResponse.optString("data", "error");
                        // Only this exact code counts as success; any other code reports error.
                        if(code.equals("10000")){
                            if(reporter!=null){
                                // Image-returning types read data.image; if that key is absent,
                                // the string "error" is passed to onSuccess rather than reporting
                                // failure.
                                if (getActionType() == 1 || getActionType() == 2 || getActionType() == 3 || getActionType() == 7 || getActionType() == 8 || getActionType() == 22) {
                                    JSONObject dataObject = new JSONObject(data);
                                    String imageBase64 = dataObject.optString("image", "error");
                                    reporter.onSuccess(imageBase64);
                                }else if (getActionType() == 4) {
                                    JSONObject dataObject = new JSONObject(data);
                                    // Type 4 returns an array; only its first element is reported,
                                    // and an empty or missing array reports error.
                                    JSONArray imageBase64 = dataObject.optJSONArray("binary_data_base64");
                                    if(imageBase64 != null && imageBase64.length() > 0){
                                        reporter.onSuccess(imageBase64.get(0).toString());
                                    }else {
                                        reporter.error();
                                    }
                                } else if (getActionType() == 5 || getActionType() == 9) {
                                    JSONObject dataObject = new JSONObject(data);
                                    // Types 5 and 9 report the data.video string.
                                    String web = dataObject.optString("video", "error");
                                    reporter.onSuccess(web);
                                } else if (getActionType() == 6) {
                                    JSONObject dataObject = new JSONObject(data);
                                    String imageBase64 = dataObject.optString("foreground_image", "error");
                                    reporter.onSuccess(imageBase64);
                                } else if(getActionType() == 23){
                                    // Type 23 passes the whole data object as a JSON string for
                                    // the caller to parse.
                                    reporter.onSuccess(data);
                                }
                            }
                        }else {
                            if(reporter!=null){
                                reporter.error();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(reporter!=null){
                            reporter.error();
                        }
                    }
                    // string() has already consumed and closed the body, so the success path needs
                    // no explicit close.
                    Log.e(LOG_TAG, "onResponse1: " + responseBody);
                } else {
                    Log.e(LOG_TAG, "onResponse2: " + response.toString());
                    // The body is never read on this path, so the response is closed explicitly.
                    response.close();
                    if(reporter!=null){
                        reporter.error();
                    }
                }
            }
        });
    }

    /**
     * Asks KeyInfro for keys. On success they replace the instance fields and are cached in
     * PrefStore, so later configure calls skip this step, and then execute runs. On failure only
     * reporter.error() is called.
     */
    private void fetchCredentials() {
        KeyInfro.getAcccount("gnsdzs", false, "examplecorp",  new AccountCallBack() {
            @Override
            public void zijieInfro(String accessKey, String secretKey) {
                ImageApiClient.this.accessKey = accessKey;
                ImageApiClient.this.secretKey = secretKey;
                PrefStore.putString("huoshan_ak", accessKey);
                PrefStore.putString("huoshan_sk", secretKey);
                execute();
            }

            @Override
            public void error() {
                if(reporter!=null){
                    reporter.error();
                }
            }
        });
    }

    /**
     * Builds the exact text whose SHA-256 becomes bodyHash, mirroring the field order of
     * sendRequest; for type 7 the text is image_base64=<enc image>&template_base64=<enc
     * template>&action_id=faceswap&version=2.0&do_risk=false.
     */
    private void buildUrlEncodedBody() {
        // 人像卡通风格
        if(actionType == 1){
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&cartoon_type=" + cartoonType);
        }
        // 转真人
        else if(actionType == 2){
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64);
        }
        // 美颜接口
        else if(actionType == 3){
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&do_risk=false");
        }
        // 老化接口
        else if(actionType == 4) {
            bodyHash = CryptoUtil.sha256Hex(jsonBody);
        }
        // 让图片动起来
        else if(actionType == 5) {
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64);
        }
        // 人像分割接口
        else if(actionType == 6) {
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&refine=0&return_foreground_image=1");
        }
        // 换脸接口
        else if(actionType == 7){
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&template_base64=" + encodedTemplateBase64 + "&action_id=faceswap&version=2.0&do_risk=false");
        }
        // 换发型
        else if(actionType == 8) {
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&hair_type=" + styleType + "&do_risk=false");
        }
        // 3D特效
        else if(actionType == 9) {
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64);
        }
        // 向量人像特效
        else if(actionType == 22) {
            bodyHash = CryptoUtil.sha256Hex("image_base64=" + encodedImageBase64 + "&type=" + styleType);
        }
        // 颜值美人识别
        else if(actionType == 23) {
            bodyHash = CryptoUtil.sha256Hex(jsonBody);
        }

    }

    /**
     * Builds the canonical request, the string to sign and the signature in that order, then
     * assembles "HMAC-SHA256 Credential=<ak>/<scope>,
     * SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=<hex>".
     */
    private String buildAuthorization() {

        final String strCanonicalRequest = buildCanonicalRequest();

        final String strStringToSign = buildStringToSign(strCanonicalRequest);

        final String strSignature = hmacSign(strStringToSign);

        Log.d(LOG_TAG, "strCanonicalRequest : " + strCanonicalRequest);
        Log.d(LOG_TAG, "strStringToSign : " + strStringToSign);
        Log.d(LOG_TAG, "strSignature : " + strSignature);

        final String strCredentialScope = signingRequest.getCredentialScope();

        return signingRequest.getAlgorithm() + " " +
                "Credential=" + accessKey + "/" +
                strCredentialScope + ", " +
                "SignedHeaders=" + signingRequest.getSignedHeaders() + ", " +
                "Signature=" + strSignature;
    }


    /**
     * Produces six newline-joined lines: method, path, query, canonical headers, signed header
     * list and body hash. Each header line already ends in a newline, so the join leaves an empty
     * line after the header block. Headers named in the list but absent from the map are skipped.
     */
    private String buildCanonicalRequest() {
        final String[] lstParams = signingRequest.getSignedHeaders().split(";");
        StringBuilder sbCanonicalHeaders = new StringBuilder();
        final Map<String, String> mapHeaders = requestParams.getHeaders();
        for (String param : lstParams) {
            if (mapHeaders.containsKey(param)) {
                sbCanonicalHeaders.append(param).append(":").append(mapHeaders.get(param)).append("\n");
            }
        }

        return TextUtils.join("\n", new String[]{
                requestParams.getMethod(),
                requestParams.getPath(),
                requestParams.getQuery(),
                sbCanonicalHeaders.toString(),
                signingRequest.getSignedHeaders(),
                mapHeaders.get("x-content-sha256")
        });
    }

    /**
     * Entry point: stores all inputs and replaces null cached keys with empty strings. It then
     * either runs execute at once or fetches keys first. templateBase64 is used only by type 7 and
     * cartoonType only by type 1.
     */
    public void configure(int actionType, String imageBase64, String templateBase64, String cartoonType, int targetAge, String styleType, ImageApiCallback reporter) {
        this.actionType = actionType;
        this.imageBase64 = imageBase64;
        this.templateBase64 = templateBase64;
        this.cartoonType = cartoonType;
        this.targetAge = targetAge;
        this.styleType = styleType;
        this.reporter = reporter;
        accessKey = PrefStore.getString("huoshan_ak");
        secretKey = PrefStore.getString("huoshan_sk");
        if(accessKey == null){
            accessKey = "";
        }
        if(secretKey == null){
            secretKey = "";
        }
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secretKey)) {
            execute();
        } else {
            fetchCredentials();
        }
    }

    /**
     * Maps the action type to the Action and Version query values and the content type; unhandled
     * types keep the previous values. Types 4 and 23 also build jsonBody with the raw image in a
     * one-element binary_data_base64 array.
     */
    private void configureAction() {
        if (actionType == 1) {
            // 卡通
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 2){
            // 转真人
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }else if (actionType == 3){
            // 美颜
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }else if (actionType == 4){

            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";

            final List<String> images = new ArrayList<>();
            images.add(imageBase64);

            final JSONObject psJson = new JSONObject();
            try {
                psJson.put("req_key",  "all_age_generation");
                psJson.put("binary_data_base64", new JSONArray(images));
                psJson.put("target_age", targetAge);
                // If put throws, jsonBody keeps its old value, and that value is then hashed and
                // sent.
                jsonBody = psJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        else if (actionType == 5){
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 6) {
            // 人像分割
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 7) {
            // 换脸
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 8) {
            // 换发型
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }else if (actionType == 9) {
            // 3D特效
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }else if (actionType == 22){
            // 向量人像特效
            action = "PotraitEffect";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (actionType == 23) {
            action = "ImageScoreV2";
            version = "2022-08-31";
            contentType = "application/json";
            final List<String> images = new ArrayList<>();
            images.add(imageBase64);
            final JSONObject psJson = new JSONObject();
            try {
                psJson.put("req_key",  "lens_vida_single_pic");
                psJson.put("binary_data_base64", new JSONArray(images));
                jsonBody = psJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Must run after buildUrlEncodedBody because the header map captures bodyHash; it takes one
     * fresh timestamp, so X-Date and the scope's short date come from the same value.
     */
    private void configureSigning() {
        signer.setAccessKey(accessKey);
        signer.setSecretKey(secretKey);
        signer.setRegion("cn-north-1");
        signer.setService("cv");

        signer.setRequestDate(CryptoUtil.currentTimestamp());
        signingRequest.setAlgorithm("HMAC-SHA256");
        signingRequest.setSignedHeaders(buildSignedHeaders());
        signingRequest.setShortDate(CryptoUtil.toShortDate(signer.getRequestDate()));
        signingRequest.setCredentialScope(buildCredentialScope("request"));

        requestParams.setMethod("POST");
        requestParams.setPath("/");
        requestParams.setQuery("Action=" + action + "&Version=" + version);
        // The map keys are lower-case so they match the names in the signed header list that
        // buildCanonicalRequest looks up.
        Map<String, String> headers = buildHeaders(bodyHash);
        requestParams.setHeaders(headers);
    }

    private Map<String, String> buildHeaders(String bodyHash) {
        Map<String, String> map = new HashMap<>();
        map.put("content-type", contentType);
        map.put("host", "visual.volcengineapi.com");
        map.put("x-content-sha256", bodyHash);
        map.put("x-date", signer.getRequestDate());
        return map;
    }

    /**
     * Yields "<short date>/cn-north-1/cv/request", which appears both in the string to sign and in
     * the Credential part of the header.
     */
    private String buildCredentialScope(String requestType) {
        return TextUtils.join("/", new String[]{
                signingRequest.getShortDate(),
                signer.getRegion(), signer.getService(),
                requestType
        });
    }

    private String buildSignedHeaders() {
        List<String> headersToSign = new ArrayList<>();
        headersToSign.add("content-type");
        headersToSign.add("host");
        headersToSign.add("x-content-sha256");
        headersToSign.add("x-date");

        // Sorting fixes the signed header order however the list is built; the four names are
        // already alphabetical.
        Collections.sort(headersToSign);

        return TextUtils.join(";", headersToSign);
    }

    /**
     * Derives the signing key by chaining HMAC-SHA256: starting from the secret key bytes, it
     * applies HMAC over the short date, region, service and "request" in turn, with each output
     * keying the next. The string to sign is then HMACed with that key and hex-encoded.
     */
    private String hmacSign(String stringToSign) {
        // signing key derived from the secret key over date, region, service and "request"
        byte[] dateKey = null;
        try {
            dateKey = CryptoUtil.hmacSha256(CryptoUtil.hmacSha256(CryptoUtil.hmacSha256(CryptoUtil.hmacSha256(secretKey.getBytes(StandardCharsets.UTF_8), signingRequest.getShortDate()), signer.getRegion()),
                    signer.getService()), "request");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = null;
        try {
            result = CryptoUtil.toHex(CryptoUtil.hmacSha256(dateKey, stringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Called from the response callback, so it reflects actionType when the response arrives, not
     * when the request was sent.
     */
    private int getActionType() {
        return this.actionType;
    }

    /**
     * The step order carries data between fields: jsonBody comes before hashing, the encoded
     * images before hashing, bodyHash before the headers, and the signing holders before the
     * Authorization header. Any exception along the way, including one from sendRequest, becomes a
     * single reporter.error().
     */
    private void execute(){
        try {
            configureAction();
            encodeImage();
            encodeTemplate();
            buildUrlEncodedBody();
            configureSigning();
            String authorization = buildAuthorization();
            sendRequest(imageBase64, templateBase64, authorization);
        } catch (Exception e) {
            if(reporter!=null) {
                reporter.error();
            }
        }
    }

}
