/*
 * Shows a chat message as a deleted-message bubble with an optional timestamp. Both constructors
 * inflate user_chat_delete into the card and cache the two text views. setMerchantCard fills them
 * and styles the bubble with an 8 dp rounded background in the deleted_chat colour and light grey
 * text.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

public class UserChatDeleteInfoCard extends RelativeLayout {

    SCTextView tvTimestamp;
    SCTextView tvMessage;
    RelativeLayout mRootLayout;
    Chats chat;

    /**
     * Both constructors call init() so the child view fields are set.
     */
    public UserChatDeleteInfoCard(Context context) {
        super(context);
        init();
    }

    public UserChatDeleteInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout and returns the card itself, so
        // mRootLayout refers to this card.
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.user_chat_delete, this);
        tvTimestamp = mRootLayout.findViewById(R.id.tv_timestamp);
        tvMessage   = mRootLayout.findViewById(R.id.tv_chat_deleted);
    }

    public void setMerchantCard(Chats chat, boolean showTimestamp) {
        // Any exception, such as one from a null chat, ends the update silently, and the steps
        // already done remain.
        try {
            this.chat = chat;
            this.tvMessage.setText(chat.getText());
            if (showTimestamp) {
                tvTimestamp.setVisibility(VISIBLE);
                tvTimestamp.setText(Utils.getDateTime(chat, getContext()) + "");
            } else {
                tvTimestamp.setVisibility(GONE);
            }
            float cornerRadius = GarriVikUtils.convertDpToPixel(8, getContext());
                ColoriseUtil.coloriseViewSelectorwithRadius(cornerRadius, tvMessage, ContextCompat.getColor(tvMessage.getContext(), R.color.deleted_chat),
                        ContextCompat.getColor(tvMessage.getContext(), R.color.deleted_chat), 1);
            ColoriseUtil.coloriseText(tvMessage, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        } catch (Exception exception) {

        }

    }

}
