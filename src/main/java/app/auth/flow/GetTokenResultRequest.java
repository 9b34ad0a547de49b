/*
 * Trades a refresh token for a new id token through the manager.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.firebase.auth.v_2;

/**
 * Gets a fresh id token for a refresh token.
 */
final class GetTokenResultRequest extends AuthRequest<v_2, Void> {
    private final String refreshToken;

    GetTokenResultRequest(String refreshToken, String tenantId) {
        super("getAccessToken");
        this.refreshToken = refreshToken;
    }

    @Override
    void execute(AuthManager manager) {
        manager.getToken(refreshToken, this);
    }

    /**
     * The answer is cast to the token string and wrapped in a v_2, which becomes the task's
     * result.
     */
    @Override
    v_2 fromResponse(@Nullable Object response) {
        return new v_2((String) response);
    }
}
