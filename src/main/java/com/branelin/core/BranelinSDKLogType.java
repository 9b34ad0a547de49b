package com.branelin.core;

/**
 * The level of an SDK event, sent as its "type".
 */
public enum BranelinSDKLogType {
    info, warning, error;

    public String getName() {
        return name();
    }
}
