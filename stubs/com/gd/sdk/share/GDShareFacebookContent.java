/*
 * Stand-in for the publisher SDK's Facebook link content (the SDK can't be had here).
 */
package com.gd.sdk.share;

public class GDShareFacebookContent {
    private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
