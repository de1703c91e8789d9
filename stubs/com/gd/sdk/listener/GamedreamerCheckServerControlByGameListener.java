/*
 * Stand-in for the publisher SDK's GamedreamerCheckServerControlByGameListener (the SDK can't be had here).
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerCheckServerControlByGameListener {
    void onCheckServerSuccess(Server server);

    void onCheckServerFail(String errorInfo);
}
