// Stand-in for the app's back end (app-api, host id 2 in app.net.service.ApiHosts), for the ad backends (plain: the
// in-house SDK's two ad switches from switches.json, both on; then no fill) and for the key
// server com.ny.key.KeyInfro asks (/account/acc/as), which cannot be had. A small working server:
// it keeps what it is sent (tourist tokens per device, SMS codes per phone, logins, feedback) and
// answers from that or from the data files beside it (config.json, agreements.json, weather.json,
// keys.json, switches.json, download/ for the update package). SMS sign-in is a plain stand-in: it logs the code it "sent" and accepts only that code.
// Start: StubServer.start(port) (0 = a free port) returns the bound port; point the app at it with
// the system property app.host=http://127.0.0.1:<port>.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StubServer {
    private static final String API = "/ntyyap/agmbrv/";
    private static HttpServer server;
    private static final Map<String, String> touristTokens = new HashMap<>();   // device -> token
    private static final Map<String, String> smsCodes = new HashMap<>();        // phone -> code
    private static final Map<String, String> loginTokens = new HashMap<>();     // token -> phone
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final List<String> adReports = new ArrayList<>();            // "path body" of each luck load and DSP report
    private static final Map<String, JsonObject> config = new LinkedHashMap<>();
    private static final Random random = new Random();

    /** Starts the server (or, when it runs, returns its port); the config list is read anew from config.json. */
    public static synchronized int start(int port) throws IOException {
        config.clear();
        for (Map.Entry<String, JsonElement> e : data("config.json").getAsJsonObject().entrySet()) {
            config.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        if (server != null) return server.getAddress().getPort();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The code last "sent" to this phone (what the user reads from the SMS). */
    public static synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    public static synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The luck ad loads and DSP reports received so far, each as "path body". */
    public static synchronized List<String> adReports() {
        return new ArrayList<>(adReports);
    }

    /** Replaces one config entry (configKey -> {"status", "configValue"}), as the back end's admin would. */
    public static synchronized void putConfig(String key, int status, String configValue) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        entry.addProperty("configValue", configValue);
        config.put(key, entry);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex), StandardCharsets.UTF_8);
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        Object reply;
        synchronized (StubServer.class) {
            switch (path) {
                case API + "user/touristsRegisterOrGetInfo.json": reply = tourist(json(body), ex.getRequestHeaders().getFirst("reqimei")); break;
                case API + "user/sendAuthSms.json": reply = sendSms(query); break;
                case API + "user/phoneLoginAccount.json": reply = login(query); break;
                case API + "configInfo/list.json": reply = configList(json(body), host); break;
                case API + "protocol/config/getConfig.json": reply = agreements(host); break;
                case API + "feedback/add.json": reply = addFeedback(json(body)); break;
                case API + "weather/getWeather.json": reply = weather(query); break;
                case "/account/acc/as": reply = keys(json(body)); break;
                // The ad backends are plain stand-ins: the DSP ad server has no ads to give ...
                case "/api/ad/load": reply = new JsonObject(); break;
                // ... and the in-house ad SDK's backend answers its switches from its data, then nothing (no fill).
                case "/plate/seriesConfig": reply = ok(data("switches.json")); break;
                case "/v1/luck/load": adReports.add(path + " " + body); reply = ok(null); break;
                case "/launch/channelV1": case "/device/saveTreatyClickLog":
                case "/device/fingerprint": case "/hlAdLog/report": reply = ok(null); break;
                case "/": reply = ImageApiStub.reply(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body); break;
                default:
                    if (path.startsWith("/api/report/")) {
                        // DSP event reports: kept, answered ok (no download URL).
                        adReports.add(path + " " + body);
                        reply = new JsonObject();
                        break;
                    }
                    if (path.startsWith("/agreement/")) {
                        send(ex, 200, "text/html; charset=utf-8", agreementPage(path.substring("/agreement/".length())));
                    } else if (path.startsWith("/download/") && dataFile("download/" + path.substring("/download/".length())).isFile()) {
                        send(ex, 200, "application/vnd.android.package-archive", new String(Files.readAllBytes(dataFile("download/" + path.substring("/download/".length())).toPath()), StandardCharsets.UTF_8));
                    } else {
                        send(ex, 404, "text/plain", "not found");
                    }
                    return;
            }
        }
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply));
    }

    private static JsonObject tourist(JsonObject params, String deviceId) {
        String device = deviceId != null ? deviceId : str(params, "reqimei");
        if (device == null || device.isEmpty()) return fail(400, "缺少设备号");
        String token = str(params, "token");
        if (token == null || !(token.equals(touristTokens.get(device)) || loginTokens.containsKey(token))) {
            token = touristTokens.get(device);
            if (token == null) {
                token = "t-" + UUID.randomUUID();
                touristTokens.put(device, token);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        return ok(data);
    }

    private static JsonObject sendSms(Map<String, String> q) {
        String phone = q.get("phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(400, "手机号格式错误");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[StubServer] SMS to " + phone + " (" + q.get("from") + "): code " + code);
        return ok(null);
    }

    private static JsonObject login(Map<String, String> q) {
        String token = q.get("token");
        if (token == null || !(touristTokens.containsValue(token) || loginTokens.containsKey(token))) {
            return fail(401, "token过期");
        }
        String phone = q.get("phoneNumber");
        String code = q.get("code");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) return fail(400, "验证码错误");
        smsCodes.remove(phone);
        String loginToken = "u-" + UUID.randomUUID();
        loginTokens.put(loginToken, phone);
        JsonObject data = new JsonObject();
        data.addProperty("token", loginToken);
        return ok(data);
    }

    private static JsonObject configList(JsonObject request, String host) {
        JsonObject entry = config.get(str(request, "configKey"));
        if (entry == null) return fail(404, "无此配置");
        JsonObject data = entry.deepCopy();
        data.addProperty("configValue", str(entry, "configValue").replace("{host}", host));
        return ok(data);
    }

    private static JsonObject agreements(String host) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : data("agreements.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("protocolType", a.get("protocolType"));
            item.addProperty("protocolUrl", host + "/agreement/" + str(a, "name") + ".html");
            list.add(item);
        }
        return ok(list);
    }

    private static String agreementPage(String file) throws IOException {
        for (JsonElement e : data("agreements.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            if (file.equals(str(a, "name") + ".html")) {
                return "<html><head><meta charset=\"utf-8\"><title>" + str(a, "title") + "</title></head><body><h3>"
                        + str(a, "title") + "</h3><p>" + str(a, "text") + "</p></body></html>";
            }
        }
        return "<html><head><title>404</title></head><body>404</body></html>";
    }

    private static JsonObject addFeedback(JsonObject request) {
        String content = str(request, "content");
        if (content == null || content.trim().isEmpty()) return fail(400, "反馈内容不能为空");
        feedback.add(request);
        JsonObject reply = ok(null);
        reply.addProperty("data", "提交成功，感谢您的反馈");
        return reply;
    }

    private static JsonObject weather(Map<String, String> q) throws IOException {
        JsonObject cities = data("weather.json").getAsJsonObject();
        String city = q.get("city");
        if (city == null || !cities.has(city)) return fail(404, "暂无该城市天气");
        JsonObject data = new JsonObject();
        data.addProperty("weatherProvider", "moji");
        data.add("mojiData", cities.get(city));
        return ok(data);
    }

    private static JsonObject keys(JsonObject request) throws IOException {
        JsonObject all = data("keys.json").getAsJsonObject();
        String source = str(request, "appSource");
        JsonElement list = source == null ? null : all.get(source);
        if (list == null) list = new JsonArray();
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("data", Base64.getEncoder().encodeToString(list.toString().getBytes(StandardCharsets.UTF_8)));
        return reply;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 200);
        r.addProperty("message", "success");
        if (data != null) r.add("data", data);
        return r;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject json(String body) {
        if (body.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static File dataFile(String name) {
        return new File(System.getProperty("stub.data", "stubs/backend"), name);
    }

    private static JsonElement data(String name) throws IOException {
        File file = dataFile(name);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
