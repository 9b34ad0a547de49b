/*
 * Wraps android.util.Log behind a static DEBUG switch that starts false; each method logs only
 * while it is true. Single-argument v uses TAG, while single-argument d and e log with an empty
 * tag.
 */
package app.util2;

import android.util.Log;

import app.util.XorCipher;

public class DebugLog {
	private static String TAG = XorCipher.xorToString(new byte[]{}, "");
	private static boolean DEBUG = false;
	
	public static void v(String msg) {
		if(DEBUG) {
			Log.v(TAG, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if(DEBUG) {
			Log.v(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if(DEBUG)
			Log.d(tag, msg);
	}
	
	public static void d(String msg) {
		if(DEBUG)
			Log.d("", msg);
	}
	
	public static void e(String msg) {
		if(DEBUG)
			Log.e("", msg);
	}
	
	public static void e(String tag, String msg) {
		if(DEBUG)
			Log.e(tag, msg);
	}
}
