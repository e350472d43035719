// Stand-in for the app's VCS host and its CMS block-upload store: one small in-memory HTTP server on 127.0.0.1, fed by stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import okhttp3.MultipartReader;
import okio.Okio;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.crypto.Mac;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the VCS endpoints (vcs/api/...) and the CMS endpoints (/rbu/...) the app calls, inside the
 * {code, message, content} envelope. The config it returns points cmsLocation.ipAddr back at this
 * server, so one port serves both. Start: StubServer [port (0 = free)] [data.json path].
 * <p>data.json: accounts (login, with a plain password), config (less ipAddr/vcsCommitUrl/cmsToken, filled in per
 * request), transactions (owner account, list fields, riskParam, idCard, tips), banners, menu, versions by type, pdfs by
 * fileCode, rtcCities (city -> policyRtc/insureRtc), tencent (sdkAppId, secretKey for userSig), cmsTokenSeconds,
 * minClientVersion (below it: 402), sdkTokenKey. Relative file names are served from files/ beside data.json.
 */
public final class StubServer {
    /** A failed call: HTTP status and envelope code. */
    static final class Fail extends RuntimeException {
        final int http, code;
        Fail(int http, int code, String message) { super(message); this.http = http; this.code = code; }
        Fail(int code, String message) { this(200, code, message); }
    }

    /** One request as the handlers see it. */
    final class Call {
        final HttpExchange ex; final Matcher m; final Map<String, String> query; final byte[] body;
        JsonObject account; String token;
        Call(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex; this.m = m; this.query = parseQuery(ex.getRequestURI().getRawQuery());
            try (InputStream in = ex.getRequestBody()) { this.body = in.readAllBytes(); }
        }
        String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        String path(int i) { return m.group(i); }
        JsonObject json() { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(); }
        String base() { return "http://" + header("Host"); }
    }

    interface Handler { Object handle(Call c) throws Exception; }
    enum Auth { NONE, USER, CMS }
    record Route(String method, Pattern pattern, Auth auth, Handler handler) {}

    /** One block upload, from uploads to a finished merge. */
    static final class Upload {
        final String id, bucket, objectId, md5; final int blocks; final Path dir;
        final String[] blockMd5; String state = "WAITING_UP"; JsonObject mergeInfo;
        Upload(String id, String bucket, String objectId, String md5, int blocks, Path dir) {
            this.id = id; this.bucket = bucket; this.objectId = objectId; this.md5 = md5; this.blocks = blocks; this.dir = dir;
            this.blockMd5 = new String[blocks];
        }
        boolean allBlocks() { return Arrays.stream(blockMd5).allMatch(Objects::nonNull); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Path dataDir, store;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonObject> userTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> cmsTokens = new ConcurrentHashMap<>();
    private final List<JsonObject> transactions = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> currentTransaction = new ConcurrentHashMap<>();
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> objects = new ConcurrentHashMap<>();
    private final Map<String, byte[]> signatures = new ConcurrentHashMap<>();
    private final HttpServer http;

    public StubServer(int port, Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        dataDir = dataFile.toAbsolutePath().getParent();
        for (JsonElement t : data.getAsJsonArray("transactions")) transactions.add(t.getAsJsonObject().deepCopy());
        store = Files.createTempDirectory("stub-cms");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        vcsRoutes();
        cmsRoutes();
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path file = args.length > 1 ? Paths.get(args[1])
                : Files.exists(Paths.get("data.json")) ? Paths.get("data.json") : Paths.get("stubs/server/data.json");
        StubServer server = new StubServer(port, file);
        System.out.println("StubServer listening on http://127.0.0.1:" + server.port() + "/ (data " + file + ")");
    }

    // ---------------------------------------------------------------- VCS host

    private void vcsRoutes() {
        route("POST", "/vcs/api/user/_login", Auth.NONE, this::login);
        route("GET", "/vcs/api/client/version", Auth.NONE, c -> {
            JsonElement v = data.getAsJsonObject("versions").get(c.query.getOrDefault("type", "Android"));
            if (v == null) throw new Fail(404, "没有该类型的版本信息");
            return withFiles(c, v);
        });
        route("GET", "/vcs/api/client-banner/list", Auth.USER, c -> withFiles(c, data.get("banners")));
        route("GET", "/vcs/api/client-setup-menu/app/list", Auth.USER, c -> withFiles(c, data.get("menu")));
        route("GET", "/vcs/api/client/config", Auth.USER, c -> {
            JsonObject config = data.getAsJsonObject("config").deepCopy();
            JsonObject cms = config.getAsJsonObject("cmsLocation");
            cms.addProperty("ipAddr", c.base());
            cms.addProperty("vcsCommitUrl", c.base() + "/vcs/api/transaction/commit/app");
            config.addProperty("cmsToken", newCmsToken());
            return config;
        });
        route("GET", "/vcs/api/client/cmsToken", Auth.USER, c -> newCmsToken());
        route("GET", "/vcs/api/client/power", Auth.USER, c -> {
            // Remote (RTC) recording is allowed per city as listed in data.json; local recording needs no RTC.
            JsonObject city = data.getAsJsonObject("rtcCities").getAsJsonObject(c.query.getOrDefault("city", ""));
            boolean remote = "remote".equals(c.query.get("recordTag")) && city != null;
            JsonObject power = new JsonObject();
            power.addProperty("policyRtc", remote && city.get("policyRtc").getAsBoolean());
            power.addProperty("insureRtc", remote && city.get("insureRtc").getAsBoolean());
            return power;
        });
        route("GET", "/vcs/api/transaction/getInsuranceAppSearchListByUser", Auth.USER, this::transactionList);
        route("GET", "/vcs/api/transaction-todo/del/([^/]+)", Auth.USER, c -> {
            JsonObject t = transactionOf(c, c.path(1));
            if (!"todo".equals(t.get("auditState").getAsString())) throw new Fail(500, "只能删除待办交易");
            transactions.remove(t);
            return t.get("insuranceNo").getAsString();
        });
        route("POST", "/vcs/api/tips", Auth.USER, c -> {
            JsonObject t = transactionOf(c, riskValue(c.json().get("transactionData").getAsString(), "insuranceNo"));
            currentTransaction.put(c.account.get("account").getAsString(), t);
            return t.has("tips") ? t.get("tips") : new JsonArray();
        });
        route("POST", "/vcs/api/transaction/commit/app", Auth.USER, this::commit);
        route("POST", ".*/api/object/exclude/([^/]+)/([^/]+)", Auth.USER, c -> {
            // OSS mode: the file went to OSS directly; the app reports the object here.
            JsonObject o = new JsonObject();
            o.add("mergeInfo", c.json());
            o.addProperty("bucket", c.path(1));
            objects.put(c.path(1) + "/" + c.path(2), o);
            return null;
        });
        route("GET", "/vcs/api/secret/livePush", Auth.USER, c -> {
            JsonObject tencent = data.getAsJsonObject("tencent");
            String userId = c.query.get("userId");
            if (userId == null || userId.isEmpty()) throw new Fail(500, "缺少userId");
            // Tencent's UserSig is a zlib-compressed JSON with an expiry and an HMAC-SHA256 over
            // the identifier, sdkappid and times, encoded in URL-safe base64; this stub signs only
            // "sdkAppId:userId" with no expiry, so TRTC would not accept the result.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tencent.get("secretKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(
                    (tencent.get("sdkAppId").getAsString() + ":" + userId).getBytes(StandardCharsets.UTF_8)));
            JsonObject o = new JsonObject();
            o.add("sdkAppId", tencent.get("sdkAppId"));
            o.addProperty("userSig", sig);
            return o;
        });
        route("POST", "/vcs/api/tippdf/address/([^/]+)", Auth.USER, c -> fileUrl(c, pdf(c).get("file").getAsString()));
        route("POST", "/vcs/api/tippdf/content/([^/]+)", Auth.USER, c -> pdf(c).get("content"));
        route("POST", "/vcs/api/tippdf/getPdfOrImgAddress/([^/]+)", Auth.USER, c -> {
            JsonObject pdf = pdf(c), o = new JsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement i : pdf.getAsJsonArray("images")) images.add(fileUrl(c, i.getAsString()));
            o.addProperty("pdfUrl", fileUrl(c, pdf.get("file").getAsString()));
            o.add("pdfImgUrl", images);
            return o;
        });
        route("GET", "/vcs/api/user/getLicense", Auth.USER, c -> {
            if (!c.account.has("license")) throw new Fail(404, "未上传执业证");
            return fileUrl(c, c.account.get("license").getAsString());
        });
        route("POST", "/vcs/api/baidu/idcard", Auth.USER, this::idCard);
        route("POST", "/vcs/api/sign/faceCheck", Auth.USER, c -> {
            JsonObject req = c.json();
            image(req.get("imageBase64"));
            JsonObject card = cardOf(currentTransaction.get(c.account.get("account").getAsString()));
            return card != null && validIdNumber(req.get("idCard").getAsString())
                    && card.get("idNumber").getAsString().equals(req.get("idCard").getAsString())
                    && card.get("name").getAsString().equals(req.get("name").getAsString());
        });
        route("POST", "/vcs/api/sign/download/([^/]+)", Auth.USER, c -> {
            if (!signatures.containsKey(c.path(1))) throw new Fail(404, "尚未签字");
            return c.base() + "/vcs/signaturer/image/" + c.path(1) + ".png";
        });
        // The signing page the app shows as a QR code (vcs/signaturer/signature.html?id=...), and the signature it posts.
        route("GET", "/vcs/signaturer/signature.html", Auth.NONE, c -> new Raw("text/html; charset=utf-8",
                ("<!doctype html><meta name=viewport content='width=device-width'><canvas id=c width=320 height=200 "
                        + "style='border:1px solid'></canvas><button id=b>提交</button><script>var c=document.getElementById('c'),"
                        + "x=c.getContext('2d'),d=0;c.onpointerdown=e=>{d=1;x.beginPath();x.moveTo(e.offsetX,e.offsetY)};"
                        + "c.onpointermove=e=>{if(d){x.lineTo(e.offsetX,e.offsetY);x.stroke()}};c.onpointerup=()=>d=0;"
                        + "document.getElementById('b').onclick=()=>c.toBlob(b=>fetch(location.href,{method:'POST',body:b})"
                        + ".then(()=>document.body.innerText='已提交'))</script>").getBytes(StandardCharsets.UTF_8)));
        route("POST", "/vcs/signaturer/signature.html", Auth.NONE, c -> {
            if (c.body.length == 0 || c.query.get("id") == null) throw new Fail(500, "签名为空");
            signatures.put(c.query.get("id"), c.body);
            return c.query.get("id");
        });
        route("GET", "/vcs/signaturer/image/([^/]+)\\.png", Auth.NONE, c -> {
            byte[] png = signatures.get(c.path(1));
            if (png == null) throw new Fail(404, 404, "not found");
            return new Raw("image/png", png);
        });
        route("GET", "/files/([^/]+)", Auth.NONE, c -> {
            Path f = dataDir.resolve("files").resolve(c.path(1)).normalize();
            if (!f.startsWith(dataDir.resolve("files")) || !Files.isRegularFile(f)) throw new Fail(404, 404, "not found");
            return new Raw(Optional.ofNullable(Files.probeContentType(f)).orElse("application/octet-stream"), Files.readAllBytes(f));
        });
    }

    private Object login(Call c) throws Exception {
        JsonObject req = c.json();
        String account = req.get("account").getAsString(), salt = req.get("salt").getAsString();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            // The app sends md5(salt + md5(password)), both as lower-case hex (kit AccountRepository.login).
            if (a.get("account").getAsString().equals(account)
                    && md5(salt + md5(a.get("password").getAsString())).equals(req.get("password").getAsString())) {
                String token = UUID.randomUUID().toString().replace("-", "");
                userTokens.put(token, a);
                c.ex.getResponseHeaders().add("x-ycore-auth-user-token", token);
                JsonObject user = new JsonObject();
                for (String k : List.of("id", "account", "username", "orgName", "agencyName", "channelId", "channelName", "orgId")) user.add(k, a.get(k));
                return user;
            }
        }
        throw new Fail(500, "账号或密码错误");
    }

    private Object transactionList(Call c) {
        JsonObject lists = new JsonObject();
        for (String k : List.of("Waiting", "Rejected", "Uploaded", "Termination")) lists.add("insuranceAppSearches" + k, new JsonArray());
        for (JsonObject t : transactions) {
            if (!owner(c, t)) continue;
            String state = t.get("auditState").getAsString();
            String list = state.equals("todo") ? "Waiting" : state.startsWith("reject") ? "Rejected"
                    : state.equals("termination") ? "Termination" : "Uploaded";
            JsonObject item = new JsonObject();
            for (String k : List.of("id", "appntName", "auditState", "insuranceNo", "makeTime", "riskName")) item.add(k, t.get(k));
            JsonElement risk = t.get("riskParam");
            item.addProperty("riskParam", risk.isJsonPrimitive() ? risk.getAsString() : risk.toString());
            lists.getAsJsonArray("insuranceAppSearches" + list).add(item);
        }
        return lists;
    }

    /** Commits an uploaded file to its transaction: every listed file must be stored (merged or reported via OSS). */
    private Object commit(Call c) {
        JsonObject info = c.json();
        JsonObject t = transactionOf(c, meta(info, "insurance-no"));
        JsonArray files = JsonParser.parseString(meta(info, "file-list")).getAsJsonArray();
        for (JsonElement f : files) {
            if (objects.keySet().stream().noneMatch(k -> k.endsWith("/" + f.getAsString()))) throw new Fail(500, "文件未上传: " + f.getAsString());
        }
        JsonArray committed = t.has("files") ? t.getAsJsonArray("files") : new JsonArray();
        committed.addAll(files);
        t.add("files", committed);
        t.addProperty("submittedTips", meta(info, "tips"));
        t.addProperty("auditState", "review");
        return t.get("insuranceNo").getAsString();
    }

    /** OCR stand-in: reads the ID card held for the transaction whose tips this account fetched last. */
    private Object idCard(Call c) throws Exception {
        JsonObject req = c.json();
        image(req.get("imgbase64"));
        JsonObject card = cardOf(currentTransaction.get(c.account.get("account").getAsString()));
        if (card == null || !"front".equals(req.get("idCardSide").getAsString())) throw new Fail(500, "未识别到身份证信息");
        String no = card.get("idNumber").getAsString();
        JsonObject o = card.deepCopy();
        // Birthday and sex follow from the number (GB 11643): digits 7-14 and the parity of digit 17.
        o.addProperty("birthday", no.substring(6, 14));
        o.addProperty("sex", (no.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        return o.toString();
    }

    // ---------------------------------------------------------------- CMS host

    private void cmsRoutes() {
        String obj = "/rbu/([^/]+)/([^/]+)";
        route("GET", obj + "/uploads", Auth.CMS, c -> {
            bucket(c);
            int blocks = Integer.parseInt(c.header("X-Ycore-Blocks"));
            String md5 = c.header("x-ycore-cms-md5");
            if (blocks <= 0 || md5 == null || md5.isEmpty()) throw new Fail(400, "分块参数错误");
            String id = UUID.randomUUID().toString().replace("-", "");
            uploads.put(id, new Upload(id, c.path(1), c.path(2), md5.toLowerCase(Locale.ROOT), blocks, Files.createDirectories(store.resolve(id))));
            return Map.of("uploadId", id);
        });
        route("GET", obj + "/profile", Auth.CMS, c -> {
            Upload u = upload(c, c.query.get("uploadId"), 404);
            StringBuilder state = new StringBuilder();
            for (String m : u.blockMd5) state.append(m == null ? '0' : '1');
            Map<String, String> o = new LinkedHashMap<>();
            o.put("BlockState", state.toString());
            o.put("X-Ycore-Blocks", String.valueOf(u.blocks));
            o.put("X-Ycore-Blocks-Complete", u.allBlocks() ? "yes" : "no");
            o.put("X-Ycore-Blocks-merge-Complete", "SUCCESS".equals(u.state) ? "yes" : "no");
            return o;
        });
        route("POST", obj, Auth.CMS, this::block);
        route("POST", obj + "/merge", Auth.CMS, c -> {
            Upload u = upload(c, c.query.get("uploadId"), 902);
            synchronized (u) {
                u.mergeInfo = c.json();
                if (!"SUCCESS".equals(u.state)) u.state = u.allBlocks() ? "WAITING" : "WAITING_UP";
                return u.state;
            }
        });
        route("GET", obj + "/merge/([^/]+)", Auth.CMS, c -> {
            Upload u = upload(c, c.path(3), 902);
            synchronized (u) {
                String state = u.state;
                // Each poll reports the state, then the merge moves one step: WAITING -> RUNNING -> SUCCESS | FAILED.
                if (state.equals("WAITING")) u.state = "RUNNING";
                else if (state.equals("RUNNING")) u.state = merge(u) ? "SUCCESS" : "FAILED";
                return state;
            }
        });
    }

    private Object block(Call c) throws Exception {
        Upload u = upload(c, c.query.get("uploadId"), 404);
        int index = Integer.parseInt(c.query.get("index"));
        if (index < 0 || index >= u.blocks || !String.valueOf(u.blocks).equals(c.query.get("blockCount"))) throw new Fail(400, "分块序号错误");
        String type = c.header("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) throw new Fail(400, "需要multipart请求");
        Map<String, byte[]> parts = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(new java.io.ByteArrayInputStream(c.body))), b.group(1))) {
            for (MultipartReader.Part p; (p = reader.nextPart()) != null; ) {
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(String.valueOf(p.headers().get("Content-Disposition")));
                if (n.find()) parts.put(n.group(1), p.body().readByteArray());
            }
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) throw new Fail(400, "缺少分块文件");
        if (!String.valueOf(index).equals(text(parts.get("index"))) || !u.id.equals(text(parts.get("uploadId")))) throw new Fail(400, "表单与查询参数不一致");
        String md5 = md5(file);
        if (!md5.equalsIgnoreCase(String.valueOf(c.header("Content-MD5")))) throw new Fail(400, "分块MD5校验失败");
        synchronized (u) {
            Files.write(u.dir.resolve(String.valueOf(index)), file);
            u.blockMd5[index] = md5;
        }
        return Map.of("X-Ycore-Block-MD5", md5);
    }

    /** Joins the blocks in order and checks the whole file against the MD5 given at uploads. */
    private boolean merge(Upload u) throws Exception {
        Path out = store.resolve(u.bucket).resolve(u.objectId);
        Files.createDirectories(out.getParent());
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (OutputStream os = Files.newOutputStream(out)) {
            for (int i = 0; i < u.blocks; i++) {
                byte[] block = Files.readAllBytes(u.dir.resolve(String.valueOf(i)));
                digest.update(block);
                os.write(block);
            }
        }
        if (!hex(digest.digest()).equals(u.md5)) { Files.delete(out); return false; }
        JsonObject o = new JsonObject();
        o.addProperty("path", out.toString());
        o.add("mergeInfo", u.mergeInfo);
        objects.put(u.bucket + "/" + u.objectId, o);
        return true;
    }

    private Upload upload(Call c, String id, int unknownCode) {
        bucket(c);
        Upload u = id == null ? null : uploads.get(id);
        if (u == null || !u.bucket.equals(c.path(1)) || !u.objectId.equals(c.path(2))) throw new Fail(unknownCode, "uploadId不存在");
        return u;
    }

    private void bucket(Call c) {
        JsonObject cms = data.getAsJsonObject("config").getAsJsonObject("cmsLocation");
        if (!List.of("videoBucket", "photoBucket", "pdfBucket").stream().anyMatch(k -> cms.get(k).getAsString().equals(c.path(1))))
            throw new Fail(404, "bucket不存在");
    }

    private String newCmsToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        cmsTokens.put(token, System.currentTimeMillis() + data.get("cmsTokenSeconds").getAsLong() * 1000);
        return token;
    }

    // ---------------------------------------------------------------- plumbing

    private void route(String method, String regex, Auth auth, Handler h) { routes.add(new Route(method, Pattern.compile(regex), auth, h)); }

    record Raw(String type, byte[] bytes) {}

    private void serve(HttpExchange ex) throws IOException {
        int http = 200;
        Object reply;
        try {
            Route route = null; Matcher m = null;
            for (Route r : routes) {
                m = r.pattern.matcher(ex.getRequestURI().getPath());
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) { route = r; break; }
            }
            if (route == null) throw new Fail(404, 404, "no such endpoint");
            Call c = new Call(ex, m);
            authorize(c, route.auth);
            Object content = route.handler.handle(c);
            reply = content instanceof Raw ? content : envelope(0, "success", content);
        } catch (Fail f) {
            http = f.http;
            reply = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            http = 200;
            reply = envelope(500, "请求错误: " + e, null);
        }
        byte[] bytes;
        if (reply instanceof Raw raw) {
            ex.getResponseHeaders().set("Content-Type", raw.type);
            bytes = raw.bytes;
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(http, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private void authorize(Call c, Auth auth) {
        if (auth == Auth.CMS) {
            Long until = cmsTokens.get(String.valueOf(c.header("x-ycore-cms-token")));
            if (until == null || until < System.currentTimeMillis()) throw new Fail(401, 401, "cms token无效");
        } else if (auth == Auth.USER) {
            c.token = c.header("x-ycore-auth-user-token");
            c.account = c.token == null ? null : userTokens.computeIfAbsent(c.token, this::sdkAccount);
            if (c.account == null) throw new Fail(401, "登录已失效，请重新登录");
            String version = c.header("x-ycore-client-version");
            if (version != null && version.matches("\\d+") && Long.parseLong(version) < data.get("minClientVersion").getAsLong())
                throw new Fail(402, "版本过低，请升级");
        }
    }

    /**
     * The SDK side (DraraRaSDK.token) sends a DES-encrypted VcsToken json (url-encoded base64) rather than the login
     * token; it is accepted when it decrypts with data.json's sdkTokenKey (zero-padded to 8 bytes) to a known account.
     */
    private JsonObject sdkAccount(String token) {
        try {
            byte[] key = Arrays.copyOf(data.get("sdkTokenKey").getAsString().getBytes(StandardCharsets.UTF_8),
                    Math.max(8, data.get("sdkTokenKey").getAsString().getBytes(StandardCharsets.UTF_8).length));
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(URLDecoder.decode(token, StandardCharsets.UTF_8)));
            JsonObject vcs = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement who = vcs.has("account") ? vcs.get("account") : vcs.get("unique");
            for (JsonElement a : data.getAsJsonArray("accounts"))
                if (a.getAsJsonObject().get("account").equals(who)) return a.getAsJsonObject();
        } catch (Exception ignored) {
            // not an SDK token
        }
        return null;
    }

    private static Map<String, Object> envelope(int code, String message, Object content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("content", content);
        return m;
    }

    private boolean owner(Call c, JsonObject t) { return t.get("owner").getAsString().equals(c.account.get("account").getAsString()); }

    private JsonObject transactionOf(Call c, String insuranceNo) {
        for (JsonObject t : transactions) if (owner(c, t) && t.get("insuranceNo").getAsString().equals(insuranceNo)) return t;
        throw new Fail(404, "交易不存在: " + insuranceNo);
    }

    /** riskParam is a JSON array of {key, type, value}. */
    private static String riskValue(String riskParam, String key) {
        for (JsonElement e : JsonParser.parseString(riskParam).getAsJsonArray())
            if (key.equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject().get("value").getAsString();
        throw new Fail(500, "交易数据缺少" + key);
    }

    private static String meta(JsonObject mergeInfo, String name) {
        JsonElement e = mergeInfo.get("x-cms-object-meta-" + name);
        if (e == null || e.isJsonNull()) throw new Fail(500, "缺少x-cms-object-meta-" + name);
        return e.getAsString();
    }

    private static JsonObject cardOf(JsonObject transaction) { return transaction == null ? null : transaction.getAsJsonObject("idCard"); }

    private static byte[] image(JsonElement base64) {
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(base64.getAsString()); } catch (Exception e) { bytes = new byte[0]; }
        if (bytes.length == 0) throw new Fail(500, "图片无法识别");
        return bytes;
    }

    /** GB 11643 check digit of an 18-character ID number. */
    static boolean validIdNumber(String no) {
        if (!no.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(no.charAt(17));
    }

    private JsonObject pdf(Call c) {
        JsonObject pdf = data.getAsJsonObject("pdfs").getAsJsonObject(c.path(1));
        if (pdf == null) throw new Fail(404, "文件不存在: " + c.path(1));
        return pdf;
    }

    private static String fileUrl(Call c, String name) { return c.base() + "/files/" + name; }

    /** Picture and download links in data.json name files under stubs/server/files unless they are full URLs. */
    private static JsonElement withFiles(Call c, JsonElement e) {
        JsonElement copy = e.deepCopy();
        for (JsonElement item : copy.isJsonArray() ? copy.getAsJsonArray() : List.of(copy))
            for (String k : List.of("imgUrl", "iconUrl", "fullFile")) {
                JsonElement v = item.getAsJsonObject().get(k);
                if (v != null && v.isJsonPrimitive() && !v.getAsString().startsWith("http")) item.getAsJsonObject().addProperty(k, fileUrl(c, v.getAsString()));
            }
        return copy;
    }

    private static String text(byte[] b) { return b == null ? null : new String(b, StandardCharsets.UTF_8); }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] b) {
        try { return hex(MessageDigest.getInstance("MD5").digest(b)); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    private static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
