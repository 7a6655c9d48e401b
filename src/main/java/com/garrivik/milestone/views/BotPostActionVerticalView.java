package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garrivik.databinding.LayoutBotpostactionVerticalBinding;
import com.garrivik.milestone.models.BotPostActionData;

import java.util.List;

/**
 * The actions of a bot post as a column of buttons, one per action, labelled with its normal
 * state. A tap goes to the card's onActionClicked.
 */
public class BotPostActionVerticalView extends LinearLayout {

    public BotPostActionVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bindData(List<BotPostActionData> actions, BotPostSingle itemVMs) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < actions.size(); i++) {
            BotPostActionData action = actions.get(i);
            LayoutBotpostactionVerticalBinding row = LayoutBotpostactionVerticalBinding.inflate(inflater, this, true);
            row.btnCustompostAction.setText(action.getNormalState());
            row.btnCustompostAction.setOnClickListener(v -> itemVMs.onActionClicked(action));
            // Separators only between buttons.
            row.sepratorBotpostcontent.setVisibility(i < actions.size() - 1 ? VISIBLE : GONE);
        }
        setVisibility(actions.isEmpty() ? GONE : VISIBLE);
    }
}
