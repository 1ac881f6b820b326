/*
 * Shows a bottom-sheet login dialog that offers WeChat, QQ and visitor sign-in, and every option
 * is blocked until the privacy toggle has set isAgree. WeChat login only sends an SDK auth request
 * and closes the dialog; this class handles no WeChat reply. Visitor and QQ login first get an
 * OAID from Umeng, then post a Gson-serialized QQLoginRo to the backend. They save the returned
 * token and user fields through SPUtils and call getVipInfo, which stores the VIP flag and reports
 * success to the LoginListener. regToWx registers a broadcast receiver, and dismiss unregisters
 * it.
 */
package com.calbevik.common.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.model.User;
import com.calbevik.common.model.loginwx.LoginWXData;
import com.calbevik.common.model.loginwx.LoginWXModel;
import com.calbevik.common.model.qq.QQData;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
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

public class LoginDialog extends BottomSheetDialog {
    /**
     * WeChat SDK handle, created in regToWx during construction and used by the WeChat button to
     * send the auth request.
     */
    private IWXAPI api;
    /**
     * Set when regToWx registers it and cleared in dismiss, so unregisterReceiver runs at most
     * once for each registration.
     */
    private BroadcastReceiver wxReceiver;
    private LoginListener loginListener;
    private Context context;

    /**
     * Created again on every QQ button press; the login callback stores the openid and token on it
     * before UserInfo reads its QQToken.
     */
    private Tencent mTencent;

    /**
     * Starts false, so each login button shows a toast and returns until the privacy image has
     * been tapped; each tap flips the value.
     */
    private boolean isAgree = false;

    public LoginDialog(@NonNull Context context, LoginListener loginListener) {
        super(context, R.style.mydialog);
        this.context = context;
        this.loginListener = loginListener;
        // The listener is kept in the field for this dialog's callbacks and is also handed to the
        // CApplication instance.
        CApplication.getInstance().setLoginListener(loginListener);
        setContentView(R.layout.dialog_login_layout);

        TextView tv_content = findViewById(R.id.tv_content);
        TextView tv_wechart_login = findViewById(R.id.tv_wechart_login);
        TextView tv_qq_login = findViewById(R.id.tv_qq_login);
        ImageView img_privacy = findViewById(R.id.img_privacy);

        regToWx();
        initPrivacyTv(tv_content);

        // A saved loginChannel of "YK" comes from an earlier visitor login, which stores the
        // server's loginChannel below. In that case the visitor option is hidden and the two
        // remaining buttons are labelled as binding.
        if (SPUtils.getParam("loginChannel", "").equals("YK")) {
            findViewById(R.id.tv_tourist_login).setVisibility(View.GONE);
            tv_wechart_login.setText("绑定微信");
            tv_qq_login.setText("绑定QQ");
        }

        findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.ll_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }

                // The scope asks WeChat for user-info permission, and WeChat returns the state
                // string unchanged with its response so the reply can be matched to this request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_yuedonggangqin";
                api.sendReq(req);
                // The dialog closes right after the request is sent, and that dismiss also
                // unregisters the WeChat receiver.
                dismiss();
            }
        });

        findViewById(R.id.tv_tourist_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }

                // The OAID arrives asynchronously, so the visitor request is built and posted only
                // inside this callback.
                UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        QQLoginRo qqLoginRo = new QQLoginRo();
                        qqLoginRo.setChannel(CApplication.getInstance().channel);
                        qqLoginRo.setAppId(getContext().getString(R.string.app_id));
                        // The mjName is the app name with the channel appended; for example, "App"
                        // and channel "store" give "Appstore".
                        qqLoginRo.setMjName(getContext().getString(R.string.my_app_name) + CApplication.getInstance().channel);
                        qqLoginRo.setPackageName(PackageUtils.getPackageName(getContext()));
                        qqLoginRo.setOaid(oaid);
                        String qqStr = new Gson().toJson(qqLoginRo);
                        Log.e("qqlogin1", qqStr);

                        HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/visitorLogin").content(qqStr).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.showShortToast(e.getMessage());
                                loginListener.LoginFail();
                            }

                            @Override
                            public void onResponse(LoginWXModel response, int id) {
                                // A null conversion result counts as a failed login, so the code
                                // reports LoginFail and skips the VIP check.
                                LoginWXData mldata = new ConvertUtil<LoginWXData>(getContext()).convert(response);
                                if (mldata != null) {
                                    //保存Token到本地
                                    SPUtils.setParam("token", mldata.getAccessToken());
                                    User user = mldata.getUser();
                                    if (user != null) {
                                        SPUtils.setParam("nickname", user.getNickName());
                                        SPUtils.setParam("headimgurl", user.getAvator());
                                        // The user number is stored as a string through
                                        // concatenation, so a value of 42 becomes "42".
                                        SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                        SPUtils.setParam("loginChannel", user.getLoginChannel());
                                        SPUtils.setParam("userId", user.getUserId());
                                    }
                                    // LoginSuccess is reported only from getVipInfo's callbacks,
                                    // after the VIP request either succeeds or fails.
                                    getVipInfo();
                                } else {
                                    loginListener.LoginFail();
                                }
                                // Runs on both branches; since getVipInfo is asynchronous, the
                                // dialog closes before the VIP response arrives.
                                dismiss();
                            }
                        });
                    }
                });
            }
        });

        findViewById(R.id.ll_login_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAgree) {
                    ToastUtil.showShortToast("请阅读并同意用户协议与用户协议");
                    return;
                }

                mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
                // The context must be an Activity, otherwise this cast throws ClassCastException.
                mTencent.login((Activity) context, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        JSONObject jsonObject = null;
                        String openid;
                        try {
                            jsonObject = new JSONObject(o.toString());
                            // When ret is nonzero the code only shows a toast and returns, so no
                            // LoginListener callback fires on this path.
                            int ret = jsonObject.getInt("ret");
                            if (ret != 0) {
                                ToastUtil.showShortToast("登录失败");
                                return;
                            }
                            openid = jsonObject.getString("openid");
                            String access_token = jsonObject.getString("access_token");
                            int expires_in = jsonObject.getInt("expires_in");

                            mTencent.setOpenId(openid);
                            // The SDK takes the expiry as a string, so 3600 is passed as "3600".
                            mTencent.setAccessToken(access_token, "" + expires_in);
                        } catch (JSONException e) {
                            ToastUtil.showShortToast("登录失败");
                            Log.e("qqlogin1", e.toString());
                            throw new RuntimeException(e);
                        }

                        UserInfo userInfo = new UserInfo(context, mTencent.getQQToken());
                        userInfo.getUserInfo(new IUiListener() {

                            public void onComplete(Object o) {
                                // Gson maps the user-info JSON from the SDK onto QQData fields
                                // such as nickname, figureurl, city and gender_type.
                                QQData qqData = new Gson().fromJson(o.toString(), QQData.class);
                                Log.e("qqlogin1", qqData.toString());
                                if (qqData != null) {
                                    UMConfigure.getOaid(getContext(), new OnGetOaidListener() {
                                        @Override
                                        public void onGetOaid(String oaid) {
                                            QQLoginRo qqLoginRo = new QQLoginRo();
                                            // For an existing visitor account, the stored userId
                                            // is sent with the QQ profile. The cast needs userId
                                            // to have been saved as a Long; the default when
                                            // nothing is stored is 0L.
                                            if (SPUtils.getParam("loginChannel", "").equals("YK")) {
                                                qqLoginRo.setUserId((Long) SPUtils.getParam("userId", 0l));
                                            }
                                            qqLoginRo.setAvator(qqData.getFigureurl());
                                            qqLoginRo.setMjName(getContext().getString(R.string.my_app_name) + CApplication.getInstance().channel);
                                            qqLoginRo.setOpenId(openid);
                                            qqLoginRo.setChannel(CApplication.getInstance().channel);
                                            qqLoginRo.setAppId(getContext().getString(R.string.app_id));
                                            qqLoginRo.setCity(qqData.getCity());
                                            qqLoginRo.setProvince(qqData.getProvince());
                                            qqLoginRo.setNickName(qqData.getNickname());
                                            qqLoginRo.setSex(qqData.getGender_type());
                                            qqLoginRo.setPackageName(PackageUtils.getPackageName(getContext()));
                                            qqLoginRo.setOaid(oaid);
                                            String qqStr = new Gson().toJson(qqLoginRo);
                                            Log.e("qqlogin11", qqStr);

                                            // The response is handled the same way as in the
                                            // visitor flow: save the token and user fields, check
                                            // VIP, then dismiss.
                                            HttpBuiler.postStringBuilder("https://api.example/yg-api/wechatApp/saveQqInfo").content(qqStr).build().execute(new GenericsCallback<LoginWXModel>(new JsonGenericsSerializator()) {
                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    ToastUtil.showShortToast(e.getMessage());
                                                    loginListener.LoginFail();
                                                }

                                                @Override
                                                public void onResponse(LoginWXModel response, int id) {
                                                    LoginWXData mldata = new ConvertUtil<LoginWXData>(getContext()).convert(response);
                                                    if (mldata != null) {
                                                        //保存Token到本地
                                                        SPUtils.setParam("token", mldata.getAccessToken());
                                                        User user = mldata.getUser();
                                                        if (user != null) {
                                                            SPUtils.setParam("nickname", user.getNickName());
                                                            SPUtils.setParam("headimgurl", user.getAvator());
                                                            SPUtils.setParam("userNumber", user.getUserNumber() + "");
                                                            SPUtils.setParam("loginChannel", user.getLoginChannel());
                                                            SPUtils.setParam("userId", user.getUserId());
                                                        }
                                                        getVipInfo();
                                                    } else {
                                                        loginListener.LoginFail();
                                                    }
                                                    dismiss();
                                                }
                                            });
                                        }
                                    });
                                }
                            }

                            // The error, cancel and warning paths here and in the outer listener
                            // only log and show a toast; none of them calls LoginListener or
                            // closes the dialog.
                            @Override
                            public void onError(UiError uiError) {
                                Log.e("qqlogin1", uiError.toString());
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onCancel() {
                                Log.e("qqlogin1", "onCancel");
                                ToastUtil.showShortToast("登录失败");
                            }

                            @Override
                            public void onWarning(int i) {
                                Log.e("qqlogin1", "onWarning");
                                ToastUtil.showShortToast("登录失败");
                            }
                        });
                    }

                    @Override
                    public void onError(UiError uiError) {
                        Log.e("qqlogin1", uiError.toString());
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onCancel() {
                        Log.e("qqlogin1", "onCancel");
                        ToastUtil.showShortToast("登录失败");
                    }

                    @Override
                    public void onWarning(int i) {
                        Log.e("qqlogin1", "onWarning");
                        ToastUtil.showShortToast("登录失败");
                    }
                });
            }
        });

        // The image always mirrors isAgree, switching between the checked and unchecked privacy
        // icons.
        img_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAgree) {
                    isAgree = false;
                    img_privacy.setImageResource(R.mipmap.icon_normal_privacy_bg);
                } else {
                    isAgree = true;
                    img_privacy.setImageResource(R.mipmap.icon_check_privacy_bg);
                }
            }
        });
        // Back presses and outside taps cannot close the sheet. It closes only through the close
        // button or the login flows, and each of those runs the dismiss override.
        setCancelable(false);
    }

    /**
     * Posts an empty body and marks the user as VIP only if endTime is non-null and longer than 10
     * characters. For example, an 11-character endTime stores true, while a 10-character one
     * stores false. Success is reported whatever the result.
     */
    private void getVipInfo() {
        HttpBuiler.postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus").content("").build().execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the saved isVip value is left as it was, and the login is
                // still reported as successful.
                ToastUtil.showShortToast("登录成功");
                loginListener.LoginSuccess();
            }

            @Override
            public void onResponse(UserVipModel response, int id) {
                UserVipData userVipData = new ConvertUtil<UserVipData>(context).convert(response);
                Boolean isVip = false;
                if (userVipData != null) {
                    if (userVipData.getEndTime() != null && !userVipData.getEndTime().isEmpty() && userVipData.getEndTime().length() > 10) {
                        SPUtils.setParam("isVip", true);
                    } else {
                        SPUtils.setParam("isVip", isVip);
                    }
                } else {
                    SPUtils.setParam("isVip", isVip);
                }
                ToastUtil.showShortToast("登录成功");
                loginListener.LoginSuccess();
            }
        });
    }

    /**
     * 注册到微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The receiver listens for WeChat's refresh broadcast and registers the app with WeChat
        // again each time it arrives. It is registered on getContext(), which is the same context
        // dismiss unregisters from.
        getContext().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the field stops a second dismiss from unregistering again, since Android throws
        // IllegalArgumentException for a receiver that is not registered.
        if (wxReceiver != null) {
            getContext().unregisterReceiver(wxReceiver);
            wxReceiver = null;
        }
    }


    private void initPrivacyTv(TextView tv_content) {
        tv_content.setLineSpacing(8, 1f);
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText("已阅读并同意");
        tv_content.append(generateSpan("《用户协议》", "http://docs-two.example/prod-api/privacy/index/0111"));
        tv_content.append("与");
        tv_content.append(generateSpan("《隐私政策》", "http://docs-one.example/prod-api/privacy/index/0110"));
    }

    /**
     * The span covers the whole text. A tap opens WebActivity with the url and title extras, and
     * updateDrawState sets a fixed link colour with no underline. EXCLUSIVE_EXCLUSIVE keeps text
     * appended at either edge, such as "与", outside the span.
     */
    private SpannableString generateSpan(String text, String url) {
        SpannableString string = new SpannableString(text);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", text);
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                try {
                    ds.setColor(0xffdb5675);
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
