package com.branelin.core.info;

import com.base.IPublic;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's settings for SDK init, handed to GameConfig as a map.
 */
public class BranelinSDKConfiguration implements IPublic {
    private String gameContentVersion;

    public BranelinSDKConfiguration setGameContentVersion(String gameContentVersion) {
        this.gameContentVersion = gameContentVersion;
        return this;
    }

    public Map<String, Object> toMapContent() {
        Map<String, Object> map = new HashMap<>();
        map.put("gameContentVersion", gameContentVersion);
        return map;
    }
}
