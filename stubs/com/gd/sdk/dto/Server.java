/*
 * Stand-in for the publisher SDK's game server (the SDK can't be had here).
 */
package com.gd.sdk.dto;

public class Server {
    private final String servercode;
    private final int status;

    public Server(String servercode, int status) {
        this.servercode = servercode;
        this.status = status;
    }

    public String getServercode() {
        return servercode;
    }

    public int getStatus() {
        return status;
    }
}
