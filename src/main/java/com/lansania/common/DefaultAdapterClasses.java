package com.lansania.common;

/**
 * The adapter configurations the SDK knows by network.
 */
public enum DefaultAdapterClasses {
    MTG_ADAPTER_CONFIGURATION("com.mopub.mobileads.MintegralAdapterConfiguration"),
    BYTECODE_ADAPTER_CONFIGURATION("com.mopub.mobileads.TiktokAdapterConfiguration"),
    KS_ADAPTER_CONFIGURATION("com.mopub.mobileads.KsAdapterConfiguration"),
    GDT_ADAPTER_CONFIGURATION("com.mopub.mobileads.GDTAdapterConfiguration");

    public final String mClassName;

    DefaultAdapterClasses(String className) {
        mClassName = className;
    }

    /**
     * The logged name of an event template: "myhubSuccLoadAd" gives "LansaNiaSuccLoadAd".
     */
    public static String toEventName(String template) {
        return template.startsWith("myhub") ? "LansaNia" + template.substring(5) : template;
    }
}
