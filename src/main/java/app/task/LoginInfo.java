/*
 * Task start info for a login, holding a context, whether a new account should be created, and an
 * activation code; all three are fixed at construction.
 */
package app.task;

import android.content.Context;

import com.branelin.sdk.task.TaskStartInfo;

public class LoginInfo extends TaskStartInfo {
	private boolean createAccount;

	private String activeCode;

	public LoginInfo(Context context, boolean createAccount, String activeCode) {
		super(context);
		this.createAccount = createAccount;
		this.activeCode = activeCode;
	}

	public boolean isCreateAccount() {
		return createAccount;
	}

	public String getActiveCode() {
		return activeCode;
	}
}
