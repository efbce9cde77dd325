/*
 * Sends BaseHttpUtils requests to a JDK HttpServer on a free port of 127.0.0.1. The server's
 * handler records each request's method, headers and body into fields that the tests assert on. A
 * Recorder callback keeps whatever the library reports (success, result failure or error) and sets
 * a done flag in onFinal. await pumps the main looper until that flag is set. Each test sets the
 * canned answer first, then checks both what was sent and how the reply was parsed.
 */
package com.xx.base.project.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velmenia.lib.BaseHttpUtils;
import com.velmenia.lib.BaseResult;
import com.velmenia.lib.callback.HttpResultCallBack;
import com.velmenia.lib.config.BaseHttpConfig;
import com.velmenia.lib.model.BaseErrorInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Requests through BaseHttpUtils with the services and data listener that GoldApplication sets up, to a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvoTraHttpTest {

    /**
     * The data object is mapped onto these fields by name, so they must match the JSON keys token
     * and register.
     */
    public static class Login {
        String token;
        boolean register;
    }

    public static class Item {
        String name;
    }

    static class Recorder extends HttpResultCallBack {
        BaseResult success;
        BaseErrorInfo fail;
        String failCode;
        /**
         * await polls this flag in a loop; volatile makes a write from another thread visible
         * there.
         */
        volatile boolean done;

        @Override
        public void onSuccess(BaseResult baseResult) {
            success = baseResult;
        }

        @Override
        public boolean onFailForResult(BaseResult baseResult) {
            failCode = baseResult.getBaseResultData().getResultCode();
            // The failure test expects onFail to run after this too, with false returned here.
            return false;
        }

        @Override
        public void onFail(BaseErrorInfo errorInfo) {
            fail = errorInfo;
        }

        @Override
        public void onFinal(BaseResult baseResult) {
            done = true;
        }
    }

    private HttpServer server;
    /**
     * Each test must set this before a request reaches the server, because the handler calls
     * getBytes on it.
     */
    private String answer;
    /**
     * The handler fills these in. If they stay null, no request arrived, which the test-mode test
     * checks.
     */
    private String method;
    private String contentType;
    private String fromType;
    private String body;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which create reads back. Backlog 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            fromType = exchange.getRequestHeaders().getFirst("From-Type");
            // The body is read in full before replying, so the multipart test can search it as
            // text.
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, which is larger than the character count for the
            // Chinese message.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private BaseHttpUtils create(String path, Recorder recorder) {
        // The URL is built from the bound port, so tests pass only the path.
        return BaseHttpUtils.create(null)
                .initUrl("http://127.0.0.1:" + server.getAddress().getPort() + path)
                .initHttpResultCallBack(recorder);
    }

    private static void await(Recorder recorder) throws InterruptedException {
        // A ten-second cap makes a request that never finishes fail the assertion below instead of
        // hanging the run.
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done && System.currentTimeMillis() < end) {
            // Runs whatever has been posted to the main looper. Robolectric does not run it on its
            // own while the test thread is busy, so callbacks sent there would otherwise never
            // arrive.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(true, recorder.done);
    }

    @Test
    public void postSendsJsonBodyAndHandsParsedDataToOnSuccess() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":\"t1\",\"register\":true}}";
        Recorder recorder = new Recorder();
        // initParams takes alternating keys and values, here two pairs, and postObject sends them
        // as one JSON object.
        create("/auth/login", recorder).initParams("channel", 4, "phone", "13800000000").postObject(Login.class);
        await(recorder);

        assertEquals("POST", method);
        assertEquals("application/json; charset=utf-8", contentType);
        assertEquals("1", fromType);
        JSONObject sent = new JSONObject(body);
        // channel was given as the int 4 and is expected as a JSON number, not a string.
        assertEquals(4, sent.getInt("channel"));
        assertEquals("13800000000", sent.getString("phone"));
        Login login = recorder.success.getResult().getResult_object();
        assertEquals("t1", login.token);
        assertEquals(true, login.register);
        assertNull(recorder.fail);
    }

    @Test
    public void nonSuccessCodeReachesOnFailWithServerMessage() throws Exception {
        // The HTTP status is still 200. It is the non-200 code in the body that is expected to
        // send the reply down the failure path.
        answer = "{\"code\":10101004,\"msg\":\"登录状态已过期\",\"data\":null}";
        Recorder recorder = new Recorder();
        create("/auth/user/getUser", recorder).post();
        await(recorder);

        assertNull(recorder.success);
        assertEquals("10101004", recorder.failCode);
        // BaseErrorInfo's toString is expected to give the server's msg.
        assertEquals("登录状态已过期", recorder.fail.toString());
    }

    @Test
    public void resultCodePicksTheListInsideData() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"total\":2,\"list\":[{\"name\":\"a\"},{\"name\":\"b\"}]}}";
        Recorder recorder = new Recorder();
        create("/business/join/apply/page", recorder)
                .initIDataListenerFilter(listener -> ((WelvoTraDataListener) listener).setResultCode("list"))
                .postList(Item.class);
        await(recorder);

        List<?> list = recorder.success.getResult().getResult_list();
        assertEquals(2, list.size());
        assertEquals("b", ((Item) list.get(1)).name);
    }

    @Test
    public void uploadSendsParamsAndFilesAsMultipartForm() throws Exception {
        answer = "{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"a.png\"}}";
        File file = File.createTempFile("upload", ".png");
        Files.write(file.toPath(), "image-bytes".getBytes(StandardCharsets.UTF_8));
        Recorder recorder = new Recorder();
        create("/system/file/fileUpload", recorder).initParams("type", 0)
                .initFiles(List.of(file)).initFileKeys(List.of("file")).initClass(Item.class)
                .initDataParseType(BaseHttpConfig.DataParseType.Object).upload();
        await(recorder);

        assertTrue(contentType.startsWith("multipart/form-data; boundary="));
        // In a multipart body, a blank line (CRLF CRLF) separates a part's headers from its value,
        // and CRLF ends the part. So the int 0 appears as text between them.
        assertTrue(body.contains("name=\"type\"\r\n\r\n0\r\n"));
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("\r\n\r\nimage-bytes\r\n"));
        assertEquals("a.png", ((Item) recorder.success.getResult().getResult_object()).name);
    }

    @Test
    public void testModeAnswersWithTheTestResultAndSendsNothing() throws Exception {
        Recorder recorder = new Recorder();
        // The canned result replaces the network call. answer is left null, so the handler would
        // fail if it were reached.
        create("/business/org/homePage", recorder).initTest(true)
                .initTestResult("{\"code\":200,\"data\":\"canned\"}").post();
        await(recorder);

        assertEquals("canned", recorder.success.getResult().getResult_str());
        // method stays null because the server handler never ran.
        assertNull(method);
    }
}
