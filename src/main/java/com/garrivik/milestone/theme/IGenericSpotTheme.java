/*
 * Declares styling hooks for user-management, invite, device, group and chat screens. Most take
 * the single View to style; a few take extra views or values as well.
 */
package com.garrivik.milestone.theme;

import android.view.View;

public interface IGenericSpotTheme {
    void addUserTheme(View view);

    void manageUserTheme(View view);

    void manageUserCountTheme(View view);

    void inviteContactTheme(View view);

    void inviteMessageTheme(View view);

    void manageUserOptionTheme(View view);

    void manageUserOptionListTheme(View view);

    void invitationStatusTheme(View view);

    void inviteOptionTheme(View view);

    void inviteOptionAdapterTheme(View view);

    void inviteOptionAdapterCopyLinkTheme(View view);

    void languageOptionTheme(View view);

    void manageDeviceTheme(View view);

    void manageDeviceListTheme(View view);

    void inviteContactAdapterTheme(View view);

    void inviteManualTheme(View view);

    void inviteManualAdapterAddTheme(View view);

    void inviteManualAdapterFormTheme(View view);

    void groupOptionsBottomSheet(View view);

    void chatOptionsBottomSheet(View view);

    void manageUserOptionListItemNoBgTheme(View view);

    void shareContactTheme(View view);

    void manageUserOptionListItemWithBgTheme(View view);

    /**
     * Takes the view to style and whether the item is unread, so the implementer can choose a look
     * for each state.
     */
    void searchGroupListItemUnreadAvailable(View unReadView, boolean isUnread);

    void searchGroupListItemTheme(View icon);

    void searchChatGroupListItemTheme(View icon);

    void verificationCodeTheme(View view);

    void userProfileTheme(View view);

    /**
     * The int is handed to the implementer together with the view; this interface gives its values
     * no meaning.
     */
    void headerMicroAppBg(View view, int type);

    /**
     * Takes the heading view and the content view together, so both can be styled in one call.
     */
    void microAppsContainerTheme(View microAppHeading, View microAppView);

    void viewLikeTabs(View selectedTabOne);

    void registerFingerPrintTheme(View view);
}
