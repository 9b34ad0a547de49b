/*
 * Task start info that pairs a context with one string value, set at construction.
 */
package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

public class ValueStartInfo extends TaskStartInfo {
	private String value;

	public ValueStartInfo(Context context, String val) {
		super(context);
		value = val;
	}

	public String getValue() {
		return value;
	}
}
