/*
 * Holds one stored account entry: account name, password, token and a long timestamp, with a plain
 * getter and setter for each. Nothing is validated; unset strings stay null and the timestamp
 * stays 0.
 */
package com.game.result;

public class HisAccBean {

    private String mAcc;
    private String mPassword;
    private String mToken;
    private long mTimeStamp;

    public String getmAcc() {
        return mAcc;
    }

    public void setmAcc(String mAcc) {
        this.mAcc = mAcc;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public long getmTimeStamp() {
        return mTimeStamp;
    }

    public void setmTimeStamp(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }
}
