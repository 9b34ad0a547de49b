package com.lansania.mobileads;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An ad unit as the ad server set it up: its id and type, the game entry that shows it, its
 * network, the adapter class that loads it and the adapter's server extras.
 */
public class AdResponse {
    private final String adUnitId;
    private final String adType;
    private final String gameEntry;
    private final String networkType;
    private final String customEventClassName;
    private final Map<String, String> serverExtras = new HashMap<>();

    public AdResponse(JSONObject unit) {
        adUnitId = unit.optString("ad_unit_id");
        adType = unit.optString("ad_type");
        gameEntry = unit.optString("game_entry");
        networkType = unit.optString("network");
        customEventClassName = unit.optString("custom-event-class-name");
        JSONObject extras = unit.optJSONObject("server_extras");
        for (Iterator<String> keys = extras == null ? null : extras.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            serverExtras.put(key, extras.optString(key));
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdType() {
        return adType;
    }

    public String getGameEntry() {
        return gameEntry;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getCustomEventClassName() {
        return customEventClassName;
    }

    public Map<String, String> getServerExtras() {
        return new HashMap<>(serverExtras);
    }
}
