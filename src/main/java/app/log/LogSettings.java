package app.log;

import org.json.JSONObject;

/**
 * The event upload's settings, read from the init config JSON ("log_endpoint",
 * "log_interval_ms", "log_retry_interval_ms"), with defaults. The default endpoint follows the
 * system property "backend.host" when it is set.
 */
class LogSettings {
    private static final int DEFAULT_INTERVAL_MS = 30000;
    private static final int DEFAULT_RETRY_INTERVAL_MS = 120000;

    private final JSONObject config;

    LogSettings(String initConfig) {
        JSONObject json;
        try {
            json = new JSONObject(initConfig);
        } catch (Exception e) {
            json = new JSONObject();
        }
        config = json;
    }

    int getDispatchIntervalMs() {
        return config.optInt("log_interval_ms", DEFAULT_INTERVAL_MS);
    }

    int getRetryIntervalMs() {
        return config.optInt("log_retry_interval_ms", DEFAULT_RETRY_INTERVAL_MS);
    }

    String getEndpointUrl() {
        return config.optString("log_endpoint",
            System.getProperty("backend.host", "https://client-log.example") + "/clientlog/light_client_log");
    }
}
