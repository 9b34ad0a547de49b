package account;

import com.branelin.sdk.login.BaseLoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback2.DataPayload;

/**
 * A game account as the account server's login answer gives it: its id and session token, the
 * account it was logged in with (login_account, with its relogin_token) and the third-party
 * accounts linked to it (link_accounts). The answer's JSON text is kept, so that AccountStore can
 * store it as it came.
 */
public class LoginAccountInfo implements DataPayload {
    String data;
    private final JSONObject json;
    private final String userId;
    private final String sessionToken;

    private LoginAccountInfo(String data, JSONObject json) {
        this.data = data;
        this.json = json;
        this.userId = json.optString("game_account_id");
        this.sessionToken = json.optString("session_token");
    }

    /** Returns null when data is not a JSON object. */
    public static LoginAccountInfo parse(String data) {
        try {
            return new LoginAccountInfo(data, new JSONObject(data));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getInfo() {
        return data;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public Map<String, Object> getParams() {
        return new HashMap<>();
    }

    /** The accounts linked to this one, the one it was logged in with among them. */
    public List<AccountEntry> getAccounts() {
        List<AccountEntry> list = new ArrayList<>();
        JSONArray links = json.optJSONArray("link_accounts");
        for (int i = 0; links != null && i < links.length(); i++) {
            JSONObject link = links.optJSONObject(i);
            if (link != null) {
                list.add(new AccountEntry(link));
            }
        }
        return list;
    }

    public boolean matchesType(BaseLoginResult.LoginType type) {
        for (AccountEntry entry : getAccounts()) {
            if (entry.getLoginType() == type) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesAccountId(String id) {
        for (AccountEntry entry : getAccounts()) {
            if (entry.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public LoginResult getLoginResult() {
        return new LoginResult(json.optJSONObject("login_account"), json.optString("relogin_token"));
    }

    /** Adds the linked account, in place of an earlier link of the same type. */
    public synchronized void bindAccount(BaseLoginResult result) {
        try {
            JSONArray links = json.optJSONArray("link_accounts");
            JSONArray kept = new JSONArray();
            for (int i = 0; links != null && i < links.length(); i++) {
                JSONObject link = links.optJSONObject(i);
                if (link != null && !link.optString("type").equals(result.getAccountTypeName())) {
                    kept.put(link);
                }
            }
            kept.put(new JSONObject().put("type", result.getAccountTypeName()).put("id", result.getAccountId())
                    .put("nickname", result.getAccountName()));
            json.put("link_accounts", kept);
            data = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static class AccountEntry {
        private final BaseLoginResult.LoginType loginType;
        private final String id;
        private final String nickname;

        AccountEntry(JSONObject link) {
            loginType = BaseLoginResult.LoginType.fromValue(link.optString("type"));
            id = link.optString("id");
            nickname = link.optString("nickname", null);
        }

        public BaseLoginResult.LoginType getLoginType() {
            return loginType;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /** The account a login was made with, and the token that logs in with it again. */
    public static class LoginResult {
        private final BaseLoginResult.LoginType accountType;
        private final String loginAccountId;
        private final String reloginToken;

        LoginResult(JSONObject account, String reloginToken) {
            accountType = BaseLoginResult.LoginType.fromValue(account == null ? null : account.optString("type"));
            loginAccountId = account == null ? null : account.optString("id");
            this.reloginToken = reloginToken;
        }

        public BaseLoginResult.LoginType getAccountType() {
            return accountType;
        }

        public String getLoginAccountId() {
            return loginAccountId;
        }

        public String getReloginToken() {
            return reloginToken;
        }
    }
}
