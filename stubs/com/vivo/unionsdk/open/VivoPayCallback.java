// Stand-in for the Vivo union SDK's pay callback: code 0 paid (with Vivo's order number), -1 cancelled.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, String orderNumber);
}
