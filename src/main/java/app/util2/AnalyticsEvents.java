/*
 * Holds string constants for the analytics event names used by the app. Each constant is computed
 * by XorCipher.xorToString while the class initializes.
 */
package app.util2;

import app.util.XorCipher;

public class AnalyticsEvents {
  /**
   * Every field is static final, so each value is computed once, when the class is first loaded,
   * and is then shared by all readers.
   */
  public static final String initLauncherPage = XorCipher.xorToString(new byte[]{}, "");
  public static final String newUserInitLauncherPage = XorCipher.xorToString(new byte[]{}, "");
  public static final String launcherTime = XorCipher.xorToString(new byte[]{}, "");
  public static final String newUserOnResume = XorCipher.xorToString(new byte[]{}, "");
  public static final String pushClick = XorCipher.xorToString(new byte[]{}, "");
  public static final String pushReceiver = XorCipher.xorToString(new byte[]{}, "");
  public static final String blankEvent = XorCipher.xorToString(new byte[]{}, "");
  public static final String videoSdkRequest = XorCipher.xorToString(new byte[]{}, "");
  public static final String videoSdkImpression = XorCipher.xorToString(new byte[]{}, "");
  public static final String videoSdkRewarded = XorCipher.xorToString(new byte[]{}, "");
  public static final String videoSdkClick = XorCipher.xorToString(new byte[]{}, "");
  public static final String interstitialSdkRequest = XorCipher.xorToString(new byte[]{}, "");
  public static final String interstitialSdkImpression = XorCipher.xorToString(new byte[]{}, "");
  public static final String interstitialSdkClick = XorCipher.xorToString(new byte[]{}, "");
  public static final String bannerSdkRequest = XorCipher.xorToString(new byte[]{}, "");
  public static final String bannerSdkImpression = XorCipher.xorToString(new byte[]{}, "");
  public static final String bannerSdkClick = XorCipher.xorToString(new byte[]{}, "");
  /**
   * Unlike the other constants, this one is named for the OS architecture rather than for a
   * launcher, push or ad event.
   */
  public static final String osArch = XorCipher.xorToString(new byte[]{}, "");
}
