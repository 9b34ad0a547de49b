// Stand-in for AppsFlyer's event module: init keeps the application context.
package com.appsflyer.events;

import android.content.Context;

public class Events {
    public static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
