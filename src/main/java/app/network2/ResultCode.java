/*
 * Holds a numeric code and a message, defaulting to -1 and empty, which HttpClient.isSuccess reads
 * as failure until the code is set to 0.
 */
package app.network2;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultCode {
	
	int code = -1 ;
	String message = "" ;
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return toJson().toString() ;
	}
	/**
	 * Builds a new JSONObject on each call, with the message under "msg"; toString reuses it.
	 */
	public JSONObject toJson() {
		JSONObject object = new JSONObject() ;
		try {
			object.put("code", code) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			object.put("msg", message) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object ;
	}
}
