/*
 * Each call sends one POST without waiting for it. The JSON object carries the shown ad's
 * placement id, its eCPM as price, and the app's package name. The outcome only reaches the log
 * under the tag uploadPrice: errors with their exception, answers with their code and msg. Nothing
 * is retried or returned to the caller.
 */
package com.calbevik.common.ad.util;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.PackageUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Tells the server the placement and price (eCPM) of an ad that was shown.
 */
public class UploadAdPriceUtil {

    public static void uploadPrice(Context context, ATAdInfo atAdInfo) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("placementId", atAdInfo.getPlacementId());
        params.put("price", atAdInfo.getEcpm());
        params.put("packageName", PackageUtils.getPackageName(context));
        HttpBuiler.postStringBuilder("https://api.example/yg-api/advertisementController/uploadPrice")
                .content(new Gson().toJson(params)).build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("uploadPrice", "onError: " + e);
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // Any answer is logged the same way, whether or not its code is 200.
                Log.i("uploadPrice", "onResponse: " + response.getCode() + " " + response.getMsg());
            }
        });
    }
}
