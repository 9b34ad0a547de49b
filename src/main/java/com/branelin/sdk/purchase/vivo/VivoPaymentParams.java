/*
 * Reads the Vivo pay fields from the "params" object of the server JSON, after the base class has
 * read its own fields.
 */
package com.branelin.sdk.purchase.vivo;

import com.branelin.sdk.purchase.BranelinSDKPaymentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment params with the Vivo union SDK's pay fields.
 */
public class VivoPaymentParams extends BranelinSDKPaymentParams {
    private String cpOrderNumber;
    private String productName;
    private String orderAmount;
    private String vivoSignature;
    private String notifyUrl;

    public VivoPaymentParams(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        JSONObject params = jsonObject.getJSONObject("params");
        // cp_order_number and order_amount are required, and getString throws JSONException when
        // either is absent. The other three fall back to "". The amount is kept as the string the
        // server sent, unlike Oppo's int.
        this.cpOrderNumber = params.getString("cp_order_number");
        this.productName = params.optString("product_name");
        this.orderAmount = params.getString("order_amount");
        this.vivoSignature = params.optString("vivo_signature");
        this.notifyUrl = params.optString("notify_url");
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
