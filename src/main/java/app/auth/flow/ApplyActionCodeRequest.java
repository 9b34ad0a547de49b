/*
 * A request named applyActionCode that sends its code through the manager's API client, with the
 * request itself as the callback.
 */
package app.auth.flow;

/**
 * Applies an action code.
 */
final class ApplyActionCodeRequest extends AuthRequest<Void, Void> {
    private final String code;

    ApplyActionCodeRequest(String code, String tenantId) {
        super("applyActionCode");
        this.code = code;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.applyActionCode(code, this);
    }
}
