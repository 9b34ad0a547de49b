package app.auth.flow;

/**
 * The options of the auth API: the client its calls run on, and whether its primary API (the
 * one whose calls name a feature) is enabled.
 */
final class AuthClient extends CloneableApiOptions {
    final AuthApiClient apiClient;

    AuthClient(AuthApiClient apiClient) {
        this.apiClient = apiClient;
        this.enabled = true;
    }

    @Override
    public CloneableApiOptions copy() {
        AuthClient copy = new AuthClient(apiClient);
        copy.enabled = enabled;
        return copy;
    }
}
