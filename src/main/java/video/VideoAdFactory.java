package video;

import android.app.Activity;

/**
 * Makes the video ad slot of one network type.
 */
public interface VideoAdFactory {
    VideoData create(Activity activity, int type, String key);
}
