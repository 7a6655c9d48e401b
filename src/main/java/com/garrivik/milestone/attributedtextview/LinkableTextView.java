/*
 * Shows text in which given substrings are clickable. setText stores the plain text and clears the
 * links, addLink collects Link objects, and build() turns each occurrence of each link's text into
 * a span. Each span draws the link's colour and underline and forwards clicks to the link's
 * listener. Call them in that order: setText after addLink discards the links already added.
 */
package com.garrivik.milestone.attributedtextview;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text view whose text carries clickable links: setText(..), addLink(..) for each link, then
 * build() to apply them. Every occurrence of a link's text becomes clickable.
 */
public class LinkableTextView extends SCTextView {

    private String linkableText = "";
    private final List<Link> links = new ArrayList<>();

    public LinkableTextView(Context context) {
        super(context);
    }

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkableTextView setText(String text) {
        // Null is stored as empty text, so build() always has a string to search and wrap.
        linkableText = text == null ? "" : text;
        links.clear();
        return this;
    }

    public LinkableTextView addLink(Link link) {
        if (link != null) links.add(link);
        return this;
    }

    public LinkableTextView build() {
        SpannableString spannable = new SpannableString(linkableText);
        for (Link link : links) {
            String linkText = link.getText();
            // An empty link text would match at the same position forever, because the search
            // would never advance, so it is skipped.
            if (linkText == null || linkText.isEmpty()) continue;
            int start = linkableText.indexOf(linkText);
            while (start >= 0) {
                int end = start + linkText.length();
                spannable.setSpan(new LinkSpan(link), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes at the end of the last match, so matches never overlap: in
                // "aaaa" the link "aa" is found at 0 and 2, not at 1.
                start = linkableText.indexOf(linkText, end);
            }
        }
        super.setText(spannable);
        // LinkMovementMethod routes touches to the ClickableSpans; without it the links are drawn
        // but clicks do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    private static final class LinkSpan extends ClickableSpan {
        private final Link link;

        LinkSpan(Link link) {
            this.link = link;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (link.getClickListener() != null) link.getClickListener().onClick(link.getText());
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // A colour of 0 is read as not set, so the default link colour applied by super stays.
            if (link.getTextColor() != 0) ds.setColor(link.getTextColor());
            ds.setUnderlineText(link.isUnderlined());
        }
    }
}
