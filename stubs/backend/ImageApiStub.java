// Stand-in for the image API app.visual.signing.request.ImageApiClient calls
// (https://visual.volcengineapi.com/?Action=..&Version=..), which cannot be had. A plain stand-in
// for an image renderer: it checks the request's HMAC-SHA256 signature with the key pairs the key
// server hands out (keys.json, atype 1 and 2), and answers the picture it was sent in the field the
// action reads (ImageScoreV2: scores worked out from the picture's pixels). Served by StubServer on
// path "/".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class ImageApiStub {
    private static final Pattern AUTH = Pattern.compile(
            "HMAC-SHA256 Credential=([^/]+)/((\\d{8})/([^/]+)/([^/]+)/request), SignedHeaders=([^,]+), Signature=([0-9a-f]+)");
    private static final List<String> IMAGE_ACTIONS =
            Arrays.asList("JPCartoon", "ConvertPhoto", "FacePretty", "FaceSwap", "HairStyle", "PotraitEffect");

    private static final List<String> signedActions = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The actions of the requests with a valid signature, in order (test hook). */
    public static List<String> signedActions() {
        return new java.util.ArrayList<>(signedActions);
    }

    static JsonObject reply(String rawQuery, Headers headers, String body) throws IOException {
        String action = param(rawQuery, "Action");
        if (!signed(rawQuery, headers, body)) return error("SignatureDoesNotMatch");
        signedActions.add(action);
        JsonObject data = new JsonObject();
        if (IMAGE_ACTIONS.contains(action)) {
            // This stub returns the sent picture unchanged in the reply, where the real service
            // returns an edited one.
            data.addProperty("image", form(body).get("image_base64"));
        } else if ("HumanSegment".equals(action)) {
            data.addProperty("foreground_image", form(body).get("image_base64"));
        } else if ("AllAgeGeneration".equals(action)) {
            JsonArray images = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("binary_data_base64");
            data.add("binary_data_base64", images);
        } else if ("ImageScoreV2".equals(action)) {
            String image = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("binary_data_base64").get(0).getAsString();
            data = scores(image);
            if (data == null) return error("ImageDecodeError");
        } else {
            return error("InvalidActionOrVersion");
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", 10000);
        r.addProperty("message", "Success");
        r.add("data", data);
        return r;
    }

    /** Checks the body hash and the signature over the canonical request, as the client builds them. */
    private static boolean signed(String rawQuery, Headers headers, String body) throws IOException {
        String auth = headers.getFirst("Authorization");
        Matcher m = auth == null ? null : AUTH.matcher(auth);
        if (m == null || !m.matches()) return false;
        String secret = secretFor(m.group(1));
        String date = headers.getFirst("X-Date");
        String bodyHash = headers.getFirst("X-Content-Sha256");
        if (secret == null || date == null || bodyHash == null || !date.startsWith(m.group(3))) return false;
        if (!sha256Hex(body).equals(bodyHash)) return false;
        StringBuilder canonicalHeaders = new StringBuilder();
        for (String name : m.group(6).split(";")) {
            String value = headers.getFirst(name);
            if (value == null) return false;
            canonicalHeaders.append(name).append(':').append(value).append('\n');
        }
        String canonical = String.join("\n", "POST", "/", rawQuery, canonicalHeaders.toString(), m.group(6), bodyHash);
        String toSign = String.join("\n", "HMAC-SHA256", date, m.group(2), sha256Hex(canonical));
        byte[] key = secret.getBytes(StandardCharsets.UTF_8);
        for (String part : new String[]{m.group(3), m.group(4), m.group(5), "request"}) key = hmac(key, part);
        return hex(hmac(key, toSign)).equals(m.group(7));
    }

    private static String secretFor(String accessKey) throws IOException {
        File file = new File(System.getProperty("stub.data", "stubs/backend"), "keys.json");
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> source : all.entrySet()) {
            for (JsonElement e : source.getValue().getAsJsonArray()) {
                JsonObject k = e.getAsJsonObject();
                if (k.has("ak") && k.get("ak").getAsString().equals(accessKey)) return k.get("sk").getAsString();
            }
        }
        return null;
    }

    /** Mean brightness, contrast, skin-tone share and their mean, each on a 0..10 scale. */
    private static JsonObject scores(String imageBase64) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(imageBase64)));
        if (img == null) return null;
        double sum = 0, sumSq = 0, skin = 0;
        int n = img.getWidth() * img.getHeight();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                double luma = 0.299 * r + 0.587 * g + 0.114 * b;
                sum += luma;
                sumSq += luma * luma;
                if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15) skin++;
            }
        }
        double mean = sum / n;
        double std = Math.sqrt(Math.max(0, sumSq / n - mean * mean));
        JsonObject data = new JsonObject();
        double luma = mean / 25.5, detail = Math.min(10, std / 12.75), face = skin * 10 / n;
        data.addProperty("score_luma", luma);
        data.addProperty("score_detail", detail);
        data.addProperty("score_face", face);
        data.addProperty("score_aesthetics_v2", (luma + detail + face) / 3);
        return data;
    }

    private static JsonObject error(String code) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 50400);
        r.addProperty("message", code);
        return r;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> q = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static String param(String rawQuery, String name) throws IOException {
        return rawQuery == null ? null : form(rawQuery).get(name);
    }

    private static String sha256Hex(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
