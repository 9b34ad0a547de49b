/*
 * Exposes account actions (sign-in, linking, profile and credential updates, email actions, token
 * and provider lookups) as Tasks: each public method builds a request object, attaches its inputs
 * through chained with* calls and sends it through doRead or doWrite, both inherited from
 * BaseAuthHandler. Each result then passes through runWithFallback, where FallbackContinuation
 * replaces a failure caused by UnsupportedApiCallException with doRead of the operation's
 * getFallback(). The constructor starts loading the client once and caches the Future for later
 * startLoad calls. linkWithCredential and unlinkProvider can fail locally before any request is
 * built, and buildUser is a static helper that turns a zzer response into a zzp user.
 */
package app.auth.flow;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzf;
import com.google.android.gms.internal.firebase_auth.zzfa;
import com.google.android.gms.internal.firebase_auth.zzfi;
import com.google.android.gms.internal.firebase_auth.zzgc;
import com.google.android.gms.internal.firebase_auth.zzk;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.aa_2;
import com.google.firebase.auth.internal.ad_2;
import com.google.firebase.auth.internal.zzl;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.auth.internal.zzr;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * Run definition for firebase-auth.
 *
 */
public final class AuthTaskRunner extends BaseAuthHandler<AuthClient> {

	/**
	 * Handed to the ClientLoader in startLoad; it must be assigned before startLoad runs.
	 */
	private final AuthClient client;
	/**
	 * Set once in the constructor; startLoad returns this cached Future instead of submitting a
	 * second ClientLoader.
	 */
	private final Future<ClientPair<AuthClient>> future;
	/**
	 * Application context passed with the client to ClientLoader; like client, it must be set
	 * before startLoad is called.
	 */
	private final Context context;

	AuthTaskRunner(Context appContext, AuthClient client) {
		this.context = appContext;
		this.client = client;

		// Order matters: context and client are assigned first because startLoad reads both. While
		// the constructor runs, future is still null, so this first call always builds and submits
		// a new ClientLoader.
		future = startLoad();
	}

	/**
	 * Returns the cached Future when one exists; otherwise it submits a ClientLoader for client
	 * and context to the executor from zzf.zza().zza(zzk.zza) and returns the Future of the loaded
	 * ClientPair.
	 */
	@Override
	Future<ClientPair<AuthClient>> startLoad() {
		if (future != null) {
			return future;
		}
		ClientLoader clientLoader = new ClientLoader(client, context);
		return zzf.zza().zza(zzk.zza).submit(clientLoader);
	}

	/**
	 * Sends its request through doRead, unlike most actions in this class, which use doWrite; the
	 * same aa_2 callback goes to both withCallback and withDelegate.
	 */
	public Task<com.google.firebase.auth.p_2> reloadUser(com.google.firebase.d_2 app,
												 FirebaseUser user,
												 String tenantId,
												 aa_2 userCallback) {
		// The cast restores the concrete request type after the chained with* calls, so the
		// request can be passed to doRead and then to runWithFallback as the AuthOperation whose
		// fallback may run.
		ReloadUserRequest reloadRequest =
				(ReloadUserRequest)
						new ReloadUserRequest(tenantId).withApp(app).withUser(user)
						.withCallback(userCallback).withDelegate(userCallback);
		return runWithFallback(doRead(reloadRequest), reloadRequest);
	}

	/**
	 * Sign-in calls attach only the app and an ad_2 result callback; no user or delegate is set,
	 * because no user exists yet.
	 */
	public Task<AuthResult> signInWithCustomToken(com.google.firebase.d_2 app,
							  String token,
							  @Nullable String tenantId,
							  ad_2 resultCallback) {
		SignInWithCustomTokenRequest signInWithCustomTokenRequest =
				(SignInWithCustomTokenRequest)
						new SignInWithCustomTokenRequest(token, tenantId).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(signInWithCustomTokenRequest), signInWithCustomTokenRequest);
	}

	public Task<AuthResult> signInWithCredential(
			com.google.firebase.d_2 app,
			AuthCredential authCredential,
			@Nullable String tenantId,
			ad_2 resultCallback) {
		SignInWithCredentialRequest signInWithCredentialRequest =
				(SignInWithCredentialRequest)
						new SignInWithCredentialRequest(authCredential, tenantId).withApp(app)
						.withCallback(resultCallback);
		return runWithFallback(doWrite(signInWithCredentialRequest), signInWithCredentialRequest);
	}

	/**
	 * Unlike linkWithCredential, this method does not check the user's provider list; it sends
	 * LinkCredentialRequest directly with the given tenantId.
	 */
	public Task<Void> linkCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			AuthCredential authCredential,
			@Nullable String tenantId,
			aa_2 userCallback) {
		LinkCredentialRequest linkCredentialRequest =
				(LinkCredentialRequest)
						new LinkCredentialRequest(authCredential, tenantId).withApp(app)
						.withUser(user)
						.withCallback(userCallback)
						.withDelegate(userCallback);
		return runWithFallback(doWrite(linkCredentialRequest), linkCredentialRequest);
	}

	public Task<AuthResult> reauthenticateWithCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			AuthCredential authCredential,
			@Nullable String tenantId,
			aa_2 userCallback) {
		ReauthenticateCredentialRequest reauthenticateCredentialRequest =
				(ReauthenticateCredentialRequest)
						new ReauthenticateCredentialRequest(authCredential, tenantId)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(reauthenticateCredentialRequest), reauthenticateCredentialRequest);
	}

	/**
	 * The parameter order here is app, callback, tenantId, unlike the other sign-in methods, where
	 * tenantId comes before the callback.
	 */
	public Task<AuthResult> signInAnonymously(
			com.google.firebase.d_2 app, ad_2 resultCallback, @Nullable String tenantId) {
		SignInAnonymouslyRequest signInAnonymouslyRequest =
				(SignInAnonymouslyRequest) new SignInAnonymouslyRequest(tenantId).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(signInAnonymouslyRequest), signInAnonymouslyRequest);
	}

	/**
	 * Returns nothing. The Task built by runWithFallback is dropped, so callers get no Task to
	 * observe. The callbacks, the optional activity and the executor are handed to the request
	 * through withPhoneCallbacks.
	 */
	public void verifyPhoneNumber(
			com.google.firebase.d_2 app,
			zzfi verificationRequest,
			PhoneAuthProvider.a_2 callbacks,
			@Nullable Activity activity,
			Executor executor) {
		VerifyPhoneNumberRequest verifyPhoneNumberRequest =
				(VerifyPhoneNumberRequest)
						new VerifyPhoneNumberRequest(verificationRequest).withApp(app)
						.withPhoneCallbacks(callbacks, activity, executor);
		// The fallback chaining still applies even though the resulting task is discarded.
		runWithFallback(doWrite(verifyPhoneNumberRequest), verifyPhoneNumberRequest);
	}

	/**
	 * User-modifying actions share one pattern: app, user and the same aa_2 object as both
	 * callback and delegate, then doWrite plus fallback.
	 */
	public Task<Void> updateProfile(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			UserProfileChangeRequest userProfileChangeRequest,
			aa_2 userCallback) {
		UpdateProfileRequest updateProfileRequest =
				(UpdateProfileRequest)
						new UpdateProfileRequest(userProfileChangeRequest)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(updateProfileRequest), updateProfileRequest);
	}

	public Task<Void> updateEmail(
			com.google.firebase.d_2 app, FirebaseUser user, String email, aa_2 userCallback) {
		UpdateEmailRequest updateEmailRequest =
				(UpdateEmailRequest)
						new UpdateEmailRequest(email).withApp(app).withUser(user).withCallback(userCallback).withDelegate(userCallback);
		return runWithFallback(doWrite(updateEmailRequest), updateEmailRequest);
	}

	public Task<Void> updatePassword(
			com.google.firebase.d_2 app, FirebaseUser user, String password, aa_2 userCallback) {
		UpdatePasswordRequest updatePasswordRequest =
				(UpdatePasswordRequest)
						new UpdatePasswordRequest(password).withApp(app).withUser(user).withCallback(userCallback).withDelegate(userCallback);
		return runWithFallback(doWrite(updatePasswordRequest), updatePasswordRequest);
	}

	public Task<Void> updatePhoneNumber(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			PhoneAuthCredential phoneAuthCredential,
			aa_2 userCallback) {
		UpdatePhoneNumberRequest updatePhoneNumberRequest =
				(UpdatePhoneNumberRequest)
						new UpdatePhoneNumberRequest(phoneAuthCredential)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(updatePhoneNumberRequest), updatePhoneNumberRequest);
	}

	/**
	 * Same shape as signInWithPassword; the request differs only in class, so the two stay
	 * separate operations with their own fallbacks.
	 */
	public Task<AuthResult> createUser(
			com.google.firebase.d_2 app, String email, String password, String tenantId, ad_2 resultCallback) {
		CreateUserRequest createUserRequest =
				(CreateUserRequest) new CreateUserRequest(email, password, tenantId).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(createUserRequest), createUserRequest);
	}

	public Task<AuthResult> signInWithPassword(
			com.google.firebase.d_2 app, String email, String password, @Nullable String tenantId, ad_2 resultCallback) {
		SignInWithPasswordRequest signInWithPasswordRequest =
				(SignInWithPasswordRequest)
						new SignInWithPasswordRequest(email, password, tenantId).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(signInWithPasswordRequest), signInWithPasswordRequest);
	}

	public Task<AuthResult> signInWithEmailCredential(
			com.google.firebase.d_2 app,
			EmailAuthCredential emailAuthCredential,
			ad_2 resultCallback) {
		SignInWithEmailCredentialRequest signInWithEmailCredentialRequest =
				(SignInWithEmailCredentialRequest)
						new SignInWithEmailCredentialRequest(emailAuthCredential).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(signInWithEmailCredentialRequest), signInWithEmailCredentialRequest);
	}

	/**
	 * tenantId is passed into the request constructor together with email and password; a null
	 * tenantId is allowed by the annotation.
	 */
	public Task<Void> updateEmailAndPassword(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			String email,
			String password,
			@Nullable String tenantId,
			aa_2 userCallback) {
		UpdateEmailAndPasswordRequest updateEmailAndPasswordRequest =
				(UpdateEmailAndPasswordRequest)
						new UpdateEmailAndPasswordRequest(email, password, tenantId)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(updateEmailAndPasswordRequest), updateEmailAndPasswordRequest);
	}

	public Task<AuthResult> reauthenticateWithPassword(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			String email,
			String password,
			String tenantId,
			aa_2 userCallback) {
		ReauthenticateWithPasswordRequest reauthenticateWithPasswordRequest =
				(ReauthenticateWithPasswordRequest)
						new ReauthenticateWithPasswordRequest(email, password, tenantId)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(reauthenticateWithPasswordRequest), reauthenticateWithPasswordRequest);
	}

	/**
	 * Sends through LinkEmailCredentialRequest without the provider-list check or the zzg() split
	 * that linkWithCredential applies to email credentials.
	 */
	public Task<Void> linkEmailCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			EmailAuthCredential emailAuthCredential,
			aa_2 userCallback) {
		LinkEmailCredentialRequest linkEmailCredentialRequest =
				(LinkEmailCredentialRequest)
						new LinkEmailCredentialRequest(emailAuthCredential)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(linkEmailCredentialRequest), linkEmailCredentialRequest);
	}

	public Task<AuthResult> reauthenticateEmailCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			EmailAuthCredential emailAuthCredential,
			aa_2 userCallback) {
		ReauthenticateEmailCredentialRequest reauthenticateEmailCredentialRequest =
				(ReauthenticateEmailCredentialRequest)
						new ReauthenticateEmailCredentialRequest(emailAuthCredential)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(
				doWrite(reauthenticateEmailCredentialRequest), reauthenticateEmailCredentialRequest);
	}

	public Task<AuthResult> signInWithPhone(
			com.google.firebase.d_2 app,
			PhoneAuthCredential phoneAuthCredential,
			@Nullable String tenantId,
			ad_2 resultCallback) {
		SignInWithPhoneRequest signInWithPhoneRequest =
				(SignInWithPhoneRequest)
						new SignInWithPhoneRequest(phoneAuthCredential, tenantId).withApp(app).withCallback(resultCallback);
		return runWithFallback(doWrite(signInWithPhoneRequest), signInWithPhoneRequest);
	}

	public Task<Void> linkPhoneCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			PhoneAuthCredential phoneAuthCredential,
			@Nullable String tenantId,
			aa_2 userCallback) {
		LinkPhoneCredentialRequest linkPhoneCredentialRequest =
				(LinkPhoneCredentialRequest)
						new LinkPhoneCredentialRequest(phoneAuthCredential, tenantId)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(doWrite(linkPhoneCredentialRequest), linkPhoneCredentialRequest);
	}

	public Task<AuthResult> reauthenticatePhoneCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			PhoneAuthCredential phoneAuthCredential,
			@Nullable String tenantId,
			aa_2 userCallback) {
		ReauthenticatePhoneCredentialRequest reauthenticatePhoneCredentialRequest =
				(ReauthenticatePhoneCredentialRequest)
						new ReauthenticatePhoneCredentialRequest(phoneAuthCredential, tenantId)
								.withApp(app)
								.withUser(user)
								.withCallback(userCallback)
								.withDelegate(userCallback);
		return runWithFallback(
				doWrite(reauthenticatePhoneCredentialRequest), reauthenticatePhoneCredentialRequest);
	}

	/**
	 * Only the app is attached: no user or callback. Like reloadUser, this goes through doRead.
	 */
	public Task<com.google.firebase.auth.v_2> getTokenResult(
			com.google.firebase.d_2 app, String refreshToken, @Nullable String tenantId) {
		GetTokenResultRequest getTokenResultRequest =
				(GetTokenResultRequest) new GetTokenResultRequest(refreshToken, tenantId).withApp(app);
		return runWithFallback(doRead(getTokenResultRequest), getTokenResultRequest);
	}

	/**
	 * Mutates the caller's ActionCodeSettings before building the request, so the same settings
	 * object carries the PASSWORD_RESET marker afterwards. The literal name distinguishes this
	 * call from sendSignInLinkToEmail, which shares SendActionEmailRequest.
	 */
	public Task<Void> sendPasswordResetEmail(
			com.google.firebase.d_2 app,
			String email,
			ActionCodeSettings actionCodeSettings,
			@Nullable String tenantId) {
		// Must run before the request is built, so the request receives settings already marked
		// for password reset.
		actionCodeSettings.zza(zzgc.PASSWORD_RESET);
		SendActionEmailRequest sendActionEmailRequest =
				(SendActionEmailRequest)
						new SendActionEmailRequest(email, actionCodeSettings, tenantId, "sendPasswordResetEmail")
								.withApp(app);
		return runWithFallback(doWrite(sendActionEmailRequest), sendActionEmailRequest);
	}

	public Task<Void> sendSignInLinkToEmail(
			com.google.firebase.d_2 app,
			String email,
			ActionCodeSettings actionCodeSettings,
			@Nullable String tenantId) {
		// Marks the shared settings object with EMAIL_SIGNIN; reusing one ActionCodeSettings for
		// both email methods leaves it with whichever marker was set last.
		actionCodeSettings.zza(zzgc.EMAIL_SIGNIN);
		SendActionEmailRequest sendActionEmailRequest =
				(SendActionEmailRequest)
						new SendActionEmailRequest(email, actionCodeSettings, tenantId, "sendSignInLinkToEmail")
								.withApp(app);
		return runWithFallback(doWrite(sendActionEmailRequest), sendActionEmailRequest);
	}

	/**
	 * actionCodeSettings may be null here, and unlike the two methods above it is passed through
	 * without being marked.
	 */
	public Task<Void> sendVerificationEmail(
			com.google.firebase.d_2 app, @Nullable ActionCodeSettings actionCodeSettings, String idToken) {
		SendVerificationEmailRequest sendVerificationEmailRequest =
				(SendVerificationEmailRequest)
						new SendVerificationEmailRequest(idToken, actionCodeSettings).withApp(app);
		return runWithFallback(doWrite(sendVerificationEmailRequest), sendVerificationEmailRequest);
	}

	/**
	 * A lookup that is still sent through doWrite, like the action-code methods below.
	 */
	public Task<com.google.firebase.auth.a_2> fetchSignInMethods(
			com.google.firebase.d_2 app, String email, @Nullable String tenantId) {
		FetchSignInMethodsRequest fetchSignInMethodsRequest =
				(FetchSignInMethodsRequest) new FetchSignInMethodsRequest(email, tenantId).withApp(app);
		return runWithFallback(doWrite(fetchSignInMethodsRequest), fetchSignInMethodsRequest);
	}

	public Task<Void> applyActionCode(
			com.google.firebase.d_2 app, String code, @Nullable String tenantId) {
		ApplyActionCodeRequest applyActionCodeRequest =
				(ApplyActionCodeRequest) new ApplyActionCodeRequest(code, tenantId).withApp(app);
		return runWithFallback(doWrite(applyActionCodeRequest), applyActionCodeRequest);
	}

	public Task<String> verifyPasswordResetCode(
			com.google.firebase.d_2 app, String code, @Nullable String tenantId) {
		VerifyPasswordResetCodeRequest verifyPasswordResetCodeRequest =
				(VerifyPasswordResetCodeRequest)
						new VerifyPasswordResetCodeRequest(code, tenantId).withApp(app);
		return runWithFallback(doWrite(verifyPasswordResetCodeRequest), verifyPasswordResetCodeRequest);
	}

	public Task<Void> confirmPasswordReset(
			com.google.firebase.d_2 app, String code, String password, @Nullable String tenantId) {
		ConfirmPasswordResetRequest confirmPasswordResetRequest =
				(ConfirmPasswordResetRequest) new ConfirmPasswordResetRequest(code, password, tenantId).withApp(app);
		return runWithFallback(doWrite(confirmPasswordResetRequest), confirmPasswordResetRequest);
	}

	/**
	 * Validates all four inputs up front, then picks a request class by credential type:
	 * EmailAuthCredential (split on zzg()), PhoneAuthCredential, or LinkAnyCredentialRequest for
	 * everything else.
	 */
	public Task<AuthResult> linkWithCredential(
			com.google.firebase.d_2 app,
			FirebaseUser user,
			AuthCredential authCredential,
			aa_2 userCallback) {
		// Each check throws before any request is built if its argument is null.
		Preconditions.checkNotNull(app);
		Preconditions.checkNotNull(authCredential);
		Preconditions.checkNotNull(user);
		Preconditions.checkNotNull(userCallback);
		// A null provider list skips the duplicate check entirely and lets the link proceed.
		List<String> providers = user.zza();
		// The provider is already linked to this user.
		if (providers != null && providers.contains(authCredential.getProvider())) {
			// Example: the user's providers are ["password", "phone"] and the credential's
			// provider is "phone"; the call returns an already-failed Task built from a Status
			// with code 17015, and no request is sent.
			return Tasks.forException(AuthExceptions.fromStatus(new Status(17015)));
		}
		if (authCredential instanceof EmailAuthCredential) {
			EmailAuthCredential emailAuthCredential = (EmailAuthCredential) authCredential;
			// The branch choice depends only on zzg(). When it returns true (an email link), the
			// credential goes through LinkWithEmailLinkRequest, which sends linkWithEmailLink.
			if (!emailAuthCredential.zzg()) {
				LinkEmailRequest linkEmailRequest =
						(LinkEmailRequest)
								new LinkEmailRequest(emailAuthCredential)
										.withApp(app)
										.withUser(user)
										.withCallback(userCallback)
										.withDelegate(userCallback);
				return runWithFallback(doWrite(linkEmailRequest), linkEmailRequest);
			}
			LinkWithEmailLinkRequest linkWithEmailLinkRequest =
					(LinkWithEmailLinkRequest)
							new LinkWithEmailLinkRequest(emailAuthCredential)
									.withApp(app)
									.withUser(user)
									.withCallback(userCallback)
									.withDelegate(userCallback);
			return runWithFallback(doWrite(linkWithEmailLinkRequest), linkWithEmailLinkRequest);
		} else if (authCredential instanceof PhoneAuthCredential) {
			// Phone credentials use LinkPhoneRequest here, not LinkPhoneCredentialRequest, which
			// linkPhoneCredential uses.
			PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) authCredential;
			LinkPhoneRequest linkPhoneRequest =
					(LinkPhoneRequest)
							new LinkPhoneRequest(phoneAuthCredential)
									.withApp(app)
									.withUser(user)
									.withCallback(userCallback)
									.withDelegate(userCallback);
			return runWithFallback(doWrite(linkPhoneRequest), linkPhoneRequest);
		} else {
			// Catch-all for every credential type that is neither email nor phone.
			LinkAnyCredentialRequest linkAnyCredentialRequest =
					(LinkAnyCredentialRequest)
							new LinkAnyCredentialRequest(authCredential)
									.withApp(app)
									.withUser(user)
									.withCallback(userCallback)
									.withDelegate(userCallback);
			return runWithFallback(doWrite(linkAnyCredentialRequest), linkAnyCredentialRequest);
		}
	}

	/**
	 * Fails locally in two cases, and otherwise routes "password" and every other provider to
	 * different request classes.
	 */
	public Task<AuthResult> unlinkProvider(
			com.google.firebase.d_2 app, FirebaseUser user, String provider, aa_2 userCallback) {
		Preconditions.checkNotNull(app);
		// Rejects a null or empty provider string with an exception before any lookup.
		Preconditions.checkNotEmpty(provider);
		Preconditions.checkNotNull(user);
		Preconditions.checkNotNull(userCallback);
		// When this list is null and the user is not anonymous, the membership check is skipped
		// and the unlink request is sent.
		List<String> providers = user.zza();
		// The provider is not linked to this user, or the user is anonymous.
		if ((providers != null && !providers.contains(provider)) || user.isAnonymous()) {
			// Example: the providers are ["google.com"] and provider is "password"; the list lacks
			// it, so the result is a failed Task whose Status has code 17016 and carries the
			// provider name. An anonymous user fails here whatever the list holds.
			return Tasks.forException(AuthExceptions.fromStatus(new Status(17016, provider)));
		}
		// Only "password" reaches UnlinkPasswordRequest.
		if (!provider.equals("password")) {
			UnlinkProviderRequest unlinkProviderRequest =
					(UnlinkProviderRequest)
							new UnlinkProviderRequest(provider).withApp(app).withUser(user).withCallback(userCallback).withDelegate(userCallback);
			return runWithFallback(doWrite(unlinkProviderRequest), unlinkProviderRequest);
		}
		// Reached only when provider equals "password" and that provider passed the checks above.
		UnlinkPasswordRequest unlinkPasswordRequest =
				(UnlinkPasswordRequest)
						new UnlinkPasswordRequest().withApp(app).withUser(user).withCallback(userCallback).withDelegate(userCallback);
		return runWithFallback(doWrite(unlinkPasswordRequest), unlinkPasswordRequest);
	}

	@NonNull
	public Task<Void> deleteAccount(
			com.google.firebase.d_2 app, FirebaseUser user, aa_2 userCallback) {
		DeleteAccountRequest deleteAccountRequest =
				(DeleteAccountRequest)
						new DeleteAccountRequest().withApp(app).withUser(user).withCallback(userCallback).withDelegate(userCallback);
		return runWithFallback(doWrite(deleteAccountRequest), deleteAccountRequest);
	}

	/**
	 * No app is attached; only the user and the h_2 callback, which also serves as the delegate.
	 */
	@NonNull
	public Task<Void> refreshUser(FirebaseUser user, com.google.firebase.auth.internal.h_2 callback) {
		RefreshUserRequest refreshUserRequest =
				(RefreshUserRequest) new RefreshUserRequest().withUser(user).withCallback(callback).withDelegate(callback);
		return runWithFallback(doWrite(refreshUserRequest), refreshUserRequest);
	}

	/**
	 * The request gets only the email; no with* chaining is applied, so no cast is needed.
	 */
	@NonNull
	public Task<Void> getProviders(String email) {
		GetProvidersRequest getProvidersRequest =
				new GetProvidersRequest(email);
		return runWithFallback(doWrite(getProvidersRequest), getProvidersRequest);
	}

	/**
	 * Builds the user-info list, always starting with the "firebase" entry, then wraps it in a zzp
	 * and copies further response fields into it.
	 */
	@NonNull
	@VisibleForTesting
	static zzp buildUser(com.google.firebase.d_2 app, zzer response) {
		Preconditions.checkNotNull(app);
		Preconditions.checkNotNull(response);
		// Raw types are used, so the element types are checked only by the casts inside the loop.
		List userInfos = new ArrayList();
		userInfos.add(new zzl(response, "firebase"));
		// Null and empty lists are treated alike: the user keeps just the "firebase" entry.
		// Example: two provider entries give a list of three zzl objects in response order.
		List providerData = response.zzj();
		if (!(providerData == null || providerData.isEmpty())) {
			for (int i = 0; i < providerData.size(); i++) {
				userInfos.add(new zzl((zzfa) providerData.get(i)));
			}
		}
		// The list is complete before zzp is constructed, so the first element is always the
		// "firebase" entry.
		zzp user = new zzp(app, userInfos);
		user.a(new zzr(response.zzh(), response.zzg()));
		user.zza(response.zzi());
		user.a(response.zzl());
		user.zzb(
				com.google.firebase.auth.internal.t_2.zza(response.zzm()));
		return user;
	}

	/**
	 * Runs the operation's fallback when the task failed because the API call is unsupported.
	 */
	@NonNull
	@VisibleForTesting
	private final <ResultT> Task<ResultT> runWithFallback(
			Task<ResultT> task, AuthOperation<AuthApiClient, ResultT> authOperation) {
		// On success, or on a failure other than UnsupportedApiCallException, FallbackContinuation
		// returns this task unchanged. On that exception it returns
		// doRead(authOperation.getFallback()), so the caller's Task then reflects the fallback.
		return task.continueWithTask(new FallbackContinuation(this, authOperation));
	}
}
