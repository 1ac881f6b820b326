/*
 * Holds the fields of a sign-in request behind setters only: ten strings, a Long userId and an int
 * sex, with no getters.
 */
package com.calbevik.common.ro;

/** Body of wechatApp/visitorLogin and wechatApp/saveQqInfo. */
public class QQLoginRo {
    /**
     * A boxed Long, so it stays null until set.
     */
    private Long userId;
    private String openId;
    private String nickName;
    private String avator;
    /**
     * A primitive int, so an unset value is 0, not null.
     */
    private int sex;
    private String province;
    private String city;
    private String appId;
    private String mjName;
    private String channel;
    private String packageName;
    private String oaid;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMjName(String mjName) {
        this.mjName = mjName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
