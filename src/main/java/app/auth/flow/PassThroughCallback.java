/*
 * Forwards both outcomes to another AuthCallback unchanged. The one exception is that a successful
 * response is cast to zzew first, so a response of any other type throws instead of being
 * forwarded.
 */
package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzew;

final class PassThroughCallback implements AuthCallback {
    private final AuthCallback callback;

    PassThroughCallback(AuthManager manager,
                               AuthCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onError(@Nullable String errorMessage) {
        callback.onError(errorMessage);
    }
    @Override
    public final void onSuccess(Object response) {
        zzew token = (zzew) response;
        callback.onSuccess(token);
    }
}
