/*
 * Stand-in for the publisher SDK's GamedreamerFacebookShareListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
    /**
     * 1 成功，2 取消，-1 失败
     */
    void onFacebookShare(int status);
}
