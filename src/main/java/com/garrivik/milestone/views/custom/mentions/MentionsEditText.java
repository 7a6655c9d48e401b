/*
 * Keeps mentions as whole units in an editable text field. insertMention writes a mention's name
 * into the text and covers it with a MentionSpan in the configured colour. Each constructor
 * attaches a MentionWatcher through init. In beforeTextChanged it records every span the pending
 * edit cuts into, then in afterTextChanged it deletes what is left of each recorded span and tells
 * the MentionsDelete listener. The removingMention flag is shared by both paths, so the watcher
 * ignores the edits this class makes itself. onTouchEvent can move a tap that lands inside a
 * mention to the mention's end.
 */
package com.garrivik.milestone.views.custom.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable;
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete;
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit text holding mentions: each mention is its name in the text, coloured, and goes as a
 * whole: deleting any part of it removes all of it and tells the {@link MentionsDelete}.
 */
public class MentionsEditText extends AppCompatEditText {
    /**
     * insertMention reads the colour when it creates each span, so a later setMentionSpanConfig
     * does not recolour mentions already in the text.
     */
    private MentionSpanConfig mentionSpanConfig = new MentionSpanConfig.Builder().build();
    private WordTokenizer tokenizer;
    private boolean avoidPrefixOnTap;
    private MentionsDelete mentionsDelete;
    /**
     * Spans hit by the edit in progress. They are filled before the change and drained after it.
     */
    private final List<MentionSpan> spansBeingDeleted = new ArrayList<>();
    /**
     * True while this class edits the text itself. Both watcher callbacks return early then, so
     * those edits queue no spans and the deletions made in afterTextChanged do not start another
     * round of deletions.
     */
    private boolean removingMention;

    public MentionsEditText(Context context) {
        super(context);
        init();
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new MentionWatcher());
    }

    public void setMentionSpanConfig(MentionSpanConfig config) {
        this.mentionSpanConfig = config;
    }

    public WordTokenizer getTokenizer() {
        return tokenizer;
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    /**
     * @param avoid true to put the cursor after a mention, not inside it, when the user taps it
     */
    public void setAvoidPrefixOnTap(boolean avoid) {
        this.avoidPrefixOnTap = avoid;
    }

    public void setMentionsDelete(MentionsDelete mentionsDelete) {
        this.mentionsDelete = mentionsDelete;
    }

    /**
     * Puts the mention's name in place of text[start, end) (inserted at start when the range is
     * empty) and marks it as a mention.
     */
    public void insertMention(Mentionable mention, Editable text, int start, int end) {
        if (mention == null || text == null || mention.getName() == null) {
            return;
        }
        // Clamps the range into the text. With length 5, start 8 and end 2 become 5 and 5, which
        // is an insertion at the end.
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        String name = mention.getName();
        // The try/finally resets the flag even if replace throws, so later user edits are still
        // watched.
        removingMention = true;
        try {
            text.replace(start, end, name);
        } finally {
            removingMention = false;
        }
        // Clears any MentionSpans that getSpans reports over the new name, so that range ends up
        // with only the new span.
        for (MentionSpan old : text.getSpans(start, start + name.length(), MentionSpan.class)) {
            text.removeSpan(old);
        }
        // With exclusive edges, text typed right before or after the name is not absorbed into the
        // mention.
        text.setSpan(new MentionSpan(mention, mentionSpanConfig.mentionTextColor), start, start + name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass handles the tap first, so the selection already shows where the tap
        // placed the cursor.
        boolean handled = super.onTouchEvent(event);
        if (avoidPrefixOnTap && event.getAction() == MotionEvent.ACTION_UP && getText() != null) {
            int cursor = getSelectionStart();
            if (cursor == getSelectionEnd()) {
                for (MentionSpan span : getText().getSpans(cursor, cursor, MentionSpan.class)) {
                    int spanStart = getText().getSpanStart(span);
                    int spanEnd = getText().getSpanEnd(span);
                    // Only a cursor strictly inside moves. For a span at [4, 9), cursors at 4 or 9
                    // stay, and a cursor at 6 jumps to 9.
                    if (cursor > spanStart && cursor < spanEnd) {
                        setSelection(spanEnd);
                    }
                }
            }
        }
        return handled;
    }

    /**
     * The colour of a mention, and which one it is.
     */
    static final class MentionSpan extends ForegroundColorSpan {
        final Mentionable mention;

        MentionSpan(Mentionable mention, int color) {
            super(color);
            this.mention = mention;
        }
    }

    /**
     * Finds the mentions that an edit cuts into, then takes the rest of each away.
     */
    private final class MentionWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of 0 is a pure insertion, which removes no characters, so no mention can be
            // cut.
            if (removingMention || count == 0 || !(s instanceof Spanned)) {
                return;
            }
            Spanned spanned = (Spanned) s;
            for (MentionSpan span : spanned.getSpans(start, start + count, MentionSpan.class)) {
                int spanStart = spanned.getSpanStart(span);
                int spanEnd = spanned.getSpanEnd(span);
                // Only edits that remove or replace characters of the mention itself.
                if (start < spanEnd && start + count > spanStart) {
                    // For a mention at [4, 9), deleting one character at 8 (start 8, count 1)
                    // gives 8 < 9 and 9 > 4, so the mention is queued.
                    spansBeingDeleted.add(span);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (removingMention || spansBeingDeleted.isEmpty()) {
                return;
            }
            // Copies the list and clears it before editing, so the shared list is already empty
            // when the deletions and listener calls run.
            List<MentionSpan> spans = new ArrayList<>(spansBeingDeleted);
            spansBeingDeleted.clear();
            removingMention = true;
            try {
                for (MentionSpan span : spans) {
                    // getSpanStart gives -1 for a span no longer in the text, and an emptied span
                    // has start equal to end. Both cases skip the delete below but still notify
                    // the listener.
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    editable.removeSpan(span);
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        editable.delete(spanStart, spanEnd);
                    }
                    if (mentionsDelete != null) {
                        mentionsDelete.onMentionDeleted(span.mention);
                    }
                }
            } finally {
                removingMention = false;
            }
        }
    }
}
