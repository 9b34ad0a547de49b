/*
 * Describes one purchase request: the item, the app's own order id, the player's character and
 * server, and the amount and currency passed to BasePaymentInfo. Every field declared here has a
 * getter and a setter.
 */
package com.branelin.sdk.purchase;

import com.base.IPublic;

public class BranelinSDKPaymentInfo extends BasePaymentInfo implements IPublic{

    private String itemID;
    private String cpOrderID;
    private String characterName;
    private String characterID;
    private String serverID;
    private String serverName;
    /**
     * Not a constructor argument, so it stays null until setSdkOrderID is called.
     */
    private String sdkOrderID;

    public BranelinSDKPaymentInfo(
            String itemID,
            //应用方生成的订单id
            String cpOrderID,
            long amount,
            String currency,
            //玩家角色名称
            String characterName,
            //玩家角色id
            String characterID,
            //应用内服务器id
            String serverID,
            //玩家角色所在服务器名称
            String serverName
    ) {
        // The long amount reaches the base class as its decimal string, so 600 becomes "600"; the
        // third base argument is always null here.
        super(String.valueOf(amount), currency, null);
        this.itemID = itemID;
        this.cpOrderID = cpOrderID;
        this.characterName = characterName;
        this.characterID = characterID;
        this.serverID = serverID;
        this.serverName = serverName;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getCharacterID() {
        return characterID;
    }

    public void setCharacterID(String characterID) {
        this.characterID = characterID;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getSdkOrderID() {
        return sdkOrderID;
    }

    public void setSdkOrderID(String sdkOrderID) {
        this.sdkOrderID = sdkOrderID;
    }

    /**
     * Besides its own fields, it prints the price, currency and region fields inherited from
     * BasePaymentInfo, with null values shown as the text null.
     */
    @Override
    public String toString() {
        return "BranelinSDKPaymentInfo{" +
                "itemID='" + itemID + '\'' +
                ", cpOrderID='" + cpOrderID + '\'' +
                ", characterName='" + characterName + '\'' +
                ", characterID='" + characterID + '\'' +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", sdkOrderID='" + sdkOrderID + '\'' +
                ", price='" + price + '\'' +
                ", currency='" + currency + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
