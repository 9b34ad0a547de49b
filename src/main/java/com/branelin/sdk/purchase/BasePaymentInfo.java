/*
 * Holds a payment's price, currency and region as strings set in the constructor. region has no
 * getter here and is reached through the protected field.
 */
package com.branelin.sdk.purchase;

/**
 * Price, currency and region of a payment, as strings.
 */
public class BasePaymentInfo {
    protected String price;
    protected String currency;
    protected String region;

    public BasePaymentInfo(String price, String currency, String region) {
        this.price = price;
        this.currency = currency;
        this.region = region;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
