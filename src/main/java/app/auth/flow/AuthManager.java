/*
 * Each method starts one flow by calling the API client with a callback from this package, and
 * each callback's success starts the next call until the flow reaches its AuthResultCallback.
 * Flows that act on a signed-in user first go through withToken. It hands the user's token to the
 * first step either as it is or after a refresh, as the settings decide. Errors end a flow through
 * the AuthResultCallback's onFailure or through an error delegate passed along. The fields are
 * final and shared by every flow, so the manager keeps no per-flow state.
 */
package app.auth.flow;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.firebase_auth.zzem;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfn;
import com.google.android.gms.internal.firebase_auth.zzft;
import com.google.android.gms.internal.firebase_auth.zzfv;
import com.google.android.gms.internal.firebase_auth.zzgb;
import com.google.android.gms.internal.firebase_auth.zzgc;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.ar_2;

import java.util.function.Consumer;

/**
 * Drives the auth flows of one app. It owns the API client, the settings and the task runner, and
 * chains the backend calls of each flow through the callbacks of this package; each flow ends at
 * the AuthResultCallback it was given.
 */
final class AuthManager {
    final AuthApiClient apiClient;
    final AuthPolicy settings;
    final AuthTaskRunner runner;
    private final Context context;

    AuthManager(Context context, AuthPolicy settings) {
        this.context = context;
        this.settings = settings;
        // The API client is built before the runner, because the AuthClient given to the runner
        // wraps this same client. Tasks run through the runner and the flows here therefore share
        // one client.
        this.apiClient = new AuthApiClient(this);
        this.runner = new AuthTaskRunner(context, new AuthClient(apiClient));
    }

    /** A step of the manager's own: an error ends the flow, an answer goes on to next. */
    private static AuthCallback step(AuthResultCallback callback, Consumer<Object> next) {
        // Errors go to callback.onFailure with the message passed through ar_2.fw. An answer is
        // handed to next unchanged, and callback is not told.
        return new AuthCallback() {
            @Override
            public void onError(@Nullable String errorMessage) {
                callback.onFailure(ar_2.fw(errorMessage));
            }

            @Override
            public void onSuccess(Object response) {
                next.accept(response);
            }
        };
    }

    /**
     * Runs next with the user's token: as it is while the settings and the token allow it, or
     * else refreshed first.
     */
    private void withToken(FirebaseUser user, AuthCallback next) {
        zzew token = user.zze();
        // Both the manager's settings and a TokenPolicy over this token and tenant must allow the
        // token. When the settings have an owner, the combined policy must also allow it for that
        // owner.
        CombinedAuthPolicy policy = new CombinedAuthPolicy(settings, new TokenPolicy(token, user.getTenantId()));
        if (policy.isAllowed() && (!settings.hasOwner() || policy.isAllowedForOwner())) {
            // The token goes on as it is with no backend call, so next runs at once on this
            // thread.
            next.onSuccess(token);
        } else {
            // Otherwise token.zzc() is sent as the refresh token, and the answer reaches next
            // through a PassThroughCallback.
            apiClient.refreshToken(token.zzc(), new PassThroughCallback(this, next));
        }
    }

    void signUp(@Nullable String email, @Nullable String password, @Nullable String tenantId,
                AuthResultCallback callback) {
        apiClient.signUp(email, password, tenantId, new SignUpCallback(this, callback));
    }

    void signInWithCustomToken(String token, @Nullable String tenantId, AuthResultCallback callback) {
        apiClient.verifyCustomToken(token, tenantId, new SignInCallback(this, callback));
    }

    /** Signs in with a credential; with an id token, the credential is added to that token's user. */
    void signInWithCredential(AuthCredential credential, @Nullable String idToken, @Nullable String tenantId,
                              AuthResultCallback callback) {
        // Checked in this order: phone, then email with zzg() true (sent as an email link), then
        // other email (sent as a password). Any other credential goes as a provider assertion with
        // credential.zza().
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            // The phone request carries the id token by way of zza(idToken). Its answer ends at an
            // ExchangeTokenCallback rather than a SignInCallback.
            apiClient.signInWithPhoneNumber(context, new zzgb(phone.zzb(), phone.zzc(), phone.zzd()).zza(idToken),
                    new ExchangeTokenCallback(this, callback));
        } else if (credential instanceof EmailAuthCredential && ((EmailAuthCredential) credential).zzg()) {
            EmailAuthCredential email = (EmailAuthCredential) credential;
            apiClient.signInWithEmailLink(email.zzb(), email.zzd(), idToken, tenantId,
                    new SignInCallback(this, callback));
        } else if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential email = (EmailAuthCredential) credential;
            apiClient.verifyPassword(email.zzb(), email.zzc(), new SignInCallback(this, callback));
        } else {
            apiClient.verifyAssertion(credential.getProvider(), credential.zza(), idToken, tenantId,
                    new SignInCallback(this, callback));
        }
    }

    /** Looks up the account of a new session and ends the flow with both. */
    void completeSignIn(zzew token, @Nullable AuthCredential credential, @Nullable String provider,
                        boolean isNewUser, @Nullable String rawUserInfo, AuthResultCallback callback,
                        AuthCallback error) {
        // The token is fed straight in as if it were a backend answer, so the next call is the
        // account lookup on token.zzd().
        new AccountLookupCallback(this, callback).onSuccess(token);
    }

    void setAccountInfo(AuthResultCallback callback, zzew token, zzfn request, AuthCallback error) {
        // Failures of the update go to error, not to callback; a success moves on to the account
        // lookup in handleAccountInfoResponse.
        apiClient.setAccountInfo(request, new AuthCallback() {
            @Override
            public void onError(@Nullable String errorMessage) {
                error.onError(errorMessage);
            }

            @Override
            public void onSuccess(Object response) {
                handleAccountInfoResponse((zzfv) response, callback, error);
            }
        });
    }

    /** Sends a request that changes nothing of the given account, and ends with it and the new session. */
    void setAccountInfoWithUser(AuthResultCallback callback, zzew token, zzer user, zzfn request,
                                AuthCallback error) {
        apiClient.setAccountInfo(request, new AuthCallback() {
            @Override
            public void onError(@Nullable String errorMessage) {
                error.onError(errorMessage);
            }

            @Override
            public void onSuccess(Object response) {
                zzfv session = (zzfv) response;
                // There is no account lookup here: the user passed in is returned as it was,
                // beside a zzew built from the update's answer.
                callback.onSuccess(new zzew(session.zzc(), session.zzb(), session.zzd(), "Bearer"), user);
            }
        });
    }

    void handleAccountInfoResponse(zzfv response, AuthResultCallback callback, AuthCallback error) {
        // The update's answer is reshaped into a zzew of type "Bearer", and its zzd() is the id
        // token for the account lookup.
        zzew token = new zzew(response.zzc(), response.zzb(), response.zzd(), "Bearer");
        // UserInfoCallback gets a new AccountLookupCallback as its parent, error as its error
        // delegate, and the new token, as in AccountLookupCallback.onSuccess.
        apiClient.getAccountInfo(new zzem(token.zzd()),
                new UserInfoCallback(new AccountLookupCallback(this, callback), error, token));
    }

    void reload(FirebaseUser user, @Nullable String tenantId, AuthResultCallback callback) {
        withToken(user, new GetAccountInfoCallback(this, tenantId, callback));
    }

    void refresh(FirebaseUser user, AuthResultCallback callback) {
        withToken(user, new RefreshUserCallback(this, callback));
    }

    void updateEmail(FirebaseUser user, String email, AuthResultCallback callback) {
        withToken(user, new UpdateEmailCallback(this, email, callback));
    }

    void updatePassword(FirebaseUser user, String password, AuthResultCallback callback) {
        withToken(user, new UpdatePasswordCallback(this, password, callback));
    }

    void updateProfile(FirebaseUser user, UserProfileChangeRequest request, AuthResultCallback callback) {
        withToken(user, new UpdateProfileCallback(this, request, callback));
    }

    void linkEmail(FirebaseUser user, String email, String password, AuthResultCallback callback) {
        withToken(user, new LinkEmailCallback(this, email, password, callback));
    }

    /** Adds a credential to the user: a phone number, an email and password, or a provider. */
    void link(FirebaseUser user, AuthCredential credential, @Nullable String tenantId, AuthResultCallback callback) {
        // A phone number goes by PhoneVerifyCallback with a zzft, and email with zzg() false links
        // as email and password. Any other credential, email links among them, is signed in with
        // the user's id token.
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            withToken(user, new PhoneVerifyCallback(this, new zzft(phone.zzb(), phone.zzc(), phone.zzd()), callback));
        } else if (credential instanceof EmailAuthCredential && !((EmailAuthCredential) credential).zzg()) {
            EmailAuthCredential email = (EmailAuthCredential) credential;
            linkEmail(user, email.zzb(), email.zzc(), callback);
        } else {
            // For example, a provider credential reaches verifyAssertion here with idToken set to
            // the zzd() of the current or refreshed token.
            withToken(user, step(callback,
                    token -> signInWithCredential(credential, ((zzew) token).zzd(), tenantId, callback)));
        }
    }

    /** Signs the user in again; a phone number goes with the user's token. */
    void reauthenticate(FirebaseUser user, AuthCredential credential, @Nullable String tenantId,
                        AuthResultCallback callback) {
        // Only a phone credential needs the user's token. Any other is a fresh sign-in with no id
        // token, so withToken is skipped.
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            withToken(user, new PhoneReauthCallback(this, new zzgb(phone.zzb(), phone.zzc(), phone.zzd()),
                    context, callback));
        } else {
            signInWithCredential(credential, null, tenantId, callback);
        }
    }

    void unlink(FirebaseUser user, String provider, AuthResultCallback callback) {
        withToken(user, step(callback, response -> {
            zzew token = (zzew) response;
            // The zzfn carries the id token and, through zzh, the provider. Failures of the update
            // reach callback.onFailure through step's onError.
            setAccountInfo(callback, token, new zzfn().zzb(token.zzd()).zzh(provider), step(callback, null));
        }));
    }

    void delete(FirebaseUser user, AuthResultCallback callback) {
        // The account is deleted with the id token of the current or refreshed token.
        withToken(user, step(callback, token ->
                apiClient.deleteAccount(((zzew) token).zzd(), new DeleteUserCallback(this, callback))));
    }

    /**
     * This starts from a refresh token the caller already has, so no user and no withToken step
     * are needed.
     */
    void getToken(String refreshToken, AuthResultCallback callback) {
        apiClient.getToken(refreshToken, new GetTokenCallback(this, callback));
    }

    void sendEmail(zzgc type, @Nullable String email, @Nullable String idToken, AuthResultCallback callback) {
        apiClient.getOobCode(type, email, idToken, new SendEmailCallback(this, callback));
    }
}
