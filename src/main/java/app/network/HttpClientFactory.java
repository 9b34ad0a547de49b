package app.network;

import net.jalvovia.HttpClient;

class HttpClientFactory {

    /**
     * A new client per request, since each request sets its own read timeout on it.
     */
    static HttpClient newClient() {
        return new HttpClient();
    }
}
