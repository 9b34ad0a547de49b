package report;

/**
 * Base URL of the security reports, up to the app version query value. It follows the system
 * property "backend.host" when it is set.
 */
public class RequestConfig {
    public static String getBaseUrl() {
        return System.getProperty("backend.host", "https://sec-report.example") + "/report/info?ver=";
    }
}
