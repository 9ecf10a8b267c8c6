package com.meta.android.mpg.mix.http;

import static org.junit.Assert.assertEquals;

import com.meta.android.mpg.mix.api.InitGateway;
import com.meta.android.mpg.mix.init.InitTest;
import com.meta.android.mpg.mix.network.ApiResponse;
import com.meta.android.mpg.mix.network.InitConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import host.Backend;

/** The transport's error paths as ApiClient hands them to its callers, through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private String result;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reply("/status", 502, "{\"code\":200}");
        reply("/empty", 200, "");
        reply("/garbage", 200, "<html>oops</html>");
        reply("/combine/sdk/v1/init/config", 200, "{\"code\":403,\"message\":\"denied\",\"data\":null}");
        server.start();
        System.setProperty(Backend.ORIGIN, "http://127.0.0.1:" + server.getAddress().getPort());
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        Backend.start();
    }

    private void reply(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
    }

    private String get(String path) throws Exception {
        result = null;
        ApiClient.getInstance().get("https://api.sdk-service.example" + path, null, new ResultCallback<ApiResponse<String>>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {
                result = "success " + response.code;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                result = errorCode + " " + errorMessage;
            }
        });
        InitTest.await(() -> result != null);
        return result;
    }

    @Test
    public void errorStatusEmptyAndUnparsableBodies() throws Exception {
        assertEquals("502 HTTP 502", get("/status"));
        assertEquals("566 Http response is empty.", get("/empty"));
        assertEquals("477 parse json error", get("/garbage"));
    }

    @Test
    public void replyCodeOtherThan200IsAFailure() throws Exception {
        new InitGateway().getConfig(new com.meta.android.mpg.mix.network.ResultCallback<InitConfig>() {
            @Override
            public void onSuccess(InitConfig data) {
                result = "success";
            }

            @Override
            public void onFailure(int code, String message) {
                result = code + " " + message;
            }
        });
        InitTest.await(() -> result != null);
        assertEquals("403 denied", result);
    }
}
