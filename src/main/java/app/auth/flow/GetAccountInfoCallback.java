/*
 * First step of a lookup for a tenant. From a zzew token it builds a zzem request and calls
 * getAccountInfo on the manager's apiClient, passing itself as both parent and delegate of a
 * FetchUserCallback. Its package-visible fields let that FetchUserCallback reach the manager, the
 * tenantId and the result callback.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzem;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.firebase.auth.internal.ar_2;

final class GetAccountInfoCallback implements AuthCallback {
    final AuthManager manager;
    /**
     * FetchUserCallback puts this value on its zzfn request through zzg, with no check here, so a
     * null value is passed on as it is.
     */
    final String tenantId;
    final AuthResultCallback callback;
    GetAccountInfoCallback(AuthManager manager, String tenantId,
                                  AuthResultCallback callback) {
        this.manager = manager;
        this.tenantId = tenantId;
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
        zzem request = new zzem(token.zzd());
        manager.apiClient.getAccountInfo(request,
                new FetchUserCallback(this, this, token));
    }
}
