/*
 * Handles the result of a call that yields a zzew token. On success it builds a zzem request from
 * the token's zzd() value and calls getAccountInfo on the manager's apiClient, passing a
 * UserInfoCallback that gets this object twice plus the token. On failure it reports the Status
 * from ar_2.fw to the result callback.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzem;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.internal.ar_2;

final class AccountLookupCallback implements AuthCallback {
    private final AuthManager manager;
    final AuthResultCallback callback;

    AccountLookupCallback(AuthManager manager, AuthResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }
    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }

    @Override
    public final void onSuccess(Object response) {
        // The cast throws ClassCastException if the response is not a zzew.
        zzew token = (zzew)response;
        String idToken = token.zzd();
        zzem request =
                new zzem(idToken);
        manager.apiClient.getAccountInfo(request,new UserInfoCallback(this, this, token));
    }
}
