// Stand-in for the Vivo union SDK's pay order.
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    public final String cpOrderNumber;
    public final String orderAmount;
    public final String productName;
    public final String vivoSignature;
    public final String notifyUrl;
    public final String openId;

    public VivoPayInfo(String cpOrderNumber, String orderAmount, String productName, String vivoSignature, String notifyUrl, String openId) {
        this.cpOrderNumber = cpOrderNumber;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.vivoSignature = vivoSignature;
        this.notifyUrl = notifyUrl;
        this.openId = openId;
    }
}
