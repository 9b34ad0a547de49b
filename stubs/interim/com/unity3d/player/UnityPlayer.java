// Temporary copy until issue 3's stand-in of the Unity player com.unity3d.player.UnityPlayer replaces it (delete this file then).
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
    }
}
