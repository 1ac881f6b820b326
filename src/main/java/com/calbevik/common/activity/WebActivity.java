package com.calbevik.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;

/**
 * Shows a web page: the "title" extra in the title bar and the page of the "url" extra.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void setView() {
        setBack();
        // Found in setView, which runs before setData uses it.
        webView = (WebView) fvbi(R.id.webview1);
    }

    @Override
    protected void setData() {
        // Title and url come from the starting intent's extras.
        setTitle(getIntent().getStringExtra("title"));
        // Links of the page open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {

    }

    @Override
    protected String getPlacementName() {
        // The hot-start splash placement of this screen.
        return "热启动开屏1";
    }
}
