/*
 * Second step of an account lookup started by GetAccountInfoCallback. It takes the first user of a
 * zzep response, builds a zzfn request from the token's zzd() value and the parent's tenantId, and
 * hands both to the manager's setAccountInfoWithUser. Errors from the lookup go straight to the
 * parent's result callback, while an empty user list goes through the delegate's onError.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzep;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.internal.ar_2;

import java.util.List;

final class FetchUserCallback implements AuthCallback {
    private final GetAccountInfoCallback parent;
    private final AuthCallback delegate;
    private final zzew token;

    FetchUserCallback(GetAccountInfoCallback parent, AuthCallback delegate,
                             zzew token) {
        this.parent = parent;
        this.delegate = delegate;
        this.token = token;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        parent.callback.onFailure(status);
    }
    @Override
    public final void onSuccess(Object response) {
        List<zzer> users =
                ((zzep) response).zzb();

        // A null or empty list is reported through the delegate as the message "No users."; when
        // GetAccountInfoCallback is the delegate, that message becomes a Status.
        if (users == null || users.isEmpty()) {
            delegate.onError("No users.");
        } else {
            // Only index 0 is read; with two users, the second is ignored.
            zzer fetchedUserInfo = users.get(0);
            zzfn request = new zzfn();
            request.zzb(token.zzd()).zzg(parent.tenantId);
            parent.manager.setAccountInfoWithUser(parent.callback, token, fetchedUserInfo,
                    request, delegate);
        }
    }
}
