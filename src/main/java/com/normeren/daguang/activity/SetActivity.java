/*
 * Shows the account settings page: profile header, VIP status, links to documents, feedback and
 * about pages, and actions for logout, account deletion and checking for updates. Login state
 * lives in SPUtils preferences (token, nickname, headimgurl, userNumber, loginChannel, isVip), and
 * a non-empty token is what counts as logged in. onResume and both login-dialog callbacks rebuild
 * the header from those keys, then call getVipInfo, whose response sets the VIP row, header
 * background and isVip flag. Logout and deletion each post to the backend and, only on code 200,
 * clear stored state and reset the views to the logged-out look.
 */
package com.normeren.daguang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.calbevik.common.CApplication;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.dialog.UpdateDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.model.UpdateModel;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.myinterface.UpdateListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.normeren.daguang.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SetActivity extends BaseActivity {
    /**
     * Its displayed text doubles as the login check in the ll_to_login handler, so every path that
     * logs out must set it back to the logged-out text.
     */
    private TextView tvNickname;
    private ImageView imgPhoto;
    private LinearLayout cvLoginout;
    private LinearLayout cvDeleteUser;
    private TextView tvUserId;
    private TextView tvVip;
    private TextView tvVipType;
    /**
     * Hidden by getVipInfo when the VIP status is active; otherwise it stays as the layout left
     * it.
     */
    private ImageView ivVv;
    private LinearLayout llVip;
    /**
     * Label switched by getVipInfo between the renew text for an active VIP and the buy text for
     * everyone else.
     */
    private TextView tvBuyVip;
    /**
     * Header background toggled between the shape_hei drawable for an active VIP and the
     * set_title_bg mipmap for every other state.
     */
    private LinearLayout llTopBg;

    @Override
    protected int setLayout() {
        return R.layout.activity_set;
    }

    /**
     * Returns the same placement name as WelcomeActivity.
     */
    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    /**
     * Looks up each view once into fields that the click handlers, onResume and the network
     * callbacks write to later.
     */
    @Override
    protected void setView() {
        tvNickname = (TextView) fvbi(R.id.tv_user_nickname);
        cvLoginout = (LinearLayout) fvbi(R.id.ll_user_loginout);
        cvDeleteUser = (LinearLayout) fvbi(R.id.ll_user_delete_user);
        tvUserId = (TextView) fvbi(R.id.tv_user_id);
        imgPhoto = (ImageView) fvbi(R.id.img_user_photo);
        tvVip = (TextView) fvbi(R.id.tv_vip_date);
        tvVipType = (TextView) fvbi(R.id.tv_vip_type);
        ivVv = (ImageView) fvbi(R.id.iv_vv);
        llVip = (LinearLayout) fvbi(R.id.ll_vip);
        tvBuyVip = (TextView) fvbi(R.id.tv_vip);
        llTopBg = (LinearLayout) fvbi(R.id.ll_top_bg);
        setBack();
    }

    /**
     * Requests an interstitial ad and shows it as soon as it loads; close and load-failure
     * callbacks are empty, so the page behaves the same whether or not an ad appears.
     */
    @Override
    protected void setData() {
        InterstitialAdUtil.getInstance().loadAd(SetActivity.this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                // Shows the ad through the same shared instance that loaded it.
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError adError) {

            }
        });
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
        fvbi(R.id.ll_set_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WebActivity receives its page title and address through the "title" and "url"
                // bundle keys.
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://policy-02.example/prod-api/privacy/index/0111");
                toClass(WebActivity.class, bundle);
            }
        });
        fvbi(R.id.ll_set_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(FeedbackActivity.class);
            }
        });
        fvbi(R.id.ll_set_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://policy-01.example/prod-api/privacy/index/0110");
                toClass(WebActivity.class, bundle);
            }
        });
        fvbi(R.id.ll_set_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(AboutActivity.class);
            }
        });
        fvbi(R.id.ll_to_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The nickname text is the only login test here, so the dialog also opens for a
                // logged-in user whose stored nickname is empty, because onResume shows the
                // logged-out text in that case too.
                if (tvNickname.getText().toString().equals("未登录")) {
                    new LoginDialog(mContext, new LoginListener() {
                        @Override
                        public void LoginSuccess() {
                            // After the dialog reports success, the stored token still decides the
                            // outcome: an empty token resets the page to the logged-out look
                            // instead of filling it in.
                            if (!SPUtils.getParam("token", "").toString().isEmpty()) {
                                if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                                    tvNickname.setText(SPUtils.getParam("nickname", "").toString());
                                } else {
                                    tvNickname.setText("未登录");
                                }
                                if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                                    // A headimgurl of "1" selects the bundled logo image instead
                                    // of loading a remote URL; an empty value leaves the current
                                    // photo unchanged.
                                    if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                                        ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                                    } else {
                                        ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                                    }
                                }

                                if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                                    tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
                                }
                                cvDeleteUser.setVisibility(View.VISIBLE);
                                cvLoginout.setVisibility(View.VISIBLE);
                                // Runs asynchronously; the VIP row and header background update
                                // only when its response arrives.
                                getVipInfo();

                            } else {
                                tvNickname.setText("未登录");
                                tvVip.setText("");
                                llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                                llVip.setVisibility(View.GONE);

                                tvVipType.setVisibility(View.GONE);
                                cvDeleteUser.setVisibility(View.GONE);
                                cvLoginout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void LoginFail() {

                        }
                    }).show();
                }

            }
        });
        tvVipType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only users whose loginChannel is "YK" get a login dialog from this label; for
                // any other channel the tap does nothing.
                if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                    new LoginDialog(mContext, new LoginListener() {
                        @Override
                        public void LoginSuccess() {
                            if (!SPUtils.getParam("token", "").toString().isEmpty()) {
                                if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                                    tvNickname.setText(SPUtils.getParam("nickname", "").toString());
                                } else {
                                    tvNickname.setText("未登录");
                                }
                                if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                                    if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                                        ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                                    } else {
                                        ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                                    }
                                }

                                if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                                    tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
                                }
                                // Unlike the ll_to_login callback, this path leaves the logout and
                                // delete rows' visibility as it was.
                                getVipInfo();

                            } else {
                                tvNickname.setText("未登录");
                                tvVip.setText("");
                                llVip.setVisibility(View.GONE);
                                llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                                tvVipType.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void LoginFail() {

                        }
                    }).show();
                }
            }
        });
        cvLoginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout runs only after the user confirms; cancel closes the dialog with no other
                // effect.
                new PublicTextDialog(mContext, "提示", "是否确认退出当前用户", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        loginOut();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
        cvDeleteUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion also needs confirmation, and the dialog text warns that it cannot be
                // undone.
                new PublicTextDialog(mContext, "提示", "是否确认注销账户，注销后不可恢复", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        deleteUser();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();

            }
        });
        // This row, llVip and ivVv are three separate ways to open VipActivity.
        fvbi(R.id.ll_to_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });
        llVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });
        ivVv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });
    }

    /**
     * Shows a progress dialog, posts an empty body and dismisses the dialog on both the error and
     * response paths. On code 200 only token, isVip and loginChannel are cleared; nickname,
     * headimgurl and userNumber stay stored, and onResume does not display them because it checks
     * the token first.
     */
    private void loginOut() {
        showDialog("提示", "退出登录中，请稍后....");
        HttpBuiler
                .postStringBuilder("https://api.example/yg-api/wechatApp/userLogout")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                        ToastUtil.showShortToast("退出失败");
                    }

                    @Override
                    public void onResponse(PublicData publicData, int i) {
                        dissmiss();
                        // The converted result is not used here; only publicData.getCode() decides
                        // whether the local logout happens.
                        new ConvertUtil<>(mContext).convert(publicData);
                        // Any code other than 200 leaves the stored state and the views unchanged.
                        if (publicData.getCode() == 200) {
                            // showFloat runs only when the application reports the user as VIP at
                            // the moment the logout succeeds.
                            if (CApplication.getInstance().getIsVip()) {
                                showFloat();
                            }
                            SPUtils.setParam("token", "");
                            SPUtils.setParam("isVip", false);
                            SPUtils.setParam("loginChannel", "");
                            imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                            tvNickname.setText("未登录");
                            tvUserId.setText("");
                            tvVip.setText("");
                            tvVipType.setVisibility(View.GONE);
                            ToastUtil.showShortToast("退出成功");
                            llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                            llVip.setVisibility(View.GONE);

                            cvDeleteUser.setVisibility(View.GONE);

                            cvLoginout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Same request flow as loginOut, but a code-200 response wipes every stored preference with
     * clearAll instead of just the login keys.
     */
    private void deleteUser() {
        showDialog("提示", "注销用户中，请稍后....");
        HttpBuiler
                .postStringBuilder("https://api.example/yg-api/wechatApp/deleteUser")
                .content("")
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                        ToastUtil.showShortToast("注销失败");
                    }

                    @Override
                    public void onResponse(PublicData publicData, int i) {
                        dissmiss();
                        new ConvertUtil<>(mContext).convert(publicData);
                        if (publicData.getCode() == 200) {
                            if (CApplication.getInstance().getIsVip()) {
                                showFloat();
                            }
                            // Because clearAll removes all keys, any other SPUtils setting is lost
                            // along with the account data.
                            SPUtils.clearAll();
                            imgPhoto.setImageResource(R.mipmap.icon_user_photo_bg);
                            tvNickname.setText("未登录");
                            ToastUtil.showShortToast("注销成功");
                            cvDeleteUser.setVisibility(View.GONE);
                            cvLoginout.setVisibility(View.GONE);
                            tvVip.setText("");
                            tvVipType.setVisibility(View.GONE);
                            tvUserId.setText("");
                            llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                            llVip.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Rebuilds the page from stored preferences each time the activity resumes, so login or VIP
     * changes made on another screen appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!SPUtils.getParam("token", "").toString().isEmpty()) {
            if (!SPUtils.getParam("nickname", "").toString().isEmpty()) {
                tvNickname.setText(SPUtils.getParam("nickname", "").toString());
            } else {
                tvNickname.setText("未登录");
            }
            if (!SPUtils.getParam("headimgurl", "").toString().isEmpty()) {
                if (SPUtils.getParam("headimgurl", "").toString().equals("1")) {
                    ImageLoaderManager.loadCircleImage(mContext, com.calbevik.common.R.mipmap.icon_logo_bg, imgPhoto);
                } else {
                    ImageLoaderManager.loadCircleImage(mContext, SPUtils.getParam("headimgurl", "").toString(), imgPhoto);
                }
            }

            if (!SPUtils.getParam("userNumber", "").toString().isEmpty()) {
                tvUserId.setText("ID:" + SPUtils.getParam("userNumber", "").toString());
            }
            // Shows tvVipType only for the "YK" channel; getVipInfo sets its visibility again when
            // the response arrives.
            if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                tvVipType.setVisibility(View.VISIBLE);
            }
            cvDeleteUser.setVisibility(View.VISIBLE);
            cvLoginout.setVisibility(View.VISIBLE);

            getVipInfo();

        } else {
            tvNickname.setText("未登录");
            tvVip.setText("");
            // INVISIBLE keeps the label's layout space here, unlike the GONE used by the other
            // reset paths.
            tvVipType.setVisibility(View.INVISIBLE);
            llVip.setVisibility(View.GONE);
            llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
            cvDeleteUser.setVisibility(View.GONE);

            cvLoginout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends appId, channelCode, packageName and the version code as query parameters and shows the
     * progress dialog until the response or an error arrives.
     */
    private void update() {
        showDialog("提示", "获取信息中,请稍后...");
        Map<String, Object> params = new HashMap<>();
        params.put("appId", getString(com.shenkebuguang.R.string.app_id));
        params.put("channelCode", CApplication.getInstance().channel);
        params.put("packageName", PackageUtils.getPackageName(mContext));
        params.put("appVersion", PackageUtils.getVersionCode(mContext));
        HttpBuiler
                .getBuilder("https://api.example/yg-api/app/package/getPromote", params)
                .build()
                .execute(new GenericsCallback<UpdateModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network error the dialog is dismissed without any message to the
                        // user.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UpdateModel updateData, int i) {
                        dissmiss();
                        UpdateData data = new ConvertUtil<>(mContext).convert(updateData);
                        if (data != null) {
                            if (data.getIsForce() != null) {
                                // isForce 0 and 1 both open the same UpdateDialog and 2 reports
                                // that no update is available. Any other value shows nothing, and
                                // a null isForce or a null converted result also gives the
                                // no-update toast. For example, isForce = 1 opens the dialog.
                                switch (data.getIsForce()) {
                                    case 0:
                                    case 1:
                                        new UpdateDialog(mContext, data, new UpdateListener() {
                                            @Override
                                            public void exit() {
                                                // Quits the whole app through AppManager instead of
                                                // only closing the dialog.
                                                AppManager.getInstance().appExit();
                                            }

                                            @Override
                                            public void update() {
                                                // Opens the update URL from the response with an
                                                // ACTION_VIEW intent, so the system picks the
                                                // handler, usually a browser.
                                                Uri uri = Uri.parse(data.getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void dismiss() {

                                            }
                                        }).show();
                                        break;
                                    case 2:
                                        ToastUtil.showShortToast("暂无更新");
                                        break;
                                }
                            } else {
                                ToastUtil.showShortToast("暂无更新");
                            }
                        } else {
                            ToastUtil.showShortToast("暂无更新");
                        }
                    }
                });

    }

    @Override
    public void getVipInfo() {
        HttpBuiler
                .postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus")
                .content("")
                .build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Dismisses any progress dialog still open; the VIP views keep their
                        // previous state on error.
                        dissmiss();
                    }

                    @Override
                    public void onResponse(UserVipModel data, int i) {
                        dissmiss();
                        UserVipData userVipData = new ConvertUtil<>(mContext).convert(data);
                        if (userVipData != null) {
                            if (userVipData.getStatus() == 1) {
                                // Keeps only the first ten characters of endTime, so a value
                                // shaped like yyyy-MM-dd HH:mm:ss is shown as just its yyyy-MM-dd
                                // part, followed by the expiry text.
                                tvVip.setText(userVipData.getEndTime().substring(0, 10) + "到期");
                                // Stores the flag that loginOut clears, so other code reading
                                // isVip sees the server's answer.
                                SPUtils.setParam("isVip", true);
                                tvBuyVip.setText("立即续费");
                                tvVip.setVisibility(View.VISIBLE);
                                ivVv.setVisibility(View.GONE);
                                llVip.setVisibility(View.VISIBLE);
                                llTopBg.setBackgroundResource(R.drawable.shape_hei);

                                // On both status branches, tvVipType is shown only for the "YK"
                                // channel.
                                if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                                    tvVipType.setVisibility(View.VISIBLE);
                                } else {
                                    tvVipType.setVisibility(View.GONE);
                                }
                                // detachFloat is called only in the active-VIP branch.
                                detachFloat();
                            } else {
                                SPUtils.setParam("isVip", false);
                                tvVip.setText("");
                                llVip.setVisibility(View.GONE);
                                llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                                tvBuyVip.setText("立即购买");

                                if (SPUtils.getParam("loginChannel", "").toString().equals("YK")) {
                                    tvVipType.setVisibility(View.VISIBLE);
                                } else {
                                    tvVipType.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A null converted result resets the page as for a non-VIP, but also
                            // hides tvVipType regardless of channel.
                            SPUtils.setParam("isVip", false);
                            tvVip.setText("");
                            tvVipType.setVisibility(View.GONE);
                            llTopBg.setBackgroundResource(R.mipmap.set_title_bg);
                            llVip.setVisibility(View.GONE);
                            tvBuyVip.setText("立即购买");
                        }
                    }
                });
    }
}
