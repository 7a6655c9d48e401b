/*
 * Renders the current user's reply as a chat bubble and styles its text from the first action of
 * the post's feed data. The constructor inflates the card layout into this view and keeps
 * references to the text and bubble views. setMerchantCard must run after that, and it sets the
 * text, background and theme colours before it reads any optional size or weight, so a failure in
 * the lookup still leaves a coloured bubble.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Custom class for User card with text message.
 */

public class UserChatFeedCardView extends LinearLayout {

    SCTextView tvResponseTouser;
    LinearLayout mRootLayout;
    RelativeLayout mUserCard;


    public UserChatFeedCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Setting custom merchant style from style bot post.
     */
    public void setMerchantCard(final Post botOnboardingDataList) {
        // Any exception thrown while reading the nested feed data is caught and ignored, so the
        // steps already done stay applied and the rest are skipped.
        try {
            tvResponseTouser.setText(botOnboardingDataList.getText());
            mUserCard.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.chat_self_norepeat));
            // The bubble's fill and stroke both use the theme's light secondary colour, with a
            // stroke width argument of 1.
            ColoriseUtil.coloriseShapeDrawable(mUserCard, AppTheme.getInstance(getContext()).getSecondaryLightColor(),
                    AppTheme.getInstance(getContext()).getSecondaryLightColor(),
                    1);
            ColoriseUtil.coloriseText(tvResponseTouser, AppTheme.getInstance(getContext()).getDarkTextColor());
            // Styling is applied only when the first action of the first feed entry has a style
            // and that style has a response part; otherwise the text keeps its current size and
            // typeface.
            if (!ObjectHelper.isEmpty(botOnboardingDataList.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle()) &&
                    !ObjectHelper.isEmpty(botOnboardingDataList.getGenericFeedData().getData().get(0).getActions().getData().get(0).getStyle().getResponse())) {
                BotPostActionData postActionData = botOnboardingDataList.getGenericFeedData().getData().get(0).getActions().getData().get(0);
                if (!ObjectHelper.isEmpty(postActionData.getStyle().getResponse().getSize())) {
                    // The one-argument setTextSize treats the value as scaled pixels (sp), so a
                    // size of 14 gives 14sp text.
                    tvResponseTouser.setTextSize(postActionData.getStyle().getResponse().getSize());
                } else {
                    // The dimension resource is already in pixels, so the pixel unit is passed to
                    // stop Android scaling it a second time.
                    tvResponseTouser.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bot_custom_data_text));
                }
                if (!ObjectHelper.isEmpty(postActionData.getStyle().getResponse().getWeight())) {
                    // The weight is matched without regard to case, so "bold" and "Bold" both
                    // work. A value outside the three names leaves the text as it is.
                    if ("BOLD".equalsIgnoreCase(postActionData.getStyle().getResponse().getWeight())) {
                        tvResponseTouser.setTypeface(null, Typeface.BOLD);
                    } else if ("ITALIC".equalsIgnoreCase(postActionData.getStyle().getResponse().getWeight())) {
                        tvResponseTouser.setTypeface(null, Typeface.ITALIC);
                    } else if ("UNDERLINE".equalsIgnoreCase(postActionData.getStyle().getResponse().getWeight())) {
                        // Underline is a paint flag rather than a typeface style, so it is ORed
                        // into the existing flags and nothing here clears it again.
                        tvResponseTouser.setPaintFlags(tvResponseTouser.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    private void init() {
        mRootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.layout_usercard, this);
        tvResponseTouser = mRootLayout.findViewById(R.id.tv_usercard_response);
        mUserCard = mRootLayout.findViewById(R.id.user_card);

    }

}
