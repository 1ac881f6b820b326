/*
 * Builds the view for a native ad from layout_native_self_mix and fills its title and description
 * text from the ad material. The context passed to the constructor is used to inflate it.
 */
package com.calbevik.common.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdCustomRender;
import com.anythink.nativead.api.ATNativeMaterial;
import com.calbevik.common.R;

/**
 * Draws a native ad that fills a splash place into layout_native_self_mix.
 */
public class NativeAdCustomRender implements ATNativeAdCustomRender {
    private Context context;

    public NativeAdCustomRender(Context context) {
        this.context = context;
    }

    @Override
    public View getMediationViewFromNativeAd(ATNativeMaterial material, ATAdInfo atAdInfo) {
        // Inflated with a null parent, so no root layout params from the XML are applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_native_self_mix, null);
        ((TextView) view.findViewById(R.id.native_ad_title)).setText(material.getTitle());
        ((TextView) view.findViewById(R.id.native_ad_desc)).setText(material.getDescriptionText());
        return view;
    }
}
