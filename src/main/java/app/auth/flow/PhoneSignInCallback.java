package app.auth.flow;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzga;
import com.google.firebase.auth.PhoneAuthCredential;

/**
 * Handles the phone sign-in response. It ends either in a credential-bearing failure or in a
 * completed sign-in.
 */
final class PhoneSignInCallback implements AuthCallback {
    private final PhoneReauthCallback parent;
    private final AuthCallback delegate;

    PhoneSignInCallback(PhoneReauthCallback parent, AuthCallback delegate) {
        this.parent = parent;
        this.delegate = delegate;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        // Errors go to the delegate (the parent), which converts them to a Status.
        delegate.onError(errorMessage);
    }

    @Override
    public final void onSuccess(Object response) {
        zzga signInResponse = (zzga) response;
        // A non-empty zzf means the response holds a credential instead of a session. It is
        // reported with status code 17025, and sign-in does not go on.
        if (!TextUtils.isEmpty(signInResponse.zzf())) {
            Status status = new Status(17025);
            parent.callback.onFailureWithCredential(status,
                    PhoneAuthCredential.ag(
                            signInResponse.zzg(),
                            signInResponse.zzf()));
            // This return stops the token path below from running for the same response.
            return;

        }
        zzew token = new zzew(signInResponse.zzc(),
                        signInResponse.zzb(),
                        signInResponse.zzd(), "Bearer");
        // This is the only completeSignIn call with the provider string "phone". The caller
        // used comes from the parent.
        parent.manager.completeSignIn(token, null, "phone",
                signInResponse.zze(), null, parent.callback, delegate);
    }
}
