/*
 * Sends GET and POST requests over HttpURLConnection and reads the whole body into memory. Both
 * public methods build a request object and pass it to send(), which opens the connection, writes
 * any body, and reads the success or error stream. It always disconnects before returning.
 */
package net.jalvovia;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP for the bidders and loggers. A failed request gives null; any HTTP answer, whatever
 * its status, gives a response.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    /**
     * Milliseconds; used as both the connect and the read timeout.
     */
    private int readTimeout = 10000;

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public HttpResponse get(String url, Map<String, String> params) {
        return send(new GetRequest(url, params));
    }

    public HttpResponse post(String url, String contentType, byte[] content) {
        // The null argument means the POST sends no extra headers.
        return send(new PostRequest(url, null, contentType, content));
    }

    private HttpResponse send(HttpRequest request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getPath()).openConnection();
            conn.setRequestMethod(request.getMethod().name());
            conn.setConnectTimeout(readTimeout);
            conn.setReadTimeout(readTimeout);
            // Only requests with content write a body and set its Content-Type; a GET sends none.
            if (request.getContent() != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", request.getContentType());
                OutputStream out = conn.getOutputStream();
                out.write(request.getContent());
                out.close();
            }
            // A status of 400 or above is read from the error stream, which may be null; the
            // response body is then empty.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                // Stops when read returns -1 at end of stream, or 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            // The body is fully read here, before the finally block disconnects.
            return new HttpResponse(conn, body.toByteArray());
        } catch (Exception e) {
            Log.e(TAG, "Failed " + request.getMethod() + " " + request.getPath(), e);
            // Any exception, including a malformed URL or a timeout, gives null rather than a
            // response.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
