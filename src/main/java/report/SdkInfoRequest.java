/*
 * Builds its URL the same way as AppInfoRequest: base URL, version name, region and two c_2
 * values. onResponse passes a non-empty 200 body to a_2.meta together with code 200 and the
 * context, then sets c_2.d and the return value from the string it gets back.
 */
package report;

import android.content.Context;

import com.pgl.sys.ces.a_2;
import com.pgl.sys.ces.c_2;

import video.VideoManager;

public class SdkInfoRequest extends BaseRequest {
  private Context context = null;

  public SdkInfoRequest(Context context, String method) {
    super(context, method);
    this.context = context;
    // context is set first because buildQuery reads it.
    url = RequestConfig.getBaseUrl() + buildQuery();
  }

  public String buildQuery() {
    String uri_str = "";

    String app_version = "";
    try {
      app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      e.printStackTrace();
    }
    uri_str += app_version;

    String region = VideoManager.getRegion(context);
    uri_str += ("&region=" + region);

    uri_str += ("&appkey=" + c_2.b());
    uri_str += ("&did=" + c_2.c());

    return uri_str;
  }

  /**
   * SDK 정보 실패와 성공처리.
   */
  @Override
  public boolean onResponse(int statusCode, byte[] data) {
    // Stays false for a non-200 status, an empty body, a null or empty result, or any thrown
    // error.
    boolean result = false;

    if ( (statusCode == 200) &&
         (data != null) &&
         (data.length > 0) ) {
      try {
        String is_blank = (String) a_2.meta(200, context, data);
        if ( (is_blank != null) &&
             (is_blank.length() > 0) ) {
          if (is_blank.equalsIgnoreCase("")) {
            c_2.d = true;
            result = true;
          } else {
            c_2.d = false;
          }

        }
      } catch (Throwable e) {
        // An error from the call or from the cast to String clears c_2.d; a non-200 or empty reply
        // leaves it unchanged.
        c_2.d = false;
      }
    }

    return result;
  }
}
