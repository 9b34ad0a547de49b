/*
 * Maps a network key ("toutiao", "mtg", "ks", "gdt") to a splash class name held in an enum; any
 * other key returns the string "Null".
 */
package com.lansania.splashads;

public class SplashClassNames {
    enum SplashNetwork{
        toutiao("com.mopub.splashads.ChuanshanjiaSplash"),
        mtg("com.mopub.splashads.MintegralSplash"),
        ks("com.mopub.splashads.KsSplash"),
        gdt("com.mopub.splashads.GDTSplash");

        public final String mClassName;
        SplashNetwork(String className){
            mClassName = className;
        }
    }

    /**
     * A null network makes the String switch throw NullPointerException.
     */
    public String getSplashName(String network){
        switch(network){
            case "toutiao":
                return SplashNetwork.toutiao.mClassName;
            case "mtg":
                return SplashNetwork.mtg.mClassName;
            case "ks":
                return SplashNetwork.ks.mClassName;
            case "gdt":
                return SplashNetwork.gdt.mClassName;
        }
        return "Null";
    }
}
