// Stand-in for Firebase Auth's internal executor factory (zzf): hands out the thread pool the client loads on.
package com.google.android.gms.internal.firebase_auth;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class zzf {
    private static final zzf INSTANCE = new zzf();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "auth-loader");
        thread.setDaemon(true);
        return thread;
    });

    public static zzf zza() {
        return INSTANCE;
    }

    public ExecutorService zza(zzk priority) {
        return pool;
    }
}
