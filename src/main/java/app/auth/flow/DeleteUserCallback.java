/*
 * Finishes a delete request. A failure is passed to the result callback as the Status from
 * ar_2.fw, and a zzex response triggers onUserDeleted with no data taken from it.
 */
package app.auth.flow;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzex;
import com.google.firebase.auth.internal.ar_2;

final class DeleteUserCallback implements AuthCallback {
    private final AuthResultCallback callback;

    DeleteUserCallback(AuthManager manager, AuthResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        callback.onFailure(status);
    }

    @Override
    public final void onSuccess(Object response) {
        // Because the cast comes first, a response of another type throws ClassCastException
        // instead of reporting a deletion.
        zzex deleteAccountResponse = (zzex) response;
        callback.onUserDeleted();
    }
}
