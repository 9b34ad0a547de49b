/*
 * Wraps one string value, set at construction and returned unchanged.
 */
package app.task;

public class ExitFinishMessage {
	private String value;

	public ExitFinishMessage(String val) {
		value = val;
	}

	public String getValue() {
		return value;
	}
}
