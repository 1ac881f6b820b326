/*
 * Launch screen that animates a numeric progress bar while the inherited LaunchActivity flow runs;
 * toMain and toGuide both open MainActivity.
 */
package com.normeren.daguang.activity;

import android.os.Handler;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.calbevik.common.activity.LaunchActivity;
import com.normeren.daguang.R;

public class WelcomeActivity extends LaunchActivity {
    private NumberProgressBar npb;

    private int progress = 0;

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setView() {
        npb = (NumberProgressBar) fvbi(R.id.npb_welcome);
    }

    @Override
    protected void setData() {
        // Delegates to the inherited initData.
        initData();
    }

    @Override
    protected void initView() {
        // Creates the inherited handler and runnable fields. Each run adds 1 and reposts itself
        // 100 ms later, so after 3 seconds the bar reads about 30.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                progress = progress + 1;
                npb.setProgress(progress);
                handler.postDelayed(runnable, 100);
            }
        };
        handler.postDelayed(runnable, 100);
    }

    @Override
    protected void toMain() {
        toClass(MainActivity.class);
    }

    @Override
    protected void toGuide() {
        toClass(MainActivity.class);
    }

    @Override
    protected void setClick() {

    }
}
