// Stand-in for the Pangle ad SDK's dislike dialog: its callback, which an express ad's close mark answers with a choice.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
