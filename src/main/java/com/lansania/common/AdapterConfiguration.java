package com.lansania.common;

import android.content.Context;

import java.util.Map;

/**
 * The network-wide part of an ad network's adapter: its versions and its initialization.
 */
public interface AdapterConfiguration {
    String getAdapterVersion();

    String getBiddingToken(Context context);

    String getLansaNiaNetworkName();

    String getNetworkSdkVersion();

    void initializeNetwork(Context context, Map<String, String> configuration, OnNetworkInitializationFinishedListener listener);
}
