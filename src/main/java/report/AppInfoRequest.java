/*
 * A request whose URL is the base URL from RequestConfig followed by a query. The query holds the
 * app's version name, the region from VideoManager, and the values of c_2.b() and c_2.c().
 * onResponse sets c_2.c according to the size of a 200 reply and always returns true.
 */
package report;

import android.content.Context;

import com.pgl.sys.ces.c_2;

import video.VideoManager;

public class AppInfoRequest extends BaseRequest {
  private Context context = null;

  public AppInfoRequest(Context context, String method) {
    super(context, method);
    this.context = context;
    // context is assigned before this line because buildQuery reads it.
    url = RequestConfig.getBaseUrl() + buildQuery();
  }

  public String buildQuery() {
    String uri_str = "";

    String app_version = "";
    try {
      // If this fails, the version stays empty and the query begins directly with "&region=".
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
   * A reply of exactly 37 bytes counts as success.
   */
  @Override
  public boolean onResponse(int statusCode, byte[] data) {
    boolean result = true;

    try {
      // A non-200 or empty reply leaves c_2.c unchanged; only a thrown error forces it to false.
      if ((statusCode == 200) &&
         (data != null) &&
         (data.length > 0)) {
        if ((data != null) &&
            (data.length > 0)) {

          if (data.length == 25 + 12) {
            c_2.c = true;
          } else {
            c_2.c = false;
          }
        }
      }
    } catch (Throwable e) {
      c_2.c = false;
    }

    return result;
  }
}
