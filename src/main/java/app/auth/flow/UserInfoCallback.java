/*
 * Handles the user-info answer of a lookup. The zzep response's user list is read, and a null or
 * empty list is reported through the delegate's onError with "No users." Errors of the request
 * itself are mapped by ar_2.fw to a Status and go straight to the parent's callback, not to the
 * delegate.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzep;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.internal.ar_2;

import java.util.List;

/**
 * Second step of an account lookup. It hands the first user found, with the token, to the flow's
 * caller.
 */
final class UserInfoCallback implements AuthCallback {
    private final AccountLookupCallback parent;
    private final AuthCallback delegate;
    private final zzew token;

    UserInfoCallback(AccountLookupCallback parent, AuthCallback delegate, zzew token) {
        this.parent = parent;
        this.delegate = delegate;
        this.token = token;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status = ar_2.fw(errorMessage);
        parent.callback.onFailure(status);
    }

    @Override
    public final void onSuccess(Object response) {
        List<zzer> users = ((zzep) response).zzb();
        if (users == null || users.isEmpty()) {
            delegate.onError("No users.");
        } else {
            // Only the first user is passed on; any further users in the list are ignored.
            parent.callback.onSuccess(token, users.get(0));
        }
    }
}
