package network;

import app.network.HttpRequests;
import device.utils.ThreadPools;
import events.EventMessage;

/**
 * Posts mediation events off the calling thread. When the system property "backend.host" is set,
 * the URL's scheme and host are replaced by it.
 */
public class RequestSender {
    private static final int TIMEOUT_MS = 15000;
    private static final RequestSender instance = new RequestSender();

    public static RequestSender getInstance() {
        return instance;
    }

    static String resolve(String url) {
        String host = System.getProperty("backend.host");
        if (host == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return host + (path < 0 ? "" : url.substring(path));
    }

    public void send(final EventMessage event, final String url) {
        ThreadPools.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpRequests.postJson(resolve(url), TIMEOUT_MS, event.toJson().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
