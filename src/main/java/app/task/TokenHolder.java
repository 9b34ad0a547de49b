package app.task;

public class TokenHolder {

	/**
	 * Holds the constructor argument as given. It stays null when null is passed.
	 */
	String token = null ;

	public TokenHolder(String token2) {
		token = token2 ;
	}

	public String getToken() {
		return token;
	}
}
