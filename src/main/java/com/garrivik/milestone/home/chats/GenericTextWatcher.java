package com.garrivik.milestone.home.chats;

import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.Hashtags.HashTagSpan;
import com.garrivik.milestone.views.custom.Hashtags.RemoveHashTagSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Tracks '@' mentions and '#' hashtags in an EditText while the user types. It shifts the stored
 * mention ranges whenever text is inserted or deleted before them.
 */
public class GenericTextWatcher implements TextWatcher {


    /**
     * Text as of the last afterTextChanged. onTextChanged reads it as the text before the current
     * edit.
     */
    String text;
    EditText editText;
    String lastUserSearch = "";
    int userTagStartIndex = 0;
    int hashTagStartIndex = 0;
    int userTagLength = 0;
    /**
     * Both start at -1 until the first non-empty edit. Their difference is the number of
     * characters added or removed.
     */
    int currentTextLength = -1;
    int previousTextLenth = -1;
    boolean isAtTypedFirstTime = false;
    String formattedCommentText = null;
    int cursorIndex = 0;
    int typingIndex = -1;
    int typingTextCount = 0;
    boolean isTextReplaced = false;
    GenericTextWatcherListner listner;
    List<UserNameMetaInfo> userNameMetaInfoList = new ArrayList<UserNameMetaInfo>();


    public GenericTextWatcher(EditText editText, GenericTextWatcherListner listner) {
        this.editText = editText;
        this.listner = listner;
    }


    public GenericTextWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A deletion has count 0, so cursorIndex ends one before start. Example: deleting at 3
        // gives cursorIndex 2 and typingIndex 3.
        cursorIndex = start + count - 1;//assuming user will type only one character at a time
        typingIndex = start;//user initiate the index from where she start typing
        typingTextCount = count;

        //calculating '#' (hashtag) indexes
        if(text!=null && !text.isEmpty()) {
            try {
                int textLength = text.length();

                // Every RemoveHashTagSpan is dropped on each change, so such a span lasts only
                // until the next edit.
                RemoveHashTagSpan[] spansToRemove = editText.getText().getSpans(0, textLength, RemoveHashTagSpan.class);
                if (spansToRemove != null && spansToRemove.length > 0) {
                    RemoveHashTagSpan spans[] = spansToRemove;
                    for (RemoveHashTagSpan span : spans) {
                        editText.getText().removeSpan(span);
                    }
                }

                // typingIndex is greater than cursorIndex only when nothing was inserted. So this
                // runs when the deleted character was a '#' in the old text.
                if (typingIndex > cursorIndex && typingIndex < text.length() && text.charAt(typingIndex) == '#') {
                    String subHashTag = text.substring(typingIndex);
                    int hashTagEndIndex = subHashTag.indexOf(' ');
                    if (hashTagEndIndex < 0) {
                        hashTagEndIndex = editText.getText().length() - typingIndex;
                    }
                    // Example: deleting the '#' from "hi #tag x" marks 3..7, the old tag up to its
                    // space.
                    final HashTagSpan range = getHashTagSpan(editText.getText(), typingIndex, typingIndex + hashTagEndIndex);
                    editText.getText().removeSpan(range);

                    RemoveHashTagSpan span = new RemoveHashTagSpan();
                    // indexOf gives -1 when no space follows the tag. This check keeps the span
                    // end above 0.
                    if (typingIndex + hashTagEndIndex > 0) {
                        editText.getText().setSpan(span, typingIndex, typingIndex + hashTagEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }

            } catch (Exception e) {
                SCLogsManager.getSCLogger().logWarn(e);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            //setting instance variables to be accessed out of the method
            text = s.toString();
            int textLength = text.length();
            // cursorIndex is negative after deleting at the start of the text. That case shifts stored
            // mentions; it and empty text then dismiss the popup and report the text.
            if (textLength > 0 && cursorIndex >= 0) {
                currentTextLength = textLength;

                //isTextReplaced will mark true :if the  '@' is replaced by SpannableString.This Method taking care of the incorrect Replace of Text in SpannableString.Marking True in shouldGenerateSpaceForAfterMention() method when changing text after '@' is replaced.
                checkIfTextIsReplacedByAtMetionsSpace();

                // An '@' followed by a non-space character was typed inside existing text. The
                // flag asks for a space to be inserted after the mention.
                if (text.charAt(cursorIndex) == '@' && textLength > cursorIndex + 1 && text.charAt(cursorIndex + 1) != ' ') {

                    //if @ typed at the middle of String then isAtTypedFirstTime will be true and make space after @
                    isAtTypedFirstTime = true;
                }

                //calculating '@' indexes

                int userTagEndIndex = text.substring(0, cursorIndex + 1).lastIndexOf(" ") + 1;
                // userTagEndIndex is the start of the word holding the cursor. For "hi @bo" with
                // the cursor at 5, it is 3.
                if (textLength > userTagEndIndex) {
                    shouldGenerateSpaceForAfterMention(s, textLength, userTagEndIndex);
                }


                //calculating '#' (hashtag) indexes
                int hashTagIndex = text.substring(0, cursorIndex + 1).lastIndexOf("#");
                // hashTagIndex is the last '#' at or before the cursor, so only the tag being
                // typed gets a new span.
                if (hashTagIndex > -1 && textLength > hashTagIndex) {
                    checkForHashTag(s, hashTagIndex);
                }

                //checking for the '@' excluding @space
                checkForAtMention();
                // Not saved for empty text, so edits that leave the text empty do not update the
                // previous length.
                previousTextLenth = currentTextLength;
            } else {
                if (textLength > 0) {
                    currentTextLength = textLength;
                    updateMentionsIndexesOnUserTyping();
                    previousTextLenth = currentTextLength;
                }
                listner.dismissMentionsPopUpWindow();
                listner.afterTextChanged(text);
                return;
            }

        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        if (listner != null) listner.afterTextChanged(text);

    }

    /**
     * The tag ends at the first space or newline after '#', whichever comes first, and otherwise
     * at the end of the text. Example: "#tag more" spans 0..4.
     */
    private void checkForHashTag(Editable s, int hashTagIndex) {
        if (text.charAt(hashTagIndex) == '#') {
            String subHashTag = text.substring(hashTagIndex);
            int hashTagEndIndex = subHashTag.indexOf(' ');
            int hashTagEndbrIndex = subHashTag.indexOf('\n');
            if (hashTagEndIndex > 0 && (hashTagEndbrIndex < 0 || hashTagEndbrIndex > 0 && hashTagEndIndex < hashTagEndbrIndex)) {
                hashTagEndIndex = hashTagIndex + hashTagEndIndex;
            } else if (hashTagEndbrIndex > 0) {
                hashTagEndIndex = hashTagIndex + hashTagEndbrIndex;
            }
            if (hashTagEndIndex < 0 && text.length() > cursorIndex + 1) {
                hashTagEndIndex = text.length();
            } else if (hashTagEndIndex < 0) {
                hashTagEndIndex = cursorIndex + 1;
            }
            final HashTagSpan range = getHashTagSpan(s, hashTagIndex, hashTagIndex + text.substring(hashTagIndex, hashTagEndIndex).length());
            s.setSpan(range, hashTagIndex, hashTagIndex + text.substring(hashTagIndex, hashTagEndIndex).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Reuses a HashTagSpan already in the range, so setSpan moves it instead of adding a second
     * span.
     */
    private HashTagSpan getHashTagSpan(Editable editable, int start, int end) {
        final HashTagSpan[] spans = editable.getSpans(start, end, HashTagSpan.class);
        HashTagSpan mHashTagSpan = spans.length > 0 ? spans[0] : null;
        if (mHashTagSpan == null) {
            mHashTagSpan = new HashTagSpan();
        }
        return mHashTagSpan;
    }

    /**
     * Acts only when the word at the cursor starts with '@', the text grew and the flag is set. It
     * then inserts one space right after the mention's userTagLength characters.
     */
    private void shouldGenerateSpaceForAfterMention(Editable s, int textLength, int userTagEndIndex) {
        if (text.charAt(userTagEndIndex) == '@') {
            userTagStartIndex = userTagEndIndex;
            if (textLength > userTagStartIndex + userTagLength + 1) {
                if (currentTextLength > previousTextLenth ) {
                    if (text.charAt(userTagStartIndex + userTagLength + 1) != ' ' && isAtTypedFirstTime) {
                        // Stored mentions after typingIndex are shifted here for this edit, and the
                        // nested call shifts them for the inserted space.
                        updateUserMetaInfoList(userNameMetaInfoList, typingIndex, 1);
                        previousTextLenth = currentTextLength;

                        isAtTypedFirstTime = false;
                        // Both flags change before replace, which calls this watcher again. The
                        // cleared flag stops a second insert, and isTextReplaced makes that nested
                        // call move the cursor.
                        isTextReplaced = true;
                        s.replace(userTagStartIndex + userTagLength + 1, userTagStartIndex + userTagLength + 1, " ");
                    }
                }
            }
        }
    }

    private void updateMentionsIndexesOnUserTyping() {
        if (userNameMetaInfoList != null && !userNameMetaInfoList.isEmpty()) {
            // Negative when text was deleted, so stored mentions move back.
            int typedCharactersCount = currentTextLength - previousTextLenth;
            updateUserMetaInfoList(userNameMetaInfoList, typingIndex, typedCharactersCount);
        }
    }


    /**
     * Shifts only mentions that start strictly after typingindex. Example: a mention at 10..15
     * becomes 12..17 after 2 characters are typed at 4, while a mention starting at 4 stays put.
     */
    private void updateUserMetaInfoList(List<UserNameMetaInfo> userNameMetaInfoList, int typingindex, int changeInTextLength) {
        if (userNameMetaInfoList != null && !userNameMetaInfoList.isEmpty()) {
            int futureMetaInfoStart = -1;
            UserNameMetaInfo updatableUserNameMetaInfo;

            int size = userNameMetaInfoList.size();
            for (int i = 0; i < size; i++) {
                updatableUserNameMetaInfo = userNameMetaInfoList.get(i);
                futureMetaInfoStart = updatableUserNameMetaInfo.getStart();
                if (futureMetaInfoStart > typingindex) {
                    updateUserMetaInfo(updatableUserNameMetaInfo, changeInTextLength);
                }
            }
        }
    }

    /**
     * Stored mentions are kept in step with every edit. With no '@' before the cursor, any search
     * in progress ends.
     */
    private void checkForAtMention() {

        //taking out lastIndexOf( @ )
        userTagStartIndex = text.subSequence(0, cursorIndex + 1).toString().lastIndexOf("@");
        updateMentionsIndexesOnUserTyping();

        if (userTagStartIndex == -1) {
            lastUserSearch = "";
            userTagLength = 0;
            listner.dismissMentionsPopUpWindow();
        } else {
            calculateUserMetions(text);
        }
    }

    /**
     * Detects what the user is typing after '@' and updates the search adapter with the search keyword,
     * or dismisses the mentions popup if the text after '@' is empty or contains other whitespace than spaces
     *
     * @param s current text
     */
    private void calculateUserMetions(String s) {
        String subText = s.subSequence(userTagStartIndex + 1, cursorIndex + 1).toString();
        // Rejects empty text after '@' and any whitespace other than a plain space.
        if (Pattern.compile("(\\S|\\x20)+").matcher(subText).matches()) {

            // Counts the '@' as well, so for "@abc" the length is 4.
            userTagLength = subText.length() + 1;

            // A new search starts at exactly 3 characters, or past 3 when the text no longer
            // extends the last keyword. Longer text otherwise only narrows the adapter, and 1 or 2
            // characters do nothing. Example: "abc" searches, "abcd" narrows, "abxy" searches
            // again.
            if (subText.length() == 3 || (subText.length() > 3 && !subText.startsWith(lastUserSearch))) {//either replace the last search keyword or apply new filter
                lastUserSearch = subText;
                listner.searchUserList(subText);
            } else {
                if (subText.length() > 3) {
                    updateSearchAdapter(subText);
                }
            }
        } else {
            listner.dismissMentionsPopUpWindow();
        }

    }

    private void updateSearchAdapter(String subText) {
        listner.updateSearchAdapter(subText);

    }

    /**
     * Listens every time to check if '@mentions space' is replaced by SpannableWord.
     * Checking with 'isTextReplaced == true' tells us that Text is replaced by SpannableWord
     */
    private void checkIfTextIsReplacedByAtMetionsSpace() {

        if (isTextReplaced) {
            isTextReplaced = false;
            // Puts the cursor just after the '@' of the mention that received the inserted space.
            editText.setSelection(userTagStartIndex + 1);
        }
    }


    /**
     * Both ends move by the same amount, so the mention keeps its length.
     */
    public void updateUserMetaInfo(UserNameMetaInfo userNameMetaInfo, int changeInTextLength) {
        if (userNameMetaInfo != null) {
            int start = userNameMetaInfo.getStart();
            int end = userNameMetaInfo.getEnd();
            userNameMetaInfo.setStart(start + changeInTextLength);
            userNameMetaInfo.setEnd(end + changeInTextLength);

        }
    }

    /**
     * Returns the live list, so changes made by callers affect the shifting done here.
     */
    public List<UserNameMetaInfo> getUserNameMetaInfoList() {
        return userNameMetaInfoList;
    }

}
