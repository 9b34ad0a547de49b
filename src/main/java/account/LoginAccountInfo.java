package account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game account as the account server's login answer gives it: its id and session token. The
 * answer's JSON text is kept, so that AccountStore can store it as it came.
 */
public class LoginAccountInfo {
    final String data;
    private final String userId;
    private final String sessionToken;

    private LoginAccountInfo(String data, JSONObject json) {
        this.data = data;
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
}
