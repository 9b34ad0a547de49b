package app.auth.flow;

/**
 * Applies an action code.
 */
final class ConfirmPasswordResetRequest extends AuthRequest<Void, Void> {
    private final String code;

    ConfirmPasswordResetRequest(String code, String tenantId) {
        super("confirmPasswordReset");
        this.code = code;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.applyActionCode(code, this);
    }
}
