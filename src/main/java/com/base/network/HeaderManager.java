package com.base.network;

import android.content.Context;

import com.base.id.Puid;
import com.base.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The headers sent on every call to the own servers.
 */
public class HeaderManager {
    private static final HeaderManager instance = new HeaderManager();
    private final Map<String, String> headers = new ConcurrentHashMap<>();

    public static HeaderManager getInstance() {
        return instance;
    }

    /**
     * Sets the game and device headers; callers add the rest with putHeader.
     */
    public void init(Context context, String gameId) {
        putHeader("game_id", gameId);
        putHeader("device-id", Puid.getPuid(context));
    }

    /**
     * A null value removes the header.
     */
    public void putHeader(String name, String value) {
        if (StringUtil.isBlank(name)) {
            return;
        }
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    public Map<String, String> getHeadersMap() {
        return new HashMap<>(headers);
    }
}
