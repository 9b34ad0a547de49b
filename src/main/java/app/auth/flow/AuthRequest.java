package app.auth.flow;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.internal.ad_2;
import com.google.firebase.auth.internal.ar_2;
import com.google.firebase.auth.internal.h_2;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.d_2;

import java.util.concurrent.Executor;

/**
 * The base of the runner's requests. It holds what the runner attaches, starts the request's flow
 * on the manager when its API call runs, and settles the call's task where the flow ends: as the
 * flow's AuthResultCallback, or as the AuthCallback of a single backend call.
 *
 * @param <R> The result of the request's task.
 * @param <C> The type of the listener attached with withCallback.
 */
abstract class AuthRequest<R, C> implements AuthOperation<AuthApiClient, R>, AuthResultCallback, AuthCallback {

    /**
     * The API call of a request. The primary call names the request's feature; the fallback names
     * none.
     */
    static final class AuthApiCall<R> extends TaskApiCall<AuthApiClient, R> {
        private final AuthRequest<R, ?> request;

        AuthApiCall(AuthRequest<R, ?> request, boolean primary) {
            super(primary ? new Feature[]{new Feature(request.name, 1L)} : null, false, 0);
            this.request = request;
        }

        @Override
        protected void doExecute(AuthApiClient client, TaskCompletionSource<R> source) {
            request.source = source;
            request.execute(client.manager);
        }
    }

    private final String name;
    d_2 app;
    FirebaseUser user;
    C callback;
    private h_2 delegate;
    PhoneAuthProvider.a_2 phoneCallbacks;
    Executor executor;
    private TaskCompletionSource<R> source;

    AuthRequest(String name) {
        this.name = name;
    }

    AuthRequest<R, C> withApp(d_2 app) {
        this.app = app;
        return this;
    }

    AuthRequest<R, C> withUser(FirebaseUser user) {
        this.user = user;
        return this;
    }

    AuthRequest<R, C> withCallback(C callback) {
        this.callback = callback;
        return this;
    }

    /** The listener told of each failure of the request. */
    AuthRequest<R, C> withDelegate(h_2 delegate) {
        this.delegate = delegate;
        return this;
    }

    /** The phone callbacks run on the executor; the activity is not needed for that. */
    AuthRequest<R, C> withPhoneCallbacks(PhoneAuthProvider.a_2 callbacks, @Nullable Activity activity,
                                         Executor executor) {
        this.phoneCallbacks = callbacks;
        this.executor = executor;
        return this;
    }

    /** Starts the request's flow. */
    abstract void execute(AuthManager manager);

    /** The result of a flow that ended with a session and its account. */
    R userResult(FirebaseUser user) {
        return null;
    }

    /** The result of a single backend call's answer. */
    R fromResponse(@Nullable Object response) {
        return null;
    }

    void fail(Exception exception) {
        source.setException(exception);
    }

    @Override
    public TaskApiCall<AuthApiClient, R> getApiCall() {
        return new AuthApiCall<>(this, true);
    }

    @Override
    public AuthOperation<AuthApiClient, R> getFallback() {
        AuthRequest<R, C> request = this;
        return new AuthOperation<AuthApiClient, R>() {
            @Override
            public TaskApiCall<AuthApiClient, R> getApiCall() {
                return new AuthApiCall<>(request, false);
            }

            @Override
            public AuthOperation<AuthApiClient, R> getFallback() {
                return null;
            }

            @Override
            public AuthOperation<AuthApiClient, R> getNextOperation() {
                return null;
            }

            @Override
            public String getOperationName() {
                return name;
            }
        };
    }

    @Override
    public AuthOperation<AuthApiClient, R> getNextOperation() {
        return null;
    }

    @Override
    public String getOperationName() {
        return name;
    }

    /** Builds the user from the account, tells the listener of the new session, and ends the task. */
    @Override
    public void onSuccess(zzew token, zzer account) {
        zzp newUser = AuthTaskRunner.buildUser(app, account);
        newUser.zza(token);
        if (callback instanceof ad_2) {
            ((ad_2) callback).a(token, newUser);
        }
        source.setResult(userResult(newUser));
    }

    @Override
    public void onFailure(Status status) {
        if (delegate != null) {
            delegate.b(status);
        }
        fail(AuthExceptions.fromStatus(status));
    }

    @Override
    public void onFailureWithCredential(Status status, PhoneAuthCredential credential) {
        fail(AuthExceptions.fromStatus(status, credential));
    }

    @Override
    public void onUserDeleted() {
        onSuccess((Object) null);
    }

    @Override
    public void onEmailSent(String email) {
        onSuccess((Object) email);
    }

    @Override
    public void onTokenResult(String token) {
        onSuccess((Object) token);
    }

    @Override
    public void onError(@Nullable String errorMessage) {
        onFailure(ar_2.fw(errorMessage));
    }

    @Override
    public void onSuccess(Object response) {
        source.setResult(fromResponse(response));
    }
}
