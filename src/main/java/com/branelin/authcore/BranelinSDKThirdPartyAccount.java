package com.branelin.authcore;

import com.base.IPublic;

/**
 * 账号信息。
 */
public class BranelinSDKThirdPartyAccount implements IPublic {
    /**
     * Package-private so the linked-account parser can fill fields directly without a builder.
     */
    BranelinSDKAccountType type;

    String id;

    /**
     * Set by the parser but has no getter in this class.
     */
    String nickname;

    /**
     * Get current account's type.
     * @return Get current account's type.
     */
    public BranelinSDKAccountType getType() {
        return type;
    }
    /**
     * Get current account's id.
     * @return current account's id.
     */
    public String getId() {
        return id;
    }

    /**
     * Builds one shared instance: each build returns the same object, so later with calls also
     * change accounts already built.
     */
    public static class Builder {
        BranelinSDKThirdPartyAccount account = new BranelinSDKThirdPartyAccount();

        public Builder withType(BranelinSDKAccountType type) {
            account.type = type;
            return this;
        }

        public Builder withId(String id) {
            account.id = id;
            return this;
        }

        public BranelinSDKThirdPartyAccount build() {
            return account;
        }
    }
}
