package app.auth.flow;

/**
 * Sets a new password with a password-reset code.
 */
final class ApplyActionCodeRequest extends AuthRequest<Void, Void> {
    private final String code;
    private final String password;

    ApplyActionCodeRequest(String code, String password, String tenantId) {
        super("applyActionCode");
        this.code = code;
        this.password = password;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.resetPassword(code, password, this);
    }
}
