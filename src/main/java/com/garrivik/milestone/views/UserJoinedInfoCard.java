/*
 * Shows a one-line note in a chat, made of the chat's date and time and its text, in the theme's
 * light grey. The constructor inflates the layout and finds the title view, and setMerchantCard
 * fills it in from a Chats object, which it also keeps in a field.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Utils;
import com.garrivik.milestone.views.custom.SCTextView;

public class UserJoinedInfoCard extends RelativeLayout {

    SCTextView title;
    RelativeLayout mRootLayout;
    Chats post;


    public UserJoinedInfoCard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shows the chat's time and content, preferring the own content for the current user's chats.
     */
    public void setMerchantCard(final Chats post) {
        try {
            this.post = post;
            // The own content is chosen only when the chat's user id matches the stored user id,
            // ignoring case, and that content is non-empty. Otherwise the general content is used.
            if (post.get_user() != null && post.get_user().get_id() != null && post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId()) && post.getOwnContent() != null && !post.getOwnContent().isEmpty()) {
                // The text reads "<date-time> , <content>". If neither content is present, the
                // title keeps whatever text it had before.
                title.setText(Utils.getDateTime(post,getContext()) + " , " + post.getOwnContent());
            } else if (post.getContent() != null && !post.getContent().isEmpty()) {
                title.setText(Utils.getDateTime(post,getContext()) + " , " + post.getContent());
            }
            ColoriseUtil.coloriseText(title, AppTheme.getInstance(getContext()).getLightGreyTextColor());
        } catch (Exception e) {
        }
    }


    private void init() {
        mRootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.user_joined_layout, this);
        title = mRootLayout.findViewById(R.id.tv_user_joiined);

    }

}
