/*
 * Application subclass that serves as a process-wide holder for flags and server-supplied
 * configuration, reached through getInstance. onCreate records the instance, registers a
 * front/back listener and reads the channel from manifest meta-data; the SDK init methods run only
 * when other code calls them after that. Ad and promotion lookups scan lists installed by their
 * setters, and until a setter runs each lookup returns an empty string or false. VIP state is read
 * from SPUtils under the key "isVip".
 */
package com.calbevik.common;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.calbevik.common.ad.model.AdData;
import com.calbevik.common.model.promote.PromoteActionList;
import com.calbevik.common.model.promote.PromoteWebData;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.util.AppFrontBackHelper;
import com.calbevik.common.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import org.litepal.LitePal;

public class CApplication extends Application {


    /**
     * Assigned in onCreate; getInstance returns null before that runs.
     */
    private static CApplication instance;
    public boolean isWXPaySuccess;
    public int mobileNetworkSignal;
    public boolean isVipBack = false;
    public String channel;
    private LoginListener loginListener;
    /**
     * Set to true by the onBack callback registered in onCreate; otherwise changed only through
     * setForeground.
     */
    private boolean isForeground = false;
    public boolean isFirst;
    public boolean isLogin;
    /**
     * Null until setAdDataList is called; every ad lookup below treats null as "no ads
     * configured".
     */
    private List<AdData> adDataList;
    public int versionCode;
    private List<PromoteActionList> promoteActionLists;

    private PromoteWebData promoteWebData;
    public double vipMoney;

    public boolean isOne = false;

    public boolean isOpenVip=false;
    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works for any code reached from here on, including
        // initPreUmeng and initUmeng, which read channel through it.
        instance = this;
        isFirst = true;
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e("qianhoutai", "应用切到前台处理");

            }

            @Override
            public void onBack() {
                Log.e("qianhoutai", "应用切到后台处理");
                isForeground = true;
            }
        });
        // Holds the UMENG_CHANNEL meta-data value, or null when that key is absent, and is passed
        // as the channel to both Umeng configure calls.
        channel = getApplicationMetaValue("UMENG_CHANNEL");
    }

    /**
     * Returns "" only when the package lookup throws; a missing key yields getString's null
     * instead.
     */
    private String getApplicationMetaValue(String field) {
        String value = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(field);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * Needs channel, so it must run after onCreate.
     */
    public void initPreUmeng() {
        UMConfigure.preInit(this, getResources().getString(R.string.umeng_key), getInstance().channel);
    }


    public void initUmeng() {
        UMConfigure.init(this, getResources().getString(R.string.umeng_key), getInstance().channel, 1, "");
    }

    /**
     * Initialises with the app id and key from resources, turns network debug logging off, then
     * starts the SDK; start comes after init.
     */
    public void initAdSDK(){
        ATSDK.init(getApplicationContext(), getResources().getString(R.string.taku_app_id), getResources().getString(R.string.taku_app_key));
        ATSDK.setNetworkLogDebug(false);
        ATSDK.start();
    }

    /**
     * From Android P, WebView data directories cannot be shared between processes, so any process
     * whose name differs from the package name gets its own suffix, and the main process keeps the
     * default directory.
     */
    public void initWebViewSet() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }


    public boolean getIsVip() {
        return (boolean) SPUtils.getParam("isVip", false);
    }


    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public boolean isForeground() {
        return isForeground;
    }

    public void setForeground(boolean foreground) {
        isForeground = foreground;
    }

    public void setAdDataList(List<AdData> adDataList) {
        this.adDataList = adDataList;
    }

    /**
     * Returns the remark of the first entry whose name equals adName; when no entry matches or the
     * list is null, the result is "".
     */
    public String getAdReamark(String adName) {
        String remark = "";
        if (adDataList == null) return "";
        for (AdData adData : adDataList) {
            if (adData.getName().equals(adName)) {
                remark = adData.getRemark();
                break;
            }
        }
        return remark;
    }

    /**
     * Only the first entry named "SDK" is checked, and both appStatus and status must be 1. For
     * example, appStatus 1 with status 0 gives false, and the break means a later "SDK" entry is
     * never examined.
     */
    public boolean isSDKOpen() {
        boolean isOpen = false;
        if (adDataList == null) return false;
        for (AdData adData : adDataList) {
            if (adData.getName().equals("SDK")) {
                if (adData.getAppStatus() == 1 && adData.getStatus() == 1) {
                    isOpen = true;
                }
                break;
            }
        }
        return isOpen;
    }

    public String getPlacementId(String adName) {
        String placementId = "";
        if (adDataList == null) return "";
        for (AdData adData : adDataList) {
            if (adData.getName().equals(adName)) {
                placementId = adData.getAdNo();
                break;
            }
        }
        return placementId;
    }

    public String getSceneId(String adName) {
        String sceneId = "";
        if (adDataList == null) return "";
        for (AdData adData : adDataList) {
            if (adData.getName().equals(adName)) {
                sceneId = adData.getSceneNo();
                break;
            }
        }
        return sceneId;
    }

    /**
     * A VIP user gets false before the list is consulted; otherwise the same first-match rule as
     * isSDKOpen applies to adName.
     */
    public boolean isShowAd(String adName) {
        if ((boolean) SPUtils.getParam("isVip", false)) return false;
        boolean isShow = false;
        if (adDataList == null) return false;
        for (AdData adData : adDataList) {
            if (adData.getName().equals(adName)) {

                if (adData.getAppStatus() == 1 && adData.getStatus() == 1) {
                    isShow = true;
                }
                break;
            }
        }
        return isShow;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }

    public void setPromoteWebData(PromoteWebData promoteWebData) {
        this.promoteWebData = promoteWebData;
    }

    public void setPromoteActionLists(List<PromoteActionList> promoteActionLists) {
        this.promoteActionLists = promoteActionLists;
    }

    /**
     * Unlike the ad lookups, the loop does not stop at a matching entry whose status is not 1, so
     * a later duplicate with status 1 still returns true.
     */
    public boolean isOpenPromoteAction(String promote) {
        boolean isOpen = false;
        if (promoteActionLists == null) return false;
        for (PromoteActionList promoteActionList : promoteActionLists) {
            if (promoteActionList.getPromoteNo().equals(promote) && promoteActionList.getStatus() == 1) {
                isOpen = true;
                break;
            }
        }
        return isOpen;

    }

}
