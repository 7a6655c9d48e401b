package com.garrivik.milestone.views.custom.comments

import android.view.View
import com.garrivik.milestone.utils.GarriVikUtils
import com.garrivik.milestone.views.custom.mentions.MentionsEditText

/**
 * Click listener that shows the cursor in the comment input field, focuses it and opens the keyboard.
 */
internal class CommentFocusListener(private val editText: MentionsEditText) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Cursor, then focus, then keyboard: the keyboard is opened only once this field holds
        // focus.
        editText.isCursorVisible = true
        editText.requestFocus()
        GarriVikUtils.showKeyboard(editText)
    }
}
