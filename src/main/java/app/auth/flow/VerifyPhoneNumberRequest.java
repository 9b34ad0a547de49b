package app.auth.flow;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzfi;

/**
 * Sends a verification code to a phone number. The phone callbacks get the session of the code, or
 * the failure.
 */
final class VerifyPhoneNumberRequest extends AuthRequest<String, Void> {
    private final zzfi request;

    VerifyPhoneNumberRequest(zzfi request) {
        super("verifyPhoneNumber");
        this.request = request;
    }

    @Override
    void execute(AuthManager manager) {
        manager.apiClient.sendVerificationCode(request, this);
    }

    @Override
    String fromResponse(@Nullable Object response) {
        String sessionInfo = (String) response;
        executor.execute(() -> phoneCallbacks.onCodeSent(sessionInfo));
        return sessionInfo;
    }

    @Override
    void fail(Exception exception) {
        executor.execute(() -> phoneCallbacks.onVerificationFailed(exception));
        super.fail(exception);
    }
}
