/*
 * Wraps one horizontal LinearLayout in a scroll view and rebuilds it on every bind with one label
 * and value cell per item.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garrivik.databinding.LayoutBotpostcustomdataHorizontalBinding;
import com.garrivik.milestone.models.BotPostInnerCustomData;

import java.util.Collections;
import java.util.List;

/**
 * The custom data of a compact bot card as a scrolling row of label and value pairs, in the
 * items' order.
 */
public class BotPostCustomDataHorizontalView extends HorizontalScrollView {

    private final LinearLayout row;

    public BotPostCustomDataHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void bindData(List<BotPostInnerCustomData> dataList) {
        // Sorts the caller's list in place by the items' natural ordering, so the list passed in
        // is changed and must be mutable.
        Collections.sort(dataList);
        // Drops the cells from the previous bind before adding new ones.
        row.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BotPostInnerCustomData data : dataList) {
            LayoutBotpostcustomdataHorizontalBinding cell = LayoutBotpostcustomdataHorizontalBinding.inflate(inflater, row, true);
            // Falls back to the raw label when there is no label text.
            cell.tvBotpostcustomhKey.setText(data.getLabelText() != null ? data.getLabelText() : data.getLabel());
            cell.tvBotpostcustomhValue.setText(data.getValue());
        }
        // An empty list hides the view, so no blank strip is left.
        setVisibility(dataList.isEmpty() ? GONE : VISIBLE);
    }
}
