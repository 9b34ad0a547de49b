/*
 * Task start info that pairs a context with a token string fixed at construction.
 */
package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

public class TokenStartInfo extends TaskStartInfo {
	private String token;

	public TokenStartInfo(Context context, String token) {
		super(context);
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
