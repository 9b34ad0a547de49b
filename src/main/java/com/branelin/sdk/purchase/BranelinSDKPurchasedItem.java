/*
 * Reads one paid order from a JSON object, such as an entry of consumable_items, into read-only
 * fields. toString lists all four fields.
 */
package com.branelin.sdk.purchase;

import com.base.IPublic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paid consumable order, from the pay server's consumable_items.
 */
public class BranelinSDKPurchasedItem implements IPublic {
    private String gameOrderID;
    private String cpOrderID;
    private String itemID;
    private boolean consumed;

    /**
     * getString throws JSONException when game_order_id or item_id is missing. An absent
     * cp_order_id becomes an empty string, and an absent consumed becomes false.
     */
    public BranelinSDKPurchasedItem(JSONObject jsonObject) throws JSONException {
        this.gameOrderID = jsonObject.getString("game_order_id");
        this.cpOrderID = jsonObject.optString("cp_order_id");
        this.itemID = jsonObject.getString("item_id");
        this.consumed = jsonObject.optBoolean("consumed");
    }

    /** The token that consumePurchase takes. */
    public String getGameOrderID() {
        return gameOrderID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public String getItemID() {
        return itemID;
    }

    public boolean isConsumed() {
        return consumed;
    }

    @Override
    public String toString() {
        return "BranelinSDKPurchasedItem{gameOrderID='" + gameOrderID + "', cpOrderID='" + cpOrderID
                + "', itemID='" + itemID + "', consumed=" + consumed + '}';
    }
}
