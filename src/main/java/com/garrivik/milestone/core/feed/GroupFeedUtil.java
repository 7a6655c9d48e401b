/*
 * Keeps group records in local storage, one row per stored group. Each row is built from the
 * group's channel, last access time, id, Gson JSON and membership flag, and rows are looked up by
 * the "spotId", "_group" and "isMember" columns. Reads turn the stored JSON back into Groups
 * through getGroupFromJson and drop entries that fail to parse or have an empty id. Writes go the
 * other way through getJsonFromGroup and storeSingleGroup. The single instance shares the
 * idbOperations handle set in getInstance, and getPost adds group-specific filling of a post on
 * top of the inherited post storage.
 */
package com.garrivik.milestone.core.feed;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.magic.GroupDataInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.CoroutinesTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupFeedUtil extends BaseFeedUtil implements FeedUtil {

    /**
     * Volatile, so a thread that reads a non-null mInstance also sees the idbOperations assigned
     * before it was published.
     */
    private static volatile GroupFeedUtil mInstance;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists.
     * The second check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static GroupFeedUtil getInstance() {
        if (GroupFeedUtil.mInstance == null) {
            synchronized (GroupFeedUtil.class) {
                if (GroupFeedUtil.mInstance == null) {
                    GroupFeedUtil instance = new GroupFeedUtil();
                    // The handle is set on the local object before mInstance is assigned, so no
                    // caller can obtain an instance whose idbOperations is still unset.
                    instance.idbOperations = DatabaseManager.getOperations();
                    GroupFeedUtil.mInstance = instance;
                }
            }
        }
        return GroupFeedUtil.mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private GroupFeedUtil() {
    }

    /**
     * Deletes rows whose spotId and _group columns equal the arguments; column names and values
     * pair by position. The delete runs in doInBackground of a CoroutinesTask, and the method
     * reports nothing about how many rows matched.
     */
    public void deleteGroupFromDb(final String spotId, final String groupId) {
        final String[] names = {"spotId", "_group"};
        new CoroutinesTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                idbOperations.delete(GroupDataInfo.class, names, new String[]{spotId, groupId});
                return null;
            }
        }.execute();
    }

    /**
     * Same pattern keyed on membership: true removes the spot's rows with isMember true, false
     * removes those with isMember false. Values go as separate varargs because one of them is a
     * boolean.
     */
    public void deleteGroupsfromdb(final String spotId, final boolean isJoinList) {
        final String [] names = {"spotId", "isMember"};
        new CoroutinesTask<Void, Void, Void>() {
            protected Void doInBackground(Void... voids) {
                idbOperations.delete(GroupDataInfo.class, names, spotId, isJoinList);
                return null;
            }
        }.execute();
    }

    /**
     * Returns null both when no row matches and when the stored JSON can't be parsed, so a caller
     * can't tell the two cases apart.
     */
    public Groups getGroupFromDB(String spotId, String groupid) {
        String[] items = {"spotId", "_group"};
        GroupDataInfo groupDataInfo = idbOperations.select(GroupDataInfo.class, items, spotId, groupid);
        if (groupDataInfo != null) {
            return getGroupFromJson(groupDataInfo.getGroupInfoJson());
        }
        return null;
    }

    /**
     * Any parse exception is logged and turned into null instead of being thrown.
     */
    public Groups getGroupFromJson(String json) {
        Groups item;
        try {
            item = JsonParseUtils.getGson().fromJson(json, Groups.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            item = null;
        }
        return item;
    }

    /**
     * Rows that fail to parse, or whose group has an empty id, are skipped, so the result can be
     * shorter than the row count. With no rows the result is an empty list, never null.
     */
    public List<Groups> getGroupLisFromDB(String spotId, boolean isJoinedList) {

        String[] columns = {"spotId", "isMember"};
        List<GroupDataInfo> groupDataInfoList = idbOperations.getAll(GroupDataInfo.class, columns, spotId, isJoinedList);

        List<Groups> groupsList = new ArrayList<Groups>();
        if (groupDataInfoList != null && !groupDataInfoList.isEmpty()) {
            for (GroupDataInfo groupDataInfo : groupDataInfoList) {
                Groups groupInfo = getGroupFromJson(groupDataInfo.getGroupInfoJson());
                if (groupInfo != null && !groupInfo.get_id().isEmpty()) {
                    groupsList.add(groupInfo);
                }
            }
        }
        Logger.d("POST", "BEFORE SORTING");

        return groupsList;
    }

    /**
     * Same filter and result as getGroupLisFromDB, with the query values packed into an Object
     * array.
     */
    public List<Groups> getJoinGroupLisFromDB(String spotId, boolean isJoinedList) {

        String[] columns = {"spotId", "isMember"};
        Object[] values = {spotId, isJoinedList};
        List<GroupDataInfo> groupDataInfoList = idbOperations.getAll(GroupDataInfo.class, columns, values);

        List<Groups> groupsList = new ArrayList<Groups>();
        if (groupDataInfoList != null && !groupDataInfoList.isEmpty()) {
            for (GroupDataInfo groupDataInfo : groupDataInfoList) {
                Groups groupInfo = getGroupFromJson(groupDataInfo.getGroupInfoJson());
                if (groupInfo != null && !groupInfo.get_id().isEmpty()) {
                    groupsList.add(groupInfo);
                }
            }
        }
        Logger.d("Returning " + ObjectHelper.getSize(groupsList) + " is member: " + isJoinedList);
        return groupsList;
    }


    /**
     * Converts in two steps: Gson renders the group as a string, then org.json parses it. A
     * JSONException yields null, which storeSingleGroup has to survive.
     */
    public JSONObject getJsonFromGroup(Groups groupInfo) {
        JSONObject json;
        try {
            json = new JSONObject(JsonParseUtils.getGson().toJson(groupInfo));
        } catch (JSONException e) {
            json = null;
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return json;
    }

    /**
     * Fills in the given post in place and returns that same object.
     */
    @Override
    public Post getPost(Post post) {
        // The feed type comes from the stored copy with the same id when one exists, so an
        // incoming post keeps the type recorded locally.
        Post postFromDb = getPostFromDb(post.get_id());
        if (postFromDb != null) {
            post.setFeedType(postFromDb.getFeedType());
        }
        // A post with no _group falls back to its first target group: targetGroups {"g1","g2"}
        // gives _group "g1". A null or empty array leaves _group null.
        if (post.get_group() == null && post.get_targetGroups() != null && post.get_targetGroups().length > 0)
            post.set_group(post.get_targetGroups()[0]);
        return post;
    }

    /**
     * Filtered only by spot, so joined and non-joined groups both come back.
     */
    public List<Groups> getTotalGroupListFromDB(String spotId) {
        String[] columns = {"spotId"};
        List<GroupDataInfo> groupDataInfoList = idbOperations.getAll(GroupDataInfo.class, columns, spotId);
        List<Groups> groupsList = new ArrayList<Groups>();
        if (groupDataInfoList != null && !groupDataInfoList.isEmpty()) {
            for (GroupDataInfo groupDataInfo : groupDataInfoList) {
                Groups groupInfo = getGroupFromJson(groupDataInfo.getGroupInfoJson());
                if (groupInfo != null && !groupInfo.get_id().isEmpty()) {
                    groupsList.add(groupInfo);
                }
            }
        }
        return groupsList;
    }

    /**
     * True once at least one row for the spot has isMember true; a result that
     * ObjectHelper.isEmpty reports as empty gives false.
     */
    public boolean hasJoinedAnyGroup(String spotId) {
        final String[] names = {"spotId",
                "isMember"};
        List<GroupDataInfo> groupDataInfoList = idbOperations.getAll(GroupDataInfo.class, names,
                spotId, true);
        if (ObjectHelper.isEmpty(groupDataInfoList)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true for a non-empty list whose loop completes. The boolean from storeSingleGroup is
     * not checked, so a group that failed to store still counts as saved. An exception escaping
     * the loop is swallowed and leaves false.
     */
    public boolean saveGroupListIntoDB(List<Groups> groupInfoList) {
        boolean res = false;
        try {
            if (groupInfoList != null && groupInfoList.size() > 0) {
                for (Groups groupInfo : groupInfoList) {
                    storeSingleGroup(groupInfo);
                }
                Logger.d("saved groups : " + ObjectHelper.getSize(groupInfoList));
                res = true;
            } else {
                SCLogsManager.getSCLogger().logError("Group list is empty so can't store in db");
            }
        } catch (Exception ignore) {
        }
        return res;
    }

    /**
     * Any exception, including calling toString on a null result from getJsonFromGroup, is logged
     * and returns false. The insert is never attempted in that case.
     */
    public boolean storeSingleGroup(Groups groupInfo) {
        JSONObject groupJson;
        try {
            groupJson = this.getJsonFromGroup(groupInfo);
            GroupDataInfo groupDataInfo = new GroupDataInfo(groupInfo.get_channel(), groupInfo.getLastAccessedAt(), groupInfo.get_id(), groupJson.toString(), groupInfo.isMember());
            this.idbOperations.insert(groupDataInfo);
        } catch (Exception e1) {
            try {
                SCLogsManager.getSCLogger().logError(e1);
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError("Error while inserting group into db, " + e.getMessage());
                SCLogsManager.getSCLogger().logError(e);
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Moves a group to the front of the current channel's joined list and saves the whole list
     * again. Ids match ignoring case, and only the first match is removed. Example: stored [A, B,
     * C] with an updated B gives [B', A, C]; an id not found gives [new, A, B, C].
     */
    public void updateGroupList(Groups groupInfo) {
        try {
            List<Groups> groupInfoList = getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
            int size = groupInfoList.size();
            for (int i = 0; i < size; i++) {
                if (groupInfoList.get(i).get_id().equalsIgnoreCase(groupInfo.get_id())) {
                    groupInfoList.remove(i);
                    break;
                }
            }
            groupInfoList.add(0, groupInfo);
            saveGroupListIntoDB(groupInfoList);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Flips the stored notify flag of the group and writes the group back, so two calls restore
     * the starting value. A missing group is only logged.
     */
    public void updateStoredList(String groupId) {
        Groups tobeUpdated = getGroupFromDB(PreferenceManager.getChannelDBId(), groupId);
        if (!ObjectHelper.isEmpty(tobeUpdated)) {
            tobeUpdated.setNotify(!tobeUpdated.isNotify());
            storeSingleGroup(tobeUpdated);
        } else {
            SCLogsManager.getSCLogger().logDebug("Group was not present to mute");
        }
    }
}
