package com.garrivik.milestone.views.custom;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrivik.R;
import com.garrivik.milestone.utils.EmailSpan;

/**
 * A text cut to a few lines with a "More" toggle under it when it is longer. What the toggle does
 * is set by the behaviour: EXPAND opens and closes the text in place, NAVIGATE leaves it cut and
 * only tells the listener (the post cards then open the post), COMMENT_NAVIGATE opens and closes it
 * in place and tells the listener each time. The text and the toggle are the children with the ids
 * expandable_text and expand_collapse; when the layout gives none, they are made here.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public static final int EXPAND = 0;
    public static final int NAVIGATE = 1;
    public static final int COMMENT_NAVIGATE = 2;

    private static final int DEFAULT_MAX_COLLAPSED_LINES = 5;

    /**
     * Told when the toggle is tapped, with the text view and whether the text is now open.
     */
    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private TextView textView;
    private TextView toggle;
    private int maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;
    private int behavior = EXPAND;
    private boolean collapsed = true;
    private boolean relayout;
    private boolean emailLinkClickable = true;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        if (textView != null) {
            return;
        }
        textView = findViewById(R.id.expandable_text);
        if (textView == null) {
            textView = new NoScrollTextView(getContext());
            addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        toggle = findViewById(R.id.expand_collapse);
        if (toggle == null) {
            toggle = new SCTextView(getContext());
            addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        toggle.setText(R.string.more);
        toggle.setVisibility(GONE);
        toggle.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measured once at full length to learn whether the text needs the toggle at all.
        toggle.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxCollapsedLines) {
            return;
        }
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggle.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View view) {
        if (behavior == NAVIGATE) {
            if (listener != null) {
                listener.onExpandStateChanged(textView, true);
            }
            return;
        }
        collapsed = !collapsed;
        toggle.setText(collapsed ? R.string.more : R.string.show_less);
        relayout = true;
        requestLayout();
        if (listener != null) {
            listener.onExpandStateChanged(textView, !collapsed);
        }
    }

    /**
     * Shows the text cut again; mailto links become EmailSpans, which open the mail app only
     * while email links are clickable.
     */
    public void setText(CharSequence text) {
        findChildren();
        collapsed = true;
        toggle.setText(R.string.more);
        if (text instanceof Spanned) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
                if (!(span instanceof EmailSpan) && span.getURL() != null && span.getURL().startsWith("mailto:")) {
                    int start = builder.getSpanStart(span);
                    int end = builder.getSpanEnd(span);
                    int flags = builder.getSpanFlags(span);
                    builder.removeSpan(span);
                    builder.setSpan(new EmailSpan(span, emailLinkClickable), start, end, flags);
                }
            }
            text = builder;
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
        relayout = true;
        requestLayout();
    }

    public CharSequence getText() {
        findChildren();
        return textView.getText();
    }

    public void setTextColor(int color) {
        findChildren();
        textView.setTextColor(color);
    }

    public void setMaxCollapsedLines(int maxCollapsedLines) {
        this.maxCollapsedLines = maxCollapsedLines;
        relayout = true;
        requestLayout();
    }

    /**
     * @param behavior EXPAND, NAVIGATE or COMMENT_NAVIGATE
     */
    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setEmailLinkClickable(boolean emailLinkClickable) {
        this.emailLinkClickable = emailLinkClickable;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }
}
