// Stand-in for Facebook's app-events logger (am = newLogger): records each logged event in `log`.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public static final List<String> log = new ArrayList<>();

    public static h_2 am(Context context) {
        return new h_2();
    }

    private static String text(Bundle b) {
        StringBuilder sb = new StringBuilder("{");
        for (String k : new java.util.TreeSet<>(b.keySet())) {
            sb.append(sb.length() > 1 ? "," : "").append(k).append('=').append(b.get(k));
        }
        return sb.append('}').toString();
    }

    /**
     * Events only land in the static log list here; nothing is uploaded.
     */
    public void logEvent(String name) {
        log.add(name);
    }

    public void b(String name, double value) {
        log.add(name + " " + value);
    }

    public void b(String name, Bundle params) {
        log.add(name + " " + text(params));
    }

    public void a(String name, double value, Bundle params) {
        log.add(name + " " + value + " " + text(params));
    }
}
