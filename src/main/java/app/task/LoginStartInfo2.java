package app.task;

import android.app.Activity;

import com.branelin.sdk.login.BaseLoginResult.LoginType;
import com.branelin.sdk.task.TaskStartInfo;

public class LoginStartInfo2 extends TaskStartInfo {
	
	LoginType loginType = null ;

	/**
	 * This constructor leaves loginType null until setLoginType is called.
	 */
	public LoginStartInfo2(Activity context) {
		super(context);
	}

	public LoginStartInfo2(Activity context, String type) {
		super(context);
		setLoginType(type);
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public LoginStartInfo2 setLoginType(String type) {
		// The string is converted through LoginType.fromValue. What an unknown value maps to
		// depends on fromValue.
		this.loginType = LoginType.fromValue(type);
		return this ;
	};
}
