/*
 * Renews the attached user's session through the manager.
 */
package app.auth.flow;

import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.internal.h_2;

/**
 * Renews the user's session; the user keeps the new token.
 */
final class RefreshUserRequest extends AuthRequest<Void, h_2> {
    RefreshUserRequest() {
        super("refreshUser");
    }

    @Override
    void execute(AuthManager manager) {
        manager.refresh(user, this);
    }

    /**
     * Overrides the base method. The token is put on the attached user and the returned account is
     * ignored, so no new user is built and the task ends with null.
     */
    @Override
    public void onSuccess(zzew token, zzer account) {
        user.zza(token);
        onSuccess((Object) null);
    }
}
