/*
 * Composes or edits a comment in a mention-aware edit text, keeping @mentions as index ranges in
 * userNameMetaInfoList, marking #hashtags with spans, turning a typed link into a preview card
 * fetched in the background, and tracking attachments and the post button. Each edit goes through
 * onTextChanged, which records cursorIndex and typingIndex, then afterTextChanged, which uses them
 * for hashtag spans, the mention popup and link detection. Picking a user in the popup splices a
 * mention span into the text and shifts the stored ranges of later mentions. setData(comment)
 * enters edit mode after clearView has reset the shared state. Searches, posting, toasts and
 * attachment picking are handed to CreateCommentInteractionListener, so they do nothing until one
 * is set.
 */
package com.garrivik.milestone.views.custom.comments

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import com.google.gson.GsonBuilder
import com.garrivik.R
import com.garrivik.databinding.ViewCreateCommentBinding
import com.garrivik.milestone.adapters.SearchableAdapter
import com.garrivik.milestone.embedly.Api
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.events.socketio.KeyBoardImageShareEvent
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.EmbedlyInfo
import com.garrivik.milestone.models.NewComment
import com.garrivik.milestone.models.NewUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.UserNameMetaInfo
import com.garrivik.milestone.prefs.security.SecureUtils
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.utils.SCLogsManager
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.utils.thread.CoroutinesTask
import com.garrivik.milestone.views.custom.Hashtags.HashTagSpan
import com.garrivik.milestone.views.custom.Hashtags.RemoveHashTagSpan
import com.garrivik.milestone.views.custom.mentions.MentionSpanConfig
import com.garrivik.milestone.views.custom.mentions.MentionsEditText
import com.garrivik.milestone.views.custom.mentions.interfaces.Mentionable
import com.garrivik.milestone.views.custom.mentions.interfaces.MentionsDelete
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizer
import com.garrivik.milestone.views.custom.mentions.interfaces.WordTokenizerConfig
import org.json.JSONArray
import java.lang.reflect.Modifier
import java.util.regex.Pattern

/**
 * Acts as its own text watcher, mention-delete callback, click listener and attachment-strip
 * listener, so every input event lands in this one object and works on the same index fields.
 */
class CreateCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), TextWatcher, MentionsDelete,
    View.OnClickListener, SelectedAttachmentsView.InteractionListener {
    /**
     * Inflated in the init block and attached to this layout, so every child view is reached
     * through it.
     */
    private val mBinding: ViewCreateCommentBinding
    /**
     * Created on the first search result in showPopupList, reused after that, and set to null by
     * clearView so the next search builds a fresh window.
     */
    private var listPopupWindow: ListPopupWindow? = null
    /**
     * Replaced by a new adapter over userList each time showPopupList runs, and its filter is
     * reused in calculateUserMetions for queries longer than three characters.
     */
    private lateinit var searchableAdapter: SearchableAdapter
    /**
     * Set when shouldGenerateSpaceForAfterMention inserts a space, so that the next
     * afterTextChanged pass moves the cursor back to just after the '@'.
     */
    internal var isTextReplaced = false
    private val commentET: MentionsEditText
    /**
     * Set when an '@' at the cursor is followed by a non-space character, and cleared after one
     * space has been inserted behind the mention, so that insertion happens only once per '@'.
     */
    private var isAtTypedFirstTime = false
    /**
     * Switches shouldEnablePostBtn to its edit rules and is passed to the listener when posting;
     * set only by setData(comment) and cleared by clearView.
     */
    var isEditMode = false
        private set
    /**
     * The comment being edited; shouldEnablePostBtn compares its attachments with
     * selectedAttachments.
     */
    private var comment: NewComment? = null

    /**
     * Builds the edit text as an anonymous subclass that advertises the given image types to the
     * keyboard and sends any committed content to onCommitInternal.
     */
    private fun createEditTextWithContentMimeTypes(
        context: Context,
        mimeTypes: Array<String>
    ): MentionsEditText {
        val editText: MentionsEditText = object : MentionsEditText(context) {
            override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection {
                val ic = super.onCreateInputConnection(editorInfo)
                // Without content MIME types in the EditorInfo, the keyboard is not told it may
                // commit images into this field.
                EditorInfoCompat.setContentMimeTypes(editorInfo, mimeTypes)
                val callback =
                    InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, _ ->
                        onCommitInternal(inputContentInfo, flags)
                    }
                // The wrapper intercepts commitContent and calls the callback; the non-null
                // assertion throws if the parent returned no connection.
                return InputConnectionCompat.createWrapper(ic!!, editorInfo, callback)
            }
        }
        // The cursor starts hidden (set below) and shows only after the user taps the field.
        editText.setOnClickListener { editText.isCursorVisible = true }
        editText.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        editText.isCursorVisible = false
        editText.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        // Together with isSingleLine false, the field grows to four lines and scrolls after that.
        editText.maxLines = 4
        val padding = context.resources.getDimension(R.dimen.dimen_8).toInt()
        editText.setPadding(padding, padding, padding, padding)
        editText.setTextColor(ContextCompat.getColor(context, R.color.black))
        editText.setHintTextColor(ContextCompat.getColor(context, R.color.light_gray))
        editText.setTextIsSelectable(true)
        editText.setHint(R.string.type)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        editText.inputType =
            InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE
        editText.isSingleLine = false
        // IME_FLAG_NO_ENTER_ACTION keeps the Enter key inserting new lines rather than running an
        // editor action.
        editText.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        return editText
    }

    /**
     * Id of the user placed at the start of the text by addAtMention; setParentId looks for this
     * user's tag to strip that leading mention.
     */
    private var replyingToUser: String? = null
    var replyingToCommentId: String? = null
        private set
    /**
     * The running link-preview task; cancelPendingTasks cancels it before a different link is
     * fetched.
     */
    private var embedMetaTags: EmbedlyTask? = null
    /**
     * Preview template exposed through templateData; set only by loadEmbedlyCard and cleared when
     * the card is removed.
     */
    private var embedlyTemplate: TemplateData? = null
    /**
     * Configures mention span colour from the theme, the word tokenizer and avoid-prefix-on-tap,
     * and registers this view for deletions so onMentionDeleted can prune userNameMetaInfoList.
     */
    private fun init(editText: MentionsEditText) {
        editText.setMentionSpanConfig(
            MentionSpanConfig.Builder()
                .setMentionTextColor(
                    AppTheme.getInstance(editText.context).primaryDarkColor
                )
                .build()
        )
        editText.tokenizer = WordTokenizer(
            WordTokenizerConfig.Builder()
                .build()
        )
        editText.setAvoidPrefixOnTap(true)
        editText.setMentionsDelete(this)
    }

    internal var formattedCommentText: String? = null
    /**
     * Set by both text callbacks before any helper reads it; checkForAtMention, checkForHashTag
     * and shouldGenerateSpaceForAfterMention all use it and run only from afterTextChanged.
     */
    internal lateinit var text: String
    /**
     * Number of characters inserted by the latest change; zero for a pure deletion.
     */
    internal var typingTextCount = 0
    /**
     * Index of the last inserted character, start + count - 1: typing one letter at 5 gives 5,
     * deleting one character at 5 gives 4, and deleting at 0 gives -1, which makes
     * afterTextChanged skip its work.
     */
    internal var cursorIndex = 0
    /**
     * Start of the latest change; mentions starting at or after it are shifted by the length
     * difference.
     */
    internal var typingIndex = -1
    /**
     * Position of the '@' of the mention being typed, found by checkForAtMention or
     * shouldGenerateSpaceForAfterMention.
     */
    private var userTagStartIndex = 0
    private var userTagLength = 0
    /**
     * This and previousTextLenth give the length change between passes; showPopupList and
     * addAtMention set both equal so that a mention insert does not count as typing.
     */
    private var currentTextLength = -1
    private var previousTextLenth = -1
    /**
     * Search results shown in the popup, filled by updateMentionUsers.
     */
    internal var userList: MutableList<NewUser> = ArrayList()
    /**
     * Last query sent to the host; calculateUserMetions compares new queries with it to choose
     * between a new remote search and local filtering.
     */
    private var lastUserSearch = ""
    private var createCommentInteractionListener: CreateCommentInteractionListener? = null
    /**
     * Mentions in the text with start and inclusive end indexes, kept sorted;
     * convertToFormattedString walks it in order and getUserNameMetaInfoList exposes it.
     */
    internal var userNameMetaInfoList: MutableList<UserNameMetaInfo> = ArrayList()
    /**
     * Mentions parsed from the comment being edited; setEditableTextToViewForMentions copies them
     * into userNameMetaInfoList.
     */
    internal var userNameMetaInfoListForEdit: MutableList<UserNameMetaInfo> = ArrayList()
    /**
     * Attachments currently chosen; a link preview is stored here as a single entry.
     */
    private val selectedAttachments = ArrayList<Attachment>()
    /**
     * Original attachments of an edited comment; comparing it with selectedAttachments by list
     * equality tells whether the attachments changed.
     */
    private val editSelectedAttachments= ArrayList<Attachment>()
    /**
     * Type of the first attachment added ("file", "image", "image_preview") or "EMBEDLY" for a
     * link preview, and null when there are none; it limits the picker types and whether a link
     * may become a preview.
     */
    private var attachmentType: String? = null
    fun setCreateCommentInteractionListener(createCommentInteractionListener: CreateCommentInteractionListener?) {
        this.createCommentInteractionListener = createCommentInteractionListener
    }

    /**
     * Clears any reply-to-comment id together with the parent.
     */
    fun setParentId(parentId: String?) {
        setParentId(parentId, null)
    }

    /**
     * When the parent or reply target changes and the text still carries the auto-inserted mention
     * of replyingToUser, that mention and its text are removed before the new ids are stored and
     * the reply bar is shown or hidden.
     */
    fun setParentId(parentId: String?, replyingToCommentId: String? = null) {
        if (ObjectHelper.isNotSame(parentId, this.parentId) ||
            ObjectHelper.isNotSame(replyingToCommentId, this.replyingToCommentId)) {
            // The tagged string includes the replyingToUser tag only while the stored range still
            // spells that user's name, so a mention the user has edited away is left alone.
            if(convertToFormattedString(
                    userNameMetaInfoList,
                    commentET.text.toString()
                ).contains("<__sc_user__ id=\"$replyingToUser\">")) {
                if (ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                    val userNameMetaInfo = userNameMetaInfoList[0]
                    // Only a first mention at index 0 for the reply user is stripped.
                    if(userNameMetaInfo.start == 0 && ObjectHelper.isSame(
                            userNameMetaInfo.userId, replyingToUser)) {
                        userNameMetaInfoList.removeAt(0)
                        // Drops the name from the front: "Ann hi" with name "Ann" becomes " hi".
                        // setText discards spans, so the remaining mentions are re-inserted below
                        // at their stored positions.
                        commentET.setText(commentET.text.toString().substring(userNameMetaInfo.name.length))
                        if (ObjectHelper.isNotEmpty(userNameMetaInfoList)) {
                            for (userNameMetaInfo in userNameMetaInfoList) {
                                commentET.insertMention(
                                    userNameMetaInfo, commentET.text!!,
                                    userNameMetaInfo.start, userNameMetaInfo.end + 1
                                )
                            }
                        }
                    }
                }
            }
        }
        this.parentId = parentId
        this.replyingToCommentId = replyingToCommentId
        // An empty parent leaves reply mode: default hint, reply bar hidden and the reply user
        // forgotten.
        if (ObjectHelper.isEmpty(parentId)) {
            commentET.setHint(R.string.type)
            mBinding.grpReply.visibility = View.GONE
            replyingToUser = null
        } else {
            mBinding.grpReply.visibility = View.VISIBLE
        }
    }

    /**
     * Written by setParentId, by setData(comment) from the edited comment's parent, and reset by
     * clearView.
     */
    var parentId: String? = null
        private set

    val commentId: String?
        get() = comment?._id

    /**
     * Plain text without mention tags; convertToFormattedString produces the tagged form.
     */
    val commentText: String get() = commentET.text.toString()

    /**
     * Returns the same list this view edits, so later adds and removals show through it.
     */
    val commentAttachments: ArrayList<Attachment>
        get() = selectedAttachments

    val templateData: TemplateData? get() {
        return embedlyTemplate
    }

    /**
     * Wires the watcher and both buttons and starts with posting disabled; it runs from the init
     * block and again from setData(comment).
     */
    fun setData() {
        setPostBtnEnabled(false)
        commentET.addTextChangedListener(this)
        mBinding.addAttachmentBtn.setOnClickListener(this)
        mBinding.addCommentBtn.setOnClickListener(this)
    }

    /**
     * The host's answer to searchUser: results replace userList and the popup is rebuilt, but only
     * while the field has text, so late results after clearing are dropped.
     */
    fun updateMentionUsers(userList: List<NewUser>) {
        try {
            if (commentET.text!!.toString().isNotEmpty()) {
                this.userList.clear()
                this.userList.addAll(userList)
                showPopupList(commentET)
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
    }

    /**
     * before text changed on change listener
     */
    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    /**
     * on text changed listener
     */
    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Trimmed text is used, so text of only spaces counts as empty when the post button is
        // evaluated.
        val text = s.toString()
        setPostBtnEnabled(shouldEnablePostBtn(text.trim()))
        cursorIndex = start + count - 1
        typingIndex = start
        typingTextCount = count
        this.text = s.toString()
        if (this.text.isNotEmpty()) {
            try {
                // Every RemoveHashTagSpan is removed on each change, so such a marker lasts only
                // until the next edit.
                val removeHashTagSpans = commentET.text!!.getSpans(
                    0,
                    text.length,
                    RemoveHashTagSpan::class.java
                )
                if (removeHashTagSpans.isNotEmpty()) {
                    for (span in removeHashTagSpans) {
                        commentET.text!!.removeSpan(span)
                    }
                }
                // typingIndex exceeds cursorIndex only when count is zero, that is on a deletion;
                // the branch then checks whether the character now at the deletion point is '#'.
                if (typingIndex > cursorIndex && typingIndex < this.text.length) {
                    if (this.text[typingIndex] == '#') {
                        // Distance to the next space after the '#'; with no space it is -1, and
                        // the check at 272 only skips the span when the resulting end is zero or
                        // less.
                        val lastIndex = this.text.substring(typingIndex).indexOf(' ')
                        val hashTagSpan =
                            getHashTagSpan(commentET.text!!, typingIndex, typingIndex + lastIndex)
                        // Drops the hashtag span overlapping that stretch; when none exists,
                        // getHashTagSpan returns a new unattached span and removing it changes
                        // nothing.
                        commentET.text!!.removeSpan(hashTagSpan)
                        val removeHashTagSpan = RemoveHashTagSpan()
                        if (typingIndex + lastIndex > 0) {
                            commentET.text!!.setSpan(
                                removeHashTagSpan, typingIndex,
                                typingIndex + lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logWarn(ex)
            }
        }
    }

    /**
     * show popups for @mentions for users
     */
    private fun calculateUserMetions(text: String) {
        // The query between the '@' and the cursor: in "hi @jo" with the cursor on 'o' (5) and '@'
        // at 3 it is "jo". With the cursor on the '@' itself it is empty and the match below
        // fails.
        val s1 = text.subSequence(userTagStartIndex + 1, cursorIndex + 1)
            .toString()
        // Accepts one or more non-whitespace characters or plain spaces, so a tab or newline in
        // the query, or an empty query, dismisses the popup.
        val pattern = Pattern.compile("(\\S|\\x20)+")
        val matcher = pattern.matcher(s1)
        if (matcher.matches()) {
            userTagLength = s1.length + 1
            // A remote search runs when the query is exactly three characters, or longer and no
            // longer contains the previous query: "joh" searches, "john" only filters locally, and
            // "jim" searches again. Shorter queries only update userTagLength.
            if (s1.length == 3 || s1.length > 3 && !s1.contains(
                    lastUserSearch
                )
            ) {
                lastUserSearch = s1
                createCommentInteractionListener?.searchUser(s1)
            } else if (s1.length > 3) {
                // Longer queries that still contain the last search filter the adapter built in
                // showPopupList and re-show the popup.
                if (searchableAdapter.getFilter() != null) {
                    searchableAdapter.getFilter().filter(s1)
                    searchableAdapter.notifyDataSetChanged()
                    showMentionsPopUpWindow(listPopupWindow)
                }
            }
        } else {
            dismissMentionsPopUpWindow(listPopupWindow)
        }
    }

    /**
     * Returns the first HashTagSpan overlapping the range, or a new one, so callers get a non-null
     * span and reuse moves an existing span instead of stacking another.
     */
    private fun getHashTagSpan(
        editable: Editable?,
        startIndex: Int,
        endIndex: Int
    ): HashTagSpan {
        val hashTagSpans = editable?.getSpans(
            startIndex, endIndex,
            HashTagSpan::class.java
        )
        val hashTagSpan =
            if (hashTagSpans != null && hashTagSpans.isNotEmpty()) hashTagSpans[0] else null
        return hashTagSpan ?: HashTagSpan()
    }

    private fun checkForAtMention() {
        userTagStartIndex = text.substring(0, cursorIndex + 1).lastIndexOf("@")
        if (userTagStartIndex == -1) {
            lastUserSearch = ""
            userTagLength = 0
            updateMentionsIndexesOnUserTyping()
            dismissMentionsPopUpWindow(listPopupWindow)
        } else {
            calculateUserMetions(text)
        }
    }

    /**
     * Marks the word starting at the '#' with a hashtag span ending at the first space or newline,
     * whichever comes first, or at the end of the text.
     */
    private fun checkForHashTag(editable: Editable?, hashTagStartIndex: Int) {
        if (text[hashTagStartIndex] == '#') {
            val hashTagLastIndex1 = text.substring(hashTagStartIndex)
                .indexOf(' ')
            val hashTagLastIndex2 = text.substring(hashTagStartIndex)
                .indexOf('\n')
            // For "#fun day" the space is at 4 and there is no newline, so the tag is "#fun"; for
            // "#a\nb c" the newline at 2 comes before the space at 4, so the tag is "#a". Zero
            // cannot occur since index 0 is the '#'.
            val hashTagLastIndex = if (hashTagLastIndex1 > 0 && (hashTagLastIndex2 < 0 || hashTagLastIndex2 > 0 && hashTagLastIndex1 < hashTagLastIndex2)) {
                hashTagStartIndex + hashTagLastIndex1
            } else if (hashTagLastIndex2 > 0) {
                hashTagStartIndex + hashTagLastIndex2
            } else {
                if (text.length > cursorIndex + 1) text.length else cursorIndex + 1
            }
            val hashTag = text.substring(hashTagStartIndex, hashTagLastIndex)
            val hashTagEndIndex = hashTagStartIndex + hashTag.length
            val hashTagSpan = getHashTagSpan(editable, hashTagStartIndex, hashTagEndIndex)
            // Exclusive at both ends, so characters typed just before or after the tag are not
            // drawn into it.
            editable?.setSpan(
                hashTagSpan,
                hashTagStartIndex,
                hashTagEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Called by MentionsEditText when a mention span is deleted; removes the first stored entry
     * whose name matches ignoring case and whose start and end are both equal.
     */
    override fun onMentionDeleted(mentionable: Mentionable?) {
        if (mentionable != null) {
            // Every mention this view inserts is a UserNameMetaInfo, which this cast relies on.
            val userNameMetaInfo = mentionable as UserNameMetaInfo
            val userNameMetaInfoListCount = userNameMetaInfoList.size
            var i = 0
            while (i < userNameMetaInfoListCount) {
                val metaInfo = userNameMetaInfoList[i]
                if (metaInfo.name.equals(userNameMetaInfo.name, ignoreCase = true)
                    && metaInfo.start == userNameMetaInfo.start
                    && metaInfo.end == userNameMetaInfo.end
                ) {
                    userNameMetaInfoList.removeAt(i)
                    break
                }
                i++
            }
        }
    }

    /**
     * after text changed on text change listener
     */
    override fun afterTextChanged(editable: Editable?) {
        // The order matters: cursor restore, space insertion after a mention, hashtag span,
        // mention search with offset update, then link detection; the lengths are recorded last so
        // the next pass measures its own change.
        try {
            val text = editable.toString()
            setPostBtnEnabled(shouldEnablePostBtn(text.trim()))
            this.text = editable.toString()
            val textLength: Int = text.length
            // A negative cursorIndex comes from deleting at index 0; then, as with empty text,
            // only the popup is dismissed.
            if (this.text.isNotEmpty() && cursorIndex >= 0) {
                currentTextLength = textLength
                checkIfTextIsReplacedByAtMetionsSpace()
                // Marks a fresh '@' followed by a character, which allows one automatic space to
                // be inserted after the mention.
                if (this.text[cursorIndex] == '@' && text.length > cursorIndex + 1 && this.text[cursorIndex + 1] != ' ') {   // update tracking for @ mentions
                    isAtTypedFirstTime = true
                }
                // Start of the word holding the cursor, just after the last space before it: in
                // "hi @jo" with the cursor at 5 the space is at 2, giving 3, which is the '@'.
                val afterUserNameLastIndex = text.substring(0, cursorIndex + 1).lastIndexOf(" ") + 1
                if (textLength > afterUserNameLastIndex) {    // check and generate space after mentions space
                    shouldGenerateSpaceForAfterMention(editable, textLength, afterUserNameLastIndex)
                }
                // Last '#' at or before the cursor; the hashtag check runs from there even if a
                // space lies between it and the cursor.
                val hashTagStartIndex = text.substring(0, cursorIndex + 1).lastIndexOf("#")
                if (hashTagStartIndex > -1 && textLength > hashTagStartIndex) {    // check and generate span for #
                    checkForHashTag(editable, hashTagStartIndex)
                }
                checkForAtMention()
                previousTextLenth = currentTextLength

                // Every change rescans the whole text for a link.
                embedlyUrl = GarriVikUtils.checkForLinksInText(text);
                // A link becomes a preview only when there are no other attachments or a preview
                // is already shown.
                if(!ObjectHelper.isEmpty(embedlyUrl) && (attachmentType == null || attachmentType == ATTACHMENT_TYPE_EMBEDLY)) {
                    SCLogsManager.getSCLogger().logDebug("User Typed Url in Comment : "+embedlyUrl);
                    val params : HashMap<String, Any?> = HashMap()
                    params.put("url", embedlyUrl);
                    // A new fetch starts only when the link differs from the one last requested,
                    // so typing elsewhere in the text does not refetch the same link.
                    if(!ObjectHelper.isSame(loadingEmbedlyUrl,embedlyUrl)) {
                        SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Starting Task with Url : "+embedlyUrl)
                        // The older task is cancelled first so its result cannot replace the card
                        // for the new link.
                        cancelPendingTasks()
                        loadingEmbedlyUrl = embedlyUrl
                        embedMetaTags = EmbedlyTask();
                        embedMetaTags!!.execute(params)
                        showEmbedlyShimmer(true)
                    }
                } else if (attachmentType == ATTACHMENT_TYPE_EMBEDLY) {
                    onEmbedlyCardRemoved()
                    embedlyUrl = "";
                } else {
                    embedlyUrl = "";
                }
            } else {
                dismissMentionsPopUpWindow(listPopupWindow)
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
    }

    /**
     * Cancels with interruption and drops the reference; onPostExecute also checks isCancelled
     * before touching the card.
     */
    private fun cancelPendingTasks() {
        if (embedMetaTags != null) {
            embedMetaTags!!.cancel(true)
        }
        embedMetaTags = null
    }

    /**
     * Check if underlying text is replaced by ATMention space
     */
    private fun checkIfTextIsReplacedByAtMetionsSpace() {
        // Runs on the pass after shouldGenerateSpaceForAfterMention inserted a space, putting the
        // cursor just after the '@' and clearing the flag.
        if (isTextReplaced) {
            commentET.setSelection(userTagStartIndex + 1)
            isTextReplaced = false
        }
    }

    /**
     * Generate space after mention if at mention is added in between of text of mention text is on top of text
     * @param editable
     * @param textLength
     * @param beforeMentionLastIndex
     */
    private fun shouldGenerateSpaceForAfterMention(
        editable: Editable?,
        textLength: Int,
        beforeMentionLastIndex: Int
    ) {
        // Acts only when the current word starts with '@', and adopts that position as the tag
        // start.
        if (text[beforeMentionLastIndex] == '@') {
            userTagStartIndex = beforeMentionLastIndex
            // With '@' at 3 and "@jo" (length 3) this is 7, the character looked at for a missing
            // space.
            val afterMentionStartIndex = userTagStartIndex + userTagLength + 1
            // Only when the text has grown since the previous pass, so deletions never insert a
            // space.
            if (textLength > afterMentionStartIndex && currentTextLength > previousTextLenth) {
                if (text[afterMentionStartIndex] != ' ' && isAtTypedFirstTime) {
                    // The flag is cleared before replace because the insertion calls this watcher
                    // again, and the nested pass must not insert a second space.
                    isAtTypedFirstTime = false
                    isTextReplaced = true
                    editable?.replace(afterMentionStartIndex, afterMentionStartIndex, " ")
                }
            }
        }
    }

    private fun showPopupList(
        listAnchor: View
    ) {
        // An existing window is dismissed and reused so that show() at the end displays it with
        // the new adapter.
        listPopupWindow = if (listPopupWindow == null) {
            ListPopupWindow(context)
        } else {
            dismissMentionsPopUpWindow(listPopupWindow)
            listPopupWindow
        }

        // Set list adapter
        listPopupWindow?.isModal=false
        searchableAdapter = SearchableAdapter(context, userList)
        listPopupWindow?.setAdapter(searchableAdapter)
        listPopupWindow?.anchorView = listAnchor
        listPopupWindow?.setDropDownGravity(Gravity.TOP)
        listPopupWindow?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                android.R.drawable.editbox_dropdown_light_frame
            )
        )
        // INPUT_METHOD_NEEDED keeps the keyboard up while the list shows.
        listPopupWindow?.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED

        // Set on item click listener
        listPopupWindow?.setOnItemClickListener(
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val commentText = commentET.text!!.toString()
                if (formattedCommentText == null) {
                    formattedCommentText = ""
                }
                formattedCommentText = ""
                // Splice around the typed "@query": in "hi @jo x" with '@' at 3 and userTagLength
                // 3, the first part is "hi " and the second is " x".
                val firstText = commentText.substring(0, userTagStartIndex)
                val secondText = commentText.substring(userTagStartIndex + userTagLength)
                val postUserName = searchableAdapter.filteredData[position]?.name
                val mentionedText = "$firstText$postUserName$secondText"
                val userStartIndex = userTagStartIndex
                // Inclusive end of the name: "John" placed at 3 ends at 6.
                val userEndIndex =
                    userTagStartIndex + searchableAdapter.filteredData[position].name.length - 1
                val userNameMetaInfo = UserNameMetaInfo()
                userNameMetaInfo.userId = searchableAdapter.filteredData[position]._id
                userNameMetaInfo.name = searchableAdapter.filteredData[position].name
                userNameMetaInfo.start = userStartIndex
                userNameMetaInfo.end = userEndIndex
                userNameMetaInfoList.add(userNameMetaInfo)
                // Sorted with UserNameMetaInfo's own ordering before the new entry is looked up.
                userNameMetaInfoList.sort()
                val loopCount = userNameMetaInfoList.size
                val offSet = userNameMetaInfo.name.length
                // Finds the new entry and shifts every entry after it by the full name length, so
                // a later mention stored at 10 moves to 14 for "John".
                val removeListPoisition =
                    userNameMetaInfoList.indexOfFirst { (it.name.equals(userNameMetaInfo.name, ignoreCase = true)) && userNameMetaInfo.start == it.start
                            && userNameMetaInfo.end == it.end}
                if(removeListPoisition > -1){
                    var index = removeListPoisition + 1
                    while (index < loopCount) {
                        val userMetaInfo = userNameMetaInfoList[index]
                        updateUserMetaInfo(userMetaInfo, offSet)
                        index++
                    }
                }
                userNameMetaInfoList.sort()
                // Exclusive end of the typed "@jo" (3 + 3 = 6); insertMention replaces that
                // stretch with the chosen name.
                val endIndex = userStartIndex + userTagLength
                lastUserSearch = ""
                userTagLength = 0
                commentET.insertMention(
                    userNameMetaInfo,
                    commentET.text!!,
                    userStartIndex,
                    endIndex
                )
                // Puts the cursor just after the name, 7 in the "John" example.
                commentET.setSelection(userEndIndex + 1)
                dismissMentionsPopUpWindow(listPopupWindow)
                // Making both lengths equal stops the next watcher pass from treating the inserted
                // name as typing and shifting mentions again.
                currentTextLength = commentET.text!!.length
                previousTextLenth = currentTextLength
            })
        listPopupWindow?.show()
    }



    /**
     * dismiss mentions pop up windows on this text change view
     * @param listPopupWindow
     */
    private fun dismissMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        // Dismissal errors are logged, not thrown, so callers in text callbacks keep running.
        try {
            if (listPopupWindow != null && listPopupWindow.isShowing) {
                listPopupWindow.dismiss()
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logWarn(ex)
        }
    }

    /**
     * Show mentions pop up windows on this text change view
     * @param listPopupWindow
     */
    private fun showMentionsPopUpWindow(listPopupWindow: ListPopupWindow?) {
        // Does nothing when the popup was never built or is already showing.
        if (listPopupWindow != null && !listPopupWindow.isShowing) {
            listPopupWindow.show()
        }
    }

    /**
     * update the mentions index on user typing
     */
    private fun updateMentionsIndexesOnUserTyping() {
        if (userNameMetaInfoList.isNotEmpty()) {
            // Length change since the last pass: typing two characters at 0 before a mention at 5
            // gives offset 2 and moves it to 7; a deletion gives a negative offset.
            val offSet = currentTextLength - previousTextLenth
            updateUserMetaInfoList(userNameMetaInfoList, typingIndex, offSet)
        }
    }

    /**
     * update the index of mentions on user typing
     *
     * @param list list of username meta infos
     * @param compareIndex index user typing
     * @param offSet user tag length
     */
    private fun updateUserMetaInfoList(
        list: List<UserNameMetaInfo>?,
        compareIndex: Int, offSet: Int
    ) {
        // Entries are changed in place; only mentions starting at or after compareIndex move.
        if (list != null && list.isNotEmpty()) {
            for (userNameMetaInfo in list) {
                if (userNameMetaInfo.start >= compareIndex) {
                    updateUserMetaInfo(userNameMetaInfo, offSet)
                }
            }
        }
    }

    /**
     * update the user name meta info indexes
     *
     * @param userNameMetaInfo username meta info data
     * @param offSet user tag length
     */
    private fun updateUserMetaInfo(
        userNameMetaInfo: UserNameMetaInfo?,
        offSet: Int
    ) {
        // Shifts both ends by the same amount, so the mention keeps its length.
        if (userNameMetaInfo != null) {
            val start = userNameMetaInfo.start
            val end = userNameMetaInfo.end
            userNameMetaInfo.start = start + offSet
            userNameMetaInfo.end = end + offSet
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.add_attachment_btn -> {
                handleAddAttachment()
            }

            R.id.add_comment_btn -> {
                // Posting is refused with a toast while any attachment is still of type
                // "image_preview".
                if(checkPreviewImages()) {
                    Toast.makeText(context,context.getString(R.string.please_wait_downloading_images),Toast.LENGTH_SHORT).show()
                }
                else {
                    dismissMentionsPopUpWindow(listPopupWindow)
                    // Only the mode and parent id are passed; the text and attachments stay in
                    // this view.
                    createCommentInteractionListener?.addOrEditComment(isEditMode, parentId)
                    showEmbedlyShimmer(false)
                }
            }
        }
    }

    fun closeMentionPopUp(){
        dismissMentionsPopUpWindow(listPopupWindow)
    }

    private fun checkPreviewImages() : Boolean {
        // A copy is scanned so that changes to the live list during the scan cannot affect it.
        val attachments = ArrayList(commentAttachments)
        val isPreviewImages = attachments.any{"image_preview".equals(it.type, true)}
        return isPreviewImages
    }

    /**
     * Rebuilds the text with each mention wrapped in a user tag; with no mentions, or on any
     * failure, the text comes back unchanged. The list must be in start order because pieces are
     * appended in sequence.
     */
    private fun convertToFormattedString(list: List<UserNameMetaInfo>?, text: String): String {
        var text = text
        try {
            val stringBuilder = StringBuilder()
            if (list != null && list.isNotEmpty()) {
                var lastMentionEndIndex = 0
                for (userMetaInfo in list) {
                    try {
                        val userMetaInfoStartIndex = userMetaInfo.start
                        val userMetaInfoEndIndex = userMetaInfo.end
                        val userId = userMetaInfo.userId
                        val userNameLegth = userMetaInfo.name
                        // For "hi Ann ok" with Ann stored at 3..5, this yields "hi ", the tag for
                        // Ann, then " ok" from index 6 on.
                        val userMentionName =
                            text.substring(userMetaInfoStartIndex, userMetaInfoEndIndex + 1)
                        if (userMetaInfoStartIndex != 0 && lastMentionEndIndex == 0) {
                            stringBuilder.append(
                                text.substring(
                                    0,
                                    userMetaInfoStartIndex
                                )
                            )
                            lastMentionEndIndex = userMetaInfoStartIndex
                        } else {
                            stringBuilder.append(
                                text.substring(
                                    lastMentionEndIndex,
                                    userMetaInfoStartIndex
                                )
                            )
                        }
                        // A mention is tagged only when its stored range still spells the stored
                        // name exactly; otherwise no tag is written and lastMentionEndIndex does
                        // not move.
                        if (userNameLegth.compareTo(userMentionName) == 0) {
                            stringBuilder.append("<__sc_user__ id=\"" + userId + "\">" + userNameLegth + "</__sc_user__>")
                            lastMentionEndIndex = userMetaInfoEndIndex + 1
                        }
                    } catch (ex: Exception) {
                        SCLogsManager.getSCLogger().logError(ex)
                    }
                }
                // Text after the last mention is appended only when at least two characters remain
                // after its end.
                if (lastMentionEndIndex + 1 < text.length) {
                    stringBuilder.append(text.substring(lastMentionEndIndex))
                }
                return stringBuilder.toString()
            }
        } catch (ex: Exception) {
            SCLogsManager.getSCLogger().logError(ex)
        }
        return text
    }

    fun hideKeyboard() {
        GarriVikUtils.hideKeyboard(commentET)
    }

    /**
     * Parses the stored markup into mention entries and plain text, shows the plain text,
     * re-inserts the mention spans, and puts the cursor at the end. commentOriginalText becomes
     * the baseline for detecting edits.
     */
    private fun setEditableCommentText(commentNodeText: String) {
        userNameMetaInfoListForEdit.clear()
        userNameMetaInfoListForEdit = GarriVikUtils.getMetainfoList(commentNodeText, context)
        commentOriginalText = GarriVikUtils.getEditablePostText(commentNodeText).toString()
        commentET.setText(commentOriginalText)
        setEditableTextToViewForMentions(commentET)
        commentET.setSelection(commentOriginalText.length)
    }

    private fun setEditableTextToViewForMentions(commentET: MentionsEditText?) {
        if (commentET != null) {
            val countMetaInfo = userNameMetaInfoListForEdit.size
            for (i in 0 until countMetaInfo) {
                val userNameMetaInfo = userNameMetaInfoListForEdit[i]
                val userStartIndex = userNameMetaInfo.start
                // Stored ends are inclusive; insertMention takes an exclusive end.
                val userEndIndex = userNameMetaInfo.end + 1
                commentET.insertMention(
                    userNameMetaInfo,
                    commentET.editableText,
                    userStartIndex,
                    userEndIndex
                )
                // Each parsed mention also joins the live list so later typing shifts it and
                // formatting tags it.
                userNameMetaInfoList.add(userNameMetaInfo)
            }
            userNameMetaInfoList.sort()
        }
    }

    /**
     * Remaining slots are the limit minus what is selected once a type is chosen: three images
     * leave 7 with only images allowed. With nothing selected, or with a link preview, all 10
     * slots and both images and documents are offered.
     */
    private fun handleAddAttachment() {
        var attachmentCount: Int = IMAGE_LIMIT
        var types = "only_images_documents"
        when (attachmentType) {
            "file" -> {                // document
                attachmentCount = IMAGE_LIMIT - selectedAttachments.size
                types = "only_documents"
            }
            "image_preview"-> {
                attachmentCount = IMAGE_LIMIT - selectedAttachments.size
                types = "only_images"
            }
            "image" -> {                // image
                attachmentCount = IMAGE_LIMIT - selectedAttachments.size
                types = "only_images"
            }
            else -> {                // any file
            }
        }
        // At the limit, a toast naming documents or images is shown instead of opening the picker.
        if (attachmentCount == 0) {
            if (attachmentType.equals("file")) {
                createCommentInteractionListener?.showToast(context.getString(R.string.msg_max_document_post_limit))
            } else {
                createCommentInteractionListener?.showToast(context.getString(R.string.msg_max_image_upload_limit))
            }
        } else {
            createCommentInteractionListener?.showAttachmentOptions(types, attachmentCount)
        }
    }

    /**
     * In create mode, posting needs text or an attachment. In edit mode, the comment counts as
     * changed when the text differs from the original, or when the text is unchanged and the
     * attachments differ from the comment's.
     */
    private fun shouldEnablePostBtn(text: String): Boolean {
        var togglePost = false
        if(isEditMode) {
            // With the text emptied, posting stays possible only when attachments remain and
            // either the original had text or the attachments differ from the originals.
            togglePost = when {
                (text.isEmpty()) -> {
                    (commentOriginalText.isNotEmpty() && selectedAttachments.size > 0) ||
                            (selectedAttachments.size > 0 && selectedAttachments != editSelectedAttachments)
                }
                (text == commentOriginalText) -> {
                    //post is not edited, check for attachments only
                    if (comment?.attachments != null) {
                        if (comment?.attachments != null
                            && comment?.attachments!!.size == selectedAttachments.size) {
                            var isAttachmentEdited = false
                            // Compared by a_url at the same index, so a reordering also counts as
                            // an edit.
                            for (i in 0..(selectedAttachments.size - 1)) {
                                val file1 = selectedAttachments.get(i).a_url
                                val file2 = comment?.attachments?.get(i)?.a_url
                                val isSame = ObjectHelper.isSame(file1, file2)
                                if (!isSame) {
                                    isAttachmentEdited = true
                                    break
                                }
                            }
                            //if attachment is edited, a_url will not be same
                            isAttachmentEdited
                        } else {
                            // A different attachment count always counts as an edit.
                            true
                        }
                    } else {
                        // The comment had no attachments, so any attachment now counts as an edit.
                        selectedAttachments.size > 0
                    }
                }
                else -> {
                    true
                }
            }
        } else {
            togglePost = if(text.isNotEmpty() || selectedAttachments.size > 0){
                true
            } else {
                false
            }
        }
        if (togglePost) {
            SCLogsManager.getSCLogger().logInfo("togglePost", "true")
        } else {
            SCLogsManager.getSCLogger().logInfo("togglePost", "false")
        }
        return togglePost
    }

    private fun setPostBtnEnabled(btnEnabled: Boolean) {
        // A disabled button is drawn at 30% opacity.
        if (btnEnabled) {
            mBinding.addCommentBtn.isEnabled = true
            mBinding.addCommentBtn.alpha = 1.0f
        } else {
            mBinding.addCommentBtn.isEnabled = false
            mBinding.addCommentBtn.alpha = 0.3f
        }
    }

    /**
     * Starts a reply to a user: shows the reply bar and hint, replaces the text with the user's
     * name as a mention at index 0 followed by a space, and remembers the user so setParentId can
     * strip it later.
     */
    fun addAtMention(userId: String, userName: String) {
        replyingToUser = userId;
        commentET.setHint(context.getString(R.string.replying_to, userName))
        mBinding.tvReplyToName.text =
            context.getString(R.string.replying_to, userName)
        mBinding.grpReply.visibility = View.VISIBLE
        commentET.setText("")
        formattedCommentText = ""
        val userStartIndex = 0
        val userEndIndex = 0
        val userNameLastIndex = userName.length - 1
        val userNameMetaInfo = UserNameMetaInfo()
        userNameMetaInfo.userId = userId
        userNameMetaInfo.name = userName
        userNameMetaInfo.start = userStartIndex
        // Inclusive end: "Ann" is stored as 0..2.
        userNameMetaInfo.end = userNameLastIndex
        // The list is not cleared first, so earlier entries after the new one are shifted by the
        // name length below.
        userNameMetaInfoList.add(userNameMetaInfo)
        userNameMetaInfoList.sort()
        val loopCount = userNameMetaInfoList.size
        val offSet = userNameMetaInfo.name.length
        val removeListPoisition = userNameMetaInfoList.indexOfFirst {  (it.name.equals(userNameMetaInfo.name, ignoreCase = true)) && userNameMetaInfo.start == it.start && userNameMetaInfo.end == it.end}
        if(removeListPoisition > -1){
            var index = removeListPoisition + 1
            while (index < loopCount) {
                val userMetaInfo = userNameMetaInfoList[index]
                updateUserMetaInfo(userMetaInfo, offSet)
                index++
            }
        }
        userNameMetaInfoList.sort()
        lastUserSearch = ""
        // The range 0..0 on the emptied text makes insertMention insert the name rather than
        // replace text.
        commentET.insertMention(userNameMetaInfo, commentET.text!!, userStartIndex, userEndIndex)
        commentET.append(" ")
        commentET.setSelection(ObjectHelper.getText(commentET).length + 1)
        dismissMentionsPopUpWindow(listPopupWindow)
        // Equal lengths stop the next watcher pass from treating the insertion as typing.
        currentTextLength = commentET.text!!.length
        previousTextLenth = currentTextLength
    }

    override fun onAttachmentClear() {        // attachment view layout cleared
        // True when the text is not empty; the button stays enabled when text remains, since the
        // attachments have just been cleared.
        val commentEmpty = ObjectHelper.isNotEmpty(commentET.text)
        selectedAttachments.clear()
        showHideAttachmentsView()
        shouldEnablePostBtn(commentET.text.toString())
        setPostBtnEnabled(selectedAttachments.size > 0 || commentEmpty)
    }

    override fun onFileRemoved(attachment: Attachment) {
        // Captured before removal; the button stays enabled while text or any attachment remains.
        val commentEmpty = ObjectHelper.isEmpty(commentET.text)
        selectedAttachments.remove(attachment)
        showHideAttachmentsView()
        shouldEnablePostBtn(commentET.text.toString())
        setPostBtnEnabled(selectedAttachments.size > 0 || !commentEmpty)
    }

    override fun onAddAttachment() {   // command to add attachment, allowed are only 10
        handleAddAttachment()
    }

    override fun onAttachmentClick(attachment: Attachment) {
        // not needed
    }

    /**
     * Removes the attachment from both the local list and the attachment strip, then updates the
     * strip's visibility and the button.
     */
    fun removeAttachment(attachment: Attachment) {
        val commentEmpty = ObjectHelper.isEmpty(commentET.text)
        selectedAttachments.remove(attachment)
        mBinding.selectedAttachmentsView.removeAttachment(attachment)
        showHideAttachmentsView()
        setPostBtnEnabled(selectedAttachments.size > 0 || !commentEmpty)
    }

    fun addAttachments(items: ArrayList<Attachment>) {        // Multiple Attachments added
        // Real attachments replace a link preview.
        if(attachmentType == ATTACHMENT_TYPE_EMBEDLY) {
            onEmbedlyCardRemoved()
        }
        selectedAttachments.addAll(items)
        mBinding.selectedAttachmentsView.addAttachments(items)
        // The first new item's type becomes the type of the whole selection and limits later
        // picks.
        attachmentType = items.get(0).type
        showHideAttachmentsView()
        // Equal to the edited comment's originals, as right after setData(comment) loads them,
        // means nothing changed, so posting stays disabled.
        if(selectedAttachments == editSelectedAttachments) {
            setPostBtnEnabled(false)
        }
        else {
            setPostBtnEnabled(true)
        }
    }

    /**
     * An empty selection also resets attachmentType, so the next pick may be of any type and a
     * typed link may become a preview again.
     */
    private fun showHideAttachmentsView() {
        if (selectedAttachments.size == 0) {
            mBinding.selectedAttachmentsView.visibility = GONE
            attachmentType = null
        } else {
            mBinding.selectedAttachmentsView.visibility = VISIBLE
        }
    }

    /**
     * Host callbacks; each call goes through a nullable reference, so nothing happens until a
     * listener is set.
     */
    interface CreateCommentInteractionListener {
        fun searchUser(query: String?)
        fun addOrEditComment(isEditMode: Boolean, parentId: String? = null)
        fun showToast(message: String)
        /**
         * Receives the URI of an image committed from the keyboard.
         */
        fun shareKeyBoardImage(contentUri : Uri?)
        /**
         * types is "only_images", "only_documents" or "only_images_documents"; attachmentCount is
         * the number of free slots.
         */
        fun showAttachmentOptions(types: String?, attachmentCount: Int)
    }

    fun requestKeyboardFocus() {
        commentET.isCursorVisible = true
        commentET.requestFocus()
        // The 200 ms delay lets the focus request settle before the keyboard is asked to show.
        commentET.postDelayed({
            GarriVikUtils.showKeyboard(
                commentET
            )
        }, 200)
    }

    /**
     * Returns the view to an empty create state: reply, attachments, text, mentions, edit state
     * and link preview are all reset, and the popup is dismissed and dropped so a new one is
     * built.
     */
    fun clearView() {
        mBinding.grpReply.visibility = GONE
        parentId = null
        replyingToCommentId = null
        replyingToUser = null;
        attachmentType = null;
        selectedAttachments.clear()
        editSelectedAttachments.clear()
        mBinding.selectedAttachmentsView.visibility = GONE
        mBinding.selectedAttachmentsView.clearView()
        commentOriginalText = ""
        GarriVikUtils.hideKeyboard(commentET)
        dismissMentionsPopUpWindow(listPopupWindow)
        commentET.setText("")
        commentET.setHint(R.string.type)
        userList.clear()
        userNameMetaInfoList.clear()
        userNameMetaInfoListForEdit.clear()
        comment = null
        isEditMode = false
        embedlyUrl = ""
        loadingEmbedlyUrl = ""
        cancelPendingTasks()
        embedlyTemplate = null
        listPopupWindow = null
    }

    /**
     * Enters edit mode: state is reset first, then the edit flag is set so that later text changes
     * use the edit rules, then attachments are restored before the text.
     */
    fun setData(comment: NewComment) {
        clearView()
        isEditMode = true
        this.comment = comment
        parentId = comment.parent
        replyingToCommentId = comment._id
        setData()
        // With a preview template that has a type, the first attachment is shown as a link card;
        // otherwise the originals are stored before addAttachments so its equality check keeps
        // posting disabled.
        if (comment.attachments != null && comment.attachments?.size!! > 0) {        // if attachments available, get all
            if(!ObjectHelper.isEmpty(comment.templateData) && !ObjectHelper.isEmpty(comment.templateData!!.type)) {
                loadEmbedlyCard(comment.attachments!!.get(0), comment.templateData!!)
            }
            else {
                editSelectedAttachments.addAll(comment.attachments!!)
                addAttachments(comment.attachments as ArrayList<Attachment>)
            }
        }
        //get mentions info
        if (!ObjectHelper.isEmpty(comment.text)) {
            setEditableCommentText(comment.text!!)
            commentET.requestFocus()
            // The short delay lets the focus request land before the keyboard is shown.
            commentET.postDelayed({ GarriVikUtils.showKeyboard(commentET) }, 50)
        }
    }

    /**
     * Clears the whole selection, not only the preview, and both link fields so the same link can
     * be fetched again.
     */
    override fun onEmbedlyCardRemoved() {
        SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Embedly Card Removed")
        selectedAttachments.clear()

        attachmentType = null
        embedlyTemplate = null
        embedlyUrl = ""
        loadingEmbedlyUrl = ""
        showHideAttachmentsView()
        setPostBtnEnabled(shouldEnablePostBtn(commentET.text.toString()))
    }

    fun getUserNameMetaInfoList(): List<UserNameMetaInfo> {
        // Returns the live list, so callers see later changes.
        return userNameMetaInfoList
    }

    /**
     * Replaces any selection with the single preview attachment and shows the card with its
     * template.
     */
    private fun loadEmbedlyCard(attachment: Attachment, embedlyTemplate: TemplateData) {
        SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Loading Embedly Card")
        attachmentType = ATTACHMENT_TYPE_EMBEDLY

        mBinding.selectedAttachmentsView.visibility = VISIBLE
        selectedAttachments.clear()
        selectedAttachments.add(attachment)
        this.embedlyTemplate = embedlyTemplate
        mBinding.selectedAttachmentsView.loadEmbedlyCard(attachment, embedlyTemplate)
        setPostBtnEnabled(shouldEnablePostBtn(commentET.text.toString()))
    }

    /**
     * Hiding the shimmer also hides the whole attachment strip; loadEmbedlyCard shows it again for
     * a card.
     */
    private fun showEmbedlyShimmer(show : Boolean){
        SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Showing Shimmer : "+show)
        mBinding.selectedAttachmentsView.showShimmerLayout(show)
        if(show) {
            mBinding.selectedAttachmentsView.visibility = VISIBLE
        }
        else {
            mBinding.selectedAttachmentsView.visibility = GONE
        }
    }

    /**
     * Fetches preview data for one link off the main thread: doInBackground fills embedlyInfo, and
     * onPostExecute turns it into an attachment and template or removes the card.
     */
    private inner class EmbedlyTask : CoroutinesTask<HashMap<String, Any?>?, Int?, String?>() {
        var embedlyInfo: EmbedlyInfo? = null
        var url: String? = null
        var attachment: Attachment = Attachment()
        var templateData: TemplateData = TemplateData()

        override fun doInBackground(vararg params: HashMap<String, Any?>?): String? {
            // A new client is built on each run.
            val api = Api(
                "",
                SecureUtils.decrypt(
                    "5C42EC8184667D167391203C804C5F8D7A5952E7FB1B32FFEFC9C0F53F06FCC003ED0B573C4F3D3BC3882CA9C3A2665E"
                ), null
            )
            // Kept so that onPostExecute can compare it with the link currently in the text.
            url = params[0]?.get("url") as String;
            try {
                SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Loading Url = "+url)
                val jsonArray: JSONArray = api.oembed(params[0])
                val gsonBuilder = GsonBuilder()
                // Final, transient and static fields of EmbedlyInfo are excluded, so the JSON
                // cannot fill them.
                gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                val gson = gsonBuilder.create()

                // Only the first element of the returned array is used.
                embedlyInfo = gson.fromJson(jsonArray.get(0).toString(), EmbedlyInfo::class.java);
                // raw_link records the link as typed, which may differ from the url the service
                // returns.
                embedlyInfo!!.raw_link = url
                SCLogsManager.getSCLogger().logInfo("Embedly Info Fetched");
            } catch (ex: Exception) {
                SCLogsManager.getSCLogger().logWarn(ex)
            }

            // Returns "success" even after a failure; a failed fetch shows up as embedlyInfo being
            // null.
            return "success"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            if (result == null) return

            // The shimmer is hidden before the cancellation check.
            showEmbedlyShimmer(false);
            if(isCancelled) {
                SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+" Task is already cancelled");
                return
            }
            if(embedlyInfo != null && embedlyInfo!!.url != null) {
                // A link whose resolved url matches this pattern gets no card, and any card
                // already shown is removed.
                val pattern: Pattern = Pattern.compile("https://[a-zA-Z0-9.]+[.]app[.]link/[a-zA-Z0-9.]+")
                if (pattern.matcher(embedlyInfo!!.url!!).find()) {
                    onEmbedlyCardRemoved()
                    return
                }
            }

            // A card needs both a title and a description; the thumbnail and other fields are
            // optional.
            if (embedlyInfo != null && embedlyInfo!!.title != null && embedlyInfo!!.description != null) {

                SCLogsManager.getSCLogger().logDebug("Got Embedly Response : title = "+embedlyInfo!!.title);
                SCLogsManager.getSCLogger().logDebug("Got Embedly Response : Description = "+embedlyInfo!!.description);
                SCLogsManager.getSCLogger().logDebug("Got Embedly Response : Thumbnail Url = "+embedlyInfo!!.thumbnail_url);

                if (embedlyInfo!!.thumbnail_url != null) {
                    attachment.url = embedlyInfo!!.thumbnail_url
                    attachment.type = "image"
                    // Dimensions are stored as float pixel strings, such as "300.0".
                    attachment.width = context.resources.getDimension(R.dimen.default_attachment_width).toString()
                    attachment.height = context.resources.getDimension(R.dimen.default_attachment_height).toString()
                }
                if(embedlyInfo!!.title != null) {
                    templateData.title = embedlyInfo!!.title
                }
                if(embedlyInfo!!.description != null) {
                    templateData.description = embedlyInfo!!.description
                }
                if(embedlyInfo!!.provider_url != null) {
                    templateData.provider_url = embedlyInfo!!.provider_url
                }
                if(embedlyInfo!!.url != null) {
                    templateData.link = embedlyInfo!!.url
                }
                if(embedlyInfo!!.type != null) {
                    templateData.type = embedlyInfo!!.type
                }
                if(embedlyInfo!!.raw_link != null) {
                    templateData.raw_link = embedlyInfo!!.raw_link
                }
                if(embedlyInfo!!.html != null) {
                    templateData.html = embedlyInfo!!.html
                }
                if(embedlyInfo!!.thumbnail_url != null) {
                    templateData.thumbnail_url = embedlyInfo!!.thumbnail_url
                }

                // The card is applied only if the link is still the one found in the text, so
                // results for a link the user has since changed are dropped.
                if(!ObjectHelper.isEmpty(embedlyUrl) && embedlyUrl == url){
                    SCLogsManager.getSCLogger().logDebug(EMBEDLY_LOG+"Setting Embedly Layout for Url = "+url)
                    loadEmbedlyCard(attachment, templateData)
                }
            }
            else {
                // Without usable data, a shown preview is removed only when the link being loaded
                // equals raw_link, which is null when the fetch or parsing failed.
                if(attachmentType == ATTACHMENT_TYPE_EMBEDLY && ObjectHelper.isSame(loadingEmbedlyUrl,embedlyInfo?.raw_link)) {
                    onEmbedlyCardRemoved()
                }
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Fresh objects each run, so no field from an earlier run leaks into this card.
            attachment = Attachment()
            templateData = TemplateData()
        }
    }

    /**
     * The link last found in the text, compared with each task's url before a card is applied.
     */
    private var embedlyUrl = ""
    /**
     * The link of the last started fetch, so typing inside the same link does not refetch it.
     */
    private var loadingEmbedlyUrl = ""
    /**
     * Cap on the total number of attachments of any type.
     */
    private val IMAGE_LIMIT = 10
    private val ATTACHMENT_TYPE_EMBEDLY = "EMBEDLY"

    /**
     * Plain text of the comment being edited; shouldEnablePostBtn compares the current text with
     * it.
     */
    private var commentOriginalText = ""
    // The keyboard's last committed image, so its read grant lasts while the listener downloads it.
    private var keyboardContent: InputContentInfoCompat? = null
    private val EMBEDLY_LOG : String = "EMBEDLY LOG IN CREATE COMMENT : "

    /**
     * Accepts PNG, JPG, JPEG and GIF content from the keyboard and passes its URI to the listener.
     * Returning false tells the input connection the content was not taken.
     */
    private fun onCommitInternal(
        inputContentInfo: InputContentInfoCompat, flags: Int): Boolean {
        val mimeTypes = arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
        var supported = false
        for (mimeType in mimeTypes) {
            if (inputContentInfo.description.hasMimeType(mimeType)) {
                supported = true
                break
            }
        }
        SCLogsManager.getSCLogger()
            .logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Mime Type : " + inputContentInfo.description.getMimeType(0))
        if (!supported) { // MIME type not supported
            // For other types the first MIME type is posted on the event bus and the content is
            // refused.
            BusProvider.getInstance().post(KeyBoardImageShareEvent(inputContentInfo.description.getMimeType(0)))
            return false
        }
        // When the keyboard passes the read-URI grant flag, permission is requested before the URI
        // is used. A refusal returns false. The grant is kept with keyboardContent and released
        // once nothing holds it any more.
        val lacksPermission = (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0
        if (lacksPermission) {
            try {
                // A failed permission request refuses the content.
                inputContentInfo.requestPermission()
            } catch (e: Exception) {
                return false
            }
        }

        val contentUri = inputContentInfo.contentUri
        // Stored before the listener call, so the grant stays held while the listener works with
        // the URI.
        keyboardContent = inputContentInfo
        // pass content uri to the listener
        SCLogsManager.getSCLogger().logDebug("KEYBOARD_CONTENT_SHARING_LOG_TAG", "Image URI : $contentUri")
        // A null URI is refused even after permission was granted.
        return if (contentUri != null) {
            createCommentInteractionListener?.shareKeyBoardImage(contentUri)
            true
        } else {
            false
        }
    }

    /**
     * This block comes after every property in the class, so all property initializers have run
     * before styleViews and setData read them. The edit text must exist before styling and mention
     * setup.
     */
    init {
        mBinding = ViewCreateCommentBinding.inflate(LayoutInflater.from(context), this, true)
        commentET = createEditTextWithContentMimeTypes(context,
            arrayOf("image/png", "image/jpg", "image/jpeg", "image/gif")
        )
        mBinding.editTextCommentLayout.addView(commentET)


        // Cancel runs setParentId(null), which strips the auto-inserted reply mention and hides
        // the reply bar.
        mBinding.tvCancel.setOnClickListener({setParentId(null)})
        mBinding.selectedAttachmentsView.setInteractionListener(this)
        styleViews()
        init(commentET)
        setData()
    }

    private fun styleViews() {
        ColoriseUtil.coloriseBackgroundView(
            mBinding.commentEditTextLayout,
            AppTheme.getInstance(context).tertiaryLightColor
        )

        ColoriseUtil.coloriseImageView(
            mBinding.addAttachmentBtn,
            AppTheme.getInstance(context).primaryColor
        )

        ColoriseUtil.coloriseImageView(
            mBinding.addCommentBtn,
            AppTheme.getInstance(context).primaryColor
        )

        ColoriseUtil.coloriseBackgroundView(
            mBinding.topHorizontalLine,
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )

        ColoriseUtil.coloriseText(
            mBinding.tvReplyToName,
            AppTheme.getInstance(context).darkTextColor
        )

        ColoriseUtil.coloriseText(
            mBinding.tvCancel,
            AppTheme.getInstance(context).darkTextColor
        )

        ColoriseUtil.coloriseShapeDrawable(
            mBinding.editTextCommentLayout,
            AppTheme.getInstance(context).lightColor,
            AppTheme.getInstance(context).primaryColor,
            4
        )

        ColoriseUtil.coloriseViewBackground(
            mBinding.viewDot,
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )

        // Text and hint colours come from the app theme, replacing the fixed colours set when the
        // field was built.
        ColoriseUtil.coloriseEditText(commentET, AppTheme.getInstance(context).darkTextColor)
        commentET.setHintTextColor(AppTheme.getInstance(context).lightGreyTertiaryTextColor)

        // A negative attribute means "not in that state", so the second row covers the unfocused
        // field.
        val editTextStates = arrayOf(
            intArrayOf(android.R.attr.state_focused),
            intArrayOf(-android.R.attr.state_focused)
        )

        val colors = intArrayOf(
            AppTheme.getInstance(context).primaryColor,
            AppTheme.getInstance(context).lightGreyTertiaryTextColor
        )

        val myList = ColorStateList(editTextStates, colors)
        // The background tint follows focus: primary colour when focused, light grey otherwise.
        DrawableCompat.setTintList(commentET.background, myList)
    }
}
