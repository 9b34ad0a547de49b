// Interim stand-in until issue 9 joins the real class (delete this file then): the ad SDK core, doing nothing.
package com.lansania.common;

import java.util.Map;

public class LansaNia {
    public interface AdsEventInterface {
        void onEvent(String eventName, Map paramMap);
    }

    public static void setUnityAdsCallBack() {
    }

    public static void setCocosAdsCallBack() {
    }
}
