/*
 * Supplies the ActiveAndroid content provider with the settings for the local SQLite database: the
 * file name, the schema version, how migration scripts are split, which custom field types need
 * converters, and which model classes become tables. The provider base class calls
 * getConfiguration itself when it starts, so no other app code has to build or pass this
 * configuration. The single method only gathers values into a builder and returns the finished
 * object, so adding a model or serializer means editing the lists below.
 */
package com.garrivik.milestone.data;

import com.activeandroid.Configuration;
import com.activeandroid.content.ContentProvider;
import com.garrivik.milestone.app_usage.model.AppUsageSession;
import com.garrivik.milestone.core.data.OfflineRequest;
import com.garrivik.milestone.core.data.magic.ChatExploreInfo;
import com.garrivik.milestone.core.data.magic.ChatInfo;
import com.garrivik.milestone.core.data.magic.ChatJoinedInfo;
import com.garrivik.milestone.core.data.magic.CommentInfo;
import com.garrivik.milestone.core.data.magic.GroupDataInfo;
import com.garrivik.milestone.core.data.magic.GroupPostInfo;
import com.garrivik.milestone.core.data.magic.OriginalPostInfo;
import com.garrivik.milestone.core.data.magic.PostInfo;
import com.garrivik.milestone.core.data.magic.SpotInfo;
import com.garrivik.milestone.core.data.magic.UserPreferencesInfo;
import com.garrivik.milestone.core.data.magic.WebDataInfo;
import com.garrivik.milestone.core.data.serializers.AppUsageSessionSerializer;
import com.garrivik.milestone.core.data.serializers.AttachmentSerializer;
import com.garrivik.milestone.core.data.serializers.BotPostSerializer;
import com.garrivik.milestone.core.data.serializers.CustomUserDetailsSerializer;
import com.garrivik.milestone.core.data.serializers.FeedImageUploaderSerializer;
import com.garrivik.milestone.core.data.serializers.FileUploaderModelSerializer;
import com.garrivik.milestone.core.data.serializers.GroupInfoSerializer;
import com.garrivik.milestone.core.data.serializers.GroupSerializer;
import com.garrivik.milestone.core.data.serializers.ImageFilePathsSerializer;
import com.garrivik.milestone.core.data.serializers.NewCommentSerializer;
import com.garrivik.milestone.core.data.serializers.OnlineSerializer;
import com.garrivik.milestone.core.data.serializers.PostCreateRequestSerializer;
import com.garrivik.milestone.core.data.serializers.SponsoredDataSerializer;
import com.garrivik.milestone.core.data.serializers.StringListSerializer;
import com.garrivik.milestone.core.data.serializers.TemplateDataSerializer;
import com.garrivik.milestone.core.push_notification.ChatNotificationData;
import com.garrivik.milestone.core.push_notification.PostNotificationData;
import com.garrivik.milestone.core.push_notification.PushNotificationData;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.spot.models.Tokens;
import com.garrivik.milestone.core.spot.models.UserSpotAccess;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.ActionControlData;
import com.garrivik.milestone.models.ActivityFeed;
import com.garrivik.milestone.models.ActivityFeedInfo;
import com.garrivik.milestone.models.ApprovalStatusData;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BotPost;
import com.garrivik.milestone.models.BotPostActionData;
import com.garrivik.milestone.models.BotPostActionStyle;
import com.garrivik.milestone.models.BotPostActions;
import com.garrivik.milestone.models.BotPostContent;
import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.BotPostControlOptions;
import com.garrivik.milestone.models.BotPostCustomData;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.BotPostInnerCustomData;
import com.garrivik.milestone.models.CCUserData;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.CustomUserdetails;
import com.garrivik.milestone.models.Data;
import com.garrivik.milestone.models.EmbedlyInfo;
import com.garrivik.milestone.models.GroupInfo;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.NormalStyle;
import com.garrivik.milestone.models.OrderData;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.ResponseStyle;
import com.garrivik.milestone.models.SCLocation;
import com.garrivik.milestone.models.ScheduledAppData;
import com.garrivik.milestone.models.SelectedStyle;
import com.garrivik.milestone.models.SessionCookie;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.Style;
import com.garrivik.milestone.models.TemplateData;
import com.garrivik.milestone.models.UserListData;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.models.response.Online;
import com.garrivik.milestone.models.response.UserProfileModel;
import com.garrivik.milestone.translate.models.Languages;
import com.garrivik.milestone.translate.models.Translation;

/**
 * Class implementation for {@link ContentProvider}
 */
public class DatabaseContentProvider extends ContentProvider
{

    /**
     * The ActiveAndroid provider base class calls this during its own startup, before any model
     * query can run, so every table and converter the app relies on has to be registered here.
     */
    @Override
    protected Configuration getConfiguration()
    {
        // The builder needs the provider's Context to reach the app's database and asset files.
        Configuration.Builder configurationBuilder = new Configuration.Builder(getContext());
        // Changing this name makes the app open a different, new database file rather than rename
        // the existing one, so rows already stored in the old file would no longer be read.
        configurationBuilder.setDatabaseName("garrivik_photo_platform.db");
        // Raising this number makes ActiveAndroid run, on the next open, the migration scripts in
        // the app assets whose version numbers are above the installed one; changing the columns
        // of an existing model needs such a script along with the higher number.
        configurationBuilder.setDatabaseVersion(82);
        // The delimited parser splits each migration script on semicolons, so one SQL statement
        // may span several lines instead of each line having to be a complete statement.
        configurationBuilder.setSqlParser("delimited");

        // Each serializer converts a field type that SQLite cannot store directly, such as a list
        // or a nested object, to and from a column value; a model field of an unregistered custom
        // type cannot be saved or loaded.
        configurationBuilder.addTypeSerializers(StringListSerializer.class, AttachmentSerializer.class, FeedImageUploaderSerializer.class, FileUploaderModelSerializer.class, ImageFilePathsSerializer.class, PostCreateRequestSerializer.class, TemplateDataSerializer.class, GroupInfoSerializer.class, NewCommentSerializer.class, SponsoredDataSerializer.class, BotPostSerializer.class, GroupSerializer.class, AppUsageSessionSerializer.class, CustomUserDetailsSerializer.class, OnlineSerializer.class);
        // Every class listed here is mapped to a table; ActiveAndroid creates missing tables when
        // the database is created or upgraded, so a newly added model also needs the version above
        // raised before existing installs get its table.
        configurationBuilder.addModelClasses(OfflineRequest.class, UserCreate.class, Spot.class, UserSpotAccess.class, Post.class, WebAppInfo.class, SCLocation.class, Chats.class, Action.class, ActionControlData.class, Attachment.class, BotPost.class, BotPostActionData.class, BotPostActions.class, BotPostContent.class, BotPostControlData.class, BotPostControlOptions.class, BotPostCustomData.class, BotPostData.class, BotPostInnerCustomData.class, EmbedlyInfo.class, GroupInfo.class, NewUser.class, SponsoredData.class, SpotPrefrences.class, UserPreferencesInfo.class, TemplateData.class, ActivityFeed.class, SpotInfo.class, PostInfo.class, ChatInfo.class, GroupDataInfo.class, ChatJoinedInfo.class, ChatExploreInfo.class, WebDataInfo.class, CommentInfo.class, GroupPostInfo.class,ActivityFeedInfo.class, UserRegister.class, SessionCookie.class,OriginalPostInfo.class,ChatNotificationData.class,PostNotificationData.class,Style.class, NormalStyle.class, SelectedStyle.class, ResponseStyle.class, BotPostActionStyle.class ,PushNotificationData.class, AppUsageSession.class, UserProfileModel.class, CustomUserdetails.class, TemplateData.class, OrderData.class,Data.class, ApprovalStatusData.class,UserListData.class,ScheduledAppData.class,CCUserData.class, Online.class, Translation.class, Languages.class, Tokens.class);

        // create() freezes the collected values into the Configuration that the base provider uses
        // to initialise the database layer.
        return configurationBuilder.create();
    }


}
