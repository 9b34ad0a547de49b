/*
 * Adapts a GoogleSignInAccount to BaseLoginResult. The name and id come from the account, and
 * getParams sends only its id token. The result is tagged as a Google Play Games login checked by
 * the play-games id-token method.
 */
package com.branelin.sdk.login.google;

import com.branelin.sdk.login.BaseLoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play Games login result: the Google account id, proved to the server by its id token.
 */
public class GoogleLoginResult extends BaseLoginResult<GoogleSignInAccount> {
    private final GoogleSignInAccount account;

    public GoogleLoginResult(GoogleSignInAccount account) {
        this.account = account;
    }

    @Override
    public GoogleSignInAccount getAccountToken() {
        return account;
    }

    @Override
    public String getAccountName() {
        return account.getDisplayName();
    }

    @Override
    public String getAccountId() {
        return account.getId();
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            // The token is null unless the sign-in options asked for one. org.json's put with a
            // null value stores nothing, which leaves params empty.
            params.put("id_token", account.getIdToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public LoginType getAccountType() {
        return LoginType.GOOGLE_PLAY_GAME;
    }

    @Override
    public String getMethod() {
        return AuthType.PLAY_GAMES_ID_TOKEN;
    }
}
