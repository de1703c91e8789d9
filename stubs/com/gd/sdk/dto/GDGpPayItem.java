/*
 * Stand-in for the publisher SDK's pay item (the SDK can't be had here), read and written with
 * fastjson.
 */
package com.gd.sdk.dto;

public class GDGpPayItem {
    /**
     * 支付页面地址
     */
    public String pmttrdlk;
    /**
     * 支付类型：1 网页支付，2 单项支付，3 Google Play 支付
     */
    public int pmtty;
    public String gameItemId;

    public String getGameItemId() {
        return gameItemId;
    }
}
