/*
 * Reads the Oppo pay fields from the "params" object of the server JSON, after the base class has
 * read its own fields.
 */
package com.branelin.sdk.purchase.oppo;

import com.branelin.sdk.purchase.BranelinSDKPaymentParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment params with the Oppo game center's pay fields.
 */
public class OppoPaymentParams extends BranelinSDKPaymentParams {
    private String productName;
    private String callbackUrl;
    private int amount;

    public OppoPaymentParams(JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        // getJSONObject and getInt throw JSONException when "params" or "amount" is missing or of
        // the wrong type. optString gives "" for an absent product name or callback URL.
        JSONObject params = jsonObject.getJSONObject("params");
        this.productName = params.optString("product_name");
        this.callbackUrl = params.optString("callback_url");
        this.amount = params.getInt("amount");
    }

    public String getProductName() {
        return productName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /** In cents. */
    public int getAmount() {
        return amount;
    }
}
