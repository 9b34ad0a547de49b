/*
 * On each new intent, forwards message payloads to Firebase's MessageForwardingService as a
 * RECEIVE intent and then adopts the intent as the current one; onCreate quits and discards any
 * existing Unity player before superclass setup runs.
 */
package com.mopub;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.MessageForwardingService;

public class MessagingUnityPlayerActivity extends UnityPlayerActivity {
    // FCM message routing keys.
    private static final String googleMessageId = "google.message_id";
    private static final String messageId = "message_id";
    /**
     * Holds the same key as googleMessageId, so forwarding needs google.message_id itself; a
     * payload carrying only message_id fills extrasMessageId but is never forwarded.
     */
    private static final String requiredMessageId = "google.message_id";

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle appData = intent.getExtras();
        if (null != appData) {
            String requiredId = appData.getString(requiredMessageId);
            String extrasMessageId = appData.getString(googleMessageId);
            if (null == extrasMessageId) {
                extrasMessageId = appData.getString(messageId);
            }
            if (null == requiredId || null == extrasMessageId) {
            } else {
                Intent forwardIntent = new Intent(this, MessageForwardingService.class);
                forwardIntent.setAction("com.google.android.c2dm.intent.RECEIVE");
                // The forwarded intent carries every extra and the data URI of the incoming one.
                forwardIntent.putExtras(intent);
                forwardIntent.setData(intent.getData());
                startService(forwardIntent);
            }
        }
        // Every new intent replaces the current one, with or without extras.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }

        super.onCreate(savedInstanceState);
    }
}
