/*
 * Runs the app's HttpClient against a JDK HttpServer on loopback and checks the request headers it
 * recorded. setUp starts the server on a free port, publishes its base URL in the app.server
 * system property and only then initializes HttpClient, so the property is in place when init
 * runs. The handler sends Authorization only on the first answer, a new sid cookie on every answer
 * and a ten-minute cache lifetime for config, which lets the tests check header replay and
 * response caching.
 */
package cn.rongcloud.common.net.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cn.rongcloud.common.CommonConstant;
import cn.rongcloud.common.net.repo.NetResult;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.http.GET;

/** The app's HTTP client against a loopback server named by app.server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {
    interface Api {
        @GET("user/info")
        Call<NetResult<String>> info();

        @GET("config")
        Call<NetResult<String>> config();
    }

    /**
     * One entry per request that reaches the server, in arrival order; its size tells network hits
     * from cached answers.
     */
    private final List<Headers> requests = new ArrayList<>();
    private HttpServer server;
    private Api api;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the OS pick a free port, read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sealmeeting/api/v2/", exchange -> {
            requests.add(exchange.getRequestHeaders());
            Headers answer = exchange.getResponseHeaders();
            // Only the first answer carries Authorization, so later requests show whether the
            // client keeps the stored value.
            if (requests.size() == 1) {
                answer.add("Authorization", "auth-1");
            }
            // The cookie value counts the answers: sid=s1, then sid=s2, and so on.
            answer.add("Set-Cookie", "sid=s" + requests.size() + "; Path=/; HttpOnly");
            if (exchange.getRequestURI().getPath().endsWith("config")) {
                // config answers are cacheable for 600 s; info answers carry no cache header and
                // always reach the server.
                answer.add("Cache-Control", "max-age=600");
            }
            // code 10000 must equal NetResult.SUCCESS_CODE, as the first test asserts.
            byte[] body = "{\"code\":10000,\"msg\":\"ok\",\"data\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            answer.add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/sealmeeting/api/v2/");
        HttpClient.getInstance().init(RuntimeEnvironment.getApplication());
        api = HttpClient.getInstance().createService(Api.class);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keep each test on its own server and port.
        server.stop(0);
        System.clearProperty("app.server");
    }

    @Test
    public void sendsStoredAuthAndReplaysCookies() throws IOException {
        NetResult<String> result = api.info().execute().body();
        assertEquals(NetResult.SUCCESS_CODE, result.getCode());
        assertEquals("x", result.getData());
        api.info().execute();
        api.info().execute();

        // The first request goes out bare because nothing is stored yet.
        assertNull(requests.get(0).getFirst("Authorization"));
        assertNull(requests.get(0).getFirst("Cookie"));
        assertEquals("auth-1", requests.get(1).getFirst("Authorization"));
        assertEquals("sid=s1", requests.get(1).getFirst("Cookie"));
        // the stored auth stays when an answer has none; a cookie is replaced by name
        assertEquals("auth-1", requests.get(2).getFirst("Authorization"));
        assertEquals("sid=s2", requests.get(2).getFirst("Cookie"));
        Application app = RuntimeEnvironment.getApplication();
        // The auth is also persisted in the net preferences, not only held in memory.
        assertEquals("auth-1", app.getSharedPreferences(CommonConstant.SP_NAME_NET, 0)
                .getString(CommonConstant.SP_KEY_NET_HEADER_AUTH, ""));
    }

    @Test
    public void clearRequestCacheDropsCachedAnswers() throws IOException {
        api.config().execute();
        api.config().execute();
        // The second config call was answered from the HTTP cache, so the server saw just one
        // request.
        assertEquals(1, requests.size());
        HttpClient.getInstance().clearRequestCache();
        api.config().execute();
        assertEquals(2, requests.size());
    }
}
