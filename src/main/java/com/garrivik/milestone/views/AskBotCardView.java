/*
 * Inflates a full-width row from ask_bot_layout. It stays blank and does nothing on tap until
 * setMerchantCard gives it the bots tab name in the theme's primary colour. After that, a tap
 * opens the spot's bot list over the current screen.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.spotbots.fragments.SpotBotListFragment;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;

/**
 * Row at the top of the feed that leads to the spot's bots.
 */
public class AskBotCardView extends RelativeLayout implements View.OnClickListener {

    private final View askBotAction;
    private final TextView askBotText;

    public AskBotCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.ask_bot_layout, this);
        askBotAction = findViewById(R.id.ll_askBot_action);
        askBotText = findViewById(R.id.tv_askBot);
    }

    /**
     * The action area and the text get the same listener, so a tap on either opens the list.
     */
    public void setMerchantCard() {
        askBotText.setText(R.string.tab_name_spot_bot);
        ColoriseUtil.coloriseText(askBotText, AppTheme.getInstance(getContext()).getPrimaryColor());
        askBotAction.setOnClickListener(this);
        askBotText.setOnClickListener(this);
    }

    /**
     * Opens the bots list over the feed.
     */
    @Override
    public void onClick(View view) {
        // The view's context must be an Activity for this cast to succeed.
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), SpotBotListFragment.class, null, true, true);
    }
}
