/*
 * One payment option parsed from a JSON object and made Parcelable, so it can be passed through a
 * Parcel, for example inside an Intent or Bundle. Display fields are read at the top level, while
 * the type and params come from a nested "action" object. Only WEB fills url, and only
 * GOOGLE_PLAY_STORE fills storeItemId and payAppPackageName. writeToParcel and the Parcel
 * constructor handle the same ten fields in one fixed order.
 */
package com.branelin.sdk.purchase;

import android.os.Parcel;
import android.os.Parcelable;

import com.base.IPublic;

import org.json.JSONException;
import org.json.JSONObject;

public class BranelinSDKPaymentMethods implements Parcelable, IPublic {
    //显示名称
    private String displayName;
    //币种类型
    private String currency;
    //价格
    private int price;
    //格式化后的价格
    private String formattedPrice;
    private int sn;
    //类型
    private String type;
    //url(WEB类型)
    private String url;
    //payload
    private String payload;
    //store_item_id(GOOGLE_PLAY_STORE类型)
    private String storeItemId;
    //pay_app_package_name(GOOGLE_PLAY_STORE类型)
    private String payAppPackageName;

    /**
     * Every read uses a get method, so a missing key, including action, action.params or
     * params.payload, throws JSONException. For example, action
     * {"type":"WEB","params":{"payload":"p","url":"u"}} sets url to "u" and leaves storeItemId and
     * payAppPackageName null.
     */
    public BranelinSDKPaymentMethods(JSONObject jsonObject) throws JSONException {
       this.displayName = jsonObject.getString("display_name");
       this.currency = jsonObject.getString("currency");
       this.price = jsonObject.getInt("price");
       this.formattedPrice = jsonObject.getString("formatted_price");
       this.sn = jsonObject.getInt("sn");
       JSONObject action = jsonObject.getJSONObject("action");
       this.type = action.getString("type");
        JSONObject params = action.getJSONObject("params");
       this.payload = params.getString("payload");
       // The comparison is exact and case-sensitive; any other type string leaves all three
       // type-specific fields null.
       if (this.type.equals("WEB")) {
           this.url = params.getString("url");
       } else if (this.type.equals("GOOGLE_PLAY_STORE")) {
           this.storeItemId = params.getString("store_item_id");
           this.payAppPackageName = params.getString("pay_app_package_name");
       }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field must
     * change both methods together, or values shift into the wrong fields. Parcel strings carry
     * null, so unset type-specific fields come back null.
     */
    protected BranelinSDKPaymentMethods(Parcel in) {
        displayName = in.readString();
        currency = in.readString();
        price = in.readInt();
        formattedPrice = in.readString();
        sn = in.readInt();
        type = in.readString();
        url = in.readString();
        payload = in.readString();
        storeItemId = in.readString();
        payAppPackageName = in.readString();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getStoreItemId() {
        return storeItemId;
    }

    public void setStoreItemId(String storeItemId) {
        this.storeItemId = storeItemId;
    }

    public String getPayAppPackageName() {
        return payAppPackageName;
    }

    public void setPayAppPackageName(String payAppPackageName) {
        this.payAppPackageName = payAppPackageName;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(currency);
        dest.writeInt(price);
        dest.writeString(formattedPrice);
        dest.writeInt(sn);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(payload);
        dest.writeString(storeItemId);
        dest.writeString(payAppPackageName);
    }
    //Parcelable反序列化
    public static final Creator<BranelinSDKPaymentMethods> CREATOR = new Creator<BranelinSDKPaymentMethods>() {
        @Override
        public BranelinSDKPaymentMethods createFromParcel(Parcel in) {
            // Rebuilds the object through the protected Parcel constructor.
            return new BranelinSDKPaymentMethods(in);
        }

        @Override
        public BranelinSDKPaymentMethods[] newArray(int size) {
            // Required by Parcelable.Creator; returns an array of nulls of the requested size.
            return new BranelinSDKPaymentMethods[size];
        }
    };

    /**
     * Prints all ten fields, and type-specific ones that were never set show as null.
     */
    @Override
    public String toString() {
        return "BranelinSDKPaymentMethods{" +
                "displayName='" + displayName + '\'' +
                ", currency='" + currency + '\'' +
                ", price=" + price +
                ", formattedPrice='" + formattedPrice + '\'' +
                ", sn=" + sn +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", payload='" + payload + '\'' +
                ", storeItemId='" + storeItemId + '\'' +
                ", payAppPackageName='" + payAppPackageName + '\'' +
                '}';
    }
}
