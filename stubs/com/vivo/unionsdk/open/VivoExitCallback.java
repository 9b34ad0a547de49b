// Stand-in for the Vivo union SDK's exit callback (names as called).
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    /** The player cancelled. */
    void ajY();

    /** The player confirmed the exit. */
    void ajZ();
}
