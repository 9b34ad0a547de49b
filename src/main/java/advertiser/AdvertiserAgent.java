/*
 * Lazily created AgentInterface singleton whose start does nothing; getInstance is synchronized,
 * so concurrent first calls still create one instance.
 */
package advertiser;

import android.content.Context;

import agent.AgentInterface;

public class AdvertiserAgent implements AgentInterface {

    static AdvertiserAgent instance;

    private AdvertiserAgent() {
    }

    public synchronized static AdvertiserAgent getInstance() {
        if (instance == null) {
            instance = new AdvertiserAgent();
        }
        return instance;
    }

    private final static String TAG = "IronSourceAdsAdvertiserAgent";

    @Override
    @Deprecated
    public void start(Context context) {
    }

}
