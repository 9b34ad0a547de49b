/*
 * Exercises AuthTaskRunner end to end under Robolectric against the AuthBackend, whose outbox map,
 * keyed by email address or phone number, supplies the action and verification codes the tests
 * apply. Every test starts from a new AuthManager and a random email, and the listener records
 * each user and failure status the runner reports. The helpers idle the main looper before reading
 * a Task. Successes are checked through the returned users and failures by their ApiException
 * status codes.
 */
package app.auth.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.firebase_auth.AuthBackend;
import com.google.android.gms.internal.firebase_auth.zzer;
import com.google.android.gms.internal.firebase_auth.zzew;
import com.google.android.gms.internal.firebase_auth.zzfa;
import com.google.android.gms.internal.firebase_auth.zzfi;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.internal.aa_2;
import com.google.firebase.auth.internal.zzp;
import com.google.firebase.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthTaskRunnerTest {
    private final d_2 app = new d_2();
    private final List<FirebaseUser> sessions = new ArrayList<>();
    private final List<Status> failures = new ArrayList<>();
    /**
     * The overrides append the user passed to a and the status passed to b, so tests can read
     * sessions and failures in the order they came.
     */
    private final aa_2 listener = new aa_2() {
        @Override
        public void a(zzew token, FirebaseUser user) {
            sessions.add(user);
        }

        @Override
        public void b(Status status) {
            failures.add(status);
        }
    };
    /**
     * Not final because one test swaps manager and runner for a pair built with a different
     * policy.
     */
    private AuthManager manager = new AuthManager(RuntimeEnvironment.getApplication(), new AuthPolicy(true, null));
    private AuthTaskRunner runner = manager.runner;
    /**
     * A random address keeps each test's accounts distinct even if the backend keeps state across
     * tests.
     */
    private final String email = "u" + UUID.randomUUID() + "@example.com";

    /**
     * The looper is idled first so the task can complete; a failed task becomes an AssertionError
     * carrying its exception.
     */
    private static <T> T done(Task<T> task) {
        shadowOf(Looper.getMainLooper()).idle();
        if (!task.isSuccessful()) throw new AssertionError(task.getException());
        return task.getResult();
    }

    /**
     * Expects a failure wrapped in an ApiException; a successful task makes the call throw a
     * NullPointerException, and any other exception type throws a ClassCastException.
     */
    private static int failed(Task<?> task) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ApiException) task.getException()).getStatusCode();
    }

    /**
     * Creates the account for this test's email, so a second call in the same test would fail on
     * the existing address.
     */
    private FirebaseUser newUser(String password) {
        return done(runner.createUser(app, email, password, null, listener)).getUser();
    }

    /**
     * The listener appends in order, so this is the user most recently handed to it, which later
     * calls must act on.
     */
    private FirebaseUser last() {
        return sessions.get(sessions.size() - 1);
    }

    @Test
    public void loadsTheClientsOnce() throws Exception {
        // startLoad returns the same future on every call, so the clients load once and get()
        // waits for that shared result.
        assertSame(runner.startLoad(), runner.startLoad());
        ClientPair<AuthClient> clients = runner.startLoad().get();
        assertNotSame(clients.primaryClient.getApiOptions(), clients.secondaryClient.getApiOptions());
        assertTrue(clients.validator.isValid("signInAnonymously"));
    }

    @Test
    public void createsAUserAndSignsInWithItsPassword() {
        FirebaseUser created = newUser("secret1");
        assertEquals(email, created.getEmail());
        // zza() is expected to list the provider ids, here only password.
        assertEquals(Collections.singletonList("password"), created.zza());
        FirebaseUser user = done(runner.signInWithPassword(app, email, "secret1", null, listener)).getUser();
        assertEquals(created.getUid(), user.getUid());
        // A second createUser for the same email fails with 17007.
        assertEquals(17007, failed(runner.createUser(app, email, "secret2", null, listener)));
    }

    @Test
    public void wrongPasswordFailsAndTellsTheUserListener() {
        FirebaseUser user = newUser("secret1");
        assertEquals(17009, failed(runner.signInWithPassword(app, email, "wrong!", null, listener)));
        // Sign-in and reauthentication fail with the same code, and the first failure also reaches
        // the listener through b.
        assertEquals(17009, failed(runner.reauthenticateWithPassword(app, user, email, "wrong!", null, listener)));
        assertEquals(17009, failures.get(0).getStatusCode());
    }

    @Test
    public void signsInWithACustomTokenAndACredential() {
        String uid = "player" + UUID.randomUUID();
        assertEquals(uid, done(runner.signInWithCustomToken(app, uid, null, listener)).getUser().getUid());
        // Signing in twice with the same google.com credential returns the uid of the first
        // sign-in.
        AuthCredential google = new AuthCredential("google.com", uid);
        FirebaseUser first = done(runner.signInWithCredential(app, google, null, listener)).getUser();
        assertEquals(Collections.singletonList("google.com"), first.zza());
        assertEquals(first.getUid(), done(runner.signInWithCredential(app, google, null, listener)).getUser().getUid());
    }

    @Test
    public void linksAndUnlinksProviders() {
        // signInAnonymously takes the listener before the null argument, unlike the other calls.
        FirebaseUser guest = done(runner.signInAnonymously(app, listener, null)).getUser();
        assertTrue(guest.isAnonymous());
        EmailAuthCredential password = new EmailAuthCredential(email, "secret1", null);
        FirebaseUser linked = done(runner.linkWithCredential(app, guest, password, listener)).getUser();
        // Linking keeps the anonymous uid and adds the email, so a password sign-in then returns
        // that uid, while linking the same credential again fails with 17015.
        assertEquals(guest.getUid(), linked.getUid());
        assertEquals(email, linked.getEmail());
        assertEquals(guest.getUid(), done(runner.signInWithPassword(app, email, "secret1", null, listener)).getUser().getUid());
        assertEquals(17015, failed(runner.linkWithCredential(app, linked, password, listener)));

        done(runner.linkCredential(app, linked, new AuthCredential("github.com", "gh" + email), null, listener));
        assertEquals(Arrays.asList("password", "github.com"), last().zza());
        // Unlinking password leaves only github.com, after which a password sign-in fails with
        // 17009 and unlinking password again fails with 17016.
        FirebaseUser unlinked = done(runner.unlinkProvider(app, last(), "password", listener)).getUser();
        assertEquals(Collections.singletonList("github.com"), unlinked.zza());
        assertEquals(17009, failed(runner.signInWithPassword(app, email, "secret1", null, listener)));
        assertEquals(17016, failed(runner.unlinkProvider(app, unlinked, "password", listener)));
    }

    @Test
    public void reauthenticatesWithPassword() {
        FirebaseUser user = newUser("secret1");
        FirebaseUser again = done(runner.reauthenticateWithPassword(app, user, email, "secret1", null, listener)).getUser();
        assertEquals(user.getUid(), again.getUid());
        // Reauthentication keeps the uid, but the value of zze().zzd() changes.
        assertNotEquals(user.zze().zzd(), again.zze().zzd());
    }

    @Test
    public void updatesProfileAndReloads() {
        FirebaseUser user = newUser("secret1");
        // Per the assertions, the first request sets name and photo, and the second, with a true
        // flag and a null uri, clears the name but keeps the photo.
        done(runner.updateProfile(app, user, new UserProfileChangeRequest("Ann", false, Uri.parse("https://p/a.png"), false), listener));
        FirebaseUser reloaded = done(runner.reloadUser(app, last(), null, listener)).getUser();
        assertEquals("Ann", reloaded.getDisplayName());
        assertEquals("https://p/a.png", ((zzp) reloaded).zzb().getPhotoUrl());
        done(runner.updateProfile(app, reloaded, new UserProfileChangeRequest(null, true, null, false), listener));
        assertNull(last().getDisplayName());
        assertEquals("https://p/a.png", ((zzp) last()).zzb().getPhotoUrl());
    }

    @Test
    public void updatesEmailAndPassword() {
        FirebaseUser user = newUser("secret1");
        // Each update passes its user to the listener, so last() is the user the next call must
        // act on.
        done(runner.updatePassword(app, user, "secret2", listener));
        done(runner.updateEmail(app, last(), "new" + email, listener));
        assertEquals(user.getUid(), done(runner.signInWithPassword(app, "new" + email, "secret2", null, listener)).getUser().getUid());
        done(runner.updateEmailAndPassword(app, last(), email, "secret3", null, listener));
        assertEquals(user.getUid(), done(runner.signInWithPassword(app, email, "secret3", null, listener)).getUser().getUid());
        // A three-character password is refused with 17026.
        assertEquals(17026, failed(runner.updatePassword(app, last(), "123", listener)));
    }

    @Test
    public void sendsAndAppliesActionCodes() {
        FirebaseUser user = newUser("secret1");
        ActionCodeSettings settings = new ActionCodeSettings();
        done(runner.sendPasswordResetEmail(app, email, settings, null));
        // The reset code is read from the outbox under the email, and verifying it returns that
        // email.
        String code = AuthBackend.get().outbox.get(email);
        assertEquals(email, done(runner.verifyPasswordResetCode(app, code, null)));
        done(runner.confirmPasswordReset(app, code, "secret2", null));
        done(runner.signInWithPassword(app, email, "secret2", null, listener));
        // A confirmed reset code can't be reused: the second confirm fails with 17030.
        assertEquals(17030, failed(runner.confirmPasswordReset(app, code, "secret3", null)));

        // sendVerificationEmail takes zze().zzd(); the code it stores under the email is applied,
        // and a reload then shows the email verified.
        done(runner.sendVerificationEmail(app, null, last().zze().zzd()));
        done(runner.applyActionCode(app, AuthBackend.get().outbox.get(email), null));
        assertTrue(done(runner.reloadUser(app, last(), null, listener)).getUser().isEmailVerified());
        assertEquals(Collections.singletonList("password"), done(runner.fetchSignInMethods(app, email, null)).getSignInMethods());
        // getProviders only has to complete; its result is not checked.
        done(runner.getProviders(email));

        String other = "link" + email;
        done(runner.sendSignInLinkToEmail(app, other, settings, null));
        // The email-link credential carries no password, only the outbox code for the new address,
        // and signs in a verified user distinct from the first.
        FirebaseUser linkUser = done(runner.signInWithEmailCredential(app,
                new EmailAuthCredential(other, null, AuthBackend.get().outbox.get(other)), listener)).getUser();
        assertTrue(linkUser.isEmailVerified());
        assertNotEquals(user.getUid(), linkUser.getUid());
    }

    @Test
    public void deletesTheUser() {
        FirebaseUser user = newUser("secret1");
        done(runner.deleteAccount(app, user, listener));
        // After deletion a password sign-in fails with 17011.
        assertEquals(17011, failed(runner.signInWithPassword(app, email, "secret1", null, listener)));
    }

    @Test
    public void getsAFreshIdToken() {
        FirebaseUser user = newUser("secret1");
        // The token obtained with zze().zzc() differs from zze().zzd(), and the unknown value
        // "unknown" fails with 17017.
        String token = done(runner.getTokenResult(app, user.zze().zzc(), null)).getToken();
        assertNotEquals(user.zze().zzd(), token);
        assertEquals(17017, failed(runner.getTokenResult(app, "unknown", null)));
    }

    @Test
    public void refreshesTheSessionWhenTheSettingsKeepNone() {
        // With AuthPolicy(false, null), refreshUser changes zze().zzd() on the same user object.
        manager = new AuthManager(RuntimeEnvironment.getApplication(), new AuthPolicy(false, null));
        runner = manager.runner;
        FirebaseUser user = newUser("secret1");
        String oldToken = user.zze().zzd();
        done(runner.refreshUser(user, listener));
        assertNotEquals(oldToken, user.zze().zzd());
    }

    @Test
    public void policiesCombine() {
        zzew fresh = new zzew("r", "i", 3600L, "Bearer");
        // The combined check passes only with a true AuthPolicy flag and the 3600 lifetime; a
        // false flag or a lifetime of 0 fails.
        assertTrue(new CombinedAuthPolicy(new AuthPolicy(true, null), new TokenPolicy(fresh, null)).isAllowed());
        assertFalse(new CombinedAuthPolicy(new AuthPolicy(false, null), new TokenPolicy(fresh, null)).isAllowed());
        assertFalse(new CombinedAuthPolicy(new AuthPolicy(true, null), new TokenPolicy(new zzew("r", "i", 0L, "Bearer"), null)).isAllowed());
        // The owner check passes only when both policies name the same tenant: t1 with t1 passes,
        // while t1 with t2 and null with t1 fail.
        assertTrue(new CombinedAuthPolicy(new AuthPolicy(true, "t1"), new TokenPolicy(fresh, "t1")).isAllowedForOwner());
        assertFalse(new CombinedAuthPolicy(new AuthPolicy(true, "t1"), new TokenPolicy(fresh, "t2")).isAllowedForOwner());
        assertFalse(new CombinedAuthPolicy(new AuthPolicy(true, null), new TokenPolicy(fresh, "t1")).isAllowedForOwner());
    }

    /**
     * Runs verification with Runnable::run and returns the first callback result: the verification
     * id, or "failed " plus the status code.
     */
    private String verify(String phone) {
        List<String> sent = new ArrayList<>();
        runner.verifyPhoneNumber(app, new zzfi(phone), new PhoneAuthProvider.a_2() {
            @Override
            public void onCodeSent(String verificationId) {
                sent.add(verificationId);
            }

            @Override
            public void onVerificationFailed(Exception exception) {
                sent.add("failed " + ((ApiException) exception).getStatusCode());
            }
        }, null, Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        return sent.get(0);
    }

    /**
     * Pairs a new verification id with the code the backend stored under the phone number.
     */
    private PhoneAuthCredential code(String phone) {
        String session = verify(phone);
        return new PhoneAuthCredential(session, AuthBackend.get().outbox.get(phone));
    }

    @Test
    public void verifiesPhoneNumbersAndSignsInWithThem() {
        // A random suffix keeps the numbers distinct across runs.
        String phone = "+1555" + (1000000 + new java.util.Random().nextInt(8999999));
        // The bare number 5550100 fails verification with 17042, and a wrong code for a valid
        // number fails sign-in with 17044.
        assertEquals("failed 17042", verify("5550100"));
        assertEquals(17044, failed(runner.signInWithPhone(app, new PhoneAuthCredential(verify(phone), "000000x"), null, listener)));
        FirebaseUser owner = done(runner.signInWithPhone(app, code(phone), null, listener)).getUser();
        assertEquals(phone, owner.getPhoneNumber());

        FirebaseUser other = newUser("secret1");
        // Another user can't link or reauthenticate with the owner's number: both fail with 17025,
        // and the reauth failure carries a CredentialException whose credential still signs in the
        // owner.
        assertEquals(17025, failed(runner.linkPhoneCredential(app, other, code(phone), null, listener)));
        Task<?> reauth = runner.reauthenticatePhoneCredential(app, other, code(phone), null, listener);
        assertEquals(17025, failed(reauth));
        PhoneAuthCredential proof = ((AuthExceptions.CredentialException) reauth.getException()).credential;
        assertEquals(owner.getUid(), done(runner.signInWithPhone(app, proof, null, listener)).getUser().getUid());

        String second = phone + "9";
        // An unused number links to the other user, updatePhoneNumber moves it to second + "1",
        // and reauthenticating with that number keeps the other user's uid.
        done(runner.linkPhoneCredential(app, other, code(second), null, listener));
        assertEquals(second, last().getPhoneNumber());
        done(runner.updatePhoneNumber(app, last(), code(second + "1"), listener));
        assertEquals(second + "1", last().getPhoneNumber());
        FirebaseUser again = done(runner.reauthenticatePhoneCredential(app, last(), code(second + "1"), null, listener)).getUser();
        assertEquals(other.getUid(), again.getUid());
    }

    @Test
    public void fallsBackWhenThePrimaryApiIsUnsupported() {
        // With a client built from manager.apiClient and enabled set to false, anonymous sign-in
        // still succeeds, but a direct doWrite of the request fails with
        // UnsupportedApiCallException.
        AuthClient options = new AuthClient(manager.apiClient);
        options.enabled = false;
        AuthTaskRunner fallbackRunner = new AuthTaskRunner(RuntimeEnvironment.getApplication(), options);
        assertTrue(done(fallbackRunner.signInAnonymously(app, listener, null)).getUser().isAnonymous());
        SignInAnonymouslyRequest request = new SignInAnonymouslyRequest(null);
        Task<?> unsupported = fallbackRunner.doWrite(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unsupported.getException() instanceof com.google.android.gms.common.api.UnsupportedApiCallException);
    }

    @Test
    public void buildsAUserFromTheAccountInfo() {
        // Account info with two provider entries gives a user listing them in order in zza(), and
        // the second long, 2, is read back as the last sign-in time.
        zzer info = new zzer("uid1", "a@b.c", "Ann", null, null, "t1", true, 1L, 2L,
                Arrays.asList(new zzfa("password", "a@b.c"), new zzfa("google.com", "g1")), null);
        zzp user = AuthTaskRunner.buildUser(app, info);
        assertEquals(Arrays.asList("password", "google.com"), user.zza());
        assertEquals("uid1", user.getUid());
        assertEquals("t1", user.getTenantId());
        assertTrue(user.isEmailVerified());
        assertEquals(2L, user.getMetadata().getLastSignInTimestamp());
        // With no email, providers or tenant, the user counts as anonymous, and zza() is an empty
        // list rather than null.
        zzp bare = AuthTaskRunner.buildUser(app, new zzer("uid2", null, null, null, null, null, false, 1L, 1L, null, null));
        assertTrue(bare.isAnonymous());
        assertTrue(bare.zza().isEmpty());
    }
}
