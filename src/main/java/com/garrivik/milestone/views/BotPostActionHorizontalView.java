/*
 * Binds a row of three fixed buttons to a bot post's action list. Each of the first three actions
 * fills one button, and unused buttons are hidden.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivik.databinding.LayoutBotpostactionHorizontalBinding;
import com.garrivik.milestone.models.BotPostActionData;

import java.util.List;

/**
 * The actions of a compact bot card: up to three buttons, for the first three actions. A tap goes
 * to the card's onActionClicked.
 */
public class BotPostActionHorizontalView extends LinearLayout {

    private final LayoutBotpostactionHorizontalBinding binding;

    public BotPostActionHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LayoutBotpostactionHorizontalBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void bindData(List<BotPostActionData> actions, BotPostSingle itemVMs) {
        // Only these three buttons exist, so five actions show just the first three.
        TextView[] buttons = {binding.btnPostHaction1, binding.btnPostHaction2, binding.btnPostHaction3};
        for (int i = 0; i < buttons.length; i++) {
            if (i < actions.size()) {
                BotPostActionData action = actions.get(i);
                buttons[i].setText(action.getNormalState());
                buttons[i].setOnClickListener(v -> itemVMs.onActionClicked(action));
                buttons[i].setVisibility(VISIBLE);
            } else {
                // Clearing the listener keeps a reused row from firing an action from an earlier
                // bind.
                buttons[i].setOnClickListener(null);
                buttons[i].setVisibility(GONE);
            }
        }
        // An empty list hides the whole row. The list must not be null, since size is called on
        // it.
        setVisibility(actions.isEmpty() ? GONE : VISIBLE);
    }
}
