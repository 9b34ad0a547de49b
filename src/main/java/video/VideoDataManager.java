/*
 * Caches VideoData objects by key for the process, with each object created on first request using
 * the activity from the first init call. getOrCreate builds a MultiVideoData, and obtain builds a
 * single-type object through VideoDataFactory. Both share one map, so a key returns whatever was
 * stored first, whatever the method or adType.
 */
package video;

import android.annotation.SuppressLint;
import android.app.Activity;

import java.util.HashMap;

public class VideoDataManager {

    @SuppressLint("StaticFieldLeak")
    private static VideoDataManager instance;
    private final HashMap<String, VideoData> dataMap = new HashMap<>();
    private final Activity activity;

    private VideoDataManager(Activity activity) {
        this.activity = activity;
    }

    public static void init(Activity activity) {
        // Later calls are ignored, so the first activity is used for every object created
        // afterwards.
        if (instance == null) {
            instance = new VideoDataManager(activity);
        }
    }

    /**
     * Null until init has been called.
     */
    public static VideoDataManager getInstance() {
        return instance;
    }

    public VideoData getOrCreate(String key) {
        VideoData videoData;
        if (dataMap.containsKey(key)) {
            videoData = dataMap.get(key);
        } else {
            videoData = new MultiVideoData(activity, key);
            dataMap.put(key, videoData);
        }

        return videoData;
    }

    public VideoData obtain(String key, int adType) {
        VideoData videoData;
        if (dataMap.containsKey(key)) {
            videoData = dataMap.get(key);
        } else {
            // With no factory nothing is stored, so a later call can retry.
            if (VideoDataFactory.factory == null) return null;
            videoData = VideoDataFactory.factory.create(activity, adType, key);
            if (videoData != null) videoData.initLimiter();
            // A null from the factory is stored too; later calls for this key then return null
            // without asking the factory again.
            dataMap.put(key, videoData);
        }

        return videoData;
    }

    public void removeData(String key) {
        VideoData videoData = dataMap.get(key);
        if (videoData != null) {
            dataMap.remove(key);
            // The entry leaves the map before recycling, so the next request for this key builds a
            // new object.
            videoData.recycle();
        }
    }

    public void recycle() {
        for (VideoData videoData : dataMap.values()) {
            videoData.recycle();
        }
        dataMap.clear();
    }
}
