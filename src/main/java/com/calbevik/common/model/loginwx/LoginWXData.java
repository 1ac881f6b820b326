/*
 * Login answer: the access token together with the user it belongs to.
 */
package com.calbevik.common.model.loginwx;

import com.calbevik.common.model.User;

public class LoginWXData {
    private String accessToken;
    private User user;

    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}
