// Stand-in for the QQ SDK (not served by any registry). There is no QQ app here, so login signs in
// at once: every app id gets one QQ account on this device (an openid made on its first login) and
// every login a fresh access token; the answer is posted to the main thread as QQ's would arrive.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {
    /** Request codes QQ's sign-in answers come back with through onActivityResult. */
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APP_BIND = 10102;
    /** Intent extra that carries QQ's JSON answer. */
    public static final String KEY_RESPONSE = "key_response";
    private static final int EXPIRES_IN = 7776000;

    private static final Map<String, String> accounts = new HashMap<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * activity and scope are ignored in this stub; the QQ SDK starts QQ's sign-in from activity
     * and asks for the permissions scope names.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        String openId;
        synchronized (accounts) {
            openId = accounts.get(token.getAppId());
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                accounts.put(token.getAppId(), openId);
            }
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
            answer.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(answer));
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Hands a QQ answer that came back through onActivityResult on to the listener. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_APP_BIND) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(KEY_RESPONSE) == null) {
            listener.onCancel();
            return true;
        }
        try {
            listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad answer: " + e.getMessage()));
        }
        return true;
    }
}
