/*
 * Wraps one key string, set at construction and returned unchanged.
 */
package app.task;

public class KeyHolder {
	private String key;

	public KeyHolder(String paramKey) {
		key = paramKey;
	}

	public String getKey() {
		return key;
	}
}
