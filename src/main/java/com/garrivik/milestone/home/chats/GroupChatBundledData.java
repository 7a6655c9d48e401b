/*
 * Reads chat screen arguments from a Bundle in the constructor. As side effects, it clears the
 * matching chat notification and saves the current group or target user id in preferences. A null
 * bundle leaves every field at its default.
 */
package com.garrivik.milestone.home.chats;

import android.os.Bundle;

import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.ObjectHelper;

public class GroupChatBundledData {
    String[] targetUserArray = null;
    String groupId;
    String targetUsers;
    /**
     * Stays 0 unless a non-empty group id or target user string is present; it then becomes that
     * string's hashCode.
     */
    int notificationId = 0;
    String CHAT_TYPE = "chat";
    String userProfileImage;
    String toolBarTitle;
    boolean isGroupChat;
    boolean isBlocked = false;
    boolean fromnotification = false;
    NewUser newUserObject;
    String chatId;
    public boolean fromDirectory;

    public GroupChatBundledData(Bundle bundle, ChatFragmentPresenterContract.FragmentView fragmentview) {
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            chatId = bundle.getString("_chat");
            toolBarTitle = bundle.getString("groupName");
            targetUsers = bundle.getString("targetUsersId");
            fromnotification = bundle.getBoolean("from_notification", false);
            isBlocked = bundle.getBoolean("isBlocked", false);
            newUserObject = bundle.getParcelable("newUserObject");
            fromDirectory = bundle.getBoolean("fromDirectory", false);
            if (bundle.containsKey("userProfileImage"))
                userProfileImage = bundle.getString("userProfileImage");
            // The group id takes priority over the target users for the notification. A direct
            // chat's notification key is the target user string with the channel id appended.
            if (!ObjectHelper.isEmpty(groupId)) {
                notificationId = groupId.hashCode();
                fragmentview.deleteChatNotification(groupId);
            } else if (!ObjectHelper.isEmpty(targetUsers)) {
                notificationId = targetUsers.hashCode();
                fragmentview.deleteChatNotification(targetUsers + PreferenceManager.getChannelDBId());
            }
            // This tests for null, not emptiness, so an empty groupId string still marks the chat
            // as a group chat.
            if (groupId != null) {
                isGroupChat = true;
                PreferenceManager.saveGroupId(groupId);
                PreferenceManager.saveTargetUserId("");
            } else {
                isGroupChat = false;
                PreferenceManager.saveGroupId("");
            }

            // Runs after the group branch, so when both ids are present the target user wins in
            // preferences. For example, groupId "g" with targetUsers "u" leaves isGroupChat true
            // but saves group "" and target "u".
            if (null != targetUsers) {
                // Wraps the whole targetUsers string as one element without splitting it.
                targetUserArray = new String[]{targetUsers};
                PreferenceManager.saveTargetUserId(targetUsers);
                PreferenceManager.saveGroupId("");
            }

        }
    }
}
