/*
 * Runs the cold-start launch screen as an abstract base: after first-run privacy consent it chains
 * three network calls in a fixed order, then either shows a splash ad or navigates on. initData
 * holds init back behind the stored "isFirst" flag; init calls the subclass's initView and
 * CApplication.initLitePal, then starts getPromote. getPromote looks up the OAID, keeps it in the
 * oaid field and loads the configuration list; whatever that returns, jihuo sends a one-time
 * device report and then calls getAdInfo, which loads the ad list with the stored OAID. Each
 * outcome of getAdInfo leads either to the splash ad utility or to nextPage, which picks toMain or
 * toGuide from the stored "isGuide" flag.
 */
package com.calbevik.common.activity;

import android.content.Context;
import android.os.Handler;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.ad.model.AdModel;
import com.calbevik.common.ad.ro.UpoloadPrice;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.promote.PromoteModel;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.SystemUtil;
import com.calbevik.common.util.ToastUtil;
import com.calbevik.common.view.dialog.PrivacyPolicyDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public abstract class LaunchActivity extends BaseActivity {


    /**
     * Created lazily by nextPage and cleared in onDestroy, so a pending delayed navigation cannot
     * run after the activity is destroyed.
     */
    protected   Handler handler;
    protected    Runnable runnable;
    /**
     * Set inside getPromote's OAID callback and sent by getAdInfo; in this call chain getAdInfo is
     * only reached from getPromote's request callbacks, after the field has been assigned.
     */
    protected   String oaid;

    /**
     * The dialog appears only while "isFirst" is unset (default false), and the flag is saved only
     * from the dialog's accept callback, so until the user accepts, init does not run and the
     * dialog returns on the next launch.
     */
    protected void initData() {
        boolean isFirst = (boolean) SPUtils.getParam("isFirst", false);//用于标记是否第一次进入应用程序
        //第一次的时候进行隐私政策的申明与处理
        if (!isFirst) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(mContext, new PrivacyPolicyInterface() {
                @Override
                public void onPrivacyPolicy() {
                    SPUtils.setParam("isFirst", true);
                    init();
                }
            });
            privacyPolicyDialog.show();
        } else {
            init();
        }
    }


    /**
     * Runs once consent is known: the subclass builds its view first, then getPromote starts the
     * request chain.
     */
    private void init(){
        initView();
        CApplication.getInstance().initLitePal();

        getPromote();//    获取配置表

    }


    public void getPromote(){
        // The OAID arrives asynchronously from the Umeng SDK, and all request work happens inside
        // its callback, so nothing is sent until the identifier is available.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Map<String,Object> params = new HashMap<String,Object>();
                params.put("appId", getResources().getString(R.string.app_id));


                params.put("channelCode", CApplication.getInstance().channel);

                params.put("packageName", PackageUtils.getPackageName(mContext));
                params.put("oaid", oaid);
                LaunchActivity.this.oaid = oaid;

                // Both onError and onResponse continue to jihuo, so a failed configuration request
                // only leaves the promote data in CApplication unchanged and does not stop
                // startup.
                HttpBuiler.getBuilder("https://api.example/yg-api/advertising/configuration/list", params)
                        .build().execute(new GenericsCallback<PromoteModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        jihuo();
                    }

                    @Override
                    public void onResponse(PromoteModel response, int id) {
                        // Only a non-null conversion result replaces the application's promote
                        // data and its action list.
                        PromoteWebData promoteWebData = new ConvertUtil<PromoteWebData>(mContext).convert(response);
                        if (promoteWebData != null) {
                            CApplication.getInstance().setPromoteWebData(promoteWebData);
                            CApplication.getInstance().setPromoteActionLists(promoteWebData.getPromoteActionList());
                        }
                        jihuo();
                    }
                });
            }
        });
    }

    /**
     * The report is repeated on each launch until it succeeds: "uploadPriceFirst" is stored only
     * when the server answers with code 200, so an error or any other code sends it again next
     * time, and getAdInfo follows in each branch.
     */
    public void jihuo(){
        if (!(boolean) SPUtils.getParam("uploadPriceFirst", false)){
            // The OAID is looked up again here instead of being read from the oaid field.
            UMConfigure.getOaid(mContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String s) {


                        UpoloadPrice upoloadPrice = new UpoloadPrice();
                        upoloadPrice.setOaid(s);
                        upoloadPrice.setChannel(CApplication.getInstance().channel);
                        upoloadPrice.setIphoneName(SystemUtil.getDeviceBrand());
                        upoloadPrice.setIphoneNumber(SystemUtil.getSystemModel());
                        upoloadPrice.setVersion(PackageUtils.getVersionCode(mContext));
                        upoloadPrice.setPackageName(PackageUtils.getPackageName(LaunchActivity.this));
                        upoloadPrice.setAppName(getString(R.string.my_app_name));
                        // The report goes out as a JSON body that Gson serializes from the
                        // UpoloadPrice fields set above.
                        Gson gson = new Gson();
                        String content = gson.toJson(upoloadPrice);
                        HttpBuiler.postStringBuilder("https://api.example/yg-api/advertisementController/user/active")
                                .content(content).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                getAdInfo();
                            }

                            @Override
                            public void onResponse(PublicData response, int id) {
                                if (response.getCode() == 200){
                                    SPUtils.setParam("uploadPriceFirst", true);
                                }
                                getAdInfo();
                            }
                        });
                }
            });

        }else {
            getAdInfo();
        }
    }
    /**
     * Sends the same identifying fields as getPromote plus appVersion, and reuses the oaid stored
     * by getPromote's callback.
     */
    private void getAdInfo() {
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("appId", getResources().getString(R.string.app_id));


        params.put("channelCode", CApplication.getInstance().channel);

        params.put("packageName", PackageUtils.getPackageName(mContext));
        params.put("appVersion", PackageUtils.getVersionCode(mContext));
        params.put("oaid", oaid);
        HttpBuiler.getBuilder("https://api.example/yg-api/app/common/getAdvertOaid", params).build()
                .execute(new GenericsCallback<AdModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a short toast and still navigates on after
                        // nextPage's delay.
                        ToastUtil.showShortToast("失败");
                        nextPage();

                    }

                    @Override
                    public void onResponse(AdModel response, int id) {
                        List<AdData> list = new ConvertUtil<AdData>(mContext).convert(response);
                        // A null or empty list skips all SDK setup and ad handling and goes
                        // straight to nextPage.
                        if (list != null && list.size() > 0){
                            CApplication.getInstance().setAdDataList(list);
                            // SDK, WebView and Umeng setup run only when CApplication reports the
                            // SDK as open, and they run before the splash ad is created and loaded
                            // below.
                            if (CApplication.getInstance().isSDKOpen()){
                                CApplication.getInstance().initAdSDK();
                                CApplication.getInstance().initWebViewSet();
                                CApplication.getInstance().initUmeng();
                            }
                            // isShowAd decides by the placement name; when it returns false,
                            // nextPage runs without any ad being loaded.
                            if (CApplication.getInstance().isShowAd("冷启动开屏1")){
                                SplashAdUtil.getInstance().initSplashAd(mContext, "冷启动开屏1", new ATSplashExListener() {
                                    @Override
                                    public void onAdLoaded(boolean b) {
                                        // With true the user moves on through nextPage; with
                                        // false, showAd is asked to display the ad with the given
                                        // activity class name and this activity finishes at once
                                        // instead of waiting for nextPage's delay.
                                        if (b){
                                            nextPage();
                                        }else {
                                            if ((boolean) SPUtils.getParam("isGuide", false)) {
                                                SplashAdUtil.getInstance().showAd("com.normeren.daguang.activity.MainActivity", false, 1);
                                            } else {
                                                SplashAdUtil.getInstance().showAd("com.normeren.daguang.activity.MainActivity", false, 1);
                                            }
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onAdShow(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onAdClick(ATAdInfo atAdInfo) {

                                    }

                                    @Override
                                    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {

                                    }

                                    @Override
                                    public void onNoAdError(AdError adError) {
                                        nextPage();
                                    }

                                    @Override
                                    public void onAdLoadTimeout() {

                                    }

                                    @Override
                                    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

                                    }

                                    @Override
                                    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

                                    }
                                });
                                // The listener is handed over in initSplashAd before loadAd starts
                                // the request, so the load results reach it.
                                SplashAdUtil.getInstance().loadAd();
                            }else {
                                nextPage();
                            }


                        }else {
                            nextPage();
                        }

                    }
                });
    }




    /**
     * The task runs 500 ms after the call, and both branches call finish() so this activity leaves
     * the back stack after starting the next screen.
     */
    private void nextPage(){
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so nextPage has to be called on
            // a thread that has one, such as the main thread.
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ((boolean) SPUtils.getParam("isGuide", false)) {
                    toMain();
                    finish();
                } else {
                    toGuide();
                    finish();
                }
            }
        }, 500L);
    }




    /**
     * Subclass hooks: initView runs from init after consent, and each nextPage call ends in
     * exactly one of toGuide or toMain.
     */
    protected abstract void initView();
    protected abstract void toGuide();
    protected abstract void toMain();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad, then removes every pending callback and message on the handler
        // (null matches all of them), which cancels a delayed navigation that has not run yet.
        SplashAdUtil.getInstance().destroyAd();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }

    }
}
