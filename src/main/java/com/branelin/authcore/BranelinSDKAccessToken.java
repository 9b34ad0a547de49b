package com.branelin.authcore;

import com.base.IPublic;
import com.base.log.config.ApplicationContextHolder;
import com.branelin.sdk.login.CommonLoginManager;

import callback2.DataDispatcher;
import callback2.DataListener;

import account.AccountStore;
import account.LoginAccountInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Represents an access token. {@link BranelinSDKAccessToken} contains the following
 * critical info:
 * <ul>
 * <li>{@link #getAccountID()}: User's Branelin account ID</li>
 * <li>{@link #getLinkedAccount()}: linked Account/Accounts, if linked</li>
 * <li>{@link #getSessionToken()}: {@code SessionToken} of the login session</li>
 * <li>{@link #getLastLoginTimestamp()}: The last login timestamp.</li>
 * </ul>
 * </p>
 * <p>
 * {@link BranelinSDKAccessToken} is fully constructed by the SDK, and it can be picked up from {@link #currentAccessToken()}.
 * </p>
 */
public class BranelinSDKAccessToken implements IPublic, DataListener {
    private String accountID;
    private String sessionToken;
    private BranelinSDKLinkedAccount linkedAccount;
    private String lastLoginTimestamp;
    private String currentNickName;

    private BranelinSDKAccessToken() {

    }

    /**
     * Gets the current logged in access token.
     *
     * @return The current logged in access token. {@code null} if user not logged in.
     *
     */
    public static BranelinSDKAccessToken currentAccessToken() {
        // Reads the store without a context; returns null when no account is currently stored, so
        // callers must null-check.
        AccountStore store = AccountStore.from(null);
        LoginAccountInfo info = store.getCurrentAccount();
        return parse(info);
    }

    /**
     * Returns null for a null info; otherwise a new token whose fields are filled from info by
     * DataDispatcher, which ends up calling onGetData below.
     */
    public static BranelinSDKAccessToken parse(LoginAccountInfo info) {
        if (info == null) {
            return null;
        }
        BranelinSDKAccessToken token = new BranelinSDKAccessToken();
        DataDispatcher.dispatchData(token, info);
        return token;
    }

    /**
     * Gets the accountID of this access token.
     *
     * @return An String argument, Represents the ID of this access token.
     */
    public String getAccountID() {
        return accountID;
    }

    /**
     * Gets the sessionToken of this access token.
     *
     * @return An String argument, represents the sessionToken of this access token.
     */
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Gets the last login timestamp of this access token.
     *
     * @return An String argument, represents the timestamp.
     */
    public String getLastLoginTimestamp() {
        return lastLoginTimestamp;
    }


    /**
     * Gets the nickname of this access token, taken from the stored account whose
     * login type matches the last login type.
     * @return The nickname, or {@code null} if no matching account was found.
     */
    public String getNickName() {
        return currentNickName;
    }

    /**
     * Gets the linked accounts logged in with this access token.
     *
     * @return An Object argument, represents the linked account of the access token.
     */
    public BranelinSDKLinkedAccount getLinkedAccount() {
        return linkedAccount;
    }

    @Override
    public void onGetData(JSONObject jsonData, Map<String, Object> map) {
        // A null payload leaves every field as it was, so a token parsed from such info keeps null
        // fields.
        if (jsonData == null) {
            return;
        }
        // Each optString falls back to the current value, so a missing key keeps what an earlier
        // fill set instead of clearing it.
        accountID = jsonData.optString("game_account_id", accountID);
        sessionToken = jsonData.optString("session_token", sessionToken);
        lastLoginTimestamp = jsonData.optString("last_login_time", lastLoginTimestamp);
        // The linked account is rebuilt on every call, so accounts from an earlier fill never
        // carry over.
        linkedAccount = new BranelinSDKLinkedAccount();
        linkedAccount.onGetData(jsonData, map);


        /** update latest nickname. */
        List<LoginAccountInfo.AccountEntry> entryList = CommonLoginManager.getInstance().getCurrentAccount().getAccounts();
        // Reads the manager's current account and last login type rather than this token's data,
        // so the nickname reflects global login state at fill time.
        for (LoginAccountInfo.AccountEntry entry :
                entryList) {
            // Compares by type name; if several entries match, the last one wins, and if none
            // match the nickname keeps its previous value.
            if (entry.getLoginType().getTypeName().equals(CommonLoginManager.getInstance().getLastLoginType(ApplicationContextHolder.get()).getTypeName())) {
                currentNickName = entry.getNickname();
            }
        }

    }
}
