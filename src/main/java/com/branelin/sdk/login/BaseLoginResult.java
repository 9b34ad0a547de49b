/*
 * Defines the common shape of a login result, which also serves as the request data described by
 * LoginRequestInfo. LoginType is a closed set of named constants with a private constructor.
 * fromValue looks these constants up by name through reflection, and isKnownType and isBindable
 * classify them. getAccountTypeName maps a null type to UNKNOWN's name.
 */
package com.branelin.sdk.login;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Base for one login provider's result. AccountToken is that provider's token type, and
 * getMethod stays DEVICE_AUTH unless a subclass overrides it.
 */
public abstract class BaseLoginResult<AccountToken> implements LoginRequestInfo {
    /**
     * 获取账号名称
     */
    public abstract String getAccountName();

    /**
     * 获取账号token
     */
    public abstract AccountToken getAccountToken();

    @Override
    public abstract String getAccountId();

    @Override
    public abstract JSONObject getParams();

    @Override
    public abstract LoginType getAccountType();


    @Override
    public String getMethod() {
        return AuthType.DEVICE_AUTH;
    }

    /**
     * 获取账号类型对应的名称
     */
    public String getAccountTypeName() {
        // A null type is treated as UNKNOWN, so this returns UNKNOWN's name instead of throwing.
        LoginType type = getAccountType();
        if (type == null) {
            type = LoginType.UNKNOWN;
        }
        return type.getTypeName();
    }

    /**
     * The constructor is private, so the constants below are the only instances, and the checks
     * below compare them by identity.
     */
    public static class LoginType {
        String typeName = null;

        private LoginType(String tName) {
            typeName = tName;
        }

        public static final LoginType GOOGLE_PLAY_GAME = new LoginType(
                "GOOGLE_PLAY_GAME");
        public static final LoginType DEVICE = new LoginType("DEVICE");
        public static final LoginType UNKNOWN = new LoginType("UNKNOW");
        public static final LoginType OPPO_NET = new LoginType("OPPO_NET");
        public static final LoginType VIVO_NET = new LoginType("VIVO_NET");
        public static final LoginType WECHAT = new LoginType("WECHAT");
        public static final LoginType FACEBOOK = new LoginType("FACEBOOK");
        public static final LoginType MOBILE = new LoginType("MOBILE");

        /**
         * Scans the public static LoginType fields by reflection and returns the one whose name
         * equals the argument exactly. No match or a null argument returns UNKNOWN. "DEVICE" gives
         * DEVICE, but "device" gives UNKNOWN because the comparison is case-sensitive. The type
         * names are distinct, so field order does not change the result.
         */
        public static LoginType fromValue(String type) {
            Field[] fs = LoginType.class.getFields();

            LoginType findType = UNKNOWN;
            if (fs != null) {
                for (Field f : fs) {
                    try {
                        // Skips any public field of another type. get(null) works because the
                        // fields are static.
                        if (f.getType() == LoginType.class) {
                            LoginType cType = ((LoginType) f.get(null));
                            if (cType != null && cType.getTypeName().equals(type)) {
                                findType = cType;
                                break;
                            }
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            return findType;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * False for null and for UNKNOWN, and every other constant counts as known.
         */
        public static boolean isKnownType(LoginType type) {
            return type != null && UNKNOWN != type;
        }

        /** A type that a third-party sign-in provides, so that it can be bound to an account. */
        public static boolean isBindable(LoginType type) {
            // DEVICE and MOBILE are excluded, so FACEBOOK gives true and DEVICE gives false.
            return isKnownType(type) && DEVICE != type && MOBILE != type;
        }

        @Override
        public String toString() {
            return getTypeName();
        }
    }

    /**
     * Plain strings returned by getMethod. They are not linked to the LoginType constants.
     */
    public static class AuthType {
        public static final String OAUTH_2 = "OAUTH_2";
        public static final String GOOGLE_PLAY_GAMES_AUTH = "GOOGLE_PLAY_GAMES_AUTH";
        public static final String OPPO_NET_AUTH = "OPPO_NET_AUTH";
        public static final String VIVO_NET_AUTH = "VIVO_NET_AUTH";
        public static final String PLAY_GAMES_ID_TOKEN = "PLAY_GAMES_ID_TOKEN";
        public static final String DEVICE_AUTH = "DEVICE_AUTH";
        public static final String RELOGIN_AUTH = "RELOGIN_AUTH";
        public static final String WECHAT_AUTH = "WECHAT_AUTH";
        public static final String FACEBOOK_AUTH = "FACEBOOK_AUTH";
        public static final String MOBILE_AUTH = "MOBILE_AUTH";
    }
}
