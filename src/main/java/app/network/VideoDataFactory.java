package app.network;

import net.jalvovia.HttpClient;

class VideoDataFactory {

    /**
     * A new client per request, since each request sets its own read timeout on it.
     */
    static HttpClient me() {
        return new HttpClient();
    }
}
