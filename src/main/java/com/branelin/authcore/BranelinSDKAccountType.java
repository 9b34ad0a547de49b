package com.branelin.authcore;

import com.base.IPublic;

/**
 * The kinds of account a game account can be logged in or linked with. getName gives the name the
 * SDK and the account server use for the type.
 */
public enum BranelinSDKAccountType implements IPublic {
    Unknow("UNKNOW"),
    Device("DEVICE"),
    Mobile("MOBILE"),
    Google("GOOGLE_PLAY_GAME"),
    WeChat("WECHAT"),
    Facebook("FACEBOOK"),
    OppoNet("OPPO_NET"),
    VivoNet("VIVO_NET");

    private final String name;

    BranelinSDKAccountType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type of that name; Unknow for any other name. */
    public static BranelinSDKAccountType parse(String name) {
        for (BranelinSDKAccountType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return Unknow;
    }
}
