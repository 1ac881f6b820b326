/*
 * Shows each ColorPicker as a swatch in item_color_picker_layout: a single CardView whose
 * background comes from the item's colour, with no text bound.
 */
package com.normeren.daguang.adapter;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.normeren.daguang.R;
import com.normeren.daguang.model.ColorPicker;

import java.util.List;

public class ColorPickerAdapter extends BaseQuickAdapter<ColorPicker, BaseViewHolder> {
    public ColorPickerAdapter(List<ColorPicker> data) {
        super(R.layout.item_color_picker_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ColorPicker item) {
        CardView colorBg = helper.getView(R.id.cv_bg);
        // Unlike CardAdapter, the colour is used as it arrives, with no string parsing.
        colorBg.setCardBackgroundColor(item.getColor());
    }
}
