/*
 * Stores, reads, updates and deletes post comments in the local database, keeping each comment as
 * a CommentInfo row that holds its comment id, post id and the whole comment serialized to JSON by
 * Gson. Inserts, stores, updates and single deletes are queued with
 * GarriVikBackgroundThread.runHeavyWeightTask and return at once, while reading and deleting all
 * comments of a post run on the calling thread. Every method reaches the database through
 * getIdbOperations, which caches the operations object on the instance that Companion.getInstance
 * hands out.
 */
package com.garrivik.milestone.core.comment;

import com.garrivik.milestone.core.data.DatabaseManager;
import com.garrivik.milestone.core.data.IDBOperations;
import com.garrivik.milestone.core.data.magic.CommentInfo;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PostCommentUtil implements CommentUtil {
    /**
     * Volatile so the double-checked lock in Companion.getInstance publishes a fully built
     * instance; clearInstance sets it back to null.
     */
    private static volatile PostCommentUtil mInstance = null;
    public static final Companion Companion = new Companion();
    /**
     * Filled lazily by getIdbOperations; while it stays null every database step in this class is
     * skipped.
     */
    private IDBOperations idbOperations = null;

    public static final PostCommentUtil getInstance() {
        return Companion.getInstance();
    }

    public static final void clearInstance() {
        Companion.clearInstance();
    }

    @Override
    public void deletePostCommentsInDb(String postId) {
        if (!ObjectHelper.isEmpty(postId)) {
            SCLogsManager.getSCLogger().logDebug("Deleting post comments from DB");
            try {
                IDBOperations idbOperations = getIdbOperations();
                if (idbOperations != null) {
                    idbOperations.deleteAll(CommentInfo.class, "columnPostId", postId);
                }
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logError("Exception while Deleting Post Comments in DB");
            }
        }
    }

    @Override
    public void deleteCommentInDb(String commentId) {
        // The work is queued and the method returns before the row is removed, so a read made
        // right after may still return this comment.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {
            if (!ObjectHelper.isEmpty(commentId)) {
                SCLogsManager.getSCLogger().logDebug("Deleting post comments from DB");
                try {
                    IDBOperations idbOperations = getIdbOperations();
                    if (idbOperations != null) {
                        // The two arrays are paired by position, so this matches rows whose
                        // columnCommentId equals commentId.
                        idbOperations.delete(CommentInfo.class, new String[]{"columnCommentId"}, new String[]{commentId});
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError("Exception while Deleting Comment in DB");
                }
            }
        });
    }

    @Override
    public List<NewComment> getPostCommentsInDb(String postId) {
        // The result is never null: it stays empty when postId is empty, no operations exist or no
        // rows match.
        List<NewComment> comments = new ArrayList<>();
        if (!ObjectHelper.isEmpty(postId)) {
            SCLogsManager.getSCLogger().logDebug("Getting post comments from DB");
            IDBOperations idbOperations = getIdbOperations();
            // This read has no try/catch, so an exception from getAll reaches the caller.
            List<CommentInfo> comment_array = idbOperations == null ? null : idbOperations.getAll(CommentInfo.class, "columnPostId", postId);
            if (comment_array != null) {
                SCLogsManager.getSCLogger().logDebug("post comments retrieved from DB: " + comment_array.size());
                for (CommentInfo comment_info : comment_array) {
                    // A row whose JSON fails to parse gives null and is left out, so the list can
                    // be shorter than the count logged above.
                    NewComment comment = getCommentFromJson(comment_info.getCommentInfoJson());
                    if (comment != null) {
                        comments.add(comment);
                    }
                }
            }
        }
        // Reverses whatever order getAll returned: rows read as A, B, C come back as C, B, A.
        Collections.reverse(comments);
        return comments;
    }

    @Override
    public void insertCommentInDb(NewComment comment) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                if (comment != null) {
                    try {
                        SCLogsManager.getSCLogger().logDebug("Inserting post comment in DB");
                        JSONObject comment_json = getJsonFromComment(comment);
                        // If getJsonFromComment returned null, String.valueOf stores the text
                        // "null" as the comment JSON.
                        CommentInfo comment_info = new CommentInfo(comment.get_id(), comment.get_post(), String.valueOf(comment_json));
                        IDBOperations idbOperations = getIdbOperations();
                        if (idbOperations != null) {
                            idbOperations.insert(comment_info);
                        }
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError("Exception while inserting Post Comment in DB");
                    }
                }
            }
        });
    }

    @Override
    public void storePostCommentsInDb(List<? extends NewComment> comments) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SCLogsManager.getSCLogger().logDebug("Storing post comments in DB");
                    if (comments != null && !comments.isEmpty()) {
                        // The first comment's post id is used for every row, so a mixed list is
                        // stored wholly under that post; if it is null, nothing is stored.
                        String postId = comments.get(0).get_post();
                        SCLogsManager.getSCLogger().logDebug("Storing post comments in DB " + comments.size());
                        // One exception ends the loop, leaving earlier comments inserted and later
                        // ones not.
                        for (NewComment comment : comments) {
                            JSONObject comment_json = getJsonFromComment(comment);
                            if (postId != null) {
                                CommentInfo comment_info = new CommentInfo(comment.get_id(), postId, String.valueOf(comment_json));
                                IDBOperations idbOperations = getIdbOperations();
                                if (idbOperations != null) {
                                    idbOperations.insert(comment_info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    SCLogsManager.getSCLogger().logError("Exception while storing Post Comments in DB");
                }
            }
        });
    }

    @Override
    public void updateCommentInDb(NewComment comment) {
        GarriVikBackgroundThread.runHeavyWeightTask(new Runnable() {
            @Override
            public void run() {
                if (comment != null) {
                    try {
                        SCLogsManager.getSCLogger().logDebug("Updating post comment in DB");
                        JSONObject comment_json = getJsonFromComment(comment);
                        IDBOperations idbOperations = getIdbOperations();
                        // Only an existing row is changed; when no row has this comment id,
                        // nothing is inserted and the debug message below is logged.
                        CommentInfo commentInfoInDb = idbOperations == null ? null : idbOperations.select(CommentInfo.class, "columnCommentId", comment.get_id());
                        if (commentInfoInDb != null) {
                            commentInfoInDb.setCommentInfoJson(String.valueOf(comment_json));
                        }
                        if (commentInfoInDb != null) {
                            // The new JSON is written back through the row object's own save(),
                            // not through idbOperations.
                            commentInfoInDb.save();
                        } else {
                            SCLogsManager.getSCLogger().logDebug("Comment is not stored in DB. Not updating it");
                        }
                    } catch (Exception e) {
                        SCLogsManager.getSCLogger().logError("Exception while updating Post Comment in DB");
                    }
                }
            }
        });
    }

    //********************************************** Private methods **********************************************
    private IDBOperations getIdbOperations() {
        // Keeps the first non-null result of DatabaseManager.getOperations; while that returns
        // null, each call asks again.
        if (idbOperations == null) {
            idbOperations = DatabaseManager.getOperations();
        }
        return idbOperations;
    }

    private NewComment getCommentFromJson(String comment_json) {
        try {
            // Any parse exception is logged and null is returned, which callers treat as a skipped
            // comment.
            return JsonParseUtils.getGson().fromJson(comment_json, NewComment.class);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return null;
    }

    private JSONObject getJsonFromComment(NewComment comment) {
        try {
            // Gson output is re-parsed into an org.json JSONObject; a JSONException is logged as a
            // warning and null is returned.
            return new JSONObject(JsonParseUtils.getGson().toJson(comment));
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void clearInstance() {
            // The next getInstance then builds a new instance whose database cache starts empty.
            mInstance = null;
        }

        public final PostCommentUtil getInstance() {
            // Checked once without the lock and again inside it, so concurrent first calls still
            // create only one instance.
            if (mInstance == null) {
                synchronized (PostCommentUtil.class) {
                    if (mInstance == null) {
                        mInstance = new PostCommentUtil();
                    }
                }
            }
            return mInstance;
        }
    }
}
