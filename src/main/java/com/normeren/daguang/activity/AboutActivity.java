/*
 * Screen with a back button, a fixed title and one text line showing the installed package's
 * version name. setView binds the TextView, and setData fills it.
 */
package com.normeren.daguang.activity;

import android.widget.TextView;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.util.PackageUtils;
import com.normeren.daguang.R;

public class AboutActivity extends BaseActivity {
    private TextView tvVersionName;
    @Override
    protected void setView() {
        setBack();
        setTitle("关于我们");
        tvVersionName=(TextView) fvbi(R.id.tv_app_viersion_name);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected void setData() {
        // The version name is read from the installed package at runtime rather than from
        // BuildConfig. tvVersionName must already have been bound in setView, or this line throws.
        tvVersionName.setText("版本号：V"+ PackageUtils.getVersionName(mContext)+"  沪ICP备19031473号-20A");
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }
}
