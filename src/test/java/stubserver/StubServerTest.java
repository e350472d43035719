/*
 * Runs StubServer on the stubs/server/data.json data and talks to it over HTTP with OkHttp as the
 * app would. The tests cover password login, transaction lists and deletes, a two-block CMS upload
 * with merge and commit, CMS token refresh, and the ID card and face checks. A new server is
 * started before each test and stopped after it. Most tests log in first and send the returned
 * user token in x-ycore-auth-user-token, while CMS calls carry a cmsToken instead. Outcomes such
 * as 401, 404 or 500 are read from the code field of the JSON envelope; only the CMS token test
 * checks the HTTP status itself.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StubServerTest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private StubServer server;
    private String base;

    @Before
    public void start() throws Exception {
        // Port 0 is passed, and the port the server actually listens on is read back from port()
        // to build base.
        server = new StubServer(0, Paths.get("stubs/server/data.json"));
        base = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginChecksSaltedPasswordAndIssuesToken() throws Exception {
        String salt = "2026-12-16 19:00";
        Response bad = post("vcs/api/user/_login", login("agent01", "wrong", salt), null);
        assertEquals(500, envelope(bad).get("code").getAsInt());

        Response good = post("vcs/api/user/_login", login("agent01", "Passw0rd!", salt), null);
        JsonObject body = envelope(good);
        assertEquals(0, body.get("code").getAsInt());
        assertEquals("10001", body.getAsJsonObject("content").get("id").getAsString());
        // The user token comes back as a response header, not in the body, and is read after
        // envelope has closed the response.
        String token = good.header("x-ycore-auth-user-token");
        assertNotNull(token);

        // No token, or a token the server never issued, gets 401 in the envelope; the issued token
        // gets 0.
        assertEquals(401, envelope(get("vcs/api/client-banner/list", null)).get("code").getAsInt());
        assertEquals(401, envelope(get("vcs/api/client-banner/list", "unknown")).get("code").getAsInt());
        assertEquals(0, envelope(get("vcs/api/client-banner/list", token)).get("code").getAsInt());
    }

    @Test
    public void transactionIsListedThenDeleted() throws Exception {
        String token = login();
        // The content sorts the agent's transactions into arrays by state: P2026001 is listed as
        // waiting and P2026002 as rejected.
        JsonObject lists = envelope(get("vcs/api/transaction/getInsuranceAppSearchListByUser", token)).getAsJsonObject("content");
        assertTrue(lists.getAsJsonArray("insuranceAppSearchesWaiting").toString().contains("P2026001"));
        assertTrue(lists.getAsJsonArray("insuranceAppSearchesRejected").toString().contains("P2026002"));
        assertFalse(lists.toString().contains("P2026004")); // another agent's

        // A delete by insurance number removes it from the lists, and a second delete of the same
        // number answers 404.
        assertEquals(0, envelope(get("vcs/api/transaction-todo/del/P2026001", token)).get("code").getAsInt());
        lists = envelope(get("vcs/api/transaction/getInsuranceAppSearchListByUser", token)).getAsJsonObject("content");
        assertFalse(lists.toString().contains("P2026001"));
        assertEquals(404, envelope(get("vcs/api/transaction-todo/del/P2026001", token)).get("code").getAsInt());
    }

    @Test
    public void twoBlocksAreCheckedMergedAndCommitted() throws Exception {
        String token = login();
        JsonObject config = envelope(get("vcs/api/client/config", token)).getAsJsonObject("content");
        // The config supplies both the CMS token and the CMS address; ipAddr is used as the URL
        // prefix, so it must be a full base address with scheme for OkHttp to accept it.
        String cmsToken = config.get("cmsToken").getAsString();
        String obj = config.getAsJsonObject("cmsLocation").get("ipAddr").getAsString() + "/rbu/video/file-1";
        byte[] whole = "0123456789abcdefghij".getBytes(StandardCharsets.UTF_8);
        // Twenty bytes cut at 12 give blocks of 12 and 8 bytes, matching the BLOCK_SIZE 12 and
        // blockCount 2 that block() sends.
        byte[][] blocks = {Arrays.copyOfRange(whole, 0, 12), Arrays.copyOfRange(whole, 12, 20)};

        // Opening the upload declares 2 blocks, the MD5 of all 20 bytes and the size 20, and
        // returns the uploadId that every later CMS call names.
        String uploadId = envelope(client.newCall(new Request.Builder().url(obj + "/uploads").header("x-ycore-cms-token", cmsToken)
                .header("X-Ycore-Blocks", "2").header("x-ycore-cms-md5", StubServer.md5(whole)).header("file-size", "20").build()).execute())
                .getAsJsonObject("content").get("uploadId").getAsString();
        // Block 0 sent with block 1's MD5 as Content-MD5 is refused with 400; the loop then sends
        // each block with its own MD5 and gets that MD5 echoed back.
        assertEquals(400, envelope(block(obj, cmsToken, uploadId, 0, blocks[0], StubServer.md5(blocks[1]))).get("code").getAsInt());
        for (int i = 0; i < 2; i++) {
            JsonObject reply = envelope(block(obj, cmsToken, uploadId, i, blocks[i], StubServer.md5(blocks[i])));
            assertEquals(StubServer.md5(blocks[i]), reply.getAsJsonObject("content").get("X-Ycore-Block-MD5").getAsString());
        }
        JsonObject profile = envelope(cms(obj + "/profile?uploadId=" + uploadId, cmsToken)).getAsJsonObject("content");
        // With both blocks stored, the profile reports BlockState 11 and marks the blocks
        // complete.
        assertEquals("11", profile.get("BlockState").getAsString());
        assertEquals("yes", profile.get("X-Ycore-Blocks-Complete").getAsString());

        JsonObject mergeInfo = new JsonObject();
        mergeInfo.addProperty("x-cms-object-meta-insurance-no", "P2026001");
        mergeInfo.addProperty("x-cms-object-meta-file-list", "[\"file-1\"]");
        mergeInfo.addProperty("x-cms-object-meta-tips", "[]");
        // Committing before the merge fails with 500; the same body succeeds once the merge is
        // done.
        assertEquals(500, envelope(post("vcs/api/transaction/commit/app", mergeInfo.toString(), token)).get("code").getAsInt());
        Request merge = new Request.Builder().url(obj + "/merge?uploadId=" + uploadId + "&isEncrypt=false").header("x-ycore-cms-token", cmsToken)
                .post(RequestBody.create(mergeInfo.toString(), JSON)).build();
        assertEquals("WAITING", envelope(client.newCall(merge).execute()).get("content").getAsString());
        // Three successive status polls see WAITING, RUNNING and SUCCESS in that order, and only
        // after them does the profile report the merge complete.
        for (String state : new String[]{"WAITING", "RUNNING", "SUCCESS"}) {
            assertEquals(state, envelope(cms(obj + "/merge/" + uploadId, cmsToken)).get("content").getAsString());
        }
        profile = envelope(cms(obj + "/profile?uploadId=" + uploadId, cmsToken)).getAsJsonObject("content");
        assertEquals("yes", profile.get("X-Ycore-Blocks-merge-Complete").getAsString());

        // After the merge the commit succeeds and the transaction moves into the uploaded list.
        assertEquals(0, envelope(post("vcs/api/transaction/commit/app", mergeInfo.toString(), token)).get("code").getAsInt());
        JsonObject lists = envelope(get("vcs/api/transaction/getInsuranceAppSearchListByUser", token)).getAsJsonObject("content");
        assertTrue(lists.getAsJsonArray("insuranceAppSearchesUploaded").toString().contains("P2026001"));
    }

    @Test
    public void badCmsTokenGetsHttp401() throws Exception {
        String token = login();
        String obj = base + "rbu/video/file-2/uploads";
        // The builder is reused, and OkHttp's header() replaces a value already set under the same
        // name, so the second request carries only the fresh token.
        Request.Builder uploads = new Request.Builder().url(obj).header("X-Ycore-Blocks", "1").header("x-ycore-cms-md5", "00").header("file-size", "1");
        // A bad CMS token is checked here on the HTTP status code, without reading an envelope.
        assertEquals(401, client.newCall(uploads.header("x-ycore-cms-token", "bad").build()).execute().code());
        String fresh = envelope(get("vcs/api/client/cmsToken", token)).get("content").getAsString();
        assertEquals(200, client.newCall(uploads.header("x-ycore-cms-token", fresh).build()).execute().code());
    }

    @Test
    public void idCardAndFaceAnswersComeFromTheTransactionsCard() throws Exception {
        String token = login();
        // The tips body names P2026001 through transactionData, itself a JSON string of key, type
        // and value items; its reply is not checked.
        post("vcs/api/tips", "{\"transactionData\":\"[{\\\"key\\\":\\\"insuranceNo\\\",\\\"type\\\":\\\"text\\\",\\\"value\\\":\\\"P2026001\\\"}]\"}", token);
        String image = Base64.getEncoder().encodeToString(new byte[]{1, 2, 3});
        // The ID card content is a JSON string, so it is parsed a second time into the card
        // fields.
        JsonObject card = JsonParser.parseString(envelope(post("vcs/api/baidu/idcard",
                "{\"idCardSide\":\"front\",\"imgbase64\":\"" + image + "\"}", token)).get("content").getAsString()).getAsJsonObject();
        assertEquals("张三", card.get("name").getAsString());
        assertEquals("19900307", card.get("birthday").getAsString());
        assertEquals("男", card.get("sex").getAsString());

        String face = "{\"idCard\":\"110105199003071239\",\"name\":\"%s\",\"imageBase64\":\"" + image + "\"}";
        // The same ID number and image pass with the card's name and fail with another name.
        assertTrue(envelope(post("vcs/api/sign/faceCheck", String.format(face, "张三"), token)).get("content").getAsBoolean());
        assertFalse(envelope(post("vcs/api/sign/faceCheck", String.format(face, "李四"), token)).get("content").getAsBoolean());
    }

    private String login() throws Exception {
        return post("vcs/api/user/_login", login("agent01", "Passw0rd!", "2026-12-16 19:00"), null).header("x-ycore-auth-user-token");
    }

    /**
     * Builds the login body: the password is sent as md5(salt + md5(password)), and the salt is
     * sent in clear beside it, so the server can repeat the hash.
     */
    private static String login(String account, String password, String salt) {
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("password", StubServer.md5(salt + StubServer.md5(password)));
        o.addProperty("salt", salt);
        o.addProperty("clientType", "Android");
        return o.toString();
    }

    /**
     * Sends one block as a multipart form with index, uploadId and the bytes, repeating index and
     * uploadId in the query. blockCount 2 and BLOCK_SIZE 12 are fixed, so it fits only the 20-byte
     * upload; the caller supplies the MD5, which lets a wrong one be sent.
     */
    private Response block(String obj, String cmsToken, String uploadId, int index, byte[] data, String md5) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("index", String.valueOf(index))
                .addFormDataPart("uploadId", uploadId)
                .addFormDataPart("file", "block" + index + ".mp4", RequestBody.create(data, MediaType.get("video/mp4"))).build();
        return client.newCall(new Request.Builder().url(obj + "?blockCount=2&index=" + index + "&uploadId=" + uploadId)
                .header("x-ycore-cms-token", cmsToken).header("BLOCK_SIZE", "12").header("Content-MD5", md5).post(body).build()).execute();
    }

    private Response cms(String url, String cmsToken) throws Exception {
        return client.newCall(new Request.Builder().url(url).header("x-ycore-cms-token", cmsToken).build()).execute();
    }

    private Response get(String path, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(base + path);
        if (token != null) b.header("x-ycore-auth-user-token", token);
        return client.newCall(b.build()).execute();
    }

    /**
     * Posts JSON to a path under base; a null token sends no auth header, as login needs.
     */
    private Response post(String path, String json, String token) throws Exception {
        Request.Builder b = new Request.Builder().url(base + path).post(RequestBody.create(json, JSON));
        if (token != null) b.header("x-ycore-auth-user-token", token);
        return client.newCall(b.build()).execute();
    }

    /**
     * Reads the whole body as a JSON object, throwing if it is not one, and closes the response
     * through try-with-resources, so each Response passed in is used up here.
     */
    private static JsonObject envelope(Response response) throws Exception {
        try (response) {
            JsonElement e = JsonParser.parseString(response.body().string());
            return e.getAsJsonObject();
        }
    }
}
