/*
 * A single deprecated start entry point taking an Android Context.
 */
package agent;

import android.content.Context;

public interface AgentInterface {
    @Deprecated
    void start(Context context);
}
