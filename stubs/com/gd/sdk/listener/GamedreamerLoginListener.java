/*
 * Stand-in for the publisher SDK's GamedreamerLoginListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface GamedreamerLoginListener {
    void onLogin(User user, Server server);
}
