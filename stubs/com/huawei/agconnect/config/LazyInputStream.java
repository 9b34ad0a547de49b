// Stand-in for Huawei AppGallery Connect: a config stream opened on demand by dl.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream dl(Context context);
}
