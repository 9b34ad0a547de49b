// Stand-in for Firebase Cloud Messaging: H(auto-init on/off), fE(subscribe to a topic).
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public boolean autoInitEnabled;
    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void H(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /**
     * Only adds the name to this set and sends no request, unlike Firebase Cloud Messaging, which
     * subscribes on its server.
     */
    public void fE(String topic) {
        topics.add(topic);
    }
}
