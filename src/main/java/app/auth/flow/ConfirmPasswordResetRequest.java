/*
 * Sets a new password from a reset code in one backend call. The request is its own callback, so
 * success ends the task with null and an error fails it.
 */
package app.auth.flow;

/**
 * Sets a new password with a password-reset code.
 */
final class ConfirmPasswordResetRequest extends AuthRequest<Void, Void> {
    private final String code;
    private final String password;

    ConfirmPasswordResetRequest(String code, String password, String tenantId) {
        super("confirmPasswordReset");
        this.code = code;
        this.password = password;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.resetPassword(code, password, this);
    }
}
