package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzft;
import com.google.firebase.auth.internal.ar_2;

/**
 * Links a verified phone number to the current user, with the user's id token.
 */
final class PhoneVerifyCallback implements AuthCallback {
    /**
     * Package-visible so PhoneLinkCallback can reach these through its parent.
     */
    final AuthManager manager;
    private final zzft request;
    final AuthResultCallback callback;

    PhoneVerifyCallback(AuthManager manager, zzft request,
                               AuthResultCallback callback) {
        this.manager = manager;
        this.request = request;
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
        // zzc(true) is set only when the manager's settings are enabled, and otherwise it stays at
        // its default.
        if (this.manager.settings.isEnabled()) {
            request.zzc(true);
        }
        // Sets the user's id token before the link call sends the request.
        request.zza(token.zzd());
        manager.apiClient.linkPhoneNumber(null, request, new PhoneLinkCallback(this, this));
    }
}
