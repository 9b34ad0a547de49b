/*
 * Builds, on each call, the pair of API clients that operations run on. Each client gets its own
 * clone of the given options, and the validator lets a named feature through only while the
 * primary copy is enabled.
 */
package app.auth.flow;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.concurrent.Callable;

/**
 * Loads the runner's API clients: a primary and a secondary client, each on its own copy of the
 * options, and the check of which features the primary client accepts.
 */
final class ClientLoader implements Callable<ClientPair<AuthClient>> {
    /**
     * The builder does not make a new client. It hands back the apiClient that the options object
     * already holds.
     */
    static final Api<AuthClient> API = new Api<>("FirebaseAuth.API",
            new Api.AbstractClientBuilder<AuthApiClient, AuthClient>() {
                @Override
                public AuthApiClient buildClient(Context context, Looper looper, ClientSettings settings,
                                                 AuthClient options, ConnectionCallbacks callbacks,
                                                 OnConnectionFailedListener listener) {
                    return options.apiClient;
                }
            }, new Api.ClientKey<>());

    private final AuthClient client;
    private final Context context;

    ClientLoader(AuthClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public ClientPair<AuthClient> call() throws Exception {
        AuthClient primary = (AuthClient) client.clone();
        AuthClient secondary = (AuthClient) client.clone();
        // The validator reads the primary clone's enabled flag at each check. A disabled primary
        // or a null feature name makes BaseAuthHandler fail the call as unsupported.
        return new ClientPair<>(
                new AuthGoogleApi<>(context, API, primary, new ApiExceptionMapper()),
                new AuthGoogleApi<>(context, API, secondary, new ApiExceptionMapper()),
                feature -> primary.enabled && feature != null);
    }
}
