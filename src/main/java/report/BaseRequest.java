package report;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A report request: its url is set by the subclass, send() runs it with the method and hands the
 * reply to onResponse.
 */
public abstract class BaseRequest {
    protected final Context context;
    protected final String method;
    public String url;

    public BaseRequest(Context context, String method) {
        this.context = context;
        this.method = method;
    }

    public abstract boolean onResponse(int statusCode, byte[] data);

    /** Runs the request on the calling thread; a failed connection answers status -1. */
    public boolean send() {
        int status = -1;
        byte[] body = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
            }
            body = out.toByteArray();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onResponse(status, body);
    }
}
