package ie;

import app.network2.LoginResponse;
import app.network2.ResultCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Converter of the own servers' answers: {"state":{"code","msg"},"data"} becomes a LoginResponse,
 * whose data is a string as sent, or the JSON text of an object or array.
 */
public class a_2 {

    public static a_2 ajx() {
        return new a_2();
    }

    public LoginResponse convert(String text) throws IOException {
        try {
            JSONObject root = new JSONObject(text);
            LoginResponse response = new LoginResponse();
            JSONObject state = root.optJSONObject("state");
            if (state != null) {
                ResultCode code = new ResultCode();
                code.setCode(state.getInt("code"));
                code.setMessage(state.optString("msg"));
                response.setResult(code);
            }
            Object data = root.opt("data");
            if (data != null && data != JSONObject.NULL) {
                response.setData(data.toString());
            }
            return response;
        } catch (JSONException e) {
            throw new IOException("bad answer: " + text, e);
        }
    }
}
