package com.garrivik.milestone.home.chats;

/**
 * Told by GenericTextWatcher about the typed text and the @mention search it starts.
 */
public interface GenericTextWatcherListner {

    void afterTextChanged(String text);

    void dismissMentionsPopUpWindow();

    void searchUserList(String searchedKeyword);

    void updateSearchAdapter(String searchedKeyword);
}
