/*
 * Builds and shows short-lived heads-up notifications for chat messages and comments that arrive
 * while the app is not flagged as backgrounded. showChatNotification and showCommentNotification
 * each drop events the signed-in user sent and events whose chat or group has notifications off;
 * for chats they also drop events from the group or user stored in preferences. They fill a
 * PushNotificationData with a fixed id and type and hand it to sendNotification. sendNotification
 * wraps that data for HomeActivity, replaces any notification with the same id, posts it and
 * removes it after three seconds, using a static main-looper Handler for the timer before API 26.
 */
package com.garrivik.milestone.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.core.MetaData;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;

import java.util.List;

public class GarrivikForegroundNotification {

    /**
     * Static and bound to the main looper, so cancel callbacks run on the main thread and can be
     * removed by token across calls and instances.
     */
    private static final Handler cancelHandler = new Handler(Looper.getMainLooper());

    /**
     * Only called on API 26+, where NotificationChannel exists; the channel shows lights in
     * yellow, a badge and full content on the lockscreen.
     */
    private void createNotificationChannel(NotificationManager notificationManager, String channelId, String channleName, int importance) {
        NotificationChannel commentChannel = new NotificationChannel(channelId, channleName, importance);
        commentChannel.enableLights(true);
        commentChannel.setLightColor(Color.YELLOW);
        commentChannel.setShowBadge(true);
        commentChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (null != notificationManager) {
            notificationManager.createNotificationChannel(commentChannel);
        }
    }

    /**
     * The hashCode of the notif id is used as both PendingIntent request code and notification id,
     * so each of the two fixed ids used by this class has one slot and a new notification replaces
     * the previous one with that id.
     */
    private void sendNotification(PushNotificationData pushNotificationData) {
        Context context = AppHolder.getContext();
        MetaData metaData = new MetaData();
        metaData.setNavationType(1);
        metaData.setPushNotificationData(pushNotificationData);
        // The MetaData is nested in a Bundle under its class name, and that Bundle is put in the
        // intent under the same key, so the reader must unwrap both levels.
        Bundle bundle = new Bundle();
        bundle.putParcelable(MetaData.class.getName(), metaData);
        Intent notifyIntent = new Intent(context, HomeActivity.class);
        notifyIntent.putExtra(MetaData.class.getName(), bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so tapping opens the latest data for that id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, pushNotificationData.getNotifId().hashCode(), notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (null != notificationManager) {
            // Any notification already shown under this id is removed before the new one is built
            // and posted.
            notificationManager.cancel(pushNotificationData.getNotifId().hashCode());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Chat notifications also go to this single "comment" channel; its high importance
            // lets them appear as heads-up on API 26+.
            createNotificationChannel(notificationManager, "comment", "Comments", NotificationManager.IMPORTANCE_HIGH);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppHolder.getContext(), "comment");
        builder.setSmallIcon(R.drawable.ic_notification);
        // On API 26+ the channel's sound settings apply and this builder value is ignored.
        builder.setSound(null);
        builder.setContentIntent(pendingIntent);
        builder.setContentText(pushNotificationData.getMessage());
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(pushNotificationData.getMessage());
        builder.setStyle(bigTextStyle);
        builder.setGroupSummary(false);
        builder.setColor(ContextCompat.getColor(context, R.color.color_notification));
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ the system removes the notification itself after 3000 ms.
            builder.setTimeoutAfter(3000L);
        } else {
            // Handler matches tokens by identity, so the id is interned to give equal ids one
            // object; removing earlier callbacks for that token restarts the timer, e.g. a second
            // post with the same id at 2 s stays until 5 s instead of vanishing at 3 s.
            Object token = pushNotificationData.getNotifId().intern();
            cancelHandler.removeCallbacksAndMessages(token);
            cancelHandler.postAtTime(() -> {
                if (null != notificationManager) {
                    notificationManager.cancel(pushNotificationData.getNotifId().hashCode());
                }
            }, token, SystemClock.uptimeMillis() + 3000L);
        }
        // With no manager nothing is posted and the builder work above is discarded.
        if (notificationManager == null) return;
        notificationManager.notify(pushNotificationData.getNotifId().hashCode(),
                builder.build());
    }

    /**
     * Text gets a "First Last : " prefix and goes through getSpannablePostText as plain text;
     * content is returned without the sender name; attachments get a localized label checked in
     * order video, file, location, gif, falling back to photo; with none of these the result is
     * empty.
     */
    private String setChatMessage(Chats chats) {
        String senderName = chats.get_user().getFirstName() + " " + chats.get_user().getLastName();
        if (chats.getText() != null && !chats.getText().isEmpty()) {
            return senderName + " : " + GarriVikUtils.getSpannablePostText(chats.getText(), AppHolder.getContext()).toString();
        } else if (chats.getContent() != null && !chats.getContent().isEmpty()) {
            return chats.getContent();
        } else if (chats.getAttachments() != null && !chats.getAttachments().isEmpty()) {
            if (PostExtKt.isTypeVideo(chats)) {
                return senderName + " : " + AppHolder.getContext().getString(R.string.video);
            } else if (PostExtKt.isTypeFile(chats)) {
                return senderName + " : " + AppHolder.getContext().getString(R.string.document);
            } else if (PostExtKt.isTypeLocation(chats)) {
                return senderName + " : " + AppHolder.getContext().getString(R.string.location);
            } else if (PostExtKt.isMimeTypeGif(chats)) {
                return senderName + " : " + AppHolder.getContext().getString(R.string.gif);
            } else {
                return senderName + " : " + AppHolder.getContext().getString(R.string.photo);
            }
        } else
            return "";
    }

    /**
     * Acts only when chats is non-null and the app is not flagged as backgrounded; otherwise it
     * logs both conditions and returns.
     */
    public void showChatNotification(Chats chats) {
        if (null != chats && !BaseApplication.applicationBackgrounded.get()) {
            // The group id is preferred over the user id, so a group message is keyed to its
            // group.
            if (chats.get_group() != null && chats.get_group().get_id() != null) {
                chats.setSendersId(chats.get_group().get_id());
            } else if (chats.get_user() != null && chats.get_user().get_id() != null) {
                chats.setSendersId(chats.get_user().get_id());
            }
            // The chat is stored before any of the exits below, so it is saved even when no
            // notification is shown.
            ChatUtil.getInstance().storeSingleChat(chats);
            Logger.d(" Group ID ", "" + PreferenceManager.getGroupId());
            Logger.d(" TargetUser ID ", "" + PreferenceManager.getTargetUserId());
            // Three exits: the sender is the signed-in user, the chat's group equals the group id
            // in preferences, or the sender equals the target user id in preferences; the last two
            // apply only when those preference values are non-empty.
            if (ObjectHelper.isSame(chats.get_user().get_id(), PreferenceManager.getUserId())) {
                SCLogsManager.getSCLogger().logInfo("Not displaying current user chat notification");
                return;
            } else if (!ObjectHelper.isEmpty(PreferenceManager.getGroupId()) && chats.get_group() != null && ObjectHelper.isSame(chats.get_group().get_id(), PreferenceManager.getGroupId())) {
                SCLogsManager.getSCLogger().logInfo("returning");
                return;
            } else if (!ObjectHelper.isEmpty(PreferenceManager.getTargetUserId()) && chats.get_user() != null && ObjectHelper.isSame(chats.get_user().get_id(), PreferenceManager.getTargetUserId())) {
                SCLogsManager.getSCLogger().logInfo("returning");
                return;
            }
            // Defaults to false, so a chat with no matching entry in the joined chat list is not
            // shown.
            boolean isNotify = false;

            GroupChatListModel groupChatListModel = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
            if (null != groupChatListModel && null != groupChatListModel.getChats()) {
                List<Chats> chatsList = groupChatListModel.getChats();
                for (int i = 0; i < chatsList.size(); i++) {
                    Chats chat = chatsList.get(i);
                    // An entry matches either as a direct chat, where the incoming chat has no
                    // group id and both user ids agree ignoring case, or as a group chat, where
                    // both group ids agree ignoring case; the first match decides and ends the
                    // loop.
                    if ((chat.get_user() != null && chat.get_user().get_id() != null && chats.get_user() != null && chats.get_user().get_id() != null &&
                            (chats.get_group() == null || chats.get_group().get_id() == null) &&
                            chat.get_user().get_id().equalsIgnoreCase(chats.get_user().get_id()))
                            || (chat.get_group() != null && chat.get_group().get_id() != null &&
                            chats.get_group() != null && chats.get_group().get_id() != null &&
                            chat.get_group().get_id().equalsIgnoreCase(chats.get_group().get_id()))) {
                        isNotify = chat.isNotify();
                        break;
                    }
                }
            }

            if (isNotify) {
                PushNotificationData pushNotificationData = new PushNotificationData();
                // A fixed id means each new chat notification replaces the previous chat one.
                pushNotificationData.setNotifId("10001");
                pushNotificationData.setNotifType(6);
                pushNotificationData.setChatId(chats.get_id());
                pushNotificationData.setSpotId(chats.get_channel());
                pushNotificationData.setBot(false);
                // Group chats carry group id and group name; direct chats carry the sender as
                // target user and the sender's full name as group name; if neither id exists the
                // message stays unset.
                if (chats.get_group() != null && chats.get_group().get_id() != null) {
                    pushNotificationData.setGroupId(chats.get_group().get_id());
                    pushNotificationData.setGroupName(chats.get_group().getName());
                    pushNotificationData.setMessage(setChatMessage(chats));
                } else if (chats.get_user() != null && chats.get_user().get_id() != null) {
                    pushNotificationData.setTargetUser(chats.get_user().get_id());
                    pushNotificationData.setGroupName(
                            chats.get_user().getFirstName() + " " + chats.get_user().getLastName());
                    pushNotificationData.setMessage(setChatMessage(chats));
                }
                sendNotification(pushNotificationData);
            } else {
                SCLogsManager.getSCLogger().logInfo("Not displaying notification as the chat is muted");
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("chat available: " + (null != chats) + " | isAppInBackground: " + BaseApplication.applicationBackgrounded.get());
        }
    }

    /**
     * Acts only for a non-null response while the app is not flagged as backgrounded, and skips
     * comments written by the signed-in user.
     */
    public void showCommentNotification(CommentCreateResponse commentCreateResponse) {
        if (null != commentCreateResponse && !BaseApplication.applicationBackgrounded.get()) {
            if (!ObjectHelper.isSame(commentCreateResponse.get_user().get_id(), PreferenceManager.getUserId())) {
                // Unlike chats, comments default to shown: a post without a group, or whose group
                // is not in the local database, notifies; only a found group with notifications
                // off suppresses it.
                boolean isNotify = true;
                if (!TextUtils.isEmpty(commentCreateResponse.get_post().get_group())) {
                    Groups group = GroupFeedUtil.getInstance().getGroupFromDB(PreferenceManager.getChannelDBId(), commentCreateResponse.get_post().get_group());
                    isNotify = null == group || group.isNotify();
                }
                if (isNotify) {
                    PushNotificationData pushNotificationData = new PushNotificationData();
                    // A fixed id separate from the chat one keeps comment notifications in their
                    // own slot.
                    pushNotificationData.setNotifId("10000");
                    pushNotificationData.setNotifType(4);
                    pushNotificationData.setPostId(commentCreateResponse.get_post().get_id());
                    pushNotificationData.setSpotId(commentCreateResponse.getChannel());
                    pushNotificationData.setBot(false);
                    String comment;
                    // Body text is the comment text if present, else a plural label sized by
                    // attachment count, checked in order video, file, gif, then image; e.g. three
                    // image attachments pick the R.plurals.image form for 3; otherwise it is
                    // empty.
                    if (!ObjectHelper.isEmpty(commentCreateResponse.getText()))
                        comment = commentCreateResponse.getText();
                    else if (commentCreateResponse.getAttachments() != null
                            && !commentCreateResponse.getAttachments().isEmpty())
                        if (PostExtKt.isTypeVideo(commentCreateResponse))
                            comment = GarriVikUtils.getPluralValue(R.plurals.video, commentCreateResponse.getAttachments().size(), AppHolder.getContext());
                        else if (PostExtKt.isTypeFile(commentCreateResponse))
                            comment = GarriVikUtils.getPluralValue(R.plurals.file, commentCreateResponse.getAttachments().size(), AppHolder.getContext());
                        else if (PostExtKt.isMimeTypeGif(commentCreateResponse))
                            comment = GarriVikUtils.getPluralValue(R.plurals.gif, commentCreateResponse.getAttachments().size(), AppHolder.getContext());
                        else
                            comment = GarriVikUtils.getPluralValue(R.plurals.image, commentCreateResponse.getAttachments().size(), AppHolder.getContext());
                    else
                        comment = "";
                    String action = AppHolder.getContext().getString(R.string.commented);
                    // A non-empty parent marks a reply, so "replied" replaces "commented".
                    action = ObjectHelper.isNotEmpty(commentCreateResponse.getParent()) ?
                            AppHolder.getContext().getString(R.string.replied) : action;
                    // Concatenating the parsed Html keeps only its text, so tags are stripped; the
                    // result reads like First Last: replied "hello".
                    pushNotificationData.setMessage(commentCreateResponse.get_user().getFirstName() + " " + commentCreateResponse.get_user().getLastName() + ": " + action + " " + "\"" + Html.fromHtml(comment) + "\"");
                    sendNotification(pushNotificationData);
                }
            } else {
                SCLogsManager.getSCLogger().logInfo("Not displaying current user comment notification");
            }
        } else {
            SCLogsManager.getSCLogger().logInfo("comment available: " + (null != commentCreateResponse) + " | isAppInBackground: " + BaseApplication.applicationBackgrounded.get());
        }
    }
}
