package app.task;

import android.content.Context;

public class MobileAuthStartInfo extends LoginInfo {

	private String code;

	private String phoneNumber;

	/**
	 * createAccount and activeCode go to LoginInfo. code stays null until setCode is called.
	 */
	public MobileAuthStartInfo(Context context, boolean createAccount, String phoneNumber, String activeCode) {
		super(context, createAccount, activeCode);
		this.phoneNumber = phoneNumber;
	}

	public String getCode() {

		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}
}
