/*
 * Reads one subscription from a JSON object into read-only fields. toString lists all four fields.
 */
package com.branelin.sdk.purchase;

import com.base.IPublic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subscription, from the pay server's subscriptions or subscription.
 */
public class BranelinSDKSubscriptionItem implements IPublic {
    private String gameOrderID;
    private String itemID;
    private long expireTime;
    private boolean autoRenewing;

    /**
     * getString throws JSONException without game_order_id or item_id. An absent expire_time reads
     * as 0 and an absent auto_renewing as false.
     */
    public BranelinSDKSubscriptionItem(JSONObject jsonObject) throws JSONException {
        this.gameOrderID = jsonObject.getString("game_order_id");
        this.itemID = jsonObject.getString("item_id");
        this.expireTime = jsonObject.optLong("expire_time");
        this.autoRenewing = jsonObject.optBoolean("auto_renewing");
    }

    public String getGameOrderID() {
        return gameOrderID;
    }

    public String getItemID() {
        return itemID;
    }

    /** Unix seconds. */
    public long getExpireTime() {
        return expireTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    @Override
    public String toString() {
        return "BranelinSDKSubscriptionItem{gameOrderID='" + gameOrderID + "', itemID='" + itemID
                + "', expireTime=" + expireTime + ", autoRenewing=" + autoRenewing + '}';
    }
}
