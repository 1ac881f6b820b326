/*
 * Lets the user pick a VIP plan and pay for it. setData fetches the plan list into VipAdapter,
 * whose selectIndex marks the chosen row; it starts at 0, so the first row is chosen, and tapping
 * a row moves it. The buy button first checks that there are plans and that a token is stored. It
 * then asks for a pay type and hands the selected plan and that type to createOrder. createOrder
 * posts the order and, once the server answers, refreshes the stored VIP state through getVipInfo.
 */
package com.calbevik.common.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.calbevik.common.R;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.LoginDialog;
import com.calbevik.common.dialog.SelectPayTypeDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.model.vip.VipPackageData;
import com.calbevik.common.model.vip.VipPackageModel;
import com.calbevik.common.myinterface.LoginListener;
import com.calbevik.common.myinterface.SelectPayTypeListener;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 开通会员：列出会员套餐（默认选中第一个），选择支付方式后下单
 */
public class VipActivity extends BaseActivity {
    /**
     * Created in setView, which BaseActivity runs before setData and setClick, so both of those
     * can use it without a null check.
     */
    private VipAdapter vipAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_vip;
    }

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("开通会员");
        RecyclerView rvList = (RecyclerView) fvbi(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(mContext));
        vipAdapter = new VipAdapter();
        rvList.setAdapter(vipAdapter);
    }

    @Override
    protected void setData() {
        // Requested with no parameters. On failure only a toast appears and the adapter keeps its
        // rows; on a first load it stays empty, so the buy button reports that there are no plans.
        HttpBuiler
                .getBuilder("https://api.example/yg-api/pay/getVipPackageList", new HashMap<>())
                .build()
                .execute(new GenericsCallback<VipPackageModel>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShortToast("获取会员套餐失败");
                    }

                    @Override
                    public void onResponse(VipPackageModel response, int i) {
                        // A null result from ConvertUtil leaves the adapter's rows as they are.
                        List<VipPackageData> list = new ConvertUtil<List<VipPackageData>>(mContext).convert(response);
                        if (list != null) {
                            vipAdapter.setList(list);
                        }
                    }
                });
    }

    @Override
    protected void setClick() {
        vipAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Each tap moves the selection, and notifyDataSetChanged redraws every row so the
                // old row loses its highlight. For example, tapping row 2 after row 0 redraws row
                // 0 with the normal background and row 2 with the checked one.
                vipAdapter.selectIndex = position;
                vipAdapter.notifyDataSetChanged();
            }
        });
        fvbi(R.id.btn_buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked first, so there is a plan to buy before anything else happens.
                if (vipAdapter.getData().isEmpty()) {
                    ToastUtil.showShortToast("暂无会员套餐");
                    return;
                }
                // With no stored token the login dialog opens and this tap ends there; the login
                // callbacks are empty, so the purchase does not resume by itself.
                if (SPUtils.getParam("token", "").toString().isEmpty()) {
                    new LoginDialog(mContext, new LoginListener() {
                        @Override
                        public void LoginSuccess() {

                        }

                        @Override
                        public void LoginFail() {

                        }
                    }).show();
                    return;
                }
                // The plan is read when buy is pressed, so the order uses the row highlighted at
                // that moment.
                VipPackageData vipPackage = vipAdapter.getItem(vipAdapter.selectIndex);
                new SelectPayTypeDialog(mContext, new SelectPayTypeListener() {
                    @Override
                    public void selectPayListener(int payType, int icon, String name) {
                        // icon and name from the dialog are not used here; only payType goes into
                        // the order.
                        createOrder(vipPackage, payType);
                    }
                }).show();
            }
        });
    }

    /**
     * Shows a progress dialog the user cannot close, then posts packageId and payType as a JSON
     * object. Both callbacks close the dialog first, so it goes away on an answer or an error.
     */
    private void createOrder(VipPackageData vipPackage, int payType) {
        showDialog("提示", "下单中，请稍后...");
        Map<String, Object> params = new HashMap<>();
        params.put("packageId", vipPackage.getId());
        params.put("payType", payType);
        HttpBuiler
                .postStringBuilder("https://api.example/yg-api/pay/createOrder")
                .content(new Gson().toJson(params))
                .build()
                .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dissmiss();
                        ToastUtil.showShortToast("支付失败");
                    }

                    @Override
                    public void onResponse(PublicData publicData, int i) {
                        dissmiss();
                        // The converted value is discarded. getVipInfo then asks the server for
                        // the VIP state and stores it as "isVip".
                        new ConvertUtil<>(mContext).convert(publicData);
                        getVipInfo();
                    }
                });
    }

    /**
     * Static, so it holds no reference to the activity. The outer class reads and writes the
     * private selectIndex directly, as a nested class's members allow.
     */
    private static class VipAdapter extends BaseQuickAdapter<VipPackageData, BaseViewHolder> {
        private int selectIndex = 0;

        VipAdapter() {
            super(R.layout.item_vip_layout, new ArrayList<>());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, VipPackageData item) {
            holder.setText(R.id.tv_vip_name, item.getName());
            holder.setText(R.id.tv_price, "¥" + item.getPrice());
            TextView tvOldPrice = holder.getView(R.id.tv_old_price);
            tvOldPrice.setText("¥" + item.getOldPrice());
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing. It runs
            // on every bind because rows are recycled.
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The background is chosen by comparing this row's position with selectIndex, so only
            // the row at selectIndex is drawn as checked.
            holder.setBackgroundResource(R.id.ll_item_bg, getItemPosition(item) == selectIndex ? R.drawable.item_vip_check_bg : R.drawable.item_vip_normal_bg);
        }
    }
}
