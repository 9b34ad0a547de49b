package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

/**
 * Both fields are fixed at construction. Subclasses add their own fields beside them.
 */
public class LoginInfo extends TaskStartInfo {
	private boolean enabled;

	private String payload;

	public LoginInfo(Context context, boolean enable, String msg) {
		super(context);
		enabled = enable;
		payload = msg;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getPayload() {
		return payload;
	}
}
