package app.task;

import android.content.Context;

public class MobileAuthStartInfo extends LoginInfo {

	private String extra;

	private String source;

	/**
	 * enable and msg go to LoginInfo. extra stays null until setExtra is called.
	 */
	public MobileAuthStartInfo(Context context, boolean enable, String paramSource, String msg) {
		super(context, enable, msg);
		source = paramSource;
	}

	public String getExtra() {

		return extra;
	}

	public void setExtra(String paramExtra) {
		extra = paramExtra;
	}

	public String getSource() {
		return source;
	}
}
