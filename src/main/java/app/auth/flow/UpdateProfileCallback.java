/*
 * Applies a UserProfileChangeRequest to the account. It copies the token's zzd() value and the
 * chosen profile fields into a zzfn request, then sends it through the manager's setAccountInfo
 * with this as the follow-up callback.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.ar_2;

final class UpdateProfileCallback implements AuthCallback {
    private final AuthManager manager;
    private final UserProfileChangeRequest profileRequest;
    private final AuthResultCallback callback;

    UpdateProfileCallback(AuthManager manager, UserProfileChangeRequest request,
                                 AuthResultCallback callback) {
        this.manager = manager;
        this.profileRequest = request;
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
        request.zzb(token.zzd());
        // The display name is copied when zzb() is true or the name is non-null, so a null name is
        // still sent whenever zzb() is true. When zzb() is false and the name is null, zze is not
        // called.
        if (profileRequest.zzb() || profileRequest.getDisplayName() != null) {
            request.zze(profileRequest.getDisplayName());
        }
        // This field is guarded by zzc() or a non-null GO(), but the value copied comes from
        // zza().
        if (profileRequest.zzc() || profileRequest.GO() != null) {
            request.zzf(profileRequest.zza());
        }
        manager.setAccountInfo(callback, token, request, this);
    }
}
