/*
 * Task start info carrying an activity result: request code, result code and Intent. The
 * constructor sets only the context; the other fields stay 0 or null until their setters run. Each
 * setter returns this, so calls can be chained.
 */
package app.task;

import android.content.Context;
import android.content.Intent;

import com.branelin.sdk.task.TaskStartInfo;

public class LoginActivityResultInfo extends TaskStartInfo {

	Intent intent ;
	int requestCode ;
	int resultCode ;

	public LoginActivityResultInfo(Context context) {
		super(context);
	}

	public int getRequestCode() {
		return requestCode;
	}

	public LoginActivityResultInfo setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this ;
	}

	public int getResultCode() {
		return resultCode;
	}

	public LoginActivityResultInfo setResultCode(int resultCode) {
		this.resultCode = resultCode;
		return this ;
	}

	public Intent getIntent() {
		return intent;
	}

	public LoginActivityResultInfo setIntent(Intent intent) {
		this.intent = intent;
		return this ;
	}
}
