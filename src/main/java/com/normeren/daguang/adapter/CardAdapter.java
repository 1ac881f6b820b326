/*
 * Binds each CardInfo to an item_card cell. The name and the colour string go into two text views,
 * and the same string, parsed by Color.parseColor, paints the cell's background.
 */
package com.normeren.daguang.adapter;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.normeren.daguang.R;
import com.normeren.daguang.model.CardInfo;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CardInfo, BaseViewHolder> {
    public CardAdapter(List<CardInfo> data) {
        super(R.layout.item_card, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CardInfo item) {
        TextView name = helper.getView(R.id.tv_name);
        TextView color = helper.getView(R.id.tv_color);
        FrameLayout bg = helper.getView(R.id.ll_item_bg);
        name.setText(item.getName());
        color.setText(item.getColorString());
        // Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
        // anything else, so every colour string must be in such a form.
        bg.setBackgroundColor(Color.parseColor(item.getColorString()));
    }
}
