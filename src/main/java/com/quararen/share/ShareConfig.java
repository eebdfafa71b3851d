/*
 * Holds the settings handed to IShareProcessor.init: app and platform credentials, token, URLs and
 * an enabled flag. Only appName is required by the constructor. Everything else is set through
 * setters that return this so calls can be chained, e.g. new
 * ShareConfig(name).setToken(t).setEnabled(true).
 */
package com.quararen.share;

public class ShareConfig {

    private  String appId ;
    private  String appSecret ;
    private  String imageUrl ;
    private String targetUrl;
    private  String title ;
    private  String description ;
    private  String platformKey;
    private  String platformSecret;
    private  String webUrl;
    private boolean enabled;
    private String token;
    private String appName;
    public ShareConfig(String appName) {
        this.appName = appName;

    }

    public ShareConfig setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Key and secret are set together, so one call always replaces both.
     */
    public ShareConfig setPlatformCredentials(String platformKey, String platformSecret) {
        this.platformKey = platformKey;
        this.platformSecret = platformSecret;
        return this;
    }

    public ShareConfig setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPlatformKey() {
        return platformKey;
    }

    public String getPlatformSecret() {
        return platformSecret;
    }
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * enabled stays false until this is called with true.
     */
    public ShareConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Sets appId and appSecret as a pair; getAppId and getAppSecret return null before this call.
     */
    public ShareConfig setAppCredentials(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    public ShareConfig setWebUrl(String webUrl) {
        this.webUrl = webUrl;
        return this;
    }

    public String getToken() {
        return token;
    }

    public String getAppName() {
        return appName;
    }
}
