/*
 * Second step of phone linking after PhoneVerifyCallback. A zzfv response goes to the manager's
 * handleAccountInfoResponse along with the parent's result callback and this object. Errors are
 * forwarded as plain messages to the delegate.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzfv;

final class PhoneLinkCallback implements AuthCallback {
    private final PhoneVerifyCallback parent;
    private final AuthCallback delegate;

    PhoneLinkCallback(PhoneVerifyCallback parent,
                      AuthCallback delegate) {
        this.parent = parent;
        this.delegate = delegate;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        delegate.onError(errorMessage);
    }
    @Override
    public final void onSuccess(Object response) {
        zzfv setAccountInfoResponse = (zzfv) response;
        parent.manager.handleAccountInfoResponse(setAccountInfoResponse,
                parent.callback, this);
    }
}
