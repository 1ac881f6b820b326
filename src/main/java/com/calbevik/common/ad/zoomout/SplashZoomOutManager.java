package com.calbevik.common.ad.zoomout;

import android.content.Context;
import android.view.View;

/**
 * Keeps the splash ad's view and where it was on screen, so the next screen can shrink it from
 * there.
 */
public class SplashZoomOutManager {
    private static SplashZoomOutManager instance;
    private View splashView;
    /**
     * x then y, in screen pixels, written by getLocationOnScreen.
     */
    private int[] splashPosition = new int[2];
    private int decorWidth;
    private int decorHeight;

    /**
     * Created on the first call with no locking; call it from the main thread.
     */
    public static SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager();
        }
        return instance;
    }

    /**
     * Call after layout; before it, the position and decor sizes read 0.
     */
    public void setSplashInfo(View splash, View decorView) {
        splashView = splash;
        splash.getLocationOnScreen(splashPosition);
        decorWidth = decorView.getWidth();
        decorHeight = decorView.getHeight();
    }
}
