/*
 * Checks a reset code: execute sends it to apiClient.resetPassword with a null second argument,
 * and fromResponse casts the answer to the String the task completes with.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

/**
 * Checks a password-reset code; the task ends with its email.
 */
final class VerifyPasswordResetCodeRequest extends AuthRequest<String, Void> {
    private final String code;

    VerifyPasswordResetCodeRequest(String code, String tenantId) {
        super("verifyPasswordResetCode");
        this.code = code;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.resetPassword(code, null, this);
    }

    @Override
    String fromResponse(@Nullable Object response) {
        return (String) response;
    }
}
