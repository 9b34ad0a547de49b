/*
 * Builds locations for temporary camera images: the external cache directory when external storage
 * is mounted, otherwise the internal files directory plus /Cache/, with /Image/ appended in either
 * case. createImageFile makes that directory if needed and returns a timestamped .jpg File that
 * does not exist yet, for the camera to write into.
 */
package com.branelin.sdk.customer;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheFileUtil {
    public final static String CACHE_DIR_PATH = File.separator + "Cache" + File.separator;
    public final static String CACHE_DIR_NAME = "Cache";
    public final static String IMAGE_DIR_NAME = "Image";
    public final static String IMAGE_DIR_PATH = File.separator + "Image" + File.separator;

    //得到应用程序的缓存目录
    public static String getCacheDir(Context context){
        String path = "";
        if (isExternalStorageMounted()){
            path = context.getExternalCacheDir().getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath() + CACHE_DIR_PATH;
        }
        return path;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    public static String getImageDir(Context mContext) {
        return getCacheDir(mContext) + IMAGE_DIR_PATH;
    }
    public static File createImageFile(Context context) {
        File mediaStorageDir = new File(getImageDir(context));
        if (!mediaStorageDir.exists()) mediaStorageDir.mkdirs();
        // Names are precise only to the second, so two images made within the same second get the
        // same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        File file = new File(mediaStorageDir.getAbsolutePath() + File.separator + "IMG_" + timeStamp+".jpg");
        return file;
    }
}
