// Stand-in for Huawei AppGallery Connect: keeps the overlaid config stream.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private final Context context;
    private LazyInputStream overlay;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    /**
     * Only keeps the stream and never opens it, unlike AppGallery Connect, which reads its config
     * from it.
     */
    public void overlayWith(LazyInputStream stream) {
        overlay = stream;
    }
}
