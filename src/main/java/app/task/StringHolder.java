/*
 * Wraps one string value, set at construction and returned unchanged.
 */
package app.task;

public class StringHolder {

	String value = null ;

	public StringHolder(String message) {
		value = message ;
	}

	public String getValue() {
		return value;
	}
}
