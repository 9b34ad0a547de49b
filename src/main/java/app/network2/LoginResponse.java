/*
 * Holds a server reply as a ResultCode plus a data string that defaults to empty, and renders both
 * as JSON under the keys "state" and "data".
 */
package app.network2;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse {
	
	ResultCode result;
	String data = "" ;

	public ResultCode getResult() {
		return result;
	}

	public void setResult(ResultCode result) {
		this.result = result;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		JSONObject object = new JSONObject() ;
		try {
			// A null result is put as null, which org.json treats as removing the key, so "state"
			// is then absent.
			object.put("state", result == null ? null : result.toJson()) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			object.put("data", data) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString() ;
	}
}
