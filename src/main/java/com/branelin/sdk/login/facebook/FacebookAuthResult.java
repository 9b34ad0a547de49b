package com.branelin.sdk.login.facebook;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a Facebook AccessToken as an SDK login result, with the nickname read from the SDK-wide
 * current Profile.
 */
public class FacebookAuthResult extends BaseLoginResult {

    private AccessToken token = null;
    String userId  = null;

    @Override
    public Object getAccountToken() {
        return getToken();
    }

    public FacebookAuthResult(AccessToken token) {
        this.token = token;
    }

    @Override
    public BaseLoginResult.LoginType getAccountType() {
        return BaseLoginResult.LoginType.FACEBOOK;
    }

    /**
     * Throws when built with a null token, even though getParams allows for one.
     */
    public String getToken() {
        return token.getToken();
    }

    @Override
    public JSONObject getParams() {
        JSONObject result = new JSONObject();

        if (token != null ) {
            result = new JSONObject();
            try {
                result.put("user_token",token.getToken());
                // With no current Profile, as after a profile request that returned no object, the
                // name is null and put leaves nickname out.
                result.put("nickname",getAccountName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public String getAccountId() {
        return token.getUserId();
    }

    @Override
    public String getAccountName() {
        return Profile.getCurrentProfile() == null ? null : Profile.getCurrentProfile().getName();
    }

    @Override
    public String getMethod() {
        return "FACEBOOK_AUTH";
    }
}
