/*
 * Stand-in for the publisher SDK's GamedreamerPayListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

public interface GamedreamerPayListener {
    void onPayResult(boolean success, int errorCode);
}
