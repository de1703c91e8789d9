/*
 * Stand-in for the publisher SDK's GamedreamerStartListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

public interface GamedreamerStartListener {
    void onSuccess();

    void onExit();
}
