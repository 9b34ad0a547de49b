/*
 * Reports which adapter configuration finished initializing, with its error code.
 */
package com.lansania.common;

import com.lansania.mobileads.LansaNiaErrorCode;

public interface OnNetworkInitializationFinishedListener {
    void onNetworkInitializationFinished(Class<? extends AdapterConfiguration> adapterClass, LansaNiaErrorCode errorCode);
}
