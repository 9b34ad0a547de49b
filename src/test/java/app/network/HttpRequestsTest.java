/*
 * Exercises HttpRequests against a LocalServer. A JSON POST and GETs return an HttpResponse
 * holding the status and the body, and non-200 statuses still come back as responses. A request to
 * a stopped server gives null. A second test fakes the oldest supported release through
 * Build.VERSION fields and checks that CertificatePinner rejects a connection whose server chain
 * has no certificate.
 */
package app.network;

import static org.junit.Assert.*;

import localserver.LocalServer;
import net.jalvovia.CertificatePinner;
import net.jalvovia.HttpResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import android.os.Build;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestsTest {

    @Test
    public void postJsonAndGetRoundTrip() throws Exception {
        LocalServer server = LocalServer.start();
        try {
            HttpResponse post = HttpRequests.postJson(server.url() + "/clientlog/light_client_log", 2000,
                    "{\"events\":[{\"event\":\"bid\",\"name\":\"é\"}]}");
            assertEquals(200, post.getStatus());
            assertEquals(1, new JSONObject(post.getBodyAsString()).getJSONObject("data").getInt("received"));
            assertEquals("é", server.events.get(0).getString("name"));
            assertEquals("application/json", server.last("/clientlog/light_client_log").headers.get("content-type"));

            HttpResponse get = HttpRequests.get(server.url() + "/time", 2000);
            assertEquals(200, get.getStatus());
            assertTrue(new JSONObject(get.getBodyAsString()).getJSONObject("data").getLong("time") > 0);
            // A 404 is returned as a response with that status, not as null.
            assertEquals(404, HttpRequests.get(server.url() + "/none", 2000).getStatus());
        } finally {
            server.stop();
        }
        // With the server stopped the connection fails, and get returns null instead of throwing.
        assertNull(HttpRequests.get(server.url() + "/time", 2000));
    }

    @Test
    public void pinsAreCheckedOnTheOldestReleaseToo() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        String release = Build.VERSION.RELEASE;
        // ReflectionHelpers writes the final static version fields so the pinner takes its path
        // for API level 15; the finally block restores them for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "4.0.3");
        // This connection is never connected, and its server certificate chain is empty, so no pin
        // can match.
        HttpsURLConnection conn = new HttpsURLConnection(new URL("https://localhost/")) {
            @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
            @Override public String getCipherSuite() { return null; }
            @Override public Certificate[] getLocalCertificates() { return null; }
            @Override public void disconnect() { }
            @Override public boolean usingProxy() { return false; }
            @Override public void connect() { }
        };
        try {
            // An empty chain must raise CertificateException; reaching fail means the chain was
            // accepted.
            CertificatePinner.verifyPins(conn, Collections.singleton("pin"), null);
            fail("an unpinned chain passed");
        } catch (CertificateException expected) {
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", release);
        }
    }
}
