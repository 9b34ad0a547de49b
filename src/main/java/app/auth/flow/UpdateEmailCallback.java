/*
 * Changes the account's email. With the zzew token from the first call, it builds a zzfn request
 * holding the token's zzd() value and the new email set through zzd. It then passes the request to
 * the manager's setAccountInfo with this as the follow-up callback.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.internal.ar_2;

final class UpdateEmailCallback implements AuthCallback {
    private final AuthManager manager;
    private final String email;
    private final AuthResultCallback callback;

    UpdateEmailCallback(AuthManager manager, String email, AuthResultCallback callback) {
        this.manager = manager;
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }
    @Override
    public final void onSuccess(Object response) {
        zzew token = (zzew) response;
        String idToken = token.zzd();
        zzfn request = new zzfn();
        // zzc is left unset, so the password slot that LinkEmailCallback fills is not filled here.
        request.zzb(idToken).zzd(email);
        manager.setAccountInfo(callback, token, request, this);
    }
}
