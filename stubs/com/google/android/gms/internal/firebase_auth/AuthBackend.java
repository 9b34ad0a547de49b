// Stand-in for the Firebase Auth backend (Identity Toolkit and secure token): an in-process store of accounts, tokens and codes.
package com.google.android.gms.internal.firebase_auth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every account, token, out-of-band code, SMS session and phone proof in plain maps on one
 * process-wide instance, and synchronizes each public call on it, so all state vanishes when the
 * process ends. The real Firebase Auth service keeps these on its servers and sends real mail and
 * texts. Here the codes only land in outbox for the test to read. Accounts are found by scanning
 * every entry, and any id token issued to an account stays valid until that account is deleted.
 */
public final class AuthBackend {
    /** A refused call; the message is the backend's error code. */
    public static final class Failure extends RuntimeException {
        Failure(String code) {
            super(code);
        }
    }

    private static final class Account {
        String uid, email, password, displayName, photoUrl, phoneNumber, tenantId;
        boolean emailVerified;
        long createdAt = System.currentTimeMillis(), lastLoginAt = createdAt;
        final Map<String, String> idps = new LinkedHashMap<>();
    }

    private static final long LIFETIME = 3600L;
    private static final AuthBackend INSTANCE = new AuthBackend();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> idTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, String[]> oobCodes = new HashMap<>();
    private final Map<String, String[]> sessions = new HashMap<>();
    private final Map<String, String> proofs = new HashMap<>();
    /** The last mail or text the backend sent to each address or number (its code): what the user reads. */
    public final Map<String, String> outbox = new HashMap<>();

    public static AuthBackend get() {
        return INSTANCE;
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email != null && email.equalsIgnoreCase(a.email)) return a;
        }
        return null;
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phoneNumber)) return a;
        }
        return null;
    }

    private Account byIdp(String provider, String subject) {
        for (Account a : accounts.values()) {
            if (subject != null && subject.equals(a.idps.get(provider))) return a;
        }
        return null;
    }

    private Account user(String idToken) {
        // This accepts an id token for as long as the process runs, though LIFETIME names an hour.
        // Real Firebase id tokens expire one hour after they are issued.
        Account a = idToken == null ? null : accounts.get(idTokens.get(idToken));
        if (a == null) throw new Failure("INVALID_ID_TOKEN");
        return a;
    }

    private Account create(String tenantId) {
        Account a = new Account();
        a.uid = random().substring(0, 28);
        a.tenantId = tenantId;
        accounts.put(a.uid, a);
        return a;
    }

    private static void checkPassword(String password) {
        if (password.length() < 6) throw new Failure("WEAK_PASSWORD");
    }

    private String[] issue(Account a) {
        a.lastLoginAt = System.currentTimeMillis();
        String id = random(), refresh = random();
        idTokens.put(id, a.uid);
        refreshTokens.put(refresh, a.uid);
        return new String[]{id, refresh};
    }

    private zzfx session(Account a, boolean isNewUser) {
        String[] t = issue(a);
        return new zzfx(t[0], t[1], LIFETIME, isNewUser);
    }

    public synchronized zzfo signUp(String email, String password, String tenantId) {
        if (email != null && byEmail(email) != null) throw new Failure("EMAIL_EXISTS");
        if (password != null) checkPassword(password);
        Account a = create(tenantId);
        a.email = email;
        a.password = password;
        return session(a, true);
    }

    public synchronized zzfx verifyPassword(String email, String password) {
        Account a = byEmail(email);
        if (a == null) throw new Failure("EMAIL_NOT_FOUND");
        if (a.password == null || !a.password.equals(password)) throw new Failure("INVALID_PASSWORD");
        return session(a, false);
    }

    /** A custom token names the account's uid; an unknown uid is a new account. */
    public synchronized zzfx verifyCustomToken(String token, String tenantId) {
        if (token == null || token.isEmpty()) throw new Failure("INVALID_CUSTOM_TOKEN");
        Account a = accounts.get(token);
        boolean isNew = a == null;
        if (isNew) {
            a = create(tenantId);
            accounts.remove(a.uid);
            a.uid = token;
            accounts.put(token, a);
        }
        return session(a, isNew);
    }

    /** Signs in with an identity provider's subject, or links it to the account of idToken. */
    public synchronized zzfx verifyAssertion(String provider, String subject, String idToken, String tenantId) {
        if (subject == null) throw new Failure("INVALID_IDP_RESPONSE");
        Account owner = byIdp(provider, subject);
        Account a = idToken != null ? user(idToken) : owner;
        if (owner != null && owner != a) throw new Failure("FEDERATED_USER_ID_ALREADY_LINKED");
        boolean isNew = a == null;
        if (isNew) a = create(tenantId);
        a.idps.put(provider, subject);
        return session(a, isNew);
    }

    /** Signs in with an email-link code, or adds the email to the account of idToken. */
    public synchronized zzfx signInWithEmailLink(String email, String code, String idToken, String tenantId) {
        String[] oob = oobCodes.get(code);
        if (oob == null || !zzgc.EMAIL_SIGNIN.name().equals(oob[0]) || !oob[1].equalsIgnoreCase(email)) {
            throw new Failure("INVALID_OOB_CODE");
        }
        Account owner = byEmail(email);
        Account a = idToken != null ? user(idToken) : owner;
        if (owner != null && owner != a) throw new Failure("EMAIL_EXISTS");
        oobCodes.remove(code);
        boolean isNew = a == null;
        if (isNew) a = create(tenantId);
        a.email = email;
        a.emailVerified = true;
        return session(a, isNew);
    }

    private String phoneOf(zzgb request) {
        if (request.temporaryProof != null) {
            String phone = proofs.remove(request.temporaryProof);
            if (phone == null) throw new Failure("INVALID_TEMPORARY_PROOF");
            return phone;
        }
        String[] session = sessions.get(request.sessionInfo);
        if (session == null) throw new Failure("INVALID_SESSION_INFO");
        if (!session[1].equals(request.code)) throw new Failure("INVALID_CODE");
        sessions.remove(request.sessionInfo);
        return session[0];
    }

    /**
     * Signs in with a verified phone number. With the caller's id token, a number that another
     * account holds is answered with a proof for it instead of a session.
     */
    public synchronized zzga verifyPhoneNumber(zzgb request) {
        String phone = phoneOf(request);
        Account owner = byPhone(phone);
        Account a = request.idToken != null ? user(request.idToken) : owner;
        if (owner != null && owner != a) {
            String proof = random();
            proofs.put(proof, phone);
            return new zzga(null, null, null, false, proof, phone);
        }
        boolean isNew = a == null;
        if (isNew) a = create(null);
        a.phoneNumber = phone;
        String[] t = issue(a);
        return new zzga(t[0], t[1], LIFETIME, isNew, null, phone);
    }

    public synchronized zzfv linkPhoneNumber(zzft request) {
        Account a = user(request.idToken);
        String phone = phoneOf(request);
        Account owner = byPhone(phone);
        if (owner != null && owner != a) throw new Failure("PHONE_NUMBER_EXISTS");
        a.phoneNumber = phone;
        return answer(a, request.idToken, request.returnSecureToken);
    }

    private zzfv answer(Account a, String idToken, boolean newSession) {
        if (!newSession) return new zzfv(idToken, refreshOf(a), LIFETIME);
        String[] t = issue(a);
        return new zzfv(t[0], t[1], LIFETIME);
    }

    private String refreshOf(Account a) {
        for (Map.Entry<String, String> e : refreshTokens.entrySet()) {
            if (e.getValue().equals(a.uid)) return e.getKey();
        }
        return null;
    }

    public synchronized zzep getAccountInfo(String idToken) {
        Account a = user(idToken);
        List<zzfa> providers = new ArrayList<>();
        if (a.password != null) providers.add(new zzfa("password", a.email));
        if (a.phoneNumber != null) providers.add(new zzfa("phone", a.phoneNumber));
        for (Map.Entry<String, String> e : a.idps.entrySet()) providers.add(new zzfa(e.getKey(), e.getValue()));
        List<zzer> users = new ArrayList<>();
        users.add(new zzer(a.uid, a.email, a.displayName, a.photoUrl, a.phoneNumber, a.tenantId,
                a.emailVerified, a.createdAt, a.lastLoginAt, providers, new ArrayList<>()));
        return new zzep(users);
    }

    public synchronized zzfv setAccountInfo(zzfn request) {
        Account a = user(request.idToken);
        if (request.tenantId != null && !request.tenantId.equals(a.tenantId)) throw new Failure("TENANT_ID_MISMATCH");
        if (request.email != null) {
            Account owner = byEmail(request.email);
            if (owner != null && owner != a) throw new Failure("EMAIL_EXISTS");
            a.emailVerified &= request.email.equalsIgnoreCase(a.email);
            a.email = request.email;
        }
        if (request.password != null) {
            checkPassword(request.password);
            a.password = request.password;
        }
        if (request.displayNameSet) a.displayName = request.displayName;
        if (request.photoUrlSet) a.photoUrl = request.photoUrl;
        if ("password".equals(request.deleteProvider)) a.password = null;
        else if ("phone".equals(request.deleteProvider)) a.phoneNumber = null;
        else if (request.deleteProvider != null) a.idps.remove(request.deleteProvider);
        return answer(a, request.idToken, true);
    }

    public synchronized zzex deleteAccount(String idToken) {
        Account a = user(idToken);
        accounts.remove(a.uid);
        idTokens.values().removeIf(a.uid::equals);
        refreshTokens.values().removeIf(a.uid::equals);
        return new zzex();
    }

    public synchronized zzfm refresh(String refreshToken) {
        Account a = refreshToken == null ? null : accounts.get(refreshTokens.get(refreshToken));
        if (a == null) throw new Failure("INVALID_REFRESH_TOKEN");
        String id = random();
        idTokens.put(id, a.uid);
        return new zzfm(id, refreshToken, LIFETIME);
    }

    /** Sends a code by mail: to the email given, or to the account of idToken for a verification. */
    public synchronized zzfk getOobCode(zzgc type, String email, String idToken) {
        if (idToken != null) email = user(idToken).email;
        if (email == null) throw new Failure("MISSING_EMAIL");
        if (type == zzgc.PASSWORD_RESET && byEmail(email) == null) throw new Failure("EMAIL_NOT_FOUND");
        String code = random();
        oobCodes.put(code, new String[]{type.name(), email});
        outbox.put(email, code);
        return new zzfk(email);
    }

    /** Checks a password-reset code and answers its email; with a new password it also resets it. */
    public synchronized String resetPassword(String code, String newPassword) {
        String[] oob = oobCodes.get(code);
        if (oob == null || !zzgc.PASSWORD_RESET.name().equals(oob[0])) throw new Failure("INVALID_OOB_CODE");
        Account a = byEmail(oob[1]);
        if (a == null) throw new Failure("EMAIL_NOT_FOUND");
        if (newPassword != null) {
            checkPassword(newPassword);
            a.password = newPassword;
            oobCodes.remove(code);
        }
        return oob[1];
    }

    /** Applies a code: a verification code marks the email verified. */
    public synchronized String applyOobCode(String code) {
        String[] oob = oobCodes.remove(code);
        if (oob == null) throw new Failure("INVALID_OOB_CODE");
        Account a = byEmail(oob[1]);
        if (a == null) throw new Failure("EMAIL_NOT_FOUND");
        if (zzgc.VERIFY_EMAIL.name().equals(oob[0])) a.emailVerified = true;
        return oob[1];
    }

    public synchronized List<String> signInMethods(String email) {
        List<String> methods = new ArrayList<>();
        Account a = byEmail(email);
        if (a != null && a.password != null) methods.add("password");
        if (a != null && a.password == null && a.emailVerified) methods.add("emailLink");
        return methods;
    }

    public synchronized String sendVerificationCode(String phoneNumber) {
        // This checks only for a leading plus. The real backend also requires a valid number and
        // an app-verification token before it sends a code.
        if (phoneNumber == null || !phoneNumber.startsWith("+")) throw new Failure("INVALID_PHONE_NUMBER");
        String session = random();
        String code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        sessions.put(session, new String[]{phoneNumber, code});
        outbox.put(phoneNumber, code);
        return session;
    }
}
