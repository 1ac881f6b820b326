package com.calbevik.common.model.qq;

/** The QQ user info answer (names as the QQ SDK gives them). */
public class QQData {
    private String nickname;
    private String figureurl;
    private String province;
    private String city;
    /**
     * The underscore name matches the JSON key; renaming the field breaks parsing.
     */
    private int gender_type;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public int getGender_type() {
        return gender_type;
    }
}
