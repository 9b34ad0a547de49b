/*
 * Wraps one token string, set at construction and returned unchanged.
 */
package app.task;

public class TokenHolder {

	String token = null ;

	public TokenHolder(String token) {
		this.token = token ;
	}

	public String getToken() {
		return token;
	}
}
