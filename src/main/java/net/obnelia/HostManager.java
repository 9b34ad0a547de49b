/*
 * Builds Retrofit clients for the account, pay, config and root APIs, and returns plain URLs for
 * CRM, client logs and server time. A static HostUrls field holds the active set of base URLs,
 * either release or debug. The static initializer picks release, and setDebugMode replaces it.
 * Each getXxxApi call builds a new Retrofit from the set that is active at that moment, so
 * instances built earlier keep their old base URL. Every URL passes through host(), and all
 * clients share one OkHttpClient and the same converter and call adapter factories.
 */
package net.obnelia;

import android.util.Log;

import app.network2.LoginResponseConverterFactory;
import http.ApiCallAdapterFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class HostManager {
    /**
     * Holds only the scheme and host; the HostUrls implementations pass it through host() and then
     * append each path.
     */
    private static final String releaseHost = "https://main.backend.example";

    private static final String debugHost = "https://staging.backend.example";

    /**
     * Static initializers run in source order, so this null assignment runs before the static
     * block below, and callers first see the release set that the block installs.
     */
    private static HostUrls currentHosts = null;

    /**
     * One connection pool and dispatcher for every API client that the getXxxApi calls build.
     */
    private static final OkHttpClient client = new OkHttpClient();
    static {
        Log.e("LManager", "Use ReleaseHost");
        currentHosts = new ReleaseHostUrls();
    }

    /**
     * Affects only clients and URLs requested after the call; Retrofit instances already built
     * keep the base URL they were given.
     */
    public static void setDebugMode(boolean useDebugHost){
        if(useDebugHost){
            Log.e("LManager", "reset DebugHost");
            currentHosts = new DebugHostUrls();
        }else{
            Log.e("LManager", "reset ReleaseHost");
            currentHosts = new ReleaseHostUrls();
        }
    }

    public static Retrofit getAccountApi() {
        return new Retrofit.Builder().baseUrl(
                getHosts().getAccountUrl()).addConverterFactory(LoginResponseConverterFactory.create())
                .client(client).addCallAdapterFactory(ApiCallAdapterFactory.create()).build();
    }

    public static Retrofit getPayApi() {
        return new Retrofit.Builder().baseUrl(
                getHosts().getPayUrl()).addConverterFactory(LoginResponseConverterFactory.create())
                .client(client).addCallAdapterFactory(ApiCallAdapterFactory.create()).build();
    }

    public static Retrofit getConfigApi() {
        return new Retrofit.Builder().baseUrl(
                getHosts().getConfigUrl()).addConverterFactory(LoginResponseConverterFactory.create())
                .client(client).addCallAdapterFactory(ApiCallAdapterFactory.create()).build();
    }

    public static Retrofit getRootApi() {
        return new Retrofit.Builder().baseUrl(
                getHosts().getBaseUrl()).addConverterFactory(LoginResponseConverterFactory.create())
                .client(client).addCallAdapterFactory(ApiCallAdapterFactory.create()).build();
    }

    /**
     * The CRM Api url
     */
    public static String getCrmUrl(){
        // Resolved through the active set on each call, so it follows setDebugMode and the
        // backend.host property.
        return getHosts().getCrmUrl();
    }

    /**
     * A run or a test points every URL at another server, such as a local stand-in, with the
     * system property "backend.host" (e.g. http://127.0.0.1:PORT); else the given host is used.
     */
    private static String host(String host) {
        return System.getProperty("backend.host", host);
    }

    private static HostUrls getHosts(){
        return currentHosts;
    }

    public static String getClientLogUrl(){
        return host("https://events.backend.example") + "/clientlog/light_client_log";
    }
    public static String getServerTimeUrl(){
        return host("https://events.backend.example") + "/time";
    }

    /**
     * There is one implementation per environment, so a new endpoint needs a method here and in
     * both classes below.
     */
    private interface HostUrls{
        String getAccountUrl();
        String getConfigUrl();
        String getPayUrl();
        String getBaseUrl();
        String getCrmUrl();
    }

    private static class DebugHostUrls implements HostUrls{

        @Override
        public String getAccountUrl(){
            return host(debugHost) + "/account/";
        }

        @Override
        public String getConfigUrl(){
            return host(debugHost) + "/config/";
        }

        @Override
        public String getPayUrl(){
            return host(debugHost) + "/pay/";
        }

        @Override
        public String getBaseUrl(){
            return host(debugHost) + "/";
        }

        @Override
        public String getCrmUrl(){
            return host("https://support-staging.backend.example") + "/";
        }
    }

    private static class ReleaseHostUrls implements HostUrls {
        @Override
        public String getAccountUrl(){
            return host(releaseHost) + "/account/";
        }

        @Override
        public String getConfigUrl(){
            return host(releaseHost) + "/config/";
        }

        @Override
        public String getPayUrl(){
            return host(releaseHost) + "/pay/";
        }

        @Override
        public String getBaseUrl(){
            return host(releaseHost) + "/";
        }

        @Override
        public String getCrmUrl(){
            return host("https://support.backend.example");
        }
    }


}
