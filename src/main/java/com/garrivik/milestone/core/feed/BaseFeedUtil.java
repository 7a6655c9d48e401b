/*
 * Stores feed posts as Gson-produced JSON inside PostInfo rows and reads them back, using the
 * spotId, groupId, feedType, _post and isSynced columns. Every read parses the JSON back into a
 * Post, drops unparsable rows and posts with empty ids, and sorts the rest by Post's natural
 * order. A separate OriginalPostInfo table holds copies of posts. Subclasses supply getPost, which
 * storePostsInDb and deleteGroupPostsThatAreSyncedToServer apply to each post before using it.
 * getPostType maps a post to a view type id, and the database handle is fetched lazily on first
 * use.
 */
package com.garrivik.milestone.core.feed;

import android.os.Looper;

import com.garrivik.milestone.core.OfflineRequestUtil;
import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.magic.OriginalPostInfo;
import com.garrivik.milestone.core.data.magic.PostInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFeedUtil implements FeedUtil {
    /**
     * Set on first use by getIdbOperations; read it through that method so it is not null.
     */
    IDBOperations idbOperations;

    /**
     * Deletes the PostInfo row whose _post column equals postId; deletePostFromDb runs it as a
     * background task.
     */
    private void deletePostInfo(String postId) {
        getIdbOperations().delete(PostInfo.class, "_post", postId);
    }

    private void deleteOriginalPostInfo(String postId) {
        getIdbOperations().delete(OriginalPostInfo.class, "_post", postId);
    }

    /**
     * Removes every PostInfo row for the spot in one deleteAll call.
     */
    private void deleteSpotPostInfos(String spotId) {
        getIdbOperations().deleteAll(PostInfo.class, "spotId", spotId);
    }

    /**
     * Same storage steps as storePostInDb but without the content-decoding step. The group id is
     * chosen in order: the post's own _group, then groupInfo's id, then "". For example, _group
     * null and groupInfo id "g1" stores "g1". Any exception is logged and the post is not stored.
     */
    private void insertPostInfoIntoDb(Post post) {
        PostInfo postInfo = new PostInfo();
        try {
            // getJsonFromPost returns null on a JSON failure, which makes the toString call below
            // throw into the catch block.
            JSONObject postInfoJsonString = getJsonFromPost(post);
            String groupId = "";
            if(post.get_group() != null && !post.get_group().isEmpty()) {
                groupId = post.get_group();
            } else if(post.getGroupInfo() != null && !post.getGroupInfo().get_id().isEmpty()) {
                groupId = post.getGroupInfo().get_id();
            } // else groupId empty
            postInfo = new PostInfo(post.get_channel(), post.get_id(), groupId,
                    post.getFeedType(), postInfoJsonString.toString(), post.isInSync());
            Logger.d("inserting post into db " + postInfo);
            getIdbOperations().insert(postInfo);
        } catch (Exception e) {
            Logger.e(e);
            SCLogsManager.getSCLogger().logError(BaseFeedUtil.class.getName(), "Error in storing post " + e.getMessage(), postInfo);
        }
    }

    /**
     * Requires a non-null attachment list and looks only at the first attachment's type, compared
     * case-insensitively.
     */
    private boolean isFileFeed(Post post) {
        return (post.getAttachments().size() > 0 && post.getAttachments().get(0).getType().equalsIgnoreCase
                ("file"));
    }

    private boolean isVideoFeed(Post post) {
        return (post.getAttachments().size() > 0 && post.getAttachments().get(0).getType().equalsIgnoreCase
                ("video"));
    }

    @Override
    public List<Post> deleteGroupPostsThatAreSyncedToServer(List<Post> postList) {
        try {
            if (postList != null && !postList.isEmpty()) {
                for (int i = 0, size = postList.size(); i < size; i++) {
                    Post postFromDb = getPost(postList.get(i));
                    if (OfflineRequestUtil.getInstance().getOfflineRequestByRequestId(postList.get(i).get_id()) == null) {
                        if (postFromDb == null) {
                            deletePostFromDb(postList.get(i).get_id());
                        } else {
                            // Removing shifts later items left, so size and i both drop by one and
                            // the next pass re-reads the same index. Example: size 3, removal at i
                            // 1 leaves size 2 and i back at 0, so the loop then reads index 1,
                            // which holds the item that was at index 2.
                            postList.remove(i);
                            size--;
                            i--;
                        }
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return postList;
    }

    @Override
    public void deletePostFromDb(String postId) {
        // On the main thread the delete is queued on a background thread, so the row may still
        // exist when this returns; on any other thread it is deleted before returning.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            GarriVikBackgroundThread.runHeavyWeightTask(() -> deletePostInfo(postId));
        } else {
            getIdbOperations().delete(PostInfo.class, "_post", postId);
        }
    }

    @Override
    public void deletePostFromOriginalPostDb(String postId) {
        // Always queued on a background thread, whatever the calling thread.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteOriginalPostInfo(postId));
    }

    @Override
    public List<Post> deletePostsThatAreSyncedToServer(List<Post> postList) {
        if (postList != null && !postList.isEmpty()) {
            for (int i = 0, size = postList.size(); i < size; i++) {
                if (OfflineRequestUtil.getInstance().getOfflineRequestByRequestId(postList.get(i).get_id()) == null) {
                    deletePostFromDb(postList.get(i).get_id());
                }
            }
        }
        return postList;
    }

    @Override
    public void deleteSpotActivityNonStickyPosts(String spotId, String spotFeedType, boolean inSync) {
        // Loads all posts of the spot and feed type, then deletes the non-sticky ones whose sync
        // flag equals inSync; sticky posts survive.
        List<Post> postList = getPostListByFeedTypeFromDb(spotId, spotFeedType);
        if (postList != null && !postList.isEmpty()) {
            for (int i = 0; i < postList.size(); i++) {
                Post post = postList.get(i);
                if (post != null && !post.isSticky() && post.isInSync() == inSync) { // sticky post -> isSticky(true)
                    deletePostFromDb(post.get_id());
                }
            }
        }
    }

    @Override
    public void deleteSpotActivityPosts(String spotId, String spotFeedType, boolean issSynced) {
        // One bulk delete matching all three columns, with no per-post sticky check.
        String[] whereClause = {"spotId", "feedType", "isSynced"};
        getIdbOperations().deleteAll(PostInfo.class, whereClause, spotId, spotFeedType, issSynced);
    }

    @Override
    public void deleteSpotActivityStickyPosts(String spotId, String spotFeedType) {
        // Deletes sticky posts of this feed type whatever their sync state.
        List<Post> postList = getPostListByFeedTypeFromDb(spotId, spotFeedType);
        if (postList != null && !postList.isEmpty()) {
            for (int i = 0; i < postList.size(); i++) {
                Post post = postList.get(i);
                if (post != null && post.isSticky()) { // sticky post -> isSticky(true)
                    deletePostFromDb(post.get_id());
                }
            }
        }
    }

    @Override
    public void deleteSpotGroupNonStickyPosts(String spotId, String groupId, boolean inSync) {
        // Only posts with a null or empty feed type count, so rows tagged with a feed type, such
        // as activity posts, are kept even when they share the group.
        List<Post> tempPostList = getPostListByGroupIdFromDb(spotId, groupId);
        if (tempPostList != null && !tempPostList.isEmpty()) {
            for (int i = 0; i < tempPostList.size(); i++) {
                Post post = tempPostList.get(i);
                if (post != null && !post.isSticky() && post.isInSync() == inSync && (post.getFeedType() == null || post.getFeedType().isEmpty())) { // sticky post -> isSticky(true)
                    deletePostFromDb(post.get_id());
                }
            }
        }
    }

    @Override
    public void deleteSpotGroupPosts(String spotId, String groupId, boolean inSync) {
        // Deletes sticky and non-sticky group posts alike, limited to posts without a feed type
        // whose sync flag matches.
        List<Post> tempPostList = getPostListByGroupIdFromDb(spotId, groupId);
        if (tempPostList != null && !tempPostList.isEmpty()) {
            for (int i = 0, size = tempPostList.size(); i < size; i++) {
                Post post = tempPostList.get(i);
                if (post != null && post.isInSync() == inSync && (post.getFeedType() == null || post.getFeedType().isEmpty())) {
                    deletePostFromDb(post.get_id());
                }
            }
        }
    }

    @Override
    public void deleteSpotGroupStickyPosts(String spotId, String groupId) {
        // Deletes sticky group posts without a feed type, whatever their sync state.
        List<Post> tempPostList = getPostListByGroupIdFromDb(spotId, groupId);
        if (tempPostList != null && !tempPostList.isEmpty()) {
            for (int i = 0; i < tempPostList.size(); i++) {
                Post post = tempPostList.get(i);
                if (post != null && post.isSticky() && (post.getFeedType() == null || post.getFeedType().isEmpty())) {
                    deletePostFromDb(post.get_id());
                }
            }
        }
    }

    @Override
    public void deleteSpotPosts(String spotId) {
        // The bulk delete always runs on a background thread.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> deleteSpotPostInfos(spotId));
    }

    /**
     * Fetches the operations object from DatabaseManager on the first call and reuses it
     * afterwards.
     */
    public IDBOperations getIdbOperations() {
        if (idbOperations == null) {
            idbOperations = DatabaseManager.getOperations();
        }
        return idbOperations;
    }

    /**
     * Method converts the Post(POJO) into a JSON object.
     * it is just reverse function of getPostFromJson().
     */
    public JSONObject getJsonFromPost(Post post) {
        // Returns null when the Gson output cannot be parsed as a JSONObject; callers that call
        // toString on the result then throw.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(JsonParseUtils.getGson().toJson(post));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return jsonObject;
    }

    @Override
    public List<Post> getNonStickyPostListByFeedTypeFromDb(String spotId, String spotFeedType) {
        String[] whereClauseColumn = {"spotId", "feedType"};
        String[] values = {spotId, spotFeedType};
        List<PostInfo> postInfoList = getIdbOperations().getAll(PostInfo.class, whereClauseColumn, values);

        List<Post> posts = new ArrayList<>();
        if (postInfoList != null && !postInfoList.isEmpty()) {
            for (PostInfo postInfo : postInfoList) {
                Post tempPost = getPostFromJson(postInfo.getPostInfoJson());
                if (tempPost != null && !tempPost.get_id().isEmpty() && !tempPost.isSticky()) {
                    posts.add(tempPost);
                }
            }
        }
        Logger.d("POST", "BEFORE SORTING");
        Collections.sort(posts);
        return posts;
    }

    @Override
    public List<Post> getNonStickyPostListByGroupIdFromDb(String spotId, String groupId) {
        String[] whereClauseColumn = {"spotId", "groupId"};
        String[] values = {spotId, groupId};
        List<PostInfo> postInfoList = getIdbOperations().getAll(PostInfo.class, whereClauseColumn, values);

        List<Post> posts = new ArrayList<>();
        if (postInfoList != null && !postInfoList.isEmpty()) {
            for (PostInfo postInfo : postInfoList) {
                String jsonString = postInfo.getPostInfoJson();
                if (jsonString != null && !jsonString.isEmpty()) {
                    Post tempPost = getPostFromJson(jsonString);
                    if (tempPost != null && !tempPost.get_id().isEmpty() && !tempPost.isSticky()) {
                        posts.add(tempPost);
                    }
                }
            }
        }
        Collections.sort(posts);
        return posts;
    }

    /**
     * Looks up the single row matching both feed type and post id; the result is null when none
     * matches.
     */
    PostInfo getOfflinePostInfo(String postType, String postId) {
        String[] whereClauseColumn = {"feedType", "_post"};
        PostInfo postInfo = getIdbOperations().select(PostInfo.class, whereClauseColumn, postType, postId);
        return postInfo;
    }

    @Override
    public Post getPostFromDb(String postId) {
        // Returns null when no row exists or when the stored JSON fails to parse.
        PostInfo postInfo = getIdbOperations().select(PostInfo.class, "_post", postId);
        if (postInfo != null) {
            return getPostFromJson(postInfo.getPostInfoJson());
        }
        return null;
    }

    /**
     * Any parse failure is logged and turned into null instead of propagating.
     */
    public Post getPostFromJson(String postJson) {
        try {
            return JsonParseUtils.getGson().fromJson(postJson, Post.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
            return null;
        }
    }

    @Override
    public Post getPostFromOriginalPostDb(String postId) {
        OriginalPostInfo postInfo = getIdbOperations().select(OriginalPostInfo.class, "_post", postId);
        if (postInfo != null) {
            return getPostFromJson(postInfo.getPostInfoJson());
        }
        return null;
    }

    @Override
    public List<Post> getPostListByFeedTypeFromDb(String spotId, String
            spotFeedType) {
        String[] whereClauseColumn = {"spotId", "feedType"};
        String[] values = {spotId, spotFeedType};
        List<PostInfo> postInfoList = getIdbOperations().getAll(PostInfo.class, whereClauseColumn, values);

        List<Post> posts = new ArrayList<>();
        if (postInfoList != null && !postInfoList.isEmpty()) {
            for (PostInfo postInfo : postInfoList) {
                Post tempPost = getPostFromJson(postInfo.getPostInfoJson());
                if (tempPost != null && !tempPost.get_id().isEmpty()) {
                    posts.add(tempPost);
                }
            }
        }
        Logger.d("POST", "BEFORE SORTING");
        Collections.sort(posts);
        return posts;
    }

    @Override
    public List<Post> getPostListByGroupIdFromDb(String spotId, String groupId) {
        String[] whereClauseColumn = {"spotId", "groupId"};
        String[] values = {spotId, groupId};
        List<PostInfo> postInfoList = getIdbOperations().getAll(PostInfo.class, whereClauseColumn, values);

        String jsonString;
        List<Post> posts = new ArrayList<>();
        if (postInfoList != null && !postInfoList.isEmpty()) {
            for (PostInfo postInfo : postInfoList) {
                jsonString = postInfo.getPostInfoJson();
                if (jsonString != null && !jsonString.isEmpty()) {
                    Post tempPost = getPostFromJson(jsonString);
                    if (tempPost != null && !tempPost.get_id().isEmpty()) {
                        posts.add(tempPost);
                    }
                }
            }
        }
        Collections.sort(posts);
        return posts;
    }


    // Maps a post to its feed view type id; null for unknown post types.
    @Override
    public Integer getPostType(Post post) {
        Integer postType;
        String responseType = post.getType();
        // A null type takes the same path as the standard type. Any type other than standard or
        // sponsored yields null.
        if (responseType != null && !responseType.equals(BaseConstants.FEED_TYPE_STANDARD)) {
            if (responseType.equals(BaseConstants.FEED_TYPE_SPONSORED)) {
                // A sponsored post without a template falls through to the default type.
                if ("PROMOTED_POST".equalsIgnoreCase(post.getTemplate())) {
                    // Assumes getTemplateData() is non-null for promoted posts. With link data and
                    // a link this gives the promoted view; otherwise it gives the event
                    // announcement view.
                    if ((post.getTemplateData().getLink_data() != null) && (post.getTemplateData().getLink_data().getLink() != null))
                        postType = BaseConstants.FEED_TYPE_PROMOTED_POST_VIEW;
                    else
                        postType = BaseConstants.FEED_TYPE_SPONSORED_EVENT_ANNOUNCEMENT_VIEW;
                } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("NEWS")) {
                    postType = BaseConstants.FEED_TYPE_SPONSORED_NEWS_VIEW;
                } else if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("BADGE")) {
                    postType = BaseConstants.FEED_TYPE_SPONSORED_RECOGNITION_VIEW;
                } else if (post.getTemplate() != null && (post.getTemplate().equalsIgnoreCase("ANNOUNCEMENT")
                        || post.getTemplate().equalsIgnoreCase("EVENT"))) {
                    postType = BaseConstants.FEED_TYPE_SPONSORED_EVENT_ANNOUNCEMENT_VIEW;
                } else if ("APPROVAL".equalsIgnoreCase(post.getTemplate())
                        || "CARD".equalsIgnoreCase(post.getTemplate())) {
                    postType = BaseConstants.FEED_TYPE_APPROVAL_POST_VIEW;
                } else
                    postType = BaseConstants.FEED_TYPE_SPONSORED_VIEW;
            } else {
                postType = null;
            }
        } else {
            if (post.getTemplate() != null && post.getTemplate().equalsIgnoreCase("GENERIC")) {
                // GENERIC posts must have generic feed data with a non-null list. More than one
                // item selects the horizontal bot view; one or none selects the bot view.
                if (post.getGenericFeedData().getData().size() > 1) {
                    postType = BaseConstants.FEED_TYPE_BOT_HORIZONTAL_VIEW;
                } else {
                    postType = BaseConstants.FEED_TYPE_BOT_VIEW;
                }
            } else if (post.getTemplate() != null && BaseConstants.FEED_TYPE_LINK.equalsIgnoreCase(post.getTemplate())) {
                postType = BaseConstants.FEED_TYPE_LINK_VIEW;
            } else if (isVideoFeed(post)) {
                postType = BaseConstants.FEED_TYPE_VIDEO_POST_VIEW;
            } else if (isFileFeed(post)) {
                postType = BaseConstants.FEED_TYPE_FILE_POST_VIEW;
            } else {
                postType = BaseConstants.FEED_TYPE_STANDARD_VIEW;
            }
        }
        return postType;
    }

    @Override
    public void storePostInDb(Post post) {
        PostInfo postInfo = new PostInfo();
        try {
            // decode all details of post before saving
            post = GarriVikUtils.decodeContentInPost(post);
            JSONObject postInfoJsonString = getJsonFromPost(post);
            String groupId = "";
            if(post.get_group() != null && !post.get_group().isEmpty()) {
                groupId = post.get_group();
            } else if(post.getGroupInfo() != null && !post.getGroupInfo().get_id().isEmpty()) {
                groupId = post.getGroupInfo().get_id();
            } // else groupId empty
            postInfo = new PostInfo(post.get_channel(), post.get_id(), groupId,
                    post.getFeedType(), postInfoJsonString.toString(), post.isInSync());
            Logger.d("inserting post into db " + postInfo);
            getIdbOperations().insert(postInfo);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(BaseFeedUtil.class.getName(), "Error in storing post " + e.getMessage(), postInfo);
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    /**
     * Runs insertPostInfoIntoDb on a background thread, which skips the decoding done by
     * storePostInDb.
     */
    public void storePostInDbAsync(Post post) {
        GarriVikBackgroundThread.runHeavyWeightTask(() -> insertPostInfoIntoDb(post));
    }

    /*
     * Storing the original post (copy of post) into its own table.
     */
    @Override
    public void storePostInOriginalPostDb(Post post) {
        OriginalPostInfo postInfo = new OriginalPostInfo();
        try {
            JSONObject postInfoJsonString = getJsonFromPost(post);
            String groupId = "";
            if(post.get_group() != null && !post.get_group().isEmpty()) {
                groupId = post.get_group();
            } else if(post.getGroupInfo() != null && !post.getGroupInfo().get_id().isEmpty()) {
                groupId = post.getGroupInfo().get_id();
            } // else groupId empty
            postInfo = new OriginalPostInfo(post.get_channel(), post.get_id(), groupId,
                    post.getFeedType(), postInfoJsonString.toString(), post.isInSync());
            getIdbOperations().insert(postInfo);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(BaseFeedUtil.class.getName(), "Error in storing post " + e.getMessage(), postInfo);
        }
    }

    @Override
    public void storePostsInDb(List<Post> posts) {
        try {
            if (posts != null && !posts.isEmpty()) {
                for (int i = 0; i < posts.size(); i++) {
                    Post tempPost = posts.get(i);
                    if (tempPost != null) {
                        tempPost = getPost(tempPost);
                        storePostInDb(tempPost);
                    }
                }
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(BaseFeedUtil.class.getName(), "Error in storing post list" + e.getMessage());
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void updateProfilePicInPostList(String spotId, String profileImage) {
        String[] columnNames = {"spotId", "feedType"};
        String[] values = {spotId, "feedTypeActivity"};

        List<PostInfo> postInfoList = getIdbOperations().getAll(PostInfo.class, columnNames, values);
        if (postInfoList != null && !postInfoList.isEmpty()) {
            for (PostInfo postInfo : postInfoList) {
                Post tempPost = getPostFromJson(postInfo.getPostInfoJson());
                if (tempPost != null && tempPost.get_user() != null
                        && !tempPost.get_user().get_id().isEmpty()
                        && tempPost.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {
                    tempPost.get_user().setProfileImage(profileImage);
                    postInfo.setPostInfoJson(getJsonFromPost(tempPost).toString());
                    postInfo.save();
                }
            }
        }
    }

    /**
     * Subclass hook applied before storing or filtering a post; ActivityFeedUtil sets the activity
     * feed type and returns the same object.
     */
    public abstract Post getPost(Post post);
}
