/*
 * Tests HttpClient running API calls built from HostManager's root API against a LocalServer. A
 * shared callback records each response, failure or retry number in seen, and it opens a latch on
 * the final outcome. verify sets HeaderManager's headers, runs a token verify call with a given
 * number of tries and returns the last recorded item. Further tests check the login response
 * converter and the retry path when the server is down.
 */
package app.network2;

import static org.junit.Assert.*;

import android.content.Context;

import app.api.TokenVerifyApi;
import com.base.network.HeaderManager;
import http.ApiCall;
import http.ApiResponse;
import localserver.LocalServer;
import net.obnelia.HostManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {
    private LocalServer server;
    /**
     * Holds, in callback order, ApiResponse objects, throwables and retry numbers.
     */
    private final List<Object> seen = new ArrayList<>();
    /**
     * Counts down on a response or a failure; onRetry leaves it alone.
     */
    private final CountDownLatch done = new CountDownLatch(1);

    private final HttpClient.HttpCallback<LoginResponse> callback = new HttpClient.HttpCallback<LoginResponse>() {
        public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) { seen.add(response); done.countDown(); }
        public void onFailure(ApiCall<LoginResponse> call, Throwable t) { seen.add(t); done.countDown(); }
        public void onRetry(ApiCall<LoginResponse> call, Throwable t, int time) { seen.add(time); }
        // A zero delay lets the retries run at once, which keeps the retry test fast.
        public long getRetryDelay(int time) { return 0; }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object verify(String token, int tries) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The request's game_id header carries the id given here, and session-token is added as an
        // extra header.
        HeaderManager.getInstance().init(ctx, "game1");
        HeaderManager.getInstance().putHeader("session-token", "s1");
        ApiCall<LoginResponse> call = HostManager.getRootApi().create(TokenVerifyApi.class)
                .verifyToken(HeaderManager.getInstance().getHeadersMap(), token);
        HttpClient.getInstance().execute(call, callback, tries);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The latch opens only on the final outcome, so the last item is the response or the
        // failure.
        return seen.get(seen.size() - 1);
    }

    @Test
    public void tokenVerifyRoundTripsWithHeaders() throws Exception {
        // The server answers this token with account acc7; the space in the token checks that the
        // query value arrives intact.
        server.sessions.put("tok 1", "acc7");
        ApiResponse<LoginResponse> response = (ApiResponse<LoginResponse>) verify("tok 1", 1);
        assertTrue(response.isSuccessful());
        assertTrue(HttpClient.isSuccess(response.body().getResult()));
        assertEquals("acc7", new JSONObject(response.body().getData()).getString("game_account_id"));
        LocalServer.Request request = server.last("/token/verify");
        assertEquals("GET", request.method);
        assertEquals("tok 1", request.query.get("token"));
        assertEquals("s1", request.headers.get("session-token"));
        assertEquals("game1", request.headers.get("game_id"));
        assertNotNull(request.headers.get("device-id"));
    }

    @Test
    public void answerWithoutStateIsNoSuccessAndStillPrints() throws Exception {
        // A body with only a data field converts to a result that isSuccess rejects, and toString
        // still renders data as a JSON string.
        LoginResponse response = LoginResponseConverterFactory.create().convert("{\"data\":{\"a\":1}}");
        assertFalse(HttpClient.isSuccess(response.getResult()));
        assertEquals(1, new JSONObject(new JSONObject(response.toString()).getString("data")).getInt("a"));
    }

    @Test
    public void transportErrorIsRetriedThenFails() throws Exception {
        // Stopping the server makes every attempt fail with a transport error.
        server.stop();
        Object last = verify("tok", 3);
        assertTrue(last instanceof java.io.IOException);
        // Three tries give retry callbacks numbered 1 and 2, then the failure, so seen holds
        // exactly [1, 2, exception].
        assertEquals(List.of(1, 2, last), seen);
    }
}
