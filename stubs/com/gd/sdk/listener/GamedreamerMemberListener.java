/*
 * Stand-in for the publisher SDK's GamedreamerMemberListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

public interface GamedreamerMemberListener {
    void onLogout();
}
