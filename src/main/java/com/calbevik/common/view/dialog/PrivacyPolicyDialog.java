/*
 * Shows a consent prompt that cannot be dismissed by tapping outside or pressing back, and whose
 * message text embeds two tappable links, one for the user agreement and one for the privacy
 * policy. Tapping a link asks the hosting BaseActivity to open WebActivity with a bundle holding
 * that link's url and its visible name as the title. Agreeing runs the supplied callback and then
 * closes the dialog. Disagreeing closes the dialog and finishes the host activity. Both link taps
 * and disagree cast the stored context to BaseActivity, so the dialog must be built with a
 * BaseActivity.
 */
package com.calbevik.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.activity.WebActivity;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;

public class PrivacyPolicyDialog extends Dialog {

    /**
     * Kept because the link spans and the disagree button run later, long after the constructor
     * returns, and each needs the host activity.
     */
    private Context context;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyInterface privacyPolicyInterface) {
        super(context, R.style.mydialog);
        this.context = context;
        setContentView(R.layout.dialog_privacy_policy_layout);
        TextView tvMessage = findViewById(R.id.tv_message);

        //隐私政策提示自定义
        initPrivacyTv(tvMessage);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so the listener still sees the dialog on
                // screen.
                privacyPolicyInterface.onPrivacyPolicy();
                dismiss();
            }
        });

        findViewById(R.id.tv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不同意后退出APP
                dismiss();
                ((BaseActivity) context).finish();
            }
        });

        // Neither an outside tap nor the back key closes it, so one of the two buttons decides.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 隐私政策提示自定义
     */
    private void initPrivacyTv(TextView tvMessage) {
        // Arguments are (extra, multiplier); a multiplier of 1 keeps the font's normal line height
        // and only adds the fixed extra.
        tvMessage.setLineSpacing(8, 1);//行距 +8px

        // Without this movement method the TextView never sends taps to the ClickableSpans, so
        // both links would stay inert.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());

        // setText replaces any text from the layout; the appends that follow build the message in
        // reading order, with the two link spans placed between the plain-text pieces.
        tvMessage.setText("您点击\u201C同意\u201C即表示您已阅读并同意");
        tvMessage.append(generateSpan("《用户协议》", "http://terms-b.example/prod-api/privacy/index/0111"));
        tvMessage.append("以及");
        tvMessage.append(generateSpan("《隐私政策》", "http://terms-a.example/prod-api/privacy/index/0110"));
        tvMessage.append("我们依据最新的法律，向您说明本软件的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款我们承诺：我们会严格按照《网络安全法》、《信息网络传播保护条例》等保护您的个人信息;如果未经您的授权．我们不会使用您的个人信息用于您未授权的其他途径或目的。此外，为了更好的使用产品功能，现征求您的允许，以获得以下权限:\n" +
                "1.修改或删除存储卡中的内容：\n" +
                "允许应用修改或删除存储卡上的媒\n" +
                "体内容和文件。\n" +
                "2.访问确切位置信息（使用GPS和网络进\n" +
                "行定位）:\n" +
                "允许应用基于GPS、基站、Wi-Fi等网络源\n" +
                "获取位置信息。这可能会增加耗电量。\n" +
                "3.访问大致位置信息（使用网络进行定\n" +
                "位）:\n" +
                "允许应用基于基站、Wi-Fi等网络源获取位\n" +
                "置信息。\n" +
                "4.读取存储卡中的内容：\n" +
                "允许应用读取存储卡上的媒体内容\n" +
                "和文件。\n" +
                "5.读取通话状态和移动网络信息：允许应用获取本机号码、通话状态以及拨\n" +
                "打的号码。\n" +
                "6.获取手机设备信息权限：\n" +
                "我们会根据您在软件安装及/或使用中的具体，接收并记录您所使用的设备相关信息（包括设备型号、操作系统版本，MAC地\n" +
                "址及IMEl/android ID/IDFA/OPENUDID/\n" +
                "GUID、SIM卡IMSI信息，设备序列号，设备环境，移动应用列表软硬件特征信息），设备信息在手机终端中可能被描述为“电话信息”，这不代表应用会收集手机通讯内容隐私信息。以提供统计分析服务，账号唯一性校验，提供基础反作弊能力。如果拒绝/禁止授予这个权限会造成：无法正常使用本应用登录，唯一性校验，会员服务等。\n" +
                "7.我们会申请系统设备权限收集设备信\n" +
                "息、日志信息；其中包括：AndroidID、OAID、运营商信息，应用列表、移动设备型号、移动设备系统版本、APP版本号、互联网服务提供商、网络状态、IP地址、MAC地址、SSID、IMEI、SIM卡IMSI信息、地理位置。用于统计APP的使用情况、定位错误问题和不断提供APP稳定性、安全性;\n" +
                "我们会努力采取各种安全技术保护您的个人信息，未经您的同意，我们不会从第三方获取、共享或对外提供您的信息;\n" +
                "为了给您提供更优质、安全的服务，我们在此向您说明一项重要的隐私相关事宜。当本 APP 在后台运行，或是处于静默状态时，会收集您手机安装、卸载应用的相关情况。不过，这类收集行为仅服务于 [列举合理目的，优化 APP 与新应用的兼容性、排查可能导致 APP 崩溃的软件冲突等]，绝对不会用于任何其他非法或侵害您权益的用途。\n" +
                "\n" +
                "我们深知隐私的重要性，此次特意告知，也是希望获得您的明确同意。若您继续使用我们的 APP，即表示您认可这一信息收集行为；要是您对此有所顾虑，不同意该收集操作，您可以选择停止使用本 APP ，我们尊重您的每一项决定。您的信任与安心，始终是我们最珍视的，如有任何疑问，欢迎随时联系我们的客服");

    }

    /**
     * Builds a link covering the whole label. For "《用户协议》" the span runs from 0 to 6. Exclusive
     * bounds mean text appended right after it, such as "以及", does not become part of the link.
     */
    private SpannableString generateSpan(String name, final String url) {
        SpannableString string = new SpannableString(name);
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                // The visible label also serves as the page title, so the opened page is titled
                // with the same text the user tapped.
                bundle.putString("title", name);
                ((BaseActivity) context).toClass(WebActivity.class, bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                try {
                    // Replaces the default link colour with a fixed fully opaque colour and drops
                    // the underline, so each link is marked by colour alone.
                    ds.setColor(0xffb002d5);
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

}
