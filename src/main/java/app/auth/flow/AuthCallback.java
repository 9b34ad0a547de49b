package app.auth.flow;

import androidx.annotation.Nullable;

/**
 * One step of a flow: the answer of one backend call, or its error message.
 */
interface AuthCallback {
    void onError(@Nullable String errorMessage);

    void onSuccess(Object response);
}
