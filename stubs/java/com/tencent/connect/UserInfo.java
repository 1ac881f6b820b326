// Stand-in for the QQ SDK (not served by any registry): reads the profile of the signed-in QQ
// account. The stand-in account has a nickname and avatar made from its openid; its city, province
// and gender are not set (empty, gender_type 0).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!token.isSessionValid()) {
            main.post(() -> listener.onError(new UiError(100030, "not signed in")));
            return;
        }
        String openId = token.getOpenId();
        JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("msg", "");
            profile.put("nickname", "QQ用户" + openId.substring(openId.length() - 6));
            profile.put("figureurl", "http://qq-avatar.example/" + token.getAppId() + "/" + openId);
            profile.put("city", "");
            profile.put("province", "");
            profile.put("gender_type", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onComplete(profile));
    }
}
