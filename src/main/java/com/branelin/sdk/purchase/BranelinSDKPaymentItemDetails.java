/*
 * Read-only description of a purchasable item built from one JSON object, with getters and no
 * setters.
 */
package com.branelin.sdk.purchase;

import com.base.IPublic;

import org.json.JSONException;
import org.json.JSONObject;

public class BranelinSDKPaymentItemDetails implements IPublic {
    //商品id
    private String itemID;
    //商品显示名字
    private String displayName;
    //商品价格
    private long price;
    //货币种类
    private String currency;
    //商品显示价格
    private String formattedPrice;
    // 商品种类
    private String type;

    /**
     * All six keys are required; a missing key throws JSONException and no object is created. Some
     * JSON keys differ from the field names: "id" fills itemID, "name" fills displayName and
     * "formatted_price" fills formattedPrice.
     */
    public BranelinSDKPaymentItemDetails(JSONObject jsonObject) throws JSONException {
        this.itemID = jsonObject.getString("id");
        this.displayName = jsonObject.getString("name");
        this.price = jsonObject.getLong("price");
        this.currency = jsonObject.getString("currency");
        this.formattedPrice = jsonObject.getString("formatted_price");
        this.type = jsonObject.getString("type");
    }

    public String getItemID() {
        return itemID;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "BranelinSDKPaymentItemDetails{" +
                "itemID='" + itemID + '\'' +
                ", displayName='" + displayName + '\'' +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", formattedPrice='" + formattedPrice + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
