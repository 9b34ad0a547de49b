/*
 * Holds the mediation settings given at construction; a call with no arguments gives an empty
 * array, not null.
 */
package com.lansania.common;

/**
 * What the SDK is initialized with.
 */
public class SdkConfiguration {
    private final MediationSettings[] mediationSettings;

    public SdkConfiguration(MediationSettings... mediationSettings) {
        this.mediationSettings = mediationSettings;
    }

    public MediationSettings[] getMediationSettings() {
        return mediationSettings;
    }
}
