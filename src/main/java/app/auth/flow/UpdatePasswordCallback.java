/*
 * Changes the account's password. The zzew token from the first call supplies the zzd() value and
 * the new password goes in through zzc. The zzfn request is then handed to the manager's
 * setAccountInfo together with the token and this callback.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.internal.ar_2;

final class UpdatePasswordCallback implements AuthCallback {
    private final AuthManager manager;
    private final String newPassword;
    private final AuthResultCallback callback;

    UpdatePasswordCallback(AuthManager manager, String newPassword,
                                  AuthResultCallback callback) {
        this.manager = manager;
        this.newPassword = newPassword;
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
        zzfn request = new zzfn();
        // zzd is never called here, so unlike in LinkEmailCallback the request carries no email.
        request.zzb(token.zzd()).zzc(newPassword);
        manager.setAccountInfo(callback, token, request, this);
    }
}
