/*
 * Shows a details screen for a group or a one-to-one chat and offers mute, block, clear chat,
 * exit, delete, member list, language and attachment actions. onCreate reads the arguments and
 * registers on the Otto bus. onCreateView looks the id up in the stored chat list or the stored
 * joined-group list, chosen by EXTRA_FROM, and fills the shared fields info, mGroup, mIsAdmin,
 * isGroup and isFromDB that every later step reads. onViewCreated then wires the clicks and
 * applies the theme. Actions send requests through ChatService or FeedGroupService. Bus handlers
 * for mute, block, clear, leave, delete, update and pending-count events go through runOnUIThread
 * to refresh labels, re-enable rows or pop the back stack.
 */
package com.garrivik.milestone.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.chat.ChatService;
import com.garrivik.milestone.core.chat.ChatUtil;
import com.garrivik.milestone.core.feed.GroupFeedUtil;
import com.garrivik.milestone.core.feedGroup.FeedGroupService;
import com.garrivik.milestone.core.user.event.PendingMemberCountSuccessEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChatBlockUser;
import com.garrivik.milestone.events.ChatMute;
import com.garrivik.milestone.events.ChatUnblockUser;
import com.garrivik.milestone.events.ClearChatEvent;
import com.garrivik.milestone.events.GroupLeaveEvent;
import com.garrivik.milestone.events.GroupLeaveEventtoJoin;
import com.garrivik.milestone.events.GroupMute;
import com.garrivik.milestone.events.UpdateGroupInfoEvent;
import com.garrivik.milestone.groupMember.GroupMemberListFragment;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.home.groups.events.GroupDeleteEvent;
import com.garrivik.milestone.home.groups.fragments.GroupCreateFragment;
import com.garrivik.milestone.home.groups.fragments.JoinRequestsFragment;
import com.garrivik.milestone.home.groups.models.GroupName;
import com.garrivik.milestone.home.search.SearchInGroupChatListFragment;
import com.garrivik.milestone.models.ChatGenericRequest;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.GroupChatListModel;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.models.response.MicroApp;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.service.UploadAttachmentService;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.WebAppUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import static com.garrivik.milestone.utils.ObjectHelper.isEmpty;
import static com.garrivik.milestone.utils.ObjectHelper.isExactlySame;
import static com.garrivik.milestone.utils.ObjectHelper.isNotEmpty;
import static com.garrivik.milestone.utils.ObjectHelper.isSame;

/**
 * Every action row, except the join-requests row, uses this fragment as its click listener, so one
 * onClick dispatches on the view id.
 */
public class GroupDetailFragment extends BaseFragment implements View.OnClickListener, BackAndTitleOnly {

    /**
     * Argument key for the origin. Its value is only compared with FROM_CHAT. A null or empty
     * value skips both lookups in onCreateView, so info stays null and the fragment shows an error
     * and finishes.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    public static final String FROM_CHAT = "FROM_CHAT";
    /**
     * Any non-empty origin other than FROM_CHAT, this one included, selects the joined-groups
     * lookup and the group-style layout.
     */
    public static final String FROM_FEED_GROUP = "FROM_FEED_GROUP";

    /**
     * Argument key for a MicroApp parcelable. When it is present and the origin is not chat, the
     * attachment row is shown.
     */
    public static final String NAVIGATION_ATTACHMENT = "NAVIGATION_ATTACHMENT";

    /**
     * Filled once in onCreateView from a lookup. muteLayout flips its notify flag in place and
     * onGroupUpdated overwrites its name, description and icon directly, so it is the single
     * source for the header and the mute label.
     */
    private DetailInfo info;
    /**
     * Sent as the group flag in mute and clear-chat requests. It is true for group matches and
     * false for a one-to-one chat or the fallback entry.
     */
    private boolean isGroup;
    /**
     * True when info came from a stored list. setMuteLayout and setBlockLayout then trust the
     * stored flags. When it is false they toggle from the current label text instead.
     */
    private boolean isFromDB;
    private SCTextView groupDescription;
    private SCTextView groupName;
    private CircularImageView groupIcon;
    private LinearLayout memberLayout;
    private LinearLayout languageLayout;
    private LinearLayout attachmentLayout;
    private SCTextView tvMute;
    private SCTextView tvBlock;
    private SCTextView tvExit;
    private SCTextView tvClear;
    private SCTextView tvDelete;
    private ImageView ivMute;
    private ImageView ivDelete;
    private View dividerProfileMute;
    private View dividerMemberList;
    private View dividerBlock;
    private View dividerDelete;
    private View dividerProfileClearChat;
    private View dividerExit;
    private View dividerLanguage;
    private LinearLayout muteLayout;
    private LinearLayout deleteLayout;
    private LinearLayout clearChatLayout;
    private ImageView ivBlock;
    private LinearLayout blockLayout;
    private LinearLayout exitLayout;
    private SCTextView individualName;
    private String groupId;
    /**
     * Set to true only inside the lookups. It must be read after them: onCreateView decides the
     * options menu from it and onViewCreated decides the delete row.
     */
    private boolean mIsAdmin = false;
    private String group_name;
    /**
     * Set by a lookup only when the user is admin (or owner, for other joined groups), and
     * replaced by onGroupUpdated. Edit, delete and the GATED join-request check all need it
     * non-null.
     */
    private Groups mGroup;
    /**
     * Parcelable read from the "group_name" argument. It is renamed in onGroupUpdated and its name
     * is passed into the attachment web-app URL.
     */
    private GroupName mGroupNameObj;
    /**
     * Owner id of the matched group, handed to the member list screen.
     */
    private String mGroupOwnerId;
    private String fromWhere;
    /**
     * Mirrors the last exit or delete choice. The dialog callback uses its own captured parameter
     * instead of this field.
     */
    private boolean forDelete;
    /**
     * Holds the last exit or delete dialog, so onClick can refuse to open another while it is
     * showing.
     */
    private AlertDialog alertDialog;
    private String mUserProfileImage;
    /**
     * Optional web-app entry from the arguments. It is needed, with a URL, an id and a name,
     * before the attachment row does anything.
     */
    private MicroApp attachment;

    /**
     * Called when a group mute event is received.
     *
     * @param groupMute the mute event
     */
    @Subscribe
    public void GroupMute(GroupMute groupMute) {
        // The refresh touches views, so it goes through runOnUIThread rather than running on the
        // thread that posted the event.
        runOnUIThread(this::refreshGroupMuteState);
    }

    /**
     * chatBlockUser called when chat is blocked
     *
     * @param chatBlock the block event
     */
    @Subscribe
    public void chatBlockUser(ChatBlockUser chatBlock) {
        // Re-reads the stored chat so the label reflects the stored blocked flag, then re-enables
        // the label that sendBlockUserRequest dimmed.
        runOnUIThread(this::refreshChatBlockState);
    }

    /**
     * chatMute called when chat is muted
     *
     * @param chatMute the mute event
     */
    @Subscribe
    public void chatMute(ChatMute chatMute) {
        // Same pattern as the group mute handler, but it re-reads the chat list instead of the
        // joined groups.
        runOnUIThread(this::refreshChatMuteState);
    }

    /**
     * chatUnBlockUser called when chat is unblocked
     *
     * @param chatUnBlock called when chat is unblocked
     */
    @Subscribe
    public void chatUnBlockUser(ChatUnblockUser chatUnBlock) {
        // Block and unblock share one refresh path. Both re-read the chat data and call
        // setBlockLayout with infoChanged set to true.
        runOnUIThread(this::refreshChatUnblockState);
    }

    /**
     * clearChat called when chat is cleared
     *
     * @param clearChat the clear chat event
     */
    @Subscribe
    public void clearChat(ClearChatEvent clearChat) {
        // The event is captured in the lambda because the result flag and message are read later
        // on the UI thread.
        runOnUIThread(() -> handleClearChatEvent(clearChat));
    }

    @Override
    public void onClick(View view) {
        // Member list and language rows need a connection and show a toast instead when offline.
        // Exit and delete first check that no confirmation dialog is already up.
        switch (view.getId()) {
            case R.id.ll_mute:
                muteLayout();
                break;
            case R.id.ll_memberlist:
                // The analytics event fires before the connectivity check, so taps made while
                // offline are counted too.
                FireBaseUtil.getInstance().triggerEvent("grp_member_opened");
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadMemberListFragment();
                break;
            case R.id.ll_langugagelist:
                FireBaseUtil.getInstance().triggerEvent("language setting_opened");
                if (!NetworkUtils.isNetworkConnected()) {
                    Toast.makeText(getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
                    return;
                }
                loadLanguageSettingFragment();
                break;

            case R.id.ll_attachmentlist:
                FireBaseUtil.getInstance().triggerEvent("grp_attachment_opened");
                // All four checks must pass, otherwise the tap does nothing. The URL is rebuilt
                // with this screen's group id and group name before the web-app screen opens.
                if (getContext() != null && isNotEmpty(attachment)
                        && isNotEmpty(attachment.getAppUrl())
                        && isNotEmpty(attachment.getAppId())
                        && isNotEmpty(attachment.getAppName())) {
                    String updatedUrl = WebAppUtils.buildWebAppUrl(getContext(),
                            attachment.getAppUrl(),
                            attachment.getAppId(),
                            groupId,
                            mGroupNameObj.getGroupName());
                    Bundle args = new Bundle();
                    args.putString("app_id", attachment.getAppId());
                    args.putString("app_name", attachment.getAppName());
                    args.putString("app_url", updatedUrl);
                    // The app id, name and rebuilt URL travel to MicroAppsFragment as string
                    // arguments.
                    FragmentUtils.getInstance().loadFragmentWithTagForAdd(requireActivity(), MicroAppsFragment.class, args, true, false);
                }
                break;
            case R.id.ll_clear_chat:
                onClearConfirmationDialog();
                break;
            case R.id.ll_exit:
                FireBaseUtil.getInstance().triggerEvent("grp_exit_opened");
                // Guards against stacking a second exit or delete dialog over one that is still
                // open.
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                forDelete = false;
                onExitOrDeleteGroupConfirmationDialog(false);
                break;
            case R.id.ll_block:
                // Block confirmation is built in sendBlockUserRequest, which also checks
                // connectivity.
                sendBlockUserRequest();
                break;
            case R.id.ll_delete:
                FireBaseUtil.getInstance().triggerEvent("grp_delete_opened");
                if (alertDialog != null && alertDialog.isShowing()) {
                    return;
                }
                forDelete = true;
                onExitOrDeleteGroupConfirmationDialog(true);
                break;
        }
    }

    /**
     * Plain holder for the header and toggle state of the current entry. Its fields are
     * package-visible and are mutated directly by muteLayout and onGroupUpdated, bypassing the
     * getters.
     */
    private static class DetailInfo {
        String name;
        String description;
        String icon;
        boolean notify;
        boolean blocked;

        /**
         * blocked is always false for groups and the fallback entry. Only a matched one-to-one
         * chat passes its stored blocked flag.
         */
        DetailInfo(String name, String description, String icon, boolean notify, boolean blocked) {
            this.name = name;
            this.description = description;
            this.icon = icon;
            this.notify = notify;
            this.blocked = blocked;
        }

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public boolean isNotify() {
            return notify;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists. Handlers that touch views therefore check getView or isAdded first.
        BusProvider.getInstance().register(this);
        // With no arguments, groupId and fromWhere stay null and onCreateView takes the error
        // path.
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getString("groupId");
            group_name = bundle.getString("groupName");
            fromWhere = bundle.getString(EXTRA_FROM);
            // The optional keys are read only when present, so their fields otherwise keep their
            // null defaults.
            if (bundle.containsKey("userProfileImage")) {
                mUserProfileImage = bundle.getString("userProfileImage");
            }

            // The "group_name" parcelable is separate from the "groupName" string read above. Both
            // may be supplied.
            if (bundle.containsKey("group_name")) {
                mGroupNameObj = bundle.getParcelable("group_name");
            }

            if (bundle.containsKey("NAVIGATION_ATTACHMENT")) {
                attachment = bundle.getParcelable(NAVIGATION_ATTACHMENT);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating so a rebuilt menu does not show the edit item
        // twice.
        if (menu != null) {
            menu.clear();
        }
        inflater.inflate(R.menu.menu_group_edit, menu);
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.edit_group);
            // A custom action view swallows its own clicks. Forwarding them through
            // performIdentifierAction routes the tap into onOptionsItemSelected like a normal
            // item.
            if (item.getActionView() != null) {
                item.getActionView().setOnClickListener(view -> menu.performIdentifierAction(R.id.edit_group, 0));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All rows are bound before the lookups run, because getChatData changes their visibility
        // directly.
        View view = inflater.inflate(R.layout.group_member_detail, container, false);
        memberLayout = view.findViewById(R.id.ll_memberlist);
        languageLayout = view.findViewById(R.id.ll_langugagelist);
        attachmentLayout = view.findViewById(R.id.ll_attachmentlist);
        muteLayout = view.findViewById(R.id.ll_mute);
        clearChatLayout = view.findViewById(R.id.ll_clear_chat);
        exitLayout = view.findViewById(R.id.ll_exit);
        blockLayout = view.findViewById(R.id.ll_block);
        groupDescription = view.findViewById(R.id.tv_groupDetail);
        groupName = view.findViewById(R.id.tv_groupname);
        groupIcon = view.findViewById(R.id.iv_groupicon);
        tvMute = view.findViewById(R.id.tv_mute);
        tvExit = view.findViewById(R.id.tv_exit);
        tvClear = view.findViewById(R.id.tv_clear_chat);
        ivMute = view.findViewById(R.id.iv_mute);
        dividerProfileMute = view.findViewById(R.id.divider_profile_mute);
        dividerMemberList = view.findViewById(R.id.divider_profile_ml);
        tvBlock = view.findViewById(R.id.tv_block);
        ivBlock = view.findViewById(R.id.iv_block);
        dividerProfileClearChat = view.findViewById(R.id.divider_clear_Chat);
        deleteLayout = view.findViewById(R.id.ll_delete);
        tvDelete = view.findViewById(R.id.tv_delete);
        ivDelete = view.findViewById(R.id.iv_delete);
        dividerDelete = view.findViewById(R.id.divider_delete);
        dividerExit = view.findViewById(R.id.divider_exit);
        dividerLanguage = view.findViewById(R.id.divider_profile_ll);
        dividerBlock = view.findViewById(R.id.divider_block);
        individualName = view.findViewById(R.id.individual_name);

        // The name from the arguments shows first and is replaced by the stored name when a lookup
        // succeeds.
        groupName.setText(group_name);

        // Lets a long description scroll inside its own text view, with a fading edge and a fading
        // scrollbar.
        groupDescription.setMovementMethod(new ScrollingMovementMethod());
        groupDescription.setVerticalFadingEdgeEnabled(true);
        groupDescription.setScrollbarFadingEnabled(true);

        individualName.setVisibility(View.GONE);

        // The language row appears only when the current spot is a translation spot.
        if (SpotHomeUtilsMemoryCache.getInstance().isTranslationSpot()) {
            languageLayout.setVisibility(View.VISIBLE);
            dividerLanguage.setVisibility(View.VISIBLE);
        } else {
            languageLayout.setVisibility(View.GONE);
            dividerLanguage.setVisibility(View.GONE);
        }
        // These defaults depend on origin only. getChatData runs after them and overrides block,
        // exit, member and mute rows for the kind of match it finds, so this order matters.
        if (!isSame(fromWhere, FROM_CHAT)) {
            muteLayout.setVisibility(View.VISIBLE);
            clearChatLayout.setVisibility(View.GONE);
            dividerProfileMute.setVisibility(View.VISIBLE);
            dividerProfileClearChat.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            dividerBlock.setVisibility(View.GONE);
            exitLayout.setVisibility(View.VISIBLE);
            dividerExit.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(attachment != null ? View.VISIBLE : View.GONE);
        } else {
            // From chat the attachment row is always hidden and clear chat is offered.
            attachmentLayout.setVisibility(View.GONE);
            muteLayout.setVisibility(View.VISIBLE);
            clearChatLayout.setVisibility(View.VISIBLE);
            dividerProfileMute.setVisibility(View.VISIBLE);
            dividerProfileClearChat.setVisibility(View.VISIBLE);
        }

        setupActionBar();

        // An empty origin runs neither lookup, so info stays null.
        if (!isEmpty(fromWhere)) {
            if (isSame(fromWhere, FROM_CHAT)) {
                info = getChatData(groupId);
            } else {
                info = getGroupData(groupId);
            }
        }

        // After the error toast, logging and finish request, execution continues. The mute and
        // block setters ignore a null info, and setGroupIcon falls back to the default theme.
        if (info == null) {
            Toast.makeText(this.getActivity(), getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            SCLogsManager.getSCLogger().logDebug("Not able to find any chat or group with id: " + groupId + " name: " + group_name + " from: " + fromWhere);
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).finishCurrentFragment();
            }
        } else {
            groupName.setText(info.getName());
            groupDescription.setText(info.getDescription());
        }
        // infoChanged is false here, so a fallback entry gets the default Mute and Block labels
        // instead of a toggle.
        setMuteLayout(info, false);
        setBlockLayout(info, false);

        //After info is set, enable mute option
        tvMute.setAlpha(1.0f);
        tvMute.setEnabled(true);

        // Exit and clear are reset to full opacity and enabled along with mute.
        tvExit.setAlpha(1.0f);
        tvExit.setEnabled(true);

        tvClear.setAlpha(1.0f);
        tvClear.setEnabled(true);

        // Runs after info is set because the icon URL comes from it.
        setGroupIcon();

        // mIsAdmin is known only after the lookup above, so the options menu decision must follow
        // it.
        if (mIsAdmin) {
            setHasOptionsMenu(true);
        } else {
            setHasOptionsMenu(false);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // unregisterClickListener dereferences getView, so it runs only when a view exists.
        if (getView() != null) {
            unregisterClickListener();
        }
        super.onDestroyView();
    }

    /**
     * The clear-chat dialog is not kept in alertDialog, so the exit and delete guard does not see
     * it. Confirm goes to onClearChatConfirmed and cancel goes to onClearChatCancelled.
     */
    public void onClearConfirmationDialog() {
        String title = getString(R.string.text_clear_chat);
        String actionName = getString(R.string.clear);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        SCTextView dialogTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView dialogMsg = view.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(dialogTitle, AppTheme.getInstance(dialogTitle.getContext()).getDarkTextColor());
        dialogTitle.setText(title);
        dialogMsg.setText(R.string.confirmation_clear_chat);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setPositiveButton(actionName, (dialogInterface, i) ->
                onClearChatConfirmed(dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) ->
                onClearChatCancelled(dialogInterface, i));
        // The dialog is not cancelable, so back or an outside tap cannot close it and one of the
        // two buttons must be chosen.
        builder.setCancelable(false);
        AlertDialog clearDialog = builder.create();
        // AlertDialog creates its buttons only when shown, so the button colours are set after
        // show().
        clearDialog.show();

        clearDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(clearDialog.getContext()).getPrimaryColor());
        clearDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(clearDialog.getContext()).getGreyTextColor());
    }

    /**
     * For exit, the title is the exit_group text and the action is the exit text. For delete by an
     * admin, they are the delete_group and delete texts. For delete by a non-admin, both stay
     * empty.
     */
    public void onExitOrDeleteGroupConfirmationDialog(boolean forDelete) {
        String title = "";
        String message = "";
        if (forDelete) {
            if (mIsAdmin) {
                title = muteLayout.getContext().getString(R.string.delete_group);
                message = muteLayout.getContext().getString(R.string.delete);
            }
        } else {
            title = muteLayout.getContext().getString(R.string.exit_group);
            message = muteLayout.getContext().getString(R.string.exit);
        }

        // Create custom view
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        SCTextView dialogTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView dialogMsg = view.findViewById(R.id.tv_alert_message);

        ColoriseUtil.coloriseText(dialogTitle, AppTheme.getInstance(dialogTitle.getContext()).getDarkTextColor());
        dialogTitle.setText(title);
        // The body is the message_exit_group format filled with the lowercased action and the
        // group name. With no group name the layout's own message text stays.
        if (group_name != null) {
            dialogMsg.setText(String.format(dialogMsg.getContext().getString(R.string.message_exit_group), message.toLowerCase(), group_name));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // The lambda captures the parameter, not the forDelete field, so the confirm path matches
        // the row that opened this dialog.
        builder.setPositiveButton(message, (dialogInterface, i) ->
                onExitOrDeleteConfirmed(forDelete, dialogInterface, i));
        builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setCancelable(false);
        // Kept in the field so onClick can see whether it is still showing.
        alertDialog = builder.create();
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getPrimaryColor());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog.getContext()).getGreyTextColor());
    }

    /**
     * This called when group deleted.
     */
    @Subscribe
    public void onGroupDeleted(final GroupDeleteEvent groupDeleteEvent) {
        // Events are ignored unless the view is attached and the activity is alive, since the bus
        // stays registered after the view is gone.
        if (getView() != null && isAdded() && getActivity() != null &&
                !getActivity().isFinishing()) {
            // An event for another group is ignored, compared case-insensitively. If either id is
            // missing the event is not filtered and is handled.
            if (groupId != null && groupDeleteEvent.getGroup() != null && groupDeleteEvent.getGroup().get_id() != null) {
                if (!groupDeleteEvent.getGroup().get_id().equalsIgnoreCase(groupId))
                    return;
            }
            // A non-empty error message takes precedence. Success is handled only when the event
            // carries a group.
            if (groupDeleteEvent.getErrorMsg() != null && groupDeleteEvent.getErrorMsg().length() > 0) {
                runOnUIThread(() -> handleGroupDeleteError(groupDeleteEvent));
            } else if (groupDeleteEvent.getGroup() != null) {
                runOnUIThread(this::handleGroupDeleted);
            }
        }
    }

    /**
     * Handles the bus subscription for leaving a group.
     *
     * @param groupLeaveEvent the groupLeaveEvent.
     */
    @Subscribe
    public void onGroupExit(final GroupLeaveEvent groupLeaveEvent) {
        // Filtering by group id happens inside handleGroupLeave.
        runOnUIThread(() -> handleGroupLeave(groupLeaveEvent));
    }

    @Subscribe
    public void onGroupUpdated(UpdateGroupInfoEvent updateEvent) {
        // Ignored unless the event has a group and the view is attached.
        if (updateEvent != null && updateEvent.getGroup() != null && getView() != null
                && isAdded() && getActivity() != null) {
            // The updated group is marked as a member before it is stored or written back to the
            // lists.
            updateEvent.getGroup().setMember(true);
            mGroup = updateEvent.getGroup();
            group_name = updateEvent.getGroup().getName();

            if (null != mGroupNameObj) {
                mGroupNameObj.setGroupName(updateEvent.getGroup().getName());
            }
            // The header fields are overwritten in info. The local notify flag is copied into
            // mGroup so the mute state survives the write-back below.
            info.name = mGroup.getName();
            info.description = mGroup.getDescription();
            info.icon = mGroup.getIcon();
            mGroup.setNotify(info.notify);
            runOnUIThread(this::updateGroupHeader);
            // Outside chat the joined-group list is updated. Inside chat, the chat list and its
            // other-joined-groups list are updated.
            if (!isSame(fromWhere, FROM_CHAT)) {
                List<Groups> list = GroupFeedUtil.getInstance().getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
                if (list != null && list.size() > 0) {
                    boolean isItemFound = false;
                    // The loop keeps the last matching position. For example, with ids [x, y] and
                    // an update for y, itemPos becomes 1 and element 1 is replaced. With no match
                    // the group is inserted at index 0.
                    int itemPos = 0, position = 0;
                    for (Groups groups : list) {
                        if (groups != null && isExactlySame(groups.get_id(), mGroup.get_id())) {
                            isItemFound = true;
                            itemPos = position;
                        }
                        position++;
                    }

                    if (!isItemFound)
                        list.add(0, mGroup);
                    else
                        list.set(itemPos, mGroup);
                } else {
                    // A missing or empty list becomes a new one-item list holding the updated
                    // group.
                    list = new ArrayList<>();
                    list.add(0, mGroup);
                }
                // The list is written back under the current channel id so other screens reading
                // the store see the update.
                PreferenceManager.saveJoinedList(PreferenceManager.getChannelDBId(), list);
            } else {
                // Nothing is written when the stored chat model or its chat list is null.
                GroupChatListModel chatModel = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
                if (chatModel != null && chatModel.getChats() != null) {
                    boolean isItemFound = false;
                    int itemPos = 0;
                    List<Chats> chat = chatModel.getChats();
                    if (!isEmpty(chat)) {
                        for (Chats chats : chat) {
                            // A chat entry is replaced only when it matches and the current user
                            // owns it (case ignored) or is an admin of it. Otherwise the group is
                            // looked up in other joined groups the same way and, if absent there,
                            // added at index 0 or as a new one-item list.
                            if (chats.get_group() != null && isExactlySame(groupId, chats.get_group().get_id())) {
                                if (isOwnedOrAdministered(chats.get_group())) {
                                    chats.set_group(updateEvent.getGroup());
                                    isItemFound = true;
                                }
                            }
                        }
                    }
                    // The other-joined-groups list is searched only when no chat entry was
                    // replaced and that list is non-empty.
                    if (!isEmpty(chatModel.getOtherGroupsJoined()) && !isItemFound) {
                        int position = 0;
                        for (Groups groups : chatModel.getOtherGroupsJoined()) {
                            if (isExactlySame(groupId, groups.get_id())) {
                                if (isOwnedOrAdministered(groups)) {
                                    isItemFound = true;
                                    itemPos = position;
                                }
                            }
                            position++;
                        }

                        if (!isItemFound)
                            chatModel.getOtherGroupsJoined().add(0, updateEvent.getGroup());
                        else
                            chatModel.getOtherGroupsJoined().set(itemPos, updateEvent.getGroup());
                    } else if (!isItemFound) {
                        List<Groups> groups = new ArrayList<>();
                        groups.add(updateEvent.getGroup());
                        chatModel.setOtherGroupsJoined(groups);
                    }
                    // The whole chat model is stored back, including any chat entries whose group
                    // was replaced in place.
                    ChatUtil.getInstance().storeJoinedChatData(chatModel, PreferenceManager.getChannelDBId());
                }
            }
        }
    }

    /**
     * Whether the current user owns the group (case ignored) or is an admin of it.
     */
    private static boolean isOwnedOrAdministered(Groups group) {
        // A null owner falls through to the admin permission check, and a null permission object
        // counts as not admin.
        return (group.get_owner() != null && group.get_owner().equalsIgnoreCase(PreferenceManager.getUserId()))
                || (group.getSCPermissions() != null && group.getSCPermissions().isAdmin());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the screen is shown again, the title is reset, and for a GATED group the
        // pending-approval count is fetched again. That fetch runs only when mGroup is known.
        if (!hidden) {
            setupActionBar();
            if (mGroup != null && mGroup.getSecurity() != null && mGroup.getSecurity().equalsIgnoreCase("GATED")) {
                FeedGroupService.getInstance().fetchPendingGroupApprovalCount(groupId);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Edit opens GroupCreateFragment with the group, a groupStyle of 11 from chat or 10
        // otherwise, and screenMode 1. It does nothing without mGroup.
        if (item.getItemId() == R.id.edit_group) {
            if (mGroup != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("groupObject", mGroup);
                bundle.putInt("groupStyle", isSame(fromWhere, FROM_CHAT) ? 11 : 10);
                bundle.putInt("screenMode", 1);
                FragmentUtils.getInstance()
                        .loadFragmentWithTagForAdd(this.getActivity(), GroupCreateFragment.class, bundle, true, true);
            }
        }
        // Every item is reported as handled, including ones other than edit.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is reset on resume so it is restored after another screen has changed it.
        setupActionBar();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener wiring and theming use getView, so they run here rather than in onCreateView.
        setUpClickListener();
        setUiTheme();

        // Each lookup sets mGroup whenever it sets mIsAdmin, so in the admin branch the GATED
        // check can rely on a group whenever one was found.
        if (mIsAdmin) {
            deleteLayout.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            dividerDelete.setVisibility(View.VISIBLE);
            if (mGroup != null && mGroup.getSecurity() != null && mGroup.getSecurity().equalsIgnoreCase("GATED")) {
                showJoinRequestsOption();
            }
        } else {
            deleteLayout.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            ivDelete.setVisibility(View.GONE);
            dividerDelete.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void pendingApprovalMembersReceived(PendingMemberCountSuccessEvent pendingMemberCountSuccessEvent) {
        if (pendingMemberCountSuccessEvent != null) {
            // The count is applied only while the screen is attached and not hidden.
            if (getView() != null && isAdded() && getActivity() != null && !isHidden()) {
                runOnUIThread(() -> handlePendingMembersCount(pendingMemberCountSuccessEvent));
            }
        }
    }

    public void sendBlockUserRequest() {
        // Re-reads the stored chat into a local variable that shadows the field, so the dialog
        // works on fresh stored flags.
        DetailInfo info = getChatData(groupId);
        // && binds tighter than ||, so this reads as (connected and Wi-Fi) or (connected and
        // mobile data).
        if (NetworkUtils.isNetworkConnected() &&
                NetworkUtils.isWifiConnected(getActivity()) ||
                NetworkUtils.isNetworkConnected() &&
                        NetworkUtils.isMobileDataConnected(getActivity())) {

            // The label stays dimmed and disabled until the dialog is cancelled or a block or
            // unblock event refreshes it.
            tvBlock.setAlpha(0.4f);
            tvBlock.setEnabled(false);
            ChatGenericRequest request = new ChatGenericRequest();
            request.set_channel(PreferenceManager.getChannelDBId());
            request.set_user(PreferenceManager.getUserId());
            request.set_target(groupId);
            // The target is the chat id and the request is sent as non-group, since only
            // one-to-one chats show the block row.
            request.setGroup(false);

            // With stored data, the stored blocked flag picks the block or the unblock
            // confirmation text.
            if (isFromDB) {
                if (info != null && !info.blocked) {
                    showBlockUnblockPopUp(getContext().getResources().getString(R.string.sure_block, group_name), request, info);
                } else {
                    showBlockUnblockPopUp(getContext().getResources().getString(R.string.sure_unblock, group_name), request, info);
                }
            } else {
                // The fallback entry has no stored flag, so the label decides. If it reads Block,
                // blocked is set to false and confirming sends a block. Otherwise blocked becomes
                // true and confirming sends an unblock.
                if (info != null) {
                    if (tvBlock.getText().toString().equalsIgnoreCase("Block")) {
                        info.setBlocked(false);
                        showBlockUnblockPopUp(getContext().getResources().getString(R.string.sure_block, group_name), request, info);
                    } else {
                        info.setBlocked(true);
                        showBlockUnblockPopUp(getContext().getResources().getString(R.string.sure_unblock, group_name), request, info);
                    }
                }
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendClearChatRequest() {
        // isGroup tells the service whether groupId names a group or a user.
        ChatService.getInstance().sendClearChatRequest(groupId, isGroup);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        setTitle(getString(R.string.details));
    }

    public void showBlockUnblockPopUp(final String message, ChatGenericRequest request, DetailInfo info) {
        // The dialog is built on the UI thread. The message was already chosen by the caller.
        runOnUIThread(() -> showBlockDialog(info, message, request));
    }

    /**
     * handle clear chat event
     *
     * @param clearChat the clear chat event
     */
    private void handleClearChatEvent(ClearChatEvent clearChat) {
        // On success the clear label, dimmed in onClearChatConfirmed, is re-enabled and the stored
        // chat for groupId is deleted. On failure any non-empty message is shown as a toast.
        if (clearChat.isSucess()) {
            tvClear.setAlpha(1.0f);
            tvClear.setEnabled(true);
            ChatUtil.getInstance().deleteChatfromdb(PreferenceManager.getChannelDBId(), groupId);
        } else {
            if (!isEmpty(clearChat.getMessage()))
                Toast.makeText(AppHolder.getContext(), clearChat.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void onBlockDialogConfirmed(DetailInfo info, ChatGenericRequest request, DialogInterface dialog, int which) {
        // A blocked entry sends an unblock. Otherwise a block is sent and pending uploads for this
        // chat are stopped.
        if (info.isBlocked()) {
            ChatService.getInstance().sendChatUnblockUser(request);
        } else {
            if (!info.isBlocked()) {
                ChatService.getInstance().sendChatUserBlock(request);
                chatBlockedEvent();
            }
        }
        dialog.dismiss();
    }

    /**
     * Cancel restores the label that sendBlockUserRequest dimmed.
     */
    private void onBlockDialogCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
        tvBlock.setAlpha(1.0f);
        tvBlock.setEnabled(true);
    }

    private void onClearChatConfirmed(DialogInterface dialog, int which) {
        // Online, the clear label is dimmed until the clear event re-enables it. Offline, a toast
        // is shown. The dialog closes either way.
        if (NetworkUtils.isNetworkConnected()) {
            tvClear.setAlpha(0.4f);
            tvClear.setEnabled(false);
            sendClearChatRequest();
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }

    private void onClearChatCancelled(DialogInterface dialog, int which) {
        // Restores the clear label and closes the dialog without sending anything.
        tvClear.setAlpha(1.0f);
        tvClear.setEnabled(true);
        dialog.dismiss();
    }

    private void onExitOrDeleteConfirmed(boolean forDelete, DialogInterface dialogInterface, int which) {
        // Only an admin confirming a delete takes this branch. Every other confirmation, including
        // a delete by a non-admin, leaves the group.
        if (mIsAdmin && forDelete) {
            deleteGroup();
            // While online, the local copy is removed right after deleteGroup, without waiting for
            // the delete result event.
            if (NetworkUtils.isNetworkConnected()) {
                GroupFeedUtil.getInstance().deleteGroupFromDb(PreferenceManager.getChannelDBId(), groupId);
            }
            dialogInterface.dismiss();
        } else {
            // Leaving removes the stored group copy first, then sends the leave request for the
            // current spot. Offline, only a toast is shown.
            if (NetworkUtils.isNetworkConnected()) {
                GroupFeedUtil.getInstance().deleteGroupFromDb(PreferenceManager.getChannelDBId(), groupId);
                FeedGroupService.getInstance().userGroupLeave(groupId, SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId());
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_conn),
                            Toast.LENGTH_SHORT).show();
                }
            }
            dialogInterface.dismiss();
        }
    }

    private void handleGroupDeleteError(GroupDeleteEvent groupDeleteEvent) {
        // Re-enables the exit label that deleteGroup dimmed, then shows the server's error
        // message.
        if (tvExit != null) {
            tvExit.setAlpha(1.0f);
            tvExit.setEnabled(true);
        }
        Toast.makeText(getActivity(), groupDeleteEvent.getErrorMsg(), Toast.LENGTH_LONG).show();
    }

    private void handleGroupDeleted() {
        // The spot's group count is decremented but never below zero.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            Toast.makeText(getActivity(), getString(R.string.group_deleted_successfully), Toast.LENGTH_LONG).show();

            if (SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getGroups() > 0) {
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().setGroups(SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo().getGroups() - 1);
            }

            // Navigation is the same for success and for leaving. If a
            // SearchInGroupChatListFragment is among the fragments, the stack is popped
            // inclusively to its entry. Otherwise it is popped to ChatFragment from chat or to
            // GroupPostListFragment from a group. This relies on those entries being added under
            // their simple class names.
            if (isSame(fromWhere, FROM_CHAT) && getActivity() != null) {
                boolean isFragmentFound = false;
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SearchInGroupChatListFragment) {
                        isFragmentFound = true;
                    }
                }
                if (isFragmentFound) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(SearchInGroupChatListFragment.class.getSimpleName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(ChatFragment.class.getSimpleName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else {
                if (getActivity() != null) {
                    boolean isFragmentFound = false;
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SearchInGroupChatListFragment) {
                            isFragmentFound = true;
                        }
                    }
                    if (isFragmentFound) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(SearchInGroupChatListFragment.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(GroupPostListFragment.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }
        }
    }

    private void handleGroupLeave(GroupLeaveEvent groupLeaveEvent) {
        Groups group = groupLeaveEvent.getGroup();
        // Only a leave for this screen's group is acted on.
        if (group != null && groupId != null && isSame(group.get_id(), groupId)) {
            // A "joined" status is cleared and membership set to false on the event's group, which
            // is then forwarded below.
            if (group.getStatus() != null && group.getStatus().equals("joined")) {
                group.setStatus(null);
                group.setMember(false);
            }
            // The exit row stays dimmed because the screen is about to be removed.
            tvExit.setAlpha(0.4f);
            tvExit.setEnabled(false);

            if (isSame(fromWhere, FROM_CHAT) && getActivity() != null) {
                boolean isFragmentFound = false;
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof SearchInGroupChatListFragment) {
                        isFragmentFound = true;
                    }
                }
                if (isFragmentFound) {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(SearchInGroupChatListFragment.class.getSimpleName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } else {
                    getActivity().getSupportFragmentManager().popBackStackImmediate(ChatFragment.class.getSimpleName(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } else {
                if (getActivity() != null) {
                    boolean isFragmentFound = false;
                    List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof SearchInGroupChatListFragment) {
                            isFragmentFound = true;
                        }
                    }
                    if (isFragmentFound) {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(SearchInGroupChatListFragment.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } else {
                        getActivity().getSupportFragmentManager().popBackStackImmediate(GroupPostListFragment.class.getSimpleName(),
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            }

            // The same group object, now without member status, is reposted for other listeners.
            BusProvider.getInstance().post(new GroupLeaveEventtoJoin(groupLeaveEvent.getGroup()));
        }
    }

    /**
     * Reads info, so callers must have updated it first, as onGroupUpdated does.
     */
    private void updateGroupHeader() {
        setGroupIcon();
        groupName.setText(info.getName());
        groupDescription.setText(info.getDescription());
    }

    private void handlePendingMembersCount(PendingMemberCountSuccessEvent pendingMemberCountSuccessEvent) {
        showPendingMembersCount(pendingMemberCountSuccessEvent.getCount());
    }

    private void showBlockDialog(DetailInfo info, String message, ChatGenericRequest request) {
        // The positive button reads Unblock for a blocked entry and Block otherwise, matching what
        // onBlockDialogConfirmed will send.
        String actionName = getString(info.isBlocked() ? R.string.unblock : R.string.block);

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null, false);
        SCTextView dialogTitle = view.findViewById(R.id.tv_alert_title);
        SCTextView dialogMsg = view.findViewById(R.id.tv_alert_message);
        ColoriseUtil.coloriseText(dialogTitle, AppTheme.getInstance(dialogTitle.getContext()).getDarkTextColor());
        dialogTitle.setText(R.string.confirm);
        dialogMsg.setText(message);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(view);
        dialog.setPositiveButton(actionName, (dialogInterface, i) ->
                onBlockDialogConfirmed(info, request, dialogInterface, i));
        dialog.setNegativeButton(R.string.cancel, (dialogInterface, i) ->
                onBlockDialogCancelled(dialogInterface, i));
        dialog.setCancelable(false);
        // Kept local, so the exit and delete guard does not track this dialog.
        AlertDialog alertDialog1 = dialog.create();
        alertDialog1.show();

        alertDialog1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(alertDialog1.getContext()).getPrimaryColor());
        alertDialog1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(alertDialog1.getContext()).getGreyTextColor());
    }

    /**
     * Wired as a method reference in showJoinRequestsOption, outside the shared onClick switch.
     */
    private void onJoinRequestsClicked(View view) {
        loadJoinRequestsScreen();
    }

    private void chatBlockedEvent() {
        // Nothing happens without an activity, without a chat id, or when no file ids are recorded
        // for this chat.
        if (getActivity() != null && !TextUtils.isEmpty(groupId)) {
            List<String> list = ChatUtil.getInstance().getFileIds(groupId);
            if (list != null && !list.isEmpty()) {
                for (String id : list) {
                    // For each file id one stop action is sent to UploadAttachmentService,
                    // carrying the id as an extra.
                    Intent intent = new Intent(getActivity(), UploadAttachmentService.class);
                    intent.setAction("action_stop_upload");
                    intent.putExtra("com.pramati.garrivik.extra_post_id", id);
                    getActivity().startService(intent);
                }
            }
        }
    }

    private void deleteGroup() {
        // Requires the group object and admin rights. Online, the exit label is dimmed until a
        // delete error re-enables it or success navigates away.
        if (mGroup != null && mIsAdmin) {
            if (NetworkUtils.isNetworkConnected()) {
                tvExit.setAlpha(0.4f);
                tvExit.setEnabled(false);
                FeedGroupService.getInstance().deleteGroup(mGroup.get_id(), mGroup.get_owner());
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_conn),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Scans the stored joined groups for an exact id match and stops at the first one. It returns
     * null with the fields untouched when nothing matches.
     */
    private DetailInfo getGroupData(String groupId) {
        DetailInfo info = null;
        List<Groups> list = GroupFeedUtil.getInstance().getJoinGroupLisFromDB(PreferenceManager.getChannelDBId(), true);
        if (!isEmpty(list)) {
            for (Groups groups : list) {
                if (isExactlySame(groupId, groups.get_id())) {
                    // Only an admin permission stores mGroup and grants admin, so edit and delete
                    // stay unavailable to plain members.
                    if (groups.getSCPermissions() != null && groups.getSCPermissions().isAdmin()) {
                        mGroup = groups;
                        mIsAdmin = true;
                    }
                    isGroup = true;
                    isFromDB = true;
                    mGroupOwnerId = groups.get_owner();
                    // The stored notify flag is kept and blocked is always false, since groups
                    // cannot be blocked here.
                    info = new DetailInfo(groups.getName(), groups.getDescription(), groups.getIcon(),
                            groups.isNotify(), false);
                    break;
                }
            }
        }
        return info;
    }

    private void loadJoinRequestsScreen() {
        // With no group id nothing opens.
        if (groupId != null) {
            Bundle bundle = new Bundle();
            bundle.putString(JoinRequestsFragment.Companion.getGROUP_ID(), groupId);
            if (getActivity() != null)
                FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), JoinRequestsFragment.class, bundle, true, true);
        }
    }

    private void loadLanguageSettingFragment() {
        Bundle bundle = new Bundle();
        // fromChat is passed as true whatever the origin of this screen.
        bundle.putBoolean("fromChat", true);
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), LanguageOptionFragment.class, bundle, true, true);
    }

    private void loadMemberListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupOwnerId", mGroupOwnerId);
        // isAdmin is put only when true, so for non-admins the member list sees the key as absent.
        if (mIsAdmin) {
            bundle.putBoolean("isAdmin", mIsAdmin);
        }
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(getActivity(), GroupMemberListFragment.class, bundle, true, true);
    }

    private void muteLayout() {
        // Online, the row is disabled and dimmed until a mute event refreshes it.
        if (NetworkUtils.isNetworkConnected()) {
            muteLayout.setEnabled(false);
            muteLayout.setAlpha(0.4f);

            ChatGenericRequest muteRequest = new ChatGenericRequest();
            muteRequest.set_channel(PreferenceManager.getChannelDBId());
            muteRequest.set_user(PreferenceManager.getUserId());
            muteRequest.set_target(groupId);
            muteRequest.setGroup(isGroup);
            // The request asks for the opposite of the current notify flag, and the flag is
            // flipped before any reply. For example, notify true sends enable false and leaves
            // notify false.
            muteRequest.setEnable(!info.notify);
            info.notify = !info.notify;

            // Chat origin uses the chat notification setting, any other origin uses the group one.
            if (isSame(fromWhere, FROM_CHAT)) {
                ChatService.getInstance().chatNotificationSetting(muteRequest);
            } else {
                FeedGroupService.getInstance().groupNotificationSetting(muteRequest);
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_internet_conn),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks the id up in three tiers: stored chats (group or user match), then other joined
     * groups, then a fallback from the arguments. Each tier also sets row visibility, and this
     * runs again from the refresh handlers and sendBlockUserRequest.
     */
    public DetailInfo getChatData(String groupId) {
        DetailInfo info = null;
        GroupChatListModel list = ChatUtil.getInstance().getJoinedChatListFromDb(PreferenceManager.getChannelDBId());
        if (list != null) {
            List<Chats> chats = list.getChats();
            if (!isEmpty(chats)) {
                for (Chats chat : chats) {
                    // A group chat shows exit and member rows and hides block. The chat's own
                    // notify flag is used.
                    if (chat.get_group() != null && isExactlySame(groupId, chat.get_group().get_id())) {
                        if (chat.get_group().getSCPermissions() != null) {
                            if (chat.get_group().getSCPermissions().isAdmin()) {
                                mGroup = chat.get_group();
                                mIsAdmin = true;
                            }

                        }
                        mGroupOwnerId = chat.get_group().get_owner();
                        blockLayout.setVisibility(View.GONE);
                        dividerBlock.setVisibility(View.GONE);
                        exitLayout.setVisibility(View.VISIBLE);
                        dividerExit.setVisibility(View.VISIBLE);
                        memberLayout.setVisibility(View.VISIBLE);
                        dividerMemberList.setVisibility(View.VISIBLE);
                        isGroup = true;
                        isFromDB = true;
                        info = new DetailInfo(chat.get_group().getName(), chat.get_group().getDescription(), chat.get_group().getIcon(),
                                chat.isNotify(), false);
                        break;
                    } else if (chat.get_user() != null && isExactlySame(groupId, chat.get_user().get_id())) {
                        blockLayout.setVisibility(View.VISIBLE);
                        dividerBlock.setVisibility(View.VISIBLE);
                        exitLayout.setVisibility(View.GONE);
                        dividerExit.setVisibility(View.GONE);
                        memberLayout.setVisibility(View.GONE);
                        dividerMemberList.setVisibility(View.GONE);
                        isGroup = false;
                        isFromDB = true;
                        info = new DetailInfo(chat.get_user().getName(), " ", chat.get_user().getProfileImage(),
                                chat.isNotify(), chat.isBlocked());
                        break;
                    }
                }
            }

            // Other joined groups hide mute and always report notify as true. Admin here comes
            // from ownership only, not from permissions.
            if (info == null && !isEmpty(list.getOtherGroupsJoined())) {
                for (Groups groups : list.getOtherGroupsJoined()) {
                    if (isExactlySame(groupId, groups.get_id())) {
                        if (groups.get_owner() != null && groups.get_owner().equalsIgnoreCase(PreferenceManager.getUserId())) {
                            mGroup = groups;
                            mIsAdmin = true;
                        }
                        mGroupOwnerId = groups.get_owner();
                        muteLayout.setVisibility(View.GONE);
                        dividerProfileMute.setVisibility(View.GONE);
                        blockLayout.setVisibility(View.GONE);
                        dividerBlock.setVisibility(View.GONE);
                        exitLayout.setVisibility(View.VISIBLE);
                        dividerExit.setVisibility(View.VISIBLE);
                        memberLayout.setVisibility(View.VISIBLE);
                        dividerMemberList.setVisibility(View.VISIBLE);
                        isGroup = true;
                        isFromDB = true;
                        info = new DetailInfo(groups.getName(), groups.getDescription(), groups.getIcon(),
                                true, false);
                        break;
                    }
                }
            }

            // If info is still null, add dummy data from previous screen
            if (info == null && groupId != null) {
                // The fallback rows are dimmed to 0.3 and disabled. A disabled view does not
                // deliver taps, so block and mute stay inert even if a listener is attached later.
                blockLayout.setEnabled(false);
                blockLayout.setAlpha(0.3f);
                blockLayout.setOnClickListener(null);
                blockLayout.setVisibility(View.VISIBLE);

                muteLayout.setEnabled(false);
                muteLayout.setAlpha(0.3f);
                muteLayout.setOnClickListener(null);
                muteLayout.setVisibility(View.VISIBLE);

                dividerBlock.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.GONE);
                dividerExit.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                dividerMemberList.setVisibility(View.GONE);
                // isFromDB false makes the mute and block setters toggle from their label text
                // instead of stored flags.
                isGroup = false;
                isFromDB = false;
                // An empty image leads setGroupIcon to the default theme.
                String image = "";
                if (!isEmpty(mUserProfileImage)) {
                    image = mUserProfileImage;
                }
                info = new DetailInfo(group_name, " ", image, true, false);
            }
        } else {
            // With no stored chat model at all, the same fallback entry is built.
            if (groupId != null) {
                blockLayout.setEnabled(false);
                blockLayout.setAlpha(0.3f);
                blockLayout.setOnClickListener(null);
                blockLayout.setVisibility(View.VISIBLE);

                muteLayout.setEnabled(false);
                muteLayout.setAlpha(0.3f);
                muteLayout.setOnClickListener(null);
                muteLayout.setVisibility(View.VISIBLE);

                dividerBlock.setVisibility(View.VISIBLE);
                exitLayout.setVisibility(View.GONE);
                dividerExit.setVisibility(View.GONE);
                memberLayout.setVisibility(View.GONE);
                dividerMemberList.setVisibility(View.GONE);
                isGroup = false;
                isFromDB = false;
                String image = "";
                if (!isEmpty(mUserProfileImage)) {
                    image = mUserProfileImage;
                }
                info = new DetailInfo(group_name, " ", image, true, false);
            }
        }

        // Null only when nothing matched and groupId was null.
        return info;
    }

    private void refreshGroupMuteState() {
        // The group list is re-read and infoChanged is true. Then the row that muteLayout disabled
        // is re-enabled.
        setMuteLayout(getGroupData(groupId), true);
        //After info is set, enable mute option
        muteLayout.setAlpha(1.0f);
        muteLayout.setEnabled(true);

    }

    private void refreshChatBlockState() {
        // setBlockLayout gets a fresh read, and the label dimmed during the request is restored.
        setBlockLayout(getChatData(groupId), true);
        tvBlock.setAlpha(1.0f);
        tvBlock.setEnabled(true);
    }

    private void refreshChatMuteState() {
        // The chat list is re-read for the mute label, then the row is re-enabled.
        setMuteLayout(getChatData(groupId), true);
        //After info is set, enable mute option
        muteLayout.setAlpha(1.0f);
        muteLayout.setEnabled(true);
    }

    private void refreshChatUnblockState() {
        setBlockLayout(getChatData(groupId), true);
        tvBlock.setAlpha(1.0f);
        tvBlock.setEnabled(true);
    }

    /**
     * A null info leaves the label unchanged. Both states use the same icon.
     */
    private void setBlockLayout(DetailInfo info, boolean infoChanged) {
        // if info is from DB
        if (info != null && isFromDB) {
            if (info.isBlocked()) {
                tvBlock.setText(R.string.unblock);
                ivBlock.setImageResource(R.drawable.block_icon);
            } else {
                tvBlock.setText(R.string.block);
                ivBlock.setImageResource(R.drawable.block_icon);
            }
        } else if (info != null && !isFromDB) {
            //If info is from dummy data
            if (infoChanged) {
                // Fallback refresh: a label reading Block becomes Unblock and any other label
                // becomes Block, so each event flips the label.
                if (tvBlock.getText().toString().equalsIgnoreCase("Block")) {
                    tvBlock.setText(R.string.unblock);
                    ivBlock.setImageResource(R.drawable.block_icon);
                } else {
                    tvBlock.setText(R.string.block);
                    ivBlock.setImageResource(R.drawable.block_icon);
                }
            } else {
                // default block
                tvBlock.setText(R.string.block);
                ivBlock.setImageResource(R.drawable.block_icon);
            }
        }
    }

    private void setDefaultChatGroupTheme() {
        // A one-to-one chat gets its initial letter on a secondary-coloured circle. Groups and
        // group chats get a tinted placeholder on the same circle.
        if (isSame(fromWhere, FROM_CHAT) && !isGroup) {
            individualName.setVisibility(View.VISIBLE);
            // The name is trimmed, then uppercased, and its first character is shown, so "  anna "
            // shows "A".
            individualName.setText("" + group_name.trim().toUpperCase().charAt(0));
            ColoriseUtil.coloriseText(individualName, AppTheme.getInstance(getContext()).getPrimaryDarkColor());

            groupIcon.setBackgroundResource(R.drawable.circle_background);
            ColoriseUtil.coloriseBackgroundView(groupIcon, AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor());
            ColoriseUtil.coloriseShapeDrawable(groupIcon, AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor(),
                    AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor(), 0);
        } else {
            groupIcon.setImageResource(isSame(fromWhere, FROM_CHAT) ? R.drawable.ic_chatlist_placeholder :
                    R.drawable.ic_group_placeholder_iv);
            groupIcon.setColorFilter(AppTheme.getInstance(groupIcon.getContext()).getPrimaryDarkColor());

            groupIcon.setBackgroundResource(R.drawable.circle_background);
            ColoriseUtil.coloriseBackgroundView(groupIcon, AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor());
            ColoriseUtil.coloriseShapeDrawable(groupIcon, AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor(),
                    AppTheme.getInstance(groupIcon.getContext()).getSecondaryColor(), 0);
        }
    }

    private void setGroupIcon() {
        // A non-empty icon URL clears any tint and background left by the default theme before
        // loading, so they do not cover the image.
        if (info != null && !isEmpty(info.getIcon())) {
            Logger.d("icon: " + info.getIcon());
            groupIcon.clearColorFilter();
            groupIcon.setBackground(null);
            // The placeholder matches the origin: the chat placeholder from chat, the group
            // placeholder otherwise.
            GlideUtils.loadImage(info.getIcon(), isSame(fromWhere, FROM_CHAT) ? R.drawable.ic_chatlist_placeholder :
                    R.drawable.ic_group_placeholder_iv, groupIcon);
        } else {
            setDefaultChatGroupTheme();
        }
    }

    private void setMuteLayout(DetailInfo info, boolean infoChanged) {
        if (info != null && isFromDB) {
            // Notify on means the row offers Mute with the unmute icon. Notify off means it offers
            // Unmute.
            if (info.isNotify()) {
                tvMute.setText(R.string.txt_mute);
                ivMute.setImageResource(R.drawable.ic_unmute);
            } else {
                tvMute.setText(R.string.txt_unmute);
                ivMute.setImageResource(R.drawable.ic_mute);
            }
        } else if (info != null && !isFromDB) {
            if (infoChanged) {
                // The fallback toggles from the label text, so each refresh flips between Mute and
                // Unmute.
                if (tvMute.getText().toString().equalsIgnoreCase("Mute")) {
                    tvMute.setText(R.string.txt_unmute);
                    ivMute.setImageResource(R.drawable.ic_mute);
                } else {
                    tvMute.setText(R.string.txt_mute);
                    ivMute.setImageResource(R.drawable.ic_unmute);
                }
            } else {
                // By default the mute option is offered
                tvMute.setText(R.string.txt_mute);
                ivMute.setImageResource(R.drawable.ic_unmute);
            }
        }
    }

    private void setUiTheme() {
        // Root layout Background color
        ColoriseUtil.coloriseBackgroundView(getView().findViewById(R.id.rl_rootLayout), AppTheme.getInstance(getView().getContext()).getLightColor());

        // Group name and description text views
        ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(groupName.getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText(groupDescription, AppTheme.getInstance(groupDescription.getContext()).getGreyTextColor());

        // members text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_member), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // attachment text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_attachment), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // language text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_language), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // Mute Text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_mute), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // Clear Chat text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_clear_chat), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // Block Text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_block), AppTheme.getInstance(getView().getContext()).getDarkTextColor());

        // Exit Text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_exit), getResources().getColor(R.color.exit_detail));

        // Exit and delete texts and icons take a fixed colour resource instead of the theme
        // colours.
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.iv_exit), getResources().getColor(R.color.exit_detail));

        // Delete Text view
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_delete), getResources().getColor(R.color.exit_detail));

        // Delete Icon
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.iv_delete), getResources().getColor(R.color.exit_detail));

    }

    private void setUpClickListener() {
        // The join-requests row is not wired here. showJoinRequestsOption wires it on its own.
        getView().findViewById(R.id.ll_memberlist).setOnClickListener(this);
        getView().findViewById(R.id.ll_langugagelist).setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        clearChatLayout.setOnClickListener(this);
        blockLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        attachmentLayout.setOnClickListener(this);
    }

    private void showJoinRequestsOption() {
        if (getView() != null) {
            LinearLayout llJoinRequest = getView().findViewById(R.id.ll_join_requests);
            View v = getView().findViewById(R.id.divider_joining_request);
            llJoinRequest.setVisibility(View.VISIBLE);
            v.setVisibility(View.VISIBLE);
            llJoinRequest.setOnClickListener(this::onJoinRequestsClicked);
            ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_join_request), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
            // The count returns as a PendingMemberCountSuccessEvent, which
            // pendingApprovalMembersReceived passes to showPendingMembersCount.
            FeedGroupService.getInstance().fetchPendingGroupApprovalCount(groupId);
        }
    }

    private void showPendingMembersCount(int approvalCount) {
        if (getView() != null) {
            LinearLayout llCount = getView().findViewById(R.id.ll_approval_count);
            // The badge container is shown for any count. The number appears only when above zero,
            // so a count of 0 hides the text.
            if (llCount != null) {
                SCTextView tvCount = getView().findViewById(R.id.tv_approval_count);
                llCount.setVisibility(View.VISIBLE);
                if (approvalCount > 0) {
                    tvCount.setVisibility(View.VISIBLE);
                    tvCount.setText("" + approvalCount);

                    // Approval count view
                    ColoriseUtil.coloriseText(tvCount, AppTheme.getInstance(tvCount.getContext()).getWhiteTextColor());
                } else {
                    tvCount.setVisibility(View.GONE);
                }
            }
        }
    }

    private void unregisterClickListener() {
        // Mirrors setUpClickListener. onDestroyView calls it only when a view exists.
        getView().findViewById(R.id.ll_memberlist).setOnClickListener(null);
        getView().findViewById(R.id.ll_langugagelist).setOnClickListener(null);
        muteLayout.setOnClickListener(null);
        exitLayout.setOnClickListener(null);
        clearChatLayout.setOnClickListener(null);
        blockLayout.setOnClickListener(null);
        deleteLayout.setOnClickListener(null);
        attachmentLayout.setOnClickListener(null);
    }
}
