package app.auth.flow;

/**
 * Asks the backend about an email's providers; only the outcome is kept.
 */
final class GetProvidersRequest extends AuthRequest<Void, Void> {
    private final String email;

    GetProvidersRequest(String email) {
        super("getProviders");
        this.email = email;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.fetchSignInMethods(email, this);
    }
}
