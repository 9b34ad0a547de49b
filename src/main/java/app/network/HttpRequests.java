package app.network;

import net.jalvovia.HttpClient;
import net.jalvovia.HttpResponse;

import java.nio.charset.Charset;

/**
 * Each request sets its own read timeout on the client returned by HttpClientFactory.newClient() before
 * sending.
 */
public class HttpRequests {
  public static HttpResponse postJson(String url, int timeout, String payload) {
    HttpClient client = HttpClientFactory.newClient();
    client.setReadTimeout(timeout);
    // The payload is encoded as UTF-8 bytes, so non-ASCII JSON text reaches the server unchanged.
    return client.post(url, "application/json", payload.getBytes(Charset.forName("UTF-8")));
  }

  public static HttpResponse get(String url, int timeout) {
    HttpClient client = HttpClientFactory.newClient();
    client.setReadTimeout(timeout);
    return client.get(url, null);
  }
}
