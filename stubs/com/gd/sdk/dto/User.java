/*
 * Stand-in for the publisher SDK's signed-in user (the SDK can't be had here).
 */
package com.gd.sdk.dto;

public class User {
    private final String userId;
    private final String sessionId;
    private final String token;

    public User(String userId, String sessionId, String token) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }
}
