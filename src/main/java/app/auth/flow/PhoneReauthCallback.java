package app.auth.flow;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzgb;
import com.google.firebase.auth.internal.ar_2;

/**
 * Step one of phone reauthentication. It stores the user's id token on the pending zzgb request,
 * then sends it.
 */
final class PhoneReauthCallback implements AuthCallback {
    /**
     * Package-visible so PhoneSignInCallback can reach the manager and caller through this parent.
     */
    final AuthManager manager;
    private final zzgb phoneAuthRequest;
    private final Context context;
    final AuthResultCallback callback;

    PhoneReauthCallback(AuthManager manager, zzgb request, Context context,
                            AuthResultCallback callback) {
        this.manager = manager;
        this.phoneAuthRequest = request;
        this.context = context;
        this.callback = callback;
    }
    @Override
    public final void onError(@Nullable String errorMessage) {
        Status status =  ar_2.fw(errorMessage);
        // A failure here ends the flow before the phone request is sent.
        callback.onFailure(status);
    }

    /**
     * Puts the token from the response on the phone request and sends it.
     */
    @Override
    public final void onSuccess(Object response) {
        zzew token = (zzew) response;
        // The request must carry the token before the send call below, because that call reads the
        // same zzgb request object.
        phoneAuthRequest.zza(token.zzd());
        manager.apiClient.signInWithPhoneNumber(context, phoneAuthRequest,
                new PhoneSignInCallback(this, this));
    }
}
