/*
 * Task start info that takes an Activity and stores a LoginType parsed from a string by
 * LoginType.fromValue; the one-argument constructor leaves it null until setLoginType is called.
 */
package app.task;

import android.app.Activity;

import com.branelin.sdk.login.BaseLoginResult.LoginType;
import com.branelin.sdk.task.TaskStartInfo;

public class LoginTypeStartInfo extends TaskStartInfo {
	
	LoginType loginType = null ;

	public LoginTypeStartInfo(Activity context) {
		super(context);
	}

	public LoginTypeStartInfo(Activity context, String type) {
		super(context);
		setLoginType(type);
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public LoginTypeStartInfo setLoginType(String type) {
		this.loginType = LoginType.fromValue(type);
		return this ;
	};
}
