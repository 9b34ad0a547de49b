/*
 * Holds the status, final URL and headers of an HttpURLConnection, together with a body read
 * elsewhere.
 */
package net.jalvovia;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Represents response.
 */
public class HttpResponse {
    private static final String TAG = "HttpResponse";

    private int status;
    private String url;
    private Map<String, List<String>> headers;
    private byte[] body;

    public HttpResponse(HttpURLConnection conn, byte[] body) {
        // If reading the status, URL or headers throws, the error is logged. Fields not yet set
        // stay 0 or null, but the body is still stored.
        try {
            status = conn.getResponseCode();
            url = conn.getURL().toString();
            headers = conn.getHeaderFields();
        } catch (Throwable th) {
            Log.e(TAG, "Failed to create HttpResponse", th);
        }
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * Decodes with the platform default charset and returns null when there is no body.
     */
    public String getBodyAsString() {
        if (body != null) {
            return new String(body);
        }
        return null;
    }
}
