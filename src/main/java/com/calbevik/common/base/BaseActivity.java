package com.calbevik.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.calbevik.common.CApplication;
import com.calbevik.common.R;
import com.calbevik.common.activity.VipActivity;
import com.calbevik.common.ad.util.SplashAdUtil;
import com.calbevik.common.model.vip.UserVipData;
import com.calbevik.common.model.vip.UserVipModel;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.AppManager;
import com.calbevik.common.util.SPUtils;

import okhttp3.Call;

/**
 * Base of every screen. onCreate sets the layout of setLayout(), then runs setView(), setData()
 * and setClick() in that order. The title-bar helpers need the layout to include title_layout.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This activity, set first in onCreate so subclasses can use it in setView and later steps.
     */
    protected Context mContext;
    private ProgressDialog progressDialog;
    /**
     * The floating VIP entry while it is attached to this screen, otherwise null.
     */
    private View floatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered here and removed again in onDestroy.
        AppManager.getInstance().addActivity(this);
        // Must come before setView: fvbi finds nothing until the layout is set.
        setContentView(setLayout());
        setView();
        setData();
        // Runs right after setData returns, so click handlers can't rely on data that setData
        // loads asynchronously.
        setClick();
    }

    protected abstract int setLayout();

    protected abstract void setView();

    protected abstract void setData();

    protected abstract void setClick();

    /**
     * The hot-start splash placement of this screen, shown when the app comes back from the
     * background while this screen is on top.
     */
    protected abstract String getPlacementName();

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the application when the last started screen stops, so only the
        // first screen resumed after that shows the splash.
        if (CApplication.getInstance().isForeground()) {
            CApplication.getInstance().setForeground(false);
            if (CApplication.getInstance().isShowAd(getPlacementName())) {
                showHotSplash();
            }
        }
    }

    private void showHotSplash() {
        // The class name is captured now, so the callback passes this screen's name.
        String path = getClass().getName();
        SplashAdUtil.getInstance().initSplashAd(mContext, getPlacementName(), new ATSplashExListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // A load that timed out is not shown; the user stays on this screen.
                if (!isTimeout) {
                    SplashAdUtil.getInstance().showAd(path, true, 2);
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
        // Called after initSplashAd, which was given the placement and listener.
        SplashAdUtil.getInstance().loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Returns null if the layout has no view with this id.
     */
    protected View fvbi(int id) {
        return findViewById(id);
    }

    /**
     * The back button of the title bar closes this screen.
     */
    protected void setBack() {
        fvbi(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Overloads Activity.setTitle(CharSequence): a String argument lands in the title bar view,
     * while a CharSequence sets the window title.
     */
    protected void setTitle(String title) {
        ((TextView) fvbi(R.id.tv_title)).setText(title);
    }

    /**
     * color is a color value, not a resource id.
     */
    protected void setTitleBg(int color) {
        fvbi(R.id.ll_title_bg).setBackgroundColor(color);
    }

    public void toClass(Class<?> cls) {
        toClass(cls, null);
    }

    /**
     * A null bundle starts the screen with no extras.
     */
    public void toClass(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens the screen with this full class name, in this app.
     */
    public void toCalss(String className) {
        // Only a class declared in this app's manifest can be started; any other name throws
        // ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(mContext, className);
        startActivity(intent);
    }

    /**
     * A progress dialog that the user cannot close; dissmiss() closes it.
     */
    protected void showDialog(String title, String message) {
        // One dialog per screen, reused; the title and message are replaced on each call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setCancelable(false);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog is showing.
     */
    protected void dissmiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Asks the server whether the signed-in user is a VIP and stores the answer as "isVip".
     */
    public void getVipInfo() {
        // On error the stored isVip value is left as it was.
        HttpBuiler.postStringBuilder("https://api.example/yg-api/pay/getUserVipStatus")
                .content("")
                .build()
                .execute(new GenericsCallback<UserVipModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(UserVipModel response, int id) {
                        UserVipData userVipData = new ConvertUtil<UserVipData>(mContext).convert(response);
                        // A missing answer counts as not VIP and stores false.
                        SPUtils.setParam("isVip", userVipData != null && userVipData.getStatus() == 1);
                    }
                });
    }

    /**
     * Attaches the floating VIP entry to this screen; a tap opens VipActivity.
     */
    public void showFloat() {
        // Does nothing while the entry is attached, so a screen never gets two.
        if (floatView != null) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        // Inflated against content to get its layout params, but added by the addView below.
        floatView = LayoutInflater.from(mContext).inflate(R.layout.en_floating_view, content, false);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toClass(VipActivity.class);
            }
        });
        content.addView(floatView);
    }

    public void detachFloat() {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            // Cleared so that showFloat can attach the entry again.
            floatView = null;
        }
    }
}
