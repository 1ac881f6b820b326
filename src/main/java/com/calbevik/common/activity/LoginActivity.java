/*
 * Offers three sign-in paths, WeChat, guest and QQ, each blocked until the user ticks the
 * agreement image, and keeps the resulting account data in SPUtils. setData registers the app with
 * the WeChat API, builds the linked agreement text and, when the stored "loginChannel" equals
 * "YK", hides the guest button and relabels the other two as binding actions. The WeChat path only
 * sends an authorization request through IWXAPI; the guest and QQ paths fetch the OAID, post a
 * QQLoginRo as JSON and, on a usable reply, save the token and user fields, call getVipInfo and
 * close the screen. onResume also closes the screen once CApplication's isLogin flag is set, and
 * onDestroy unregisters the receiver added in regToWx.
 */
package com.calbevik.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.model.qq.QQData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.QQLoginRo;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private ImageView imgAgree;
    private TextView tvContent;
    /**
     * Starts false, so every login button only shows a toast and returns until the agreement image
     * has been tapped an odd number of times.
     */
    private boolean isAgree = false;
    /**
     * Assigned in regToWx from setData; the WeChat click and the refresh receiver both use it, so
     * setData has to run before either can fire.
     */
    private IWXAPI api;
    /**
     * Kept in a field so onDestroy can unregister the same receiver instance that regToWx
     * registered.
     */
    private BroadcastReceiver wxReceiver;

    /**
     * QQ登录
     */
    private Tencent mTencent;

    /**
     * Both labels are replaced in setData when the stored channel is "YK".
     */
    private TextView tvWechart, tvQQ;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("登录");
        imgAgree = (ImageView) fvbi(R.id.img_privacy);
        tvContent = (TextView) fvbi(R.id.tv_content);
        tvWechart = (TextView) fvbi(R.id.tv_wechart_login);
        tvQQ = (TextView) fvbi(R.id.tv_qq_login);
    }

    @Override
    protected void setData() {
        regToWx();
        initPrivacyTv(tvContent);
        // Compares with the "loginChannel" value saved by an earlier login; in the "YK" state the
        // guest entry is hidden and the other two buttons are relabelled for binding.
        if (SPUtils.getParam("loginChannel", "").equals("YK")){
            findViewById(R.id.tv_tourist_login).setVisibility(View.GONE);
            tvWechart.setText("绑定微信");
            tvQQ.setText("绑定QQ");
        }
    }

    @Override
    protected void setClick() {
        // Each tap flips isAgree and swaps the image to match, so the image always shows the
        // current agreement state.
        imgAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isAgree){
                    isAgree = false;
                    imgAgree.setImageResource(R.mipmap.icon_normal_privacy_bg);
                }else{
                    isAgree = true;
                    imgAgree.setImageResource(R.mipmap.icon_check_privacy_bg);
                }
            }
        });
        fvbi(R.id.ll_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAgree){
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // Builds a WeChat authorization request for the snsapi_userinfo scope with a fixed
                // state string; this click only sends the request, and this class does not read
                // the answer.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_yuedonggangqin";
                api.sendReq(req);

            }
        });
        fvbi(R.id.tv_tourist_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAgree){
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // The guest request is built inside the OAID callback so the identifier is
                // included; mjName is the app name with the channel appended, so name "App" with
                // channel "c1" gives "Appc1".
                UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String s) {

                        QQLoginRo qqLoginRo = new QQLoginRo();
                        qqLoginRo.setChannel(CApplication.getInstance().channel);
                        qqLoginRo.setAppId(getString(R.string.app_id));
                        qqLoginRo.setMjName(getString(R.string.my_app_name) + CApplication.getInstance().channel);
                        qqLoginRo.setPackageName(PackageUtils.getPackageName(mContext));
                        qqLoginRo.setOaid(s);

                        Gson gson = new Gson();
                        String content = gson.toJson(qqLoginRo);
                        Log.e("qqlogin1",content);


                        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/visitorLogin")
                                .content(content).build()
                                .execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtil.showShortToast(e.getMessage());
                                    }

                                    @Override
                                    public void onResponse(LoginWXModel response, int id) {
                                        Log.e("qqlogin1", "onResponse");
                                        // A null conversion only shows a toast; otherwise the
                                        // token is saved even when the reply carries no user
                                        // object, and the user fields are written only when one is
                                        // present.
                                        LoginWXData loginWXData = new ConvertUtil<LoginWXData>(mContext).convert(response);
                                        if(loginWXData != null){
                                            SPUtils.setParam("token", loginWXData.getAccessToken());
                                            User user = loginWXData.getUser();
                                            if(user != null){
                                                SPUtils.setParam("nickname",user.getNickName());
                                                SPUtils.setParam("headimgurl",user.getAvator());
                                                SPUtils.setParam("userNumber",user.getUserNumber()+"");
                                                SPUtils.setParam("loginChannel",user.getLoginChannel());
                                                SPUtils.setParam("userId",user.getUserId());
                                            }
                                            // finish() only schedules the close, so getVipInfo
                                            // still runs afterwards in this callback.
                                            finish();
                                            getVipInfo();

                                        }else{
                                            ToastUtil.showShortToast("登录失败");
                                        }
                                    }
                                });

                    }
                });



            }
        });
        findViewById(R.id.ll_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAgree){
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }
                // A fresh Tencent instance is created on each QQ click and kept in mTencent,
                // because the callbacks below set the openid and token on it and build UserInfo
                // from its QQToken.
                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                mTencent.login(LoginActivity.this, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        //成功
                        Log.e("qqlogin1", "onComplete");
                        String openId = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Only ret == 0 counts as success; openid, access_token and expires_in
                            // are copied into the Tencent instance, with expires_in passed as a
                            // string, so the profile request below uses that token.
                            if (jsonObject.getInt("ret") == 0) {
                                openId = jsonObject.getString("openid");
                                String accessToken = jsonObject.getString("access_token");
                                int expires = jsonObject.getInt("expires_in");
                                mTencent.setOpenId(openId);
                                mTencent.setAccessToken(accessToken, expires + "");
                            } else {
                                ToastUtil.showShortToast("登录失败");
                                return;
                            }
                        } catch (JSONException e) {
                            ToastUtil.showShortToast("登录失败");
                            Log.e("qqlogin1", e.toString());
                            // A parse failure shows a toast, is logged and is rethrown as an
                            // unchecked RuntimeException out of onComplete.
                            throw new RuntimeException(e);
                        }

                        UserInfo info = new UserInfo(mContext, mTencent.getQQToken());
                        // openId is assigned inside the try block, so it is not effectively final;
                        // this copy is what lets the anonymous listeners below capture it.
                        String finalOpenId = openId;
                        info.getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object response) {
                                //登录的信息，腾讯
                                Gson gson = new Gson();
                                // Gson maps the profile reply onto QQData, whose figureurl, city,
                                // province, nickname and gender_type values are forwarded to the
                                // server below.
                                QQData qqData = gson.fromJson(response.toString(), QQData.class);
                                Log.e("qqlogin1", qqData.toString());

                                //设备唯一id
                                if (qqData != null) {
                                    UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                                        @Override
                                        public void onGetOaid(String s) {
                                            QQLoginRo qqLoginRo = new QQLoginRo();
                                            String loginChanel = (String) SPUtils.getParam("loginChannel", "");
                                            // Only when the stored channel is "YK" is the stored
                                            // userId (default 0L) sent with the QQ profile; for
                                            // any other channel no userId is set.
                                            if(loginChanel.equals("YK")){
                                                qqLoginRo.setUserId((Long)SPUtils.getParam("userId", 0L));
                                            }
                                            qqLoginRo.setAvator(qqData.getFigureurl());
                                            qqLoginRo.setMjName(getString(R.string.my_app_name) + CApplication.getInstance().channel);
                                            qqLoginRo.setOpenId(finalOpenId);


                                            qqLoginRo.setChannel(CApplication.getInstance().channel);
                                            qqLoginRo.setAppId(getString(R.string.app_id));
                                            qqLoginRo.setCity(qqData.getCity());
                                            qqLoginRo.setProvince(qqData.getProvince());
                                            qqLoginRo.setNickName(qqData.getNickname());
                                            qqLoginRo.setSex(qqData.getGender_type());
                                            qqLoginRo.setPackageName(PackageUtils.getPackageName(mContext));
                                            qqLoginRo.setOaid(s);

                                            Gson gson = new Gson();
                                            String content = gson.toJson(qqLoginRo);
                                            Log.e("qqlogin11",content);


                                            // The reply is handled as in the guest login: token
                                            // and user fields are saved, then getVipInfo runs and
                                            // the screen finishes, in that order here.
                                            HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/saveQqInfo")
                                                    .content(content).build()
                                                    .execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            ToastUtil.showShortToast(e.getMessage());
                                                        }

                                                        @Override
                                                        public void onResponse(LoginWXModel response, int id) {
                                                            Log.e("qqlogin1", "onResponse");
                                                            LoginWXData loginWXData = new ConvertUtil<LoginWXData>(mContext).convert(response);
                                                            if(loginWXData != null){
                                                                SPUtils.setParam("token", loginWXData.getAccessToken());
                                                                User user = loginWXData.getUser();
                                                                if(user != null){
                                                                    SPUtils.setParam("nickname",user.getNickName());
                                                                    SPUtils.setParam("headimgurl",user.getAvator());
                                                                    SPUtils.setParam("userNumber",user.getUserNumber()+"");
                                                                    SPUtils.setParam("loginChannel",user.getLoginChannel());
                                                                    SPUtils.setParam("userId",user.getUserId());
                                                                }
                                                                getVipInfo();
                                                                finish();

                                                            }else{
                                                                ToastUtil.showShortToast("登录失败");
                                                            }
                                                        }
                                                    });


                                        }
                                    });




                                }


                            }

                            // A failed, cancelled or warned profile request shows the same failure
                            // toast as a failed login and sends nothing to the server.
                            @Override
                            public void onError(UiError uiError) {
                                //错误信息
                                Log.e("qqlogin1", uiError.toString());
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onCancel() {
                                //取消信息
                                Log.e("qqlogin1", "onCancel");
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onWarning(int i) {
                                //警告错误信息
                                Log.e("qqlogin1", "onWarning");
                                ToastUtil.showShortToast("登录失败");                            }
                        });

                    }

                    // These three callbacks cover the login step itself; error, cancel and warning
                    // all just log and show the failure toast.
                    @Override
                    public void onError(UiError uiError) {
                        //错误信息
                        Log.e("qqlogin1", uiError.toString());
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        //取消信息
                        Log.e("qqlogin1", "onCancel");
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onWarning(int i) {
                        //警告错误信息
                        Log.e("qqlogin1", "onWarning");
                        ToastUtil.showShortToast("登录失败");
                    }
                });



            }
        });
    }

    /**
     * LinkMovementMethod is what lets the ClickableSpans appended below react to taps; line
     * spacing gets 8 px extra with multiplier 1, and the text becomes the prefix, the first link,
     * "与" and the second link.
     */
    private void initPrivacyTv(TextView tvContent) {
        //设置TextView行距，可点击链接
        tvContent.setLineSpacing(8f,1);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText("已阅读并同意");
        tvContent.append(generateSpan("《用户协议》", "http://privacy2.example/prod-api/privacy/index/0111"));
        tvContent.append("与");
        tvContent.append(generateSpan("《隐私政策》", "http://privacy1.example/prod-api/privacy/index/0110"));
    }


    //隐私协议和隐私政策
    private SpannableString generateSpan(final String name, final String url) {
        // The span covers the whole name from 0 to name.length(), and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge outside it.
        SpannableString spannableString = new SpannableString(name);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //打开网页显示协议内容
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", name);
                // The document opens in WebActivity, which receives the URL and the bracketed name
                // as its title through the bundle.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            //更新画笔的效果  setUnderlineText消除下划线，setColor改颜色
            public void updateDrawState(TextPaint ds) {
                try {
                    // Replaces the default link look with the colour RGB (0, 213, 200) and no
                    // underline; any exception is only printed.
                    ds.setColor(Color.rgb(0, 213, 200));
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }, 0, name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }


    /**
     * 将应用注册到微信，并在收到微信刷新广播时重新注册
     */
    private void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例，第二个参数是微信的appID
        //第三个参数是是否校验签名，这里填true
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", true);
        //将应用的appID注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        //创建广播去监听动作，发现动作后，将app注册到微信

        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLogin is a one-shot flag on the application: it is cleared before finish so it does
        // not also close the next LoginActivity that resumes.
        if(CApplication.getInstance().isLogin){
            CApplication.getInstance().isLogin = false;
            finish();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to Tencent.onActivityResultData; the listener
        // given here only logs, and super.onActivityResult runs for every code.
        if (requestCode == 11101 || requestCode == 10102) {
            //登录逻辑
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    Log.e("qqlogin", "complete");
                }

                @Override
                public void onError(UiError uiError) {
                    Log.e("qqlogin", uiError.toString());
                }

                @Override
                public void onCancel() {
                    Log.e("qqlogin", "cancel");
                }

                @Override
                public void onWarning(int i) {
                    Log.e("qqlogin", "warning");
                }
            });

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in regToWx, which setData makes.
        unregisterReceiver(wxReceiver);
    }

    @Override
    protected String getPlacementName() {
        // Gives BaseActivity a fixed placement name for this screen through the getPlacementName
        // override.
        return "热启动开屏1";
    }

}
