/*
 * Receives the answer to a WeChat sign-in and finishes it against the app's server. The SDK hands
 * the intent to onReq or onResp; an approved sign-in posts its code, saves the returned token and
 * user fields, then asks for the VIP status with that token, and only then reports success.
 * Results are shared through SPUtils, CApplication's isLogin flag and its LoginListener. Every
 * path ends by finishing the activity.
 */
package com.shenkebuguang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 微信回调页：微信授权登录的结果由微信以此页返回
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // No content view is set, so an intent the SDK cannot handle just closes the page.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an auth response with ERR_OK continues; cancelled, denied or other responses show
        // the toast and close without calling the LoginListener.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The code from WeChat is sent to the server, which answers with the app token.
            wxLogin(((SendAuth.Resp) baseResp).code);
        } else {
            ToastUtil.showShortToast("登录失败");
            finish();
        }
    }

    private void wxLogin(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        // A tourist binds WeChat to the same account, as the QQ sign-in does.
        if (SPUtils.getParam("loginChannel", "").equals("YK")) {
            // The Long default makes SPUtils read the value as a long; with none stored 0 is sent.
            params.put("userId", SPUtils.getParam("userId", 0l));
        }
        // The map is sent as JSON, e.g. {"code":"abc","userId":42}; the header carries whatever
        // token was stored before.
        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/wxLogin").content(new Gson().toJson(params)).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("登录失败");
                // On a non-200 answer ConvertUtil has already shown the server's message, so only
                // loginFail runs below.
                loginFail();
            }

            @Override
            public void onResponse(LoginWXModel response, int id) {
                LoginWXData mldata = new ConvertUtil<LoginWXData>(WXEntryActivity.this).convert(response);
                if (mldata != null) {
                    //保存Token到本地
                    SPUtils.setParam("token", mldata.getAccessToken());
                    User user = mldata.getUser();
                    // With no user in the answer only the token is saved.
                    if (user != null) {
                        SPUtils.setParam("nickname", user.getNickName());
                        SPUtils.setParam("headimgurl", user.getAvator());
                        // Stored as text through the + "" concatenation.
                        SPUtils.setParam("userNumber", user.getUserNumber() + "");
                        SPUtils.setParam("loginChannel", user.getLoginChannel());
                        SPUtils.setParam("userId", user.getUserId());
                    }
                    // Success is reported from getVipInfo, not here, so the VIP flag is saved
                    // before the listener hears of it.
                    getVipInfo();
                } else {
                    loginFail();
                }
            }
        });
    }

    private void getVipInfo() {
        // Empty body; the token header is all the server gets to identify the user.
        HttpBuiler.postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus").content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed VIP lookup still counts as a successful login, and isVip keeps its
                // earlier value.
                loginSuccess();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                UserVipData userVipData = new ConvertUtil<UserVipData>(WXEntryActivity.this).convert(response);
                // True only for status 1; a non-200 answer or any other status stores false.
                SPUtils.setParam("isVip", userVipData != null && userVipData.getStatus() == 1);
                loginSuccess();
            }
        });
    }

    private void loginSuccess() {
        ToastUtil.showShortToast("登录成功");
        // Set before the listener runs, so it already reads the user as logged in.
        CApplication.getInstance().isLogin = true;
        LoginListener loginListener = CApplication.getInstance().getLoginListener();
        if (loginListener != null) {
            loginListener.LoginSuccess();
        }
        finish();
    }

    private void loginFail() {
        LoginListener loginListener = CApplication.getInstance().getLoginListener();
        if (loginListener != null) {
            loginListener.LoginFail();
        }
        // No toast here; callers show one where the failure has no message of its own.
        finish();
    }
}
