/*
 * Inflates the content layout once and, on each bind, shows the post's text or hides the view when
 * there is none.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garrivik.databinding.LayoutBotpostcontentItemBinding;
import com.garrivik.milestone.models.Post;

/**
 * The message of a bot post: its text, hidden when the post has none.
 */
public class BotPostContentView extends LinearLayout {

    private final LayoutBotpostcontentItemBinding binding;

    public BotPostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = LayoutBotpostcontentItemBinding.inflate(LayoutInflater.from(context), this, true);
        // Only the text part of this layout is used, so these stay hidden for every bind.
        binding.ivBotpostcontentImage.setVisibility(GONE);
        binding.sepratorBotpostcontent.setVisibility(GONE);
    }

    public void bindData(Post post) {
        String text = post.getText();
        binding.tvBotpostcontentText.setText(text);
        // Null and empty text both hide the view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
