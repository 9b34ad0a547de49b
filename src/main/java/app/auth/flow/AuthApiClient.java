/*
 * Each backend call runs inside a Supplier handed to send, on the caller's own thread. Its return
 * value goes to the callback's onSuccess, and an AuthBackend.Failure goes to onError with the
 * failure's message. A callback's onSuccess often starts the next call of a flow, so a flow runs
 * as nested calls down one stack. Most methods pass their arguments to the backend unchanged;
 * refreshToken reshapes the answer. The Api.Client half reports connection and sign-out as done at
 * once, and offers no service binder, intent or features.
 */
package app.auth.flow;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.firebase_auth.AuthBackend;
import com.google.android.gms.internal.firebase_auth.zzem;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfi;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.android.gms.internal.firebase_auth.zzft;
import com.google.android.gms.internal.firebase_auth.zzgb;
import com.google.android.gms.internal.firebase_auth.zzgc;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;
import java.util.function.Supplier;

/**
 * The client the auth API calls run on. Each method sends one call to the auth backend and
 * answers the given callback with the response, or with the backend's error code. It is also the
 * API's client as Play services sees it: the backend is in reach, so it is always connected and
 * needs no service, account or sign-in.
 */
final class AuthApiClient implements Api.Client {
    final AuthManager manager;
    /**
     * Obtained once when the client is built; every call of this client goes to this same backend.
     */
    private final AuthBackend backend = AuthBackend.get();

    AuthApiClient(AuthManager manager) {
        this.manager = manager;
    }

    /**
     * Only AuthBackend.Failure is caught. Supplier.get declares no checked exception, so Failure
     * must be unchecked; any other runtime exception from the call reaches the caller instead of
     * onError.
     */
    private static void send(Supplier<Object> call, AuthCallback callback) {
        Object response;
        try {
            response = call.get();
        } catch (AuthBackend.Failure failure) {
            callback.onError(failure.getMessage());
            return;
        }
        // This call stays outside the try. A Failure thrown by a later step started from this
        // callback therefore propagates, instead of being reported as an error of this call and
        // answering the callback twice.
        callback.onSuccess(response);
    }

    void signUp(@Nullable String email, @Nullable String password, @Nullable String tenantId, AuthCallback callback) {
        send(() -> backend.signUp(email, password, tenantId), callback);
    }

    void verifyPassword(String email, String password, AuthCallback callback) {
        send(() -> backend.verifyPassword(email, password), callback);
    }

    void verifyCustomToken(String token, @Nullable String tenantId, AuthCallback callback) {
        send(() -> backend.verifyCustomToken(token, tenantId), callback);
    }

    void verifyAssertion(String provider, String subject, @Nullable String idToken, @Nullable String tenantId,
                         AuthCallback callback) {
        send(() -> backend.verifyAssertion(provider, subject, idToken, tenantId), callback);
    }

    void signInWithEmailLink(String email, String code, @Nullable String idToken, @Nullable String tenantId,
                             AuthCallback callback) {
        send(() -> backend.signInWithEmailLink(email, code, idToken, tenantId), callback);
    }

    void signInWithPhoneNumber(@Nullable Context context, zzgb request, AuthCallback callback) {
        send(() -> backend.verifyPhoneNumber(request), callback);
    }

    void linkPhoneNumber(@Nullable Context context, zzft request, AuthCallback callback) {
        send(() -> backend.linkPhoneNumber(request), callback);
    }

    /**
     * The backend receives request.zza(), not the request object itself.
     */
    void getAccountInfo(zzem request, AuthCallback callback) {
        send(() -> backend.getAccountInfo(request.zza()), callback);
    }

    void setAccountInfo(zzfn request, AuthCallback callback) {
        send(() -> backend.setAccountInfo(request), callback);
    }

    void deleteAccount(String idToken, AuthCallback callback) {
        send(() -> backend.deleteAccount(idToken), callback);
    }

    /** Answers a new session token for the refresh token. */
    void refreshToken(String refreshToken, AuthCallback callback) {
        // The backend's refresh answer is rebuilt as a zzew from its zzc, zzb and zzd, with the
        // fixed type "Bearer". The callback thus receives a zzew, the type that the steps of
        // AuthManager cast their token answers to.
        send(() -> {
            zzfm response = backend.refresh(refreshToken);
            return new zzew(response.zzc(), response.zzb(), response.zzd(), "Bearer");
        }, callback);
    }

    /**
     * Unlike refreshToken, this hands the callback the backend's refresh answer as it is.
     */
    void getToken(String refreshToken, AuthCallback callback) {
        send(() -> backend.refresh(refreshToken), callback);
    }

    void getOobCode(zzgc type, @Nullable String email, @Nullable String idToken, AuthCallback callback) {
        send(() -> backend.getOobCode(type, email, idToken), callback);
    }

    void resetPassword(String code, @Nullable String newPassword, AuthCallback callback) {
        send(() -> backend.resetPassword(code, newPassword), callback);
    }

    void applyActionCode(String code, AuthCallback callback) {
        send(() -> backend.applyOobCode(code), callback);
    }

    void fetchSignInMethods(String email, AuthCallback callback) {
        send(() -> backend.signInMethods(email), callback);
    }

    void sendVerificationCode(zzfi request, AuthCallback callback) {
        // As with getAccountInfo, only request.zza() is sent.
        send(() -> backend.sendVerificationCode(request.zza()), callback);
    }

    /**
     * No service is bound: the callbacks hear at once that binding succeeded, so Play services
     * treats the client as connected.
     */
    @Override public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
    }
    @Override public void disconnect() { }
    @Override public void disconnect(String reason) { }
    @Override public boolean isConnected() { return true; }
    @Override public boolean isConnecting() { return false; }
    /**
     * Sign-out completes straight away, as this client holds no session to end.
     */
    @Override public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) { callbacks.onSignOutComplete(); }
    /**
     * Nothing to do here, since there is no remote service.
     */
    @Override public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) { }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    @Override public boolean requiresSignIn() { return false; }
    @Override public boolean providesSignIn() { return false; }
    @Override public boolean requiresAccount() { return false; }
    @Override public boolean requiresGooglePlayServices() { return false; }
    @Override public int getMinApkVersion() { return 0; }
    @Override public Intent getSignInIntent() { return null; }
    @Override public IBinder getServiceBrokerBinder() { return null; }
    @Override public String getEndpointPackageName() { return null; }
    @Override public String getLastDisconnectMessage() { return null; }
    /**
     * These return empty scopes and empty feature arrays rather than null.
     */
    @Override public Set<Scope> getScopesForConnectionlessNonSignIn() { return Collections.emptySet(); }
    @Override public Feature[] getAvailableFeatures() { return new Feature[0]; }
    @Override public Feature[] getRequiredFeatures() { return new Feature[0]; }
}
