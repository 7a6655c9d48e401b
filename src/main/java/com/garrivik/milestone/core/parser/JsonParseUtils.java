/*
 * Shared JSON helpers for request and response handling: string constants for common keys, two
 * pre-built Gson instances and a factory for a third, and readers that pull the API path, request
 * id, success flag and error code or message out of an org.json JSONObject. Both shared Gson
 * instances are built once in the static block and skip final, transient and static fields, as
 * well as fields that LocalFieldStrategy rejects. Only postGson adds a custom Post deserializer.
 * The readers catch JSONException, log it through SCLogsManager and return a default value instead
 * of throwing.
 */
package com.garrivik.milestone.core.parser;

import com.garrivik.milestone.adapters.DateTypeAdapter;
import com.garrivik.milestone.deserialiser.AttachmentDeserialiser;
import com.garrivik.milestone.deserialiser.BotAttachmentResponseDeserialiser;
import com.garrivik.milestone.deserialiser.CommentCreateDeserialiser;
import com.garrivik.milestone.deserialiser.CommentDeserialiser;
import com.garrivik.milestone.deserialiser.LikeDeserialiser;
import com.garrivik.milestone.deserialiser.PostParserDeserializer;
import com.garrivik.milestone.deserialiser.SponsoredDataDeserialiser;
import com.garrivik.milestone.deserialiser.TempelateInfoDeserialiser;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BotAttachmentResponse;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.request.CommentCreateResponse;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.utils.SCLogsManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Json parser utility functions and other helper methods</p>
 *
 */
public class JsonParseUtils {

    public static final String ID = "_id";
    public static final String CHANNEL = "_channel";
    public static final String USER = "_user";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String RESULT = "result";
    public static final String TOKEN = "token";
    public static final String VERSION = "version";

    public static final String PARENT_ID_TO_EXECUTE_FIRST = "parentIdToExecuteFirst";
    public static final String REQUEST_OBJECT = "reqeustObject";

    public static final String IS_IN_SYNC = "isInSync";

    private static final Gson gson;

    private static final Gson postGson;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Replacing Gson's default exclusion list this way also skips final fields, not just
        // transient and static ones.
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        // Fields annotated with LocalField are handled by LocalFieldStrategy, set here.
        gsonBuilder.setExclusionStrategies(new LocalFieldStrategy());
        gson = gsonBuilder.create();

        // Built the same way as gson, with one difference: Post.class is registered together with
        // a PostParserDeserializer.
        GsonBuilder postGsonBuilder = new GsonBuilder();
        postGsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        postGsonBuilder.setExclusionStrategies(new LocalFieldStrategy());
        postGsonBuilder.registerTypeAdapter(Post.class, new PostParserDeserializer());
        postGson = postGsonBuilder.create();
    }

    public static String getApiPath(JSONObject jsonObject) {
        String apiPath = "";
        try {
            // Reads key "p" and trims it; when the key is missing or not a string, the exception
            // is logged and the empty string is returned.
            apiPath = jsonObject.getString("p").trim();
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return apiPath;
    }

    public static int getErrorCode(JSONObject jsonObject) {
        // Stays 0 when the object is null, has no "error" object, or that object has no "code";
        // for {"error":{"code":404}} the result is 404.
        int errorCode = 0;
        try {
            if (jsonObject != null && jsonObject.has(ERROR)) {
                JSONObject errorObject = jsonObject.getJSONObject(ERROR);
                if (errorObject != null && errorObject.has("code")) {
                    errorCode = errorObject.getInt("code");
                }
            }

        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return errorCode;
    }

    public static String getErrorMsg(JSONObject jsonObject) {
        String errorStr = "";
        try {
            if (jsonObject != null && jsonObject.has(ERROR)) {
                JSONObject errorObject = jsonObject.getJSONObject(ERROR);
                // The "msg" key wins over "message": with both present only "msg" is read, and
                // with neither the result stays the empty string.
                if (errorObject != null && errorObject.has("msg")) {
                    errorStr = errorObject.getString("msg");
                } else if (errorObject != null && errorObject.has("message")) {
                    errorStr = errorObject.getString("message");
                }
            }

        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return errorStr;
    }

    /**
     * Returns the one shared instance built in the static block, which has no Post deserializer.
     */
    public static Gson getGson() {
        return gson;
    }

    /**
     * Each call builds a new Gson. Unlike the shared instances, no LocalFieldStrategy is passed
     * here, and Date and the listed model classes are each registered with their own adapter or
     * deserialiser.
     */
    public static Gson getGsonBuilder() {

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        // Date fields go through DateTypeAdapter rather than Gson's built-in date handling.
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gsonBuilder.registerTypeAdapter(NewComment.class, new CommentDeserialiser());
        gsonBuilder.registerTypeAdapter(Attachment.class, new AttachmentDeserialiser());
        gsonBuilder.registerTypeAdapter(SponsoredData.class, new SponsoredDataDeserialiser());
        gsonBuilder.registerTypeAdapter(NewLike.class, new LikeDeserialiser());
        gsonBuilder.registerTypeAdapter(CommentCreateResponse.class, new CommentCreateDeserialiser());

        gsonBuilder.registerTypeAdapter(TemplateData.class, new TempelateInfoDeserialiser());
        gsonBuilder.registerTypeAdapter(
                BotAttachmentResponse.class,
                new BotAttachmentResponseDeserialiser()
        );

        return gsonBuilder.create();
    }

    /**
     * Used where Post objects must be parsed with PostParserDeserializer; every other type is
     * handled with the same settings as getGson.
     */
    public static Gson getPostGson() {
        return postGson;
    }

    public static String getRequestResponseId(JSONObject jsonObject) {
        // optString falls back to the empty-string default when "i" is absent, so a missing key
        // yields "" rather than an exception.
        return jsonObject.optString("i", "").trim();
    }

    public static boolean isSuccess(JSONObject jsonObject) {
        boolean isSuccess = false;
        try {
            if (jsonObject != null) {
                // getBoolean throws when "success" is missing or not boolean-like, which lands in
                // the catch and leaves the result false; a null object also yields false.
                isSuccess = jsonObject.getBoolean(SUCCESS);
            }
        } catch (JSONException e) {
            SCLogsManager.getSCLogger().logError(e);
        }
        return isSuccess;
    }
}
