/*
 * Reloads the attached user under the given tenant.
 */
package app.auth.flow;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.internal.aa_2;
import com.google.firebase.auth.p_2;

/**
 * Reloads the user's account from the backend.
 */
final class ReloadUserRequest extends AuthRequest<p_2, aa_2> {
    private final String tenantId;

    ReloadUserRequest(String tenantId) {
        super("reloadUser");
        this.tenantId = tenantId;
    }

    @Override
    void execute(AuthManager manager) {
        manager.reload(user, tenantId, this);
    }

    /**
     * The user here is the one the base builds from the returned account, not the attached user.
     * p_2 wraps it as the task's result.
     */
    @Override
    p_2 userResult(FirebaseUser user) {
        return new p_2(user);
    }
}
