/*
 * Saves chats and chat listings to the local database as Gson-serialized JSON, reads them back,
 * and keeps an in-memory record of which file ids are uploading for each spot. Callers reach it
 * through the getInstance singleton, which attaches the database operations from DatabaseManager
 * before the instance is published. Single chats go into ChatInfo rows through storeSingleChat.
 * They are read back by spot and sender, by sync flag, or by chat id, and each row's JSON is
 * parsed back into a Chats object. Explore and joined listings are each stored whole as one row,
 * so every update method loads the joined listing, changes one entry and writes the whole listing
 * back. Deletes run on GarriVikBackgroundThread and return before the rows are gone.
 */
package com.garrivik.milestone.core.chat;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.magic.ChatExploreInfo;
import com.garrivik.milestone.core.data.magic.ChatInfo;
import com.garrivik.milestone.core.data.magic.ChatJoinedInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds utility methods to store and read chats in the local database.
 *
 */

public class ChatUtil {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance, with
     * idbOperations already set.
     */
    private static volatile ChatUtil mInstance;
    /**
     * Maps a spot id to the file ids recorded for it. It is created on the first insert and is
     * never written to the database.
     */
    private Map<String, List<String>> fileUploads;
    /**
     * Null after the constructor; getInstance assigns it before publishing, and getInstance is the
     * only place an instance is built.
     */
    private IDBOperations idbOperations;

    private ChatUtil() {
        idbOperations = null;
    }

    /**
     * The cols entries pair by position with the trailing values, so the order must stay spot id,
     * sender id, chat id.
     */
    private void removeCanceledChat(String[] cols, String spotId, String userID, String chatId) {
        idbOperations.delete(ChatInfo.class, cols, spotId, userID, chatId);
    }

    /**
     * Sets the chat id on each element in place and returns the same list, not a copy.
     */
    private List<Attachment> bindAttachmentWithChat(List<Attachment> attachments, String tempChatId) {
        for (Attachment attachment : attachments) {
            attachment.setChatId(tempChatId);
        }
        return attachments;
    }

    /**
     * Deletes every ChatInfo row for this spot and sender, whatever its sync state or chat id.
     */
    private void removeChatsForSender(String[] cols, String spotId, String userID) {
        idbOperations.delete(ChatInfo.class, cols, spotId, userID);
    }

    /**
     * Deletes only the rows whose sync flag equals isSynced, so passing true leaves the unsynced
     * chats in place.
     */
    private void removeSyncedChats(String[] cols, String spotId, String spotCreator,
            boolean isSynced) {
        idbOperations.delete(ChatInfo.class, cols, spotId, spotCreator, isSynced);
    }

    private void removeChatAfterTimeCompare(String[] columns, String spotId, String spotCreator,
            String chatiD) {
        idbOperations.delete(ChatInfo.class, columns, spotId,spotCreator, chatiD);
    }
    /**
     * Rows come back in ascending modifiedAt order, oldest first. A row is dropped when its JSON
     * fails to parse or its id is empty. The result is never null; with no rows it is an empty
     * list.
     */
    private List<Chats> getChatLisFromDB(String spotId, String senderID) {
        String[] cols = {"spotId", "sendersID"};
        String[] args = {spotId, senderID};
        List<ChatInfo> chatInfoList = idbOperations.getAllOrderByAsc(ChatInfo.class, cols, args, "modifiedAt");
        List<Chats> chats = new ArrayList<>();
        if (chatInfoList != null && !chatInfoList.isEmpty()) {
            for (ChatInfo chatInfo : chatInfoList) {
                Chats chat = getChatFromJson(chatInfo.getChatInfoJson());
                if (chat != null && !chat.get_id().isEmpty()) {
                    chats.add(chat);
                }
            }
        }
        // Only a log line; the ordering already comes from the query above.
        Logger.d("POST", "BEFORE SORTING");
        return chats;
    }

    /**
     * Double-checked locking: only the first caller to find mInstance null under the lock builds
     * it. The operations are attached to the local copy first, so no thread can see an instance
     * whose idbOperations is still null.
     */
    public static ChatUtil getInstance() {
        if (mInstance == null) {
            synchronized (ChatUtil.class) {
                if (mInstance == null) {
                    ChatUtil instance = new ChatUtil();
                    instance.idbOperations = DatabaseManager.getOperations();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Same filtering as getChatLisFromDB, but with no ordering column. isSynced chooses which set
     * is returned: false gives the unsynced chats, true the synced ones.
     */
    private List<Chats> getUnsynchedChatLisFromDB(String spotId, String senderID, boolean isSynced) {
        String[] cols = {"spotId", "sendersID", "isSynced"};
        List<ChatInfo> chatInfoList = idbOperations.getAll(ChatInfo.class, cols, spotId, senderID,isSynced);
        List<Chats> chats = new ArrayList<>();
        if (chatInfoList != null && !chatInfoList.isEmpty()) {
            for (ChatInfo chatInfo : chatInfoList) {
                Chats chat = getChatFromJson(chatInfo.getChatInfoJson());
                if (chat != null && !chat.get_id().isEmpty()) {
                    chats.add(chat);
                }
            }
        }
        Logger.d("POST", "BEFORE SORTING");
        return chats;
    }

    /**
     * This is the common method for adding List of Chat object into database
     *
     * @param chats List of chat object
     * @return true if success else false
     */
    private boolean saveChatsIntoDB(List<Chats> chats) {
        // The result is true for any non-empty list whose loop finishes. storeSingleChat catches
        // its own errors and its return value is not checked here, so one failed chat does not
        // make this false.
        boolean success = false;
        try {
            if (chats != null && chats.size() > 0) {
                for (Chats singleChat : chats) {
                    storeSingleChat(singleChat);
                }
                success = true;
            } else {
                SCLogsManager.getSCLogger().logError("Spots list is empty so can't store in db");
            }
        } catch (Exception e) {
            success = false;
        }
        return success;
    }
    /**
     * The delete is queued on a background thread, so it may not have run when this returns.
     */
    public void deleteCanceledChatfromdb(String spotId, String spotCreator,String chatId){
        String[] cols = {"spotId", "sendersID","_chat"};
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            removeCanceledChat(cols, spotId, spotCreator,chatId);
        });
    }
    public void deleteChatfromdb(String spotId, String spotCreator) {
        String[] cols = {"spotId", "sendersID"};
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            removeChatsForSender(cols, spotId, spotCreator);
        });
    }
    public void deleteSychedChatfromdb(String spotId, String spotCreator,boolean isSynced) {
        String[] cols = {"spotId", "sendersID","isSynced"};
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            removeSyncedChats(cols, spotId, spotCreator,isSynced);
        });
    }
    /*Fetch for Chat Attachments by Chat Id*/
    public List<Attachment> getAttachmentForChat(String chatId) {
        // Returns every Attachment row whose chatID column equals chatId.
        return idbOperations.getAll(Attachment.class, "chatID", chatId);
    }

    /**
     * getChatFromDb
     *
     * @param chatId String
     * @return Chats
     */
    public Chats getChatFromDb(String chatId) {
        // Returns null both when no row has this "_chat" value and when the stored JSON fails to
        // parse.
        Chats chats = null;
        ChatInfo chatInfo =
                idbOperations.select(ChatInfo.class, "_chat", chatId);
        if (chatInfo != null) {
            chats = getChatFromJson(chatInfo.getChatInfoJson());
        }
        return chats;
    }

    /**
     * Gets chat from json.
     *
     * @param chatJson the chat json
     * @return the chat from json
     */

    public Chats getChatFromJson(String chatJson) {
        // A parse failure is logged and returned as null; the list readers drop such entries.
        Chats chat = null;
        try {
            chat = JsonParseUtils.getGson().fromJson(chatJson, Chats.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return chat;
    }

    /**
     * getChatList
     *
     * @return List<Chats>
     */
    public List<Chats> getChatList(String spotId, String senderID) {
        return getChatLisFromDB(spotId, senderID);
    }

    /**
     * Gets chat listing from json.
     *
     * @param chatListingJson the chat listing json
     * @return the chat listing from json
     */
    public GroupChatListModel getChatListFromJson(String chatListingJson) {
        GroupChatListModel chatListing = null;
        try {
            chatListing = JsonParseUtils.getGson().fromJson(chatListingJson, GroupChatListModel.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return chatListing;
    }

    /**
     * Despite the name, this reads nothing. It queues a background delete of the ChatInfo row that
     * matches the spot, sender and chat id.
     */
    public void getChatsAfterTimeCompare(String spotId, String spotCreator,String chatiD) {
        String[] cols = {"spotId", "sendersID","_chat"};
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            removeChatAfterTimeCompare(cols, spotId, spotCreator,chatiD);
        });
    }

    /**
     * One explore listing per spot id. Returns null when there is no row or the JSON does not
     * parse.
     */
    public GroupChatListModel getExploreChatListFromDb(String spotId) {
        GroupChatListModel chatListing = null;
        ChatExploreInfo chatExploreInfo =
                idbOperations
                        .select(ChatExploreInfo.class, "spotId", spotId);
        if (chatExploreInfo != null) {
            chatListing = getChatListFromJson(chatExploreInfo.getChatExploreInfoJson());
        }
        return chatListing;
    }

    public List<String> getFileIds(String spotId) {
        if (fileUploads == null || spotId == null || !fileUploads.containsKey(spotId)) {
            return new ArrayList<>();
        } else {
            // Returns the stored list itself, so a caller that changes it changes the recorded
            // ids. A fresh empty list is returned only when nothing is recorded.
            return fileUploads.get(spotId) != null ? fileUploads.get(spotId) : new ArrayList<>();
        }
    }

    public GroupChatListModel getJoinedChatListFromDb(String spotId) {
        GroupChatListModel chatListing = null;
        ChatJoinedInfo chatJoinedInfo =
                idbOperations
                        .select(ChatJoinedInfo.class, "spotId", spotId);
        if (chatJoinedInfo != null) {
            chatListing = getChatListFromJson(chatJoinedInfo.getChatJoinedInfoJson());
        }
        return chatListing;
    }

    /**
     * Gets json from chat.
     *
     * @param chat the chat
     * @return the json from chat
     */

    public JSONObject getJsonFromChat(Chats chat) {
        // Serializes with Gson, then re-parses into a JSONObject. A JSONException is logged as a
        // warning and gives null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonParseUtils.getGson().toJson(chat));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonObject;
    }

    /**
     * Gets json from chat listing.
     *
     * @param chatListing the chat listing\
     * @return the json from chat listing
     */
    public JSONObject getJsonFromChatListing(GroupChatListModel chatListing) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonParseUtils.getGson().toJson(chatListing));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonObject;
    }

    /**
     * Gets chat list
     * @param spotId Spot identifier
     * @param sendersID of the sender
     * @return chat list
     */
    public List<Chats> getUnsynchedChatList(String spotId, String sendersID, boolean isSynced) {
        return getUnsynchedChatLisFromDB(spotId, sendersID,isSynced);
    }

    /**
     * Store single chat into database store Obj
     *
     * @param chat the single chat object
     */
    public void insertChat(Chats chat) {
        storeSingleChat(chat);
    }

    /**
     * Store multiple chat into database store obj
     *
     * @param chatList the chat list
     */
    public void insertChatList(List<Chats> chatList) {
        saveChatsIntoDB(chatList);
    }

    /**
     * Records an uploading file id under the given spot id.
     * @param spotId
     * @param fileId
     */
    public void insertUploadFilesToServer(String spotId, String fileId) {
        // Example: inserting "f1" then "f1" again for spot "s" gives s → [f1, f1], because
        // duplicates are kept. A call with a null spotId or fileId records nothing.
        if (fileUploads == null) {
            fileUploads = new HashMap<>();
        }
        if (spotId == null || !fileUploads.containsKey(spotId) || fileUploads.get(spotId) == null) {
            if (spotId != null && fileId != null) {
                List<String> list = new ArrayList<>();
                list.add(fileId);
                fileUploads.put(spotId,list);
            }
        } else if (fileId != null) {
            fileUploads.get(spotId).add(fileId);
        }
    }

    /**
     * Removes a file id recorded under the given spot id.
     * @param spotId
     * @param fileId
     */
    public void removeFileIds(String spotId, String fileId) {
        if (fileUploads == null) {
            return;
        }
        // List.remove(Object) drops only the first match, so [f1, f1] becomes [f1]. The spot key
        // stays in the map even when its list ends up empty.
        if (spotId != null && fileUploads.containsKey(spotId) && fileUploads.get(spotId) != null && !fileUploads.get(spotId).isEmpty() && fileId != null) {
            fileUploads.get(spotId).remove(fileId);
        }
    }



    /**
     * Store explore chat data.
     *
     * @param chatListing the chat listing\
     * @return true if data stored successfully else return false.
     */
    public boolean storeExploreChatData(GroupChatListModel chatListing) {
        // The row is keyed by PreferenceManager.getChannelDBId(), not by anything in the listing.
        boolean success = false;
        try {
            ChatExploreInfo chatExploreInfo = new ChatExploreInfo();
            try {
                // If serialization yields null, the toString call below throws, and the inner
                // catch logs it and returns false.
                JSONObject chatListingJson = getJsonFromChatListing(chatListing);
                chatExploreInfo = new ChatExploreInfo(
                        PreferenceManager.getChannelDBId(), chatListingJson.toString());
                idbOperations.insert(chatExploreInfo);
            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
                return false;
            }
            success = true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Error while inserting spot into db, " + e.getMessage());
            SCLogsManager.getSCLogger().logError(e);
        }
        return success;
    }

    /**
     * Store joined chat data.
     *
     * @param chatListing the chat listing\
     * @return true if data stored successfully else return false.
     */
    public boolean storeJoinedChatData(GroupChatListModel chatListing, String spotId) {
        // Same flow as storeExploreChatData, except the row is keyed by the spotId argument, which
        // the update methods pass in.
        boolean success = false;
        try {
            ChatJoinedInfo chatJoinedInfo = new ChatJoinedInfo();
            try {
                JSONObject chatListingJson = getJsonFromChatListing(chatListing);
                chatJoinedInfo = new ChatJoinedInfo(
                        spotId, chatListingJson.toString());
                idbOperations.insert(chatJoinedInfo);
            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
                return false;
            }
            success = true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Error while inserting spot into db, " + e.getMessage());
            SCLogsManager.getSCLogger().logError(e);
        }
        return success;
    }

    /**
     * Store single chat into database method
     *
     * @param singleChat
     * @return true if success else false
     */
    public boolean storeSingleChat(Chats singleChat) {
        // A null chat or failed serialization throws inside the inner try, which logs and returns
        // false.
        boolean success = false;
        try {
            ChatInfo chatInfo = new ChatInfo();
            try {
                JSONObject chatJson = getJsonFromChat(singleChat);
                // Besides the full JSON, the row keeps the chat's channel, id, sender, sync flag
                // and modified time, so it can be looked up without parsing.
                chatInfo = new ChatInfo(
                        singleChat.get_channel(), singleChat.get_id(),
                        singleChat.getSendersId(), chatJson.toString(), singleChat.isSynched(),singleChat.getModifiedAt());
                idbOperations.insert(chatInfo);
            } catch (Exception e) {
                Logger.e(e);
                SCLogsManager.getSCLogger().logError(e);
                return false;
            }
            success = true;
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError("Error while inserting spot into db, " + e.getMessage());
            SCLogsManager.getSCLogger().logError(e);
        }
        return success;
    }

    public void updateChatTextlabel(String chatID,String text,String modifiedAt,Date date) {
        // The modifiedAt parameter is used as the spot id, both to load the joined listing and to
        // store it back.
        GroupChatListModel groupChatListModel = getInstance().getJoinedChatListFromDb(modifiedAt);
        List<Chats> chats;
        if(groupChatListModel!=null) {
            if (groupChatListModel.getChats() != null) {
                chats = groupChatListModel.getChats();
                for (int i=0;i< chats.size();i++) {
                    Chats chat = chats.get(i);
                    // && binds tighter than ||, so a chat matches when its user id or its group id
                    // equals chatID, ignoring case.
                    if ((chat.get_user() != null && chat.get_user().get_id() != null) && chat.get_user().get_id().equalsIgnoreCase(chatID)||(chat.get_group() != null && chat.get_group().get_id() != null) && chat.get_group().get_id().equalsIgnoreCase(chatID)) {
                        chat.setText(text);
                        chat.setModifiedAt(date);
                        // This moves the updated chat to the front: with [a, b, c] and a match on
                        // c at index 2, the list becomes [c, a, b].
                        chats.remove(i);
                        chats.add(0, chat);
                        groupChatListModel.setChats(chats);
                         getInstance().storeJoinedChatData(groupChatListModel, modifiedAt);
                        // The break stops after the first match, once the indices have shifted.
                        // The listing is saved only when something matched.
                        break;
                    }
                }
            }
        }
    }
    /**
     * Matches on user id or group id like updateChatTextlabel, but sets the unread label and
     * leaves the chat at its position.
     */
    public void updateChatUnreadlabel(String senderID,String unreadlabel,String spotID) {
        GroupChatListModel groupChatListModel = getInstance().getJoinedChatListFromDb(spotID);
        List<Chats> chats;
        if(groupChatListModel!=null) {
            if (groupChatListModel.getChats() != null) {
                chats = groupChatListModel.getChats();
                for (int i=0 ;i< chats.size();i++) {
                    Chats chat = chats.get(i);
                    if ((chat.get_user() != null && chat.get_user().get_id() != null) && chat.get_user().get_id().equalsIgnoreCase(senderID)||(chat.get_group() != null && chat.get_group().get_id() != null) && chat.get_group().get_id().equalsIgnoreCase(senderID)) {
                        chat.setUnreadLabel(unreadlabel);
                        chats.set(i, chat);
                        groupChatListModel.setChats(chats);
                        getInstance().storeJoinedChatData(groupChatListModel, spotID);
                        break;
                    }
                }
            }
        }
    }
    /**
     * Matches on the user id only, never the group id, and stores isMuted through setBlocked in
     * the current channel's joined listing.
     */
    public void updateStoredList(String senderID, boolean isMuted ) {
        String spotID = PreferenceManager.getChannelDBId();
        GroupChatListModel groupChatListModel = getInstance().getJoinedChatListFromDb(spotID);
        List<Chats> chats;
        if(groupChatListModel!=null) {
            if (groupChatListModel.getChats() != null) {
                chats = groupChatListModel.getChats();
            for (int i=0 ;i< chats.size();i++) {
                    Chats chat = chats.get(i);
                    if (chat.get_user() != null && chat.get_user().get_id() != null && chat.get_user().get_id().equalsIgnoreCase(senderID)) {
                        chat.setBlocked(isMuted);
                        chats.set(i, chat);
                        groupChatListModel.setChats(chats);
                        getInstance().storeJoinedChatData(groupChatListModel, PreferenceManager.getChannelDBId());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Flips the notify flag on each call, so two calls for the same id restore the original value.
     */
    public void updateStoredList(String senderID) {
        String spotID = PreferenceManager.getChannelDBId();
        GroupChatListModel groupChatListModel = getInstance().getJoinedChatListFromDb(spotID);
        List<Chats> chats;
        if(groupChatListModel!=null) {
            if (groupChatListModel.getChats() != null) {
                chats = groupChatListModel.getChats();
                for (int i=0 ;i< chats.size();i++) {
                    Chats chat = chats.get(i);
                    if ((chat.get_user() != null && chat.get_user().get_id() != null) && chat.get_user().get_id().equalsIgnoreCase(senderID)||(chat.get_group() != null && chat.get_group().get_id() != null) && chat.get_group().get_id().equalsIgnoreCase(senderID)) {
                        chat.setNotify(!chat.isNotify());
                        chats.set(i, chat);
                        groupChatListModel.setChats(chats);
                       getInstance().storeJoinedChatData(groupChatListModel, PreferenceManager.getChannelDBId());
                        break;
                    }
                }
            }
        }
    }
}
