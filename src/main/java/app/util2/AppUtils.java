/*
 * Helpers for checking connectivity, looking up packages, starting activities while swallowing
 * failures, building intents aimed at one market app, reading streams, and hex-encoding digests.
 * Market strings and service names are decoded through XorCipher, most of them once when the class
 * loads. Both market intent builders can first gate on isNetworkAvailable, then build a Uri from a
 * decoded URL prefix, then pin the intent to marketPackage when one of its activities resolves it.
 * The hashing methods share one static MessageDigest, so the methods that touch it are
 * synchronized on the class and run one at a time.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bridalix.starrry.App;

import app.util.XorCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class AppUtils {
	/**
	 * marketPackage selects which resolving activity the intent builders pin; the two URL prefixes
	 * get a package name or an encoded keyword appended to them.
	 */
	private static String marketPackage = XorCipher.xorToString(new byte[]{}, "");
	public static String marketDetailUrl = XorCipher.xorToString(new byte[]{}, "");
	private static String marketSearchUrl = XorCipher.xorToString(new byte[]{}, "");

	/**
	 * Maps a nibble value 0 to 15 to its lowercase hex character.
	 */
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
	/**
	 * Set by the static initializer below; if getInstance throws NoSuchAlgorithmException, only
	 * the stack trace is printed and the field stays null.
	 */
	protected static MessageDigest md5Digest = null;
	static {
		try {
			md5Digest = MessageDigest.getInstance(XorCipher.xorToString(new byte[]{}, "")); 
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when there is no service, no active network, or the active network is not
	 * available. On API 21 and up it then returns true at the first non-VPN network whose state is
	 * CONNECTED, so a VPN on its own does not count. Below 21 any entry that reports isConnected
	 * is enough.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) 
	public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(XorCipher.xorToString(new byte[]{}, ""));
        if (connectivity == null) {
            return false;
        } else {
        	NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        	if (activeInfo == null) {
	        	return false;
        	}
        	if (!activeInfo.isAvailable()) {
        		return false;
        	}

        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        		Network[] allNetworks = connectivity.getAllNetworks();
        		for (Network network : allNetworks) {
        			NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
        			if(networkInfo != null) {
        				if(networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
        					//TYPE_VPN: 17
        				} else {
        					if(networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
        						return true;
        					}
        				}
        			}
        		}
        	} else {
                // A null array from getAllNetworkInfo is treated as offline.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info == null) {
                    return false;
                } else {
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
        	}
        }

		// Reached when no network qualified on either API path.
		return false; 
    }

	/**
	 * Unlike isNetworkAvailable, this needs no active network and does not skip VPNs. Below API 21
	 * only the wifi and mobile types are checked and either one being connected returns true.
	 */
	public static boolean isConnectedToNetwork(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        	ConnectivityManager mCmManager = (ConnectivityManager) context.getSystemService(XorCipher.xorToString(new byte[]{}, ""));

        	if (mCmManager != null) {
        		NetworkInfo wifiCheck = mCmManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        		NetworkInfo mobileCheck = mCmManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        		// A device without the radio has no NetworkInfo for it
        		boolean wifiConnected = wifiCheck != null && wifiCheck.isConnected();
        		boolean mobileConnected = mobileCheck != null && mobileCheck.isConnected();
        		
        		if (wifiConnected) {
        			return true;
        		} 

        		if (mobileConnected) {
        			return true;
        		}

        		if (wifiConnected && mobileConnected) {
        			//has both network usage
        		} else if (wifiConnected && !mobileConnected) {
        			//wifi only
        		} else if (!wifiConnected && mobileConnected) {
        			//3g only
        		} else {
        			//both unavailable; need to check sim state situation here;
        		}
        	}

        } else {
            ConnectivityManager mCmManager = (ConnectivityManager) context.getSystemService(XorCipher.xorToString(new byte[]{}, ""));
            if(mCmManager != null) {
            	Network[] allNetworks = mCmManager.getAllNetworks();
            	// Any network whose info reports connected returns true; networks with null info
            	// are skipped.
            	for(int i = 0; i < allNetworks.length; i ++) {
            		NetworkInfo networkInfo = mCmManager.getNetworkInfo(allNetworks[i]);
            		if(networkInfo != null && networkInfo.isConnected() == true) {
            			return true;
            		}
            	}
            }
        }

		return false;
	}

	public static boolean isMarketInstalled(Context context) {
		return isPackageInstalled(context, marketPackage);
	}

	/**
	 * Check whether a package installed on device.
	 * @param context Android context used to access android framework.
	 * @param packageName Package name to check.
	 * @return If this package installed on device, return true; otherwise, return false. 
	 * */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null context or a null or empty name returns false without asking the PackageManager.
		if (context == null || TextUtils.isEmpty(packageName)) {
			return false;
		}

		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which the catch turns into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
		}

		return false;
	}

	/**
	 * Create a new android Context for another package, which has ability for
	 * accessing every resource from this package.
	 * <p> 
	 * Please notice, be careful when use this feature, you are accessing a unknown 
	 * package in your app.
	 * @param context Android context used to access android framework.
	 * @param packageName Target package. 
	 * @return The new package context; null if package doesn't exist.
	 * */
	public static Context createPackageContext(Context context, String packageName) {
		// Stays null when the package is missing or resources fail to load; a null context raises
		// NullPointerException, which is also caught and likewise yields null.
		Context pkgContext = null;

		try {
			pkgContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		} catch (NullPointerException ex) {
		} catch (PackageManager.NameNotFoundException e) {
		} catch(Resources.NotFoundException ex) {
		}

		return pkgContext;
	}

	/**
	 * Returns the package's firstInstallTime in milliseconds since the epoch, or 0 when the
	 * package is not found.
	 */
	public static long getFirstInstallTime(Context context, String packageName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
			return packageInfo.firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	/**
	 * A null intent is ignored, and any exception from startActivity is swallowed, so the caller
	 * cannot tell whether anything was launched.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		if(intent == null ) {
			return;
		}

		try {
			context.startActivity(intent);
		} catch(Exception ex) {
		}
	}

	/**
	 * Behaves like startActivitySafely, passing requestCode through so the result comes back to
	 * this activity.
	 */
	public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
		if(intent == null ) {
			return;
		}

		try {
			activity.startActivityForResult(intent, requestCode);
		} catch(Exception ex) {
		}
	}

	/**
	 * Always requests the network check, so this returns null while offline.
	 */
	public static Intent getMarketIntent(Context context, String specifyPackage) {
		return getMarketDetailIntent(context, specifyPackage, true);
	}

	/**
	 * Returns null only when the check is requested and isNetworkAvailable is false. The keyword
	 * is Uri-encoded before being appended to the search prefix.
	 */
	public static Intent getMarketSearchIntent(Context context, String keyword, boolean needCheckNetwork) {
		if (needCheckNetwork && !isNetworkAvailable(context)) {
			return null;
		}

		String url = marketSearchUrl + Uri.encode(keyword);
		String scheme = XorCipher.xorToString(new byte[]{}, "");
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(scheme, uri);

		// NEW_TASK lets the intent be started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Set destination to market.
		List<ResolveInfo> lris = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < lris.size(); i++) {
			ResolveInfo candidate = lris.get(i);
			if (TextUtils.equals(candidate.activityInfo.applicationInfo.packageName, marketPackage)) {
				intent.setComponent(new ComponentName(candidate.activityInfo.applicationInfo.packageName, candidate.activityInfo.name));
				break;
			}
		}

		return intent;
	}
	
	/**
	 * Appends a target to the detail URL prefix. For any other package, a decoded separator and
	 * this app's short name are attached, plus the invite code when set.
	 */
	public static Intent getMarketDetailIntent(Context context, String specifyPackage, boolean needCheckNetwork) {
		if (needCheckNetwork && !isNetworkAvailable(context)) {
			return null;
		}

		String url = marketDetailUrl;
		String scheme = XorCipher.xorToString(new byte[]{}, "");

		String myPackage = context.getPackageName();
		// Drops the first four characters of this app's package and swaps dots for underscores,
		// e.g. "com.example.app" becomes "example.app", then "example_app". Names of four
		// characters or fewer are used whole.
		String shortName = null;
		if (myPackage.length() > 4) {
			shortName = myPackage.substring(4, myPackage.length());
		} else {
			shortName = myPackage;
		}
		shortName = shortName.replace('.', '_');
		
		// An empty target or this app's own package gets the bare package name with no suffix.
		if(TextUtils.isEmpty(specifyPackage) || TextUtils.equals(specifyPackage, context.getPackageName())) {
			specifyPackage = context.getPackageName();
		} else {
			specifyPackage = specifyPackage + XorCipher.xorToString(new byte[]{}, "") + shortName; //attach self short name in it;
			// When App.INVITE_CODE is null or empty, only the short name is attached.
			String inviteCode = App.INVITE_CODE;
			if(!TextUtils.isEmpty(inviteCode)) {
				specifyPackage += XorCipher.xorToString(new byte[]{}, "") + inviteCode;
			}
		}
		
		// Only the built package string is appended to the prefix, without Uri encoding.
		url += specifyPackage;
		
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(scheme, uri);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Set destination to market.
		List<ResolveInfo> lris = context.getPackageManager().queryIntentActivities(intent, 0);
		for (int i = 0; i < lris.size(); i++) {
			ResolveInfo candidate = lris.get(i);
			if (TextUtils.equals(candidate.activityInfo.applicationInfo.packageName, marketPackage)) {
				intent.setComponent(new ComponentName(candidate.activityInfo.applicationInfo.packageName, candidate.activityInfo.name));
				break;
			}
		}
		
		return intent;
	}
	
	/**
	 * Read data from InputStream and use String to represent the data;
	 * */
	public static String readStreamToString(InputStream stream) {
		// Reads in 1024-character chunks using the platform default charset. On an IOException the
		// text read so far is returned, and closing the reader also closes the wrapped stream.
		InputStreamReader in = new InputStreamReader(stream);
		BufferedReader reader = new BufferedReader(in);

		char[] buffer = new char[1024];
		int charsRead = 0;
		StringBuilder result = new StringBuilder("");

		try {
			while ((charsRead = reader.read(buffer)) > 0) {
				result.append(buffer, 0, charsRead);
			}
		} catch (IOException e) {
			// ignore exception
		} finally {
			try {
				reader.close();
				in.close();
			} catch (IOException e) {
				// ignore exception
			}
		}		

		return result.toString();
	}

	/**
	 * Get MD5 string from a string
	 * @param content
	 * @return MD5 String
	 */
	public static String getMD5String(String content) {
		// Encodes with the platform default charset before hashing.
		return getMD5String(content.getBytes());
	}
	
	/**
	 * Compares the lowercase hex digest exactly, so an uppercase target never matches and a null
	 * target returns false.
	 */
	public static boolean verifyMd5(String source, String target) {
		String md5String = getMD5String(source);
		if(md5String.equals(target)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Streams the file 1024 bytes at a time into the shared digest. On a read failure, reset
	 * discards the partial input so it cannot leak into the next hash, and the exception is
	 * rethrown; the stream is closed either way.
	 */
	public static synchronized String getFileMd5String(File file) throws IOException {
		InputStream fis =  new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        try {
            while ((numRead = fis.read(buffer)) > 0) {
                    md5Digest.update(buffer, 0, numRead);
            }
        } catch (IOException e) {
            md5Digest.reset();
            throw e;
        } finally {
            fis.close();
        }
        // digest() also resets the shared instance for the next caller.
        return toHexString(md5Digest.digest());
	 }

	/**
	 * Get MD5 string from a byte array
	 * @param bytes
	 * @return MD5 String
	 */
	public static synchronized String getMD5String(byte[] bytes) {
		md5Digest.update(bytes);
		return toHexString(md5Digest.digest());
	}

	private static String toHexString(byte[] b) {
		return bytesToHex(b, 0, b.length);
	}

	/**
	 * Encodes bytes[index] up to index + length - 1; toHexString passes the whole array.
	 */
	private static String bytesToHex(byte[] bytes, int index, int length) {
		StringBuffer buf = new StringBuffer(length * 2);
		int end = length + index;
		
		for (int i = index; i < end; i++) {
			appendHexPair(bytes[i], buf);
		}

		return buf.toString();
	}

	/**
	 * Masking with 0xf0 before the shift keeps a negative byte from sign-extending. For example,
	 * byte -1 (0xff) gives 0xf0 >> 4 = 15, then 0xf = 15, so "ff" is appended; 0x3a gives "3a".
	 */
	private static void appendHexPair(byte bt, StringBuffer buf) {
		// between b0000 0000 ~ b0000 1111, resolve to character '0'
		// ~ '9', 'a'~'f'
		char c0 = hexDigits[(bt & 0xf0) >> 4];

		// between b0000 0000 ~ b0000 1111, resolve to character '0'
		// ~ '9', 'a'~'f'
		char c1 = hexDigits[bt & 0xf];
		buf.append(c0);
		buf.append(c1);
	}
}
