// Backend stand-in for the news app: serves the Retrofit endpoints of net/interfaces from in-memory state seeded by data.json.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;

public class Server {
    private static final String CAPTCHA_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * All state lives in these static maps, filled from the data file at start and changed by
     * requests; nothing is written back, so sign-ups, bindings, codes and coins last only as long
     * as the process.
     */
    private static Map<String, Object> data;
    private static final Map<String, Map<String, Object>> articlesById = new HashMap<>();
    private static final Map<String, Map<String, Object>> usersByToken = new HashMap<>();
    private static final Map<String, Map<String, Object>> usersByOpenId = new HashMap<>();
    private static final Map<String, Map<String, Object>> usersByMobile = new HashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> codeTokens = new HashMap<>();
    private static final Map<String, Integer> codeRequests = new HashMap<>();
    private static final Map<String, String> captchas = new HashMap<>();
    private static final Set<String> rewardedReads = new HashSet<>();
    private static final Random random = new Random();
    /**
     * Users created while the server runs get ids counting up from here; users in the data file
     * keep the id they bring, since addUser uses computeIfAbsent.
     */
    private static int nextUserId = 10001;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/Server.java PORT [DATAFILE]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        data = map(new Json(Files.readString(Path.of(dataFile))).value());
        seed();
        // Bound to the loopback address, so only connections from the same machine are accepted.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", Server::handle);
        server.start();
        log("news backend stand-in on http://127.0.0.1:" + args[0] + "/ with " + dataFile);
    }

    /** Indexes the articles (filling channelName and jumpUrl) and the users of the data file. */
    private static void seed() {
        for (Object channel : list(data.get("channels"))) {
            String code = str(map(channel).get("code"));
            for (Object item : list(map(data.get("articles")).get(code))) {
                Map<String, Object> article = map(item);
                article.put("channelName", map(channel).get("name"));
                article.putIfAbsent("jumpUrl", "/page/article?id=" + article.get("id"));
                articlesById.put(str(article.get("id")), article);
            }
        }
        for (Object user : list(data.get("users"))) {
            addUser(map(user));
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        log(exchange.getRequestMethod() + " /" + path + (rawQuery == null ? "" : "?" + rawQuery));
        // Built from the request's Host header so that replies turn paths starting with "/", such
        // as jumpUrl, into full URLs on the same host and port the client used.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            Map<String, String> query = parseQuery(rawQuery);
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            Map<String, Object> body = new HashMap<>();
            if (!text.isEmpty()) {
                try {
                    body = map(new Json(text).value());
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException("malformed JSON body");
                }
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            token = token == null ? "" : token;
            if (path.equals("page/article")) {
                sendHtml(exchange, articlePage(articlesById.get(query.get("id"))));
            } else if (path.matches("img/[0-9a-fA-F]{6}\\.png")) {
                // Any six-hex-digit name gives a 320x200 PNG of that one RGB colour, e.g.
                // img/ff0000.png is plain red; no stored picture is read.
                BufferedImage image = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Integer.parseInt(path.substring(4, 10), 16)));
                g.fillRect(0, 0, 320, 200);
                send(exchange, 200, "image/png", png(image));
            } else {
                Object reply = route(path, query, body, token);
                int httpStatus = reply == null ? 404 : 200;
                sendJson(exchange, httpStatus, reply == null ? fail(404, "no such endpoint: /" + path) : reply, base);
            }
        } catch (IllegalArgumentException e) {
            log("bad request: " + e.getMessage());
            sendJson(exchange, 400, fail(400, "bad request: " + e.getMessage()), base);
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
            sendJson(exchange, 500, fail(500, "server error: " + e), base);
        }
    }

    /** Answers one API call: an envelope, a bare body, or null for an unknown path. */
    private static Object route(String path, Map<String, String> query, Map<String, Object> body, String token) {
        Map<String, Object> user = usersByToken.get(token);
        switch (path) {
            case "garden/api/diplomat/app/article/tag":
            case "article/tag":
                return ok(map("tags", data.get("channels")));
            case "garden/api/diplomat/app/article":
                return articles(query.get("tag"), query.get("id"), query.get("load"));
            case "garden/api/diplomat/app/version":
                return appVersion(query.get("version"));
            case "app/version":
                return appVersion(str(body.get("version")));
            case "garden/api/diplomat/app/config": {
                Object config = map(data.get("configs")).get(query.get("type"));
                return config == null ? fail(404, "no config of type " + query.get("type")) : ok(config);
            }
            case "garden/api/diplomat/app/activity": {
                Object activity = map(data.get("activities")).get(query.get("code"));
                return activity == null ? fail(404, "no activity " + query.get("code")) : ok(activity);
            }
            case "banner": {
                Object banners = map(data.get("banners")).get(query.get("code"));
                return ok(map("banners", banners == null ? new ArrayList<>() : banners));
            }
            case "user/login/third":
                return facebookSignUp(body);
            case "user/info":
                if (user == null) {
                    user = usersByToken.get(str(body.get("token")));
                }
                return user == null ? fail(401, "please log in again") : ok(userData(user));
            case "user/auto/login":
                if (user == null) {
                    user = usersByToken.get(str(body.get("userToken")));
                }
                return user == null ? fail(401, "please log in again") : ok(loginBean(user, 1));
            case "user/mobile":
                return user == null ? fail(401, "please log in again") : bindMobile(user, body);
            case "read":
                return user == null ? fail(401, "please log in again") : readReward(user, str(body.get("source")));
            case "garden/api/diplomat/task": {
                if (user == null) {
                    return fail(401, "please log in again");
                }
                String type = str(body.get("type"));
                Object task = map(data.get("tasks")).get(type);
                return task == null ? fail(404, "no task " + type) : ok(task);
            }
            case "user/register/verifycode":
                return sendVerifyCode(body);
            case "user/login":
                return phoneLogin(body);
            case "moon/captcha/v1/generate":
                return captcha();
            case "test":
                return data.get("albums");
            default:
                return null;
        }
    }

    private static Object articles(String tag, String lastId, String load) {
        if (!map(data.get("articles")).containsKey(tag)) {
            return fail(404, "no channel " + tag);
        }
        List<Object> all = list(map(data.get("articles")).get(tag));
        int pageSize = num(data.get("pageSize"));
        int start = Math.max(0, str(load).matches("\\d+") ? Integer.parseInt(load) - 1 : 0) * pageSize;
        if (lastId != null && !lastId.isEmpty()) {
            start = all.indexOf(articlesById.get(lastId)) + 1;
            if (start == 0) {
                return fail(400, "article " + lastId + " is not in channel " + tag);
            }
        }
        return ok(map("articles", all.subList(Math.min(start, all.size()), Math.min(start + pageSize, all.size()))));
    }

    private static Object appVersion(String versionCode) {
        if (!str(versionCode).matches("\\d+")) {
            return fail(400, "version code required");
        }
        Map<String, Object> latest = new LinkedHashMap<>(map(data.get("appVersion")));
        latest.put("isNew", Long.parseLong(versionCode) < num(latest.remove("versionCode")));
        return ok(latest);
    }

    private static Object facebookSignUp(Map<String, Object> body) {
        String openId = str(body.get("openId"));
        if (openId.isEmpty()) {
            return fail(400, "openId required");
        }
        Map<String, Object> user = usersByOpenId.get(openId);
        if (user != null) {
            return ok(map("token", user.get("token"), "userType", 0));
        }
        Map<String, Object> signUp = map(map(data.get("activities")).get("REGISTER"));
        boolean running = num(signUp.get("status")) != 2;
        String prize = running ? str(signUp.get("prize")) : "0";
        user = addUser(map("openId", openId, "nickname", str(body.get("name")), "iconUrl", str(body.get("picture")),
                "holdAmount", Long.parseLong(prize)));
        log("new Facebook user " + user.get("id") + " (" + body.get("name") + "), prize " + prize);
        return ok(map("token", user.get("token"), "userType", 1, "prize", prize, "vnPrize", running ? str(signUp.get("vnPrize")) : "0"));
    }

    private static Object bindMobile(Map<String, Object> user, Map<String, Object> body) {
        String mobile = str(body.get("mobile"));
        if (!mobile.matches("\\d{6,15}")) {
            return fail(400, "invalid mobile number");
        }
        Map<String, Object> owner = usersByMobile.get(mobile);
        if (owner != null && owner != user) {
            return ok(map("bindStatus", 2, "prize", "0"));
        }
        boolean firstBinding = str(user.get("mobile")).isEmpty();
        usersByMobile.remove(str(user.get("mobile")));
        user.put("mobile", mobile);
        user.put("areaCode", str(body.get("areaCode")));
        usersByMobile.put(mobile, user);
        int prize = firstBinding ? num(data.get("bindPrize")) : 0;
        credit(user, prize);
        return ok(map("bindStatus", 1, "prize", String.valueOf(prize)));
    }

    private static Object readReward(Map<String, Object> user, String articleId) {
        if (!articlesById.containsKey(articleId)) {
            return fail(404, "no article " + articleId);
        }
        if (!rewardedReads.add(user.get("id") + "/" + articleId)) {
            return fail(4000, "coins for this article were already given");
        }
        int prize = num(data.get("readPrize"));
        credit(user, prize);
        return ok(map("prize", prize));
    }

    private static Object sendVerifyCode(Map<String, Object> body) {
        String mobile = str(body.get("mobile"));
        if (!mobile.matches("\\d{6,15}")) {
            return fail(400, "invalid mobile number");
        }
        if (str(body.get("pictureStatus")).equals("true")) {
            String expected = captchas.remove(str(body.get("pictureId")));
            if (expected == null || !expected.equalsIgnoreCase(str(body.get("verifyPicCode")))) {
                return fail(2401, "the picture code is wrong");
            }
            codeRequests.remove(mobile);
        } else if (codeRequests.merge(mobile, 1, Integer::sum) > num(data.get("codesWithoutPicture"))) {
            return fail(2400, "please enter the picture code");
        }
        // A random code from 000000 to 999999, padded to six digits by %06d; it and its new token
        // replace any earlier ones for this mobile, so only the latest code logs in.
        String code = String.format("%06d", random.nextInt(1000000));
        String codeToken = UUID.randomUUID().toString();
        smsCodes.put(mobile, code);
        codeTokens.put(mobile, codeToken);
        // No SMS is sent in this stub: the code is only printed to the console, where it must be
        // read to finish phone login.
        log("SMS to " + mobile + ": your verification code is " + code);
        return ok(map("codeToken", codeToken));
    }

    private static Object phoneLogin(Map<String, Object> body) {
        String mobile = str(body.get("mobile"));
        String codeToken = str(body.get("codeToken"));
        if (!str(body.get("verifyCode")).equals(smsCodes.get(mobile))
                || !codeToken.isEmpty() && !codeToken.equals(codeTokens.get(mobile))) {
            return fail(400, "the verification code is wrong");
        }
        smsCodes.remove(mobile);
        codeTokens.remove(mobile);
        Map<String, Object> user = usersByMobile.get(mobile);
        if (user != null) {
            return ok(loginBean(user, 1));
        }
        user = addUser(map("mobile", mobile, "nickname", "User " + mobile.substring(mobile.length() - 4)));
        log("new phone user " + user.get("id") + " (" + mobile + ")");
        return ok(loginBean(user, 0));
    }

    /** A fresh picture code: the bare GeneratePicVerCodeBean body, the code logged. */
    private static Object captcha() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CAPTCHA_LETTERS.charAt(random.nextInt(CAPTCHA_LETTERS.length())));
        }
        String id = UUID.randomUUID().toString();
        captchas.put(id, code.toString());
        // The picture code is printed as well, so it can be typed without reading the image; the
        // entry under this id is removed at its first check in sendVerifyCode, right or wrong.
        log("CAPTCHA " + id + ": " + code);
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x9DB4D6));
        g.setStroke(new BasicStroke(2));
        for (int i = 0; i < 4; i++) {
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setColor(new Color(0x1F3A68));
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < 4; i++) {
            g.drawString(String.valueOf(code.charAt(i)), 10 + i * 27, 32 + random.nextInt(6) - 3);
        }
        g.dispose();
        return map("success", true, "message", "ok", "captchaId", id,
                "image", Base64.getEncoder().encodeToString(png(image)));
    }

    private static Map<String, Object> addUser(Map<String, Object> user) {
        user.computeIfAbsent("id", key -> String.valueOf(nextUserId++));
        user.putIfAbsent("gid", UUID.randomUUID().toString());
        user.putIfAbsent("token", UUID.randomUUID().toString());
        user.putIfAbsent("inviteCode", String.format("%06X", random.nextInt(0x1000000)));
        user.putIfAbsent("holdAmount", 0L);
        user.putIfAbsent("todayAmount", user.get("holdAmount"));
        usersByToken.put(str(user.get("token")), user);
        if (!str(user.get("openId")).isEmpty()) {
            usersByOpenId.put(str(user.get("openId")), user);
        }
        if (!str(user.get("mobile")).isEmpty()) {
            usersByMobile.put(str(user.get("mobile")), user);
        }
        return user;
    }

    private static void credit(Map<String, Object> user, long coins) {
        user.put("holdAmount", num(user.get("holdAmount")) + coins);
        user.put("todayAmount", num(user.get("todayAmount")) + coins);
    }

    /** The UserDataBean fields of a user. */
    private static Map<String, Object> userData(Map<String, Object> user) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String key : new String[]{"areaCode", "holdAmount", "iconUrl", "inviteCode", "mobile", "nickname", "todayAmount", "token"}) {
            result.put(key, str(user.get(key)));
        }
        return result;
    }

    private static Map<String, Object> loginBean(Map<String, Object> user, int bizStatus) {
        return map("bizStatus", bizStatus, "userGid", user.get("gid"), "userId", user.get("id"),
                "userToken", user.get("token"), "tokenExpireTime", data.get("tokenExpireTime"));
    }

    private static String articlePage(Map<String, Object> article) {
        if (article == null) {
            return "<html><body><p>This article does not exist.</p></body></html>";
        }
        return "<html><head><meta charset=\"utf-8\"><title>" + escape(str(article.get("title"))) + "</title></head><body>"
                + "<h2>" + escape(str(article.get("title"))) + "</h2><p>" + escape(str(article.get("author"))) + " · "
                + escape(str(article.get("channelName"))) + " · " + escape(str(article.get("num"))) + "</p></body></html>";
    }

    private static Map<String, Object> ok(Object result) {
        return map("status", 200, "message", "ok", "data", result);
    }

    private static Map<String, Object> fail(int status, String message) {
        return map("status", status, "message", message, "data", null);
    }

    private static void sendJson(HttpExchange exchange, int httpStatus, Object reply, String base) throws IOException {
        StringBuilder out = new StringBuilder();
        Json.write(out, reply, base);
        send(exchange, httpStatus, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int httpStatus, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private static String str(Object value) {
        return value == null ? "" : value instanceof Double && (Double) value % 1 == 0
                ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    private static int num(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : str(value).isEmpty() ? 0 : Integer.parseInt(str(value));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            result.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    /** A minimal JSON reader (objects, arrays, strings, numbers, true/false/null) and writer. */
    static class Json {
        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                pos++;
                while (!next('}')) {
                    String key = (String) value();
                    expect(':');
                    object.put(key, value());
                    next(',');
                }
                return object;
            } else if (c == '[') {
                List<Object> array = new ArrayList<>();
                pos++;
                while (!next(']')) {
                    array.add(value());
                    next(',');
                }
                return array;
            } else if (c == '"') {
                StringBuilder out = new StringBuilder();
                for (pos++; (c = text.charAt(pos++)) != '"'; ) {
                    if (c == '\\') {
                        c = text.charAt(pos++);
                        out.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f'
                                : c == 'u' ? (char) Integer.parseInt(text.substring(pos, pos += 4), 16) : c);
                    } else {
                        out.append(c);
                    }
                }
                return out.toString();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (text.startsWith(word, pos)) {
                    pos += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("bad JSON at " + pos);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : Double.valueOf(number);
        }

        private boolean next(char c) {
            skipSpace();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!next(c)) {
                throw new IllegalArgumentException("expected " + c + " at " + pos);
            }
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        /** Writes a value; strings starting with "/" are site paths and get the base URL in front. */
        static void write(StringBuilder out, Object value, String base) {
            if (value instanceof Map) {
                out.append('{');
                String separator = "";
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(separator);
                    write(out, String.valueOf(entry.getKey()), null);
                    out.append(':');
                    write(out, entry.getValue(), base);
                    separator = ",";
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    out.append(separator);
                    write(out, item, base);
                    separator = ",";
                }
                out.append(']');
            } else if (value instanceof String) {
                String text = (String) value;
                if (base != null && text.startsWith("/")) {
                    text = base + text.substring(1);
                }
                out.append('"');
                for (char c : text.toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(value);
            }
        }
    }
}
