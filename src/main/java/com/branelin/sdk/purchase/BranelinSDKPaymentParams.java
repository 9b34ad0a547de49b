/*
 * Parses a JSON payment response: a required payment_id plus a nested params object whose keys for
 * several payment channels are all optional. Each key that is present is copied into its field,
 * and absent ones stay null, so callers must check the fields their channel uses. The class has
 * getters and no setters.
 */
package com.branelin.sdk.purchase;

import com.base.IPublic;

import org.json.JSONException;
import org.json.JSONObject;

public class BranelinSDKPaymentParams implements IPublic {
    private String paymentId;
    private String packageName;
    private String sku;
    private String type;
    private String developerPayload;
    private String orderInfo;

    private String appid;
    private String noncestr;
    private String packAge;
    private String partnerid;
    private String prepay_id;
    private String sign;
    private String timestamp;
    private String mweb_url;
    private String referer_domain;
    private String form;


    /**
     * Only payment_id and params are required, and either one missing throws JSONException. Every
     * inner key is tested with has before it is read, so a missing key leaves null instead of
     * throwing. For example, params {"sku":"s1"} gives sku "s1" and null for the other fourteen
     * inner fields.
     */
    public BranelinSDKPaymentParams(JSONObject jsonObject) throws JSONException {
        this.paymentId = jsonObject.getString("payment_id");
        JSONObject params = jsonObject.getJSONObject("params");
        if(params.has("package_name")){
            this.packageName = params.getString("package_name");
        }
        if(params.has("sku")){
            this.sku = params.getString("sku");
        }
        if(params.has("type")){
            this.type = params.getString("type");
        }
        if(params.has("developer_payload")) {
            this.developerPayload = params.getString("developer_payload");
        }
        // This key is the camel-case "orderInfo", unlike the snake-case keys around it.
        if(params.has("orderInfo")) {
            this.orderInfo = params.getString("orderInfo");
        }
        if(params.has("appid")) {
            this.appid = params.getString("appid");
        }
        if(params.has("noncestr")) {
            this.noncestr = params.getString("noncestr");
        }
        // The JSON key is "package"; its value is stored in packAge and returned by getPackAge.
        if(params.has("package")) {
            this.packAge = params.getString("package");
        }
        if(params.has("partnerid")) {
            this.partnerid = params.getString("partnerid");
        }
        // The JSON key "prepayid" has no underscore, while the field and getter use prepay_id.
        if(params.has("prepayid")) {
            this.prepay_id = params.getString("prepayid");
        }
        if(params.has("sign")) {
            this.sign = params.getString("sign");
        }
        if(params.has("timestamp")) {
            this.timestamp = params.getString("timestamp");
        }
        if(params.has("mweb_url")) {
            this.mweb_url = params.getString("mweb_url");
        }
        if(params.has("referer_domain")) {
            this.referer_domain = params.getString("referer_domain");
        }
        if(params.has("form")) {
            this.form = params.getString("form");
        }


    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getPackAge() {
        return packAge;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMweb_url() {
        return mweb_url;
    }

    public String getReferer_domain() {
        return referer_domain;
    }

    public String getForm() {
        return form;
    }



    /**
     * Prints every field, and inner keys that were absent show as null.
     */
    @Override
    public String toString() {
        return "BranelinSDKPaymentParams{" +
                "paymentId='" + paymentId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", sku='" + sku + '\'' +
                ", type='" + type + '\'' +
                ", developerPayload='" + developerPayload + '\'' +
                ", orderInfo='" + orderInfo + '\'' +
                ", appid='" + appid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", packAge='" + packAge + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepay_id='" + prepay_id + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", mweb_url='" + mweb_url + '\'' +
                ", referer_domain='" + referer_domain + '\'' +
                ", form='" + form + '\'' +
                '}';
    }
}
