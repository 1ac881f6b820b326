/*
 * Feedback form that checks the content field, fetches the device OAID, then posts the form as
 * JSON and closes itself on code 200. A submit click leads to the getOaid callback, which calls
 * feedback(). feedback() builds a FeedbackRo, serializes it with Gson, shows a progress dialog and
 * sends it through HttpBuiler, and both response paths dismiss that dialog. Separately, setData
 * loads an interstitial ad and shows it as soon as it has loaded.
 */
package com.normeren.daguang.activity;

import android.view.View;
import android.widget.EditText;

import com.anythink.core.api.AdError;
import com.google.gson.Gson;
import com.calbevik.common.CApplication;
import com.calbevik.common.ad.myinterface.IntersititialAdListener;
import com.calbevik.common.ad.util.InterstitialAdUtil;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.ro.FeedbackRo;
import com.calbevik.common.util.PackageUtils;
import com.calbevik.common.util.ToastUtil;
import com.normeren.daguang.R;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity {
    private EditText edtTitle;
    private EditText edtContent;
    private EditText edtContact;
    @Override
    protected void setView() {
        edtTitle=(EditText) fvbi(R.id.edt_feedback_title);
        edtContent=(EditText) fvbi(R.id.edt_feedback_content);
        edtContact=(EditText) fvbi(R.id.edt_feedback_constract);
        setBack();
        setTitle("意见反馈");
        setTitleBg(0xffb002d5);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setClick() {
        fvbi(R.id.tv_submit_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the content field is required. Title and contact may be blank and are then
                // sent as empty strings.
                if (edtContent.getText().toString().isEmpty()){
                    ToastUtil.showShortToast("内容不能为空");
                    return;
                }
                // The feedback is sent together with the device OAID
                UMConfigure.getOaid(FeedbackActivity.this, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(String oaid) {
                        // feedback() runs on whichever thread this callback arrives on, which is
                        // why it posts its dialog call through runOnUiThread.
                        feedback(oaid);
                    }
                });

            }
        });
    }

    /**
     * Reads the field values at call time, so edits made while the OAID was being fetched are
     * included in the request.
     */
    private void feedback(String oaid) {


        FeedbackRo ro=new FeedbackRo();
        // The app name string comes from the com.shenkebuguang R class, not com.normeren.daguang.R.
        ro.setAppName(getString(com.shenkebuguang.R.string.my_app_name));
        ro.setChannel(CApplication.getInstance().channel);
        ro.setFeedback(edtContent.getText().toString());
        ro.setPhone(edtContact.getText().toString());
        ro.setTitle(edtTitle.getText().toString());
        ro.setPackageName(PackageUtils.getPackageName(mContext));
        ro.setOaid(oaid);

        // Gson serializes FeedbackRo's fields by reflection, so the JSON keys follow that class's
        // field names or annotations.
        String json=new Gson().toJson(ro);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog("提示","提交反馈中，请稍后...");
            }
        });
        HttpBuiler.postStringBuilder("https://api.example/yg-api/validate/app/submitFeedbackOaid").content(json)
                .build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the dialog closes and the exception message is toasted. The
                // activity stays open so the user can submit again.
                dissmiss();
                ToastUtil.showShortToast(e.getMessage());
            }

            @Override
            public void onResponse(PublicData response, int id) {
                dissmiss();
                // ConvertUtil runs on every response, before the code check. Only code 200 toasts
                // success and finishes, and any other code leaves the form open with its input.
                new ConvertUtil<>(mContext).convert(response);
                if (response.getCode()==200){
                    ToastUtil.showShortToast("提交成功");
                    finish();
                }
            }
        });

    }

    @Override
    protected void setData() {
        // The ad is shown as soon as it loads. Close and load failure are ignored, so the form
        // works whether or not an ad appears.
        InterstitialAdUtil.getInstance().loadAd(FeedbackActivity.this, "插屏", new IntersititialAdListener() {
            @Override
            public void adLoaded() {
                InterstitialAdUtil.getInstance().showAd();
            }

            @Override
            public void adClose() {

            }

            @Override
            public void adLoadFail(AdError error) {

            }
        });
    }

    @Override
    protected String getPlacementName() {
        // Returns the same placement name as AboutActivity.
        return "热启动开屏1";
    }


}
