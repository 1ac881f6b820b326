// Stand-in for the QQ SDK (not served by any registry): the sign-in state a Tencent instance holds.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null && System.currentTimeMillis() < expiresAt;
    }
}
