package com.lansania.common;

/**
 * Settings an app hands to the mediated networks.
 */
public interface MediationSettings {
}
