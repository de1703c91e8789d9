/*
 * Stand-in for the publisher SDK's pay page result (the SDK can't be had here), read with fastjson.
 */
package com.gd.sdk.dto;

public class WebPayResultBean {
    public Data data;

    public static class Data {
        public String orderid;
        public String currency;
        public double amount;
        public int epoint;
    }
}
