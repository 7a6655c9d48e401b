/*
 * Shows one user's posts in a paged list and keeps that list in step with bus events. onCreateView
 * reads the user from the arguments, asks SearchService for page 0 and attaches a scroll listener
 * that requests the next page of 10 when the last row comes into view. Each SearchUserPostResponse
 * arriving on the bus either replaces the list (page 0) or appends to it. Like, comment, refresh
 * and spam-report events edit the shared postList in place and then tell the adapter which rows
 * changed. Bus handlers are registered only between onResume and onPause, and most of them hand
 * their work to the UI thread before touching views or the list.
 */
package com.garrivik.milestone.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.R;
import com.garrivik.milestone.activities.PlayYoutubeVideo;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.marker.BackAndTitleOnly;
import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.core.feed.FeedApiService;
import com.garrivik.milestone.core.feed.IFeedService;
import com.garrivik.milestone.core.search.SearchService;
import com.garrivik.milestone.core.user.event.UserListLikeEvent;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.OpenPostViaBranchLink;
import com.garrivik.milestone.events.StartBrowserActivity;
import com.garrivik.milestone.events.StartVideoPlayerEvent;
import com.garrivik.milestone.events.UserFeedRefreshEvent;
import com.garrivik.milestone.events.socketio.GetSpamTypesEvent;
import com.garrivik.milestone.events.socketio.LikePostEvent;
import com.garrivik.milestone.events.socketio.SearchUserPostResponse;
import com.garrivik.milestone.events.socketio.UserPostListCommentUpdate;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.home.feedslist.report.FeedSpamReporter;
import com.garrivik.milestone.home.feedslist.report.ISpamReporter;
import com.garrivik.milestone.home.feedslist.state_manager.ActivityFeedListStateManager;
import com.garrivik.milestone.home.feedslist.state_manager.GroupFeedListStateManager;
import com.garrivik.milestone.home.feedslist.userfeed.UserFeedRecyclerAdapter;
import com.garrivik.milestone.media.video.player.VideoExoPlayerActivity;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.CommentOptionRequest;
import com.garrivik.milestone.models.request.FeedOptionRequest;
import com.garrivik.milestone.models.request.LikeOptionRequest;
import com.garrivik.milestone.models.request.NewLike;
import com.garrivik.milestone.models.request.ReportSpam;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SpamTypeResponse;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.itemdecoration.PostListSpaceItemDecoration;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserFeedList extends BaseFragment implements BackAndTitleOnly {

    private RecyclerView userPostList;

    /**
     * The same list instance is given to the adapter in onCreateView and passed back through
     * setPostsList. Every handler edits it in place and then notifies the adapter about the
     * affected rows.
     */
    private List<Post> postList = new ArrayList<>();

    /**
     * Id of the user whose posts are shown. It comes from the arguments or the user parcel, is
     * replaced by refresh events, and is read by the scroll listener for next-page requests.
     */
    private String userId;

    /**
     * Used as the action bar title and quoted in the empty-result message; null leaves the title
     * untouched.
     */
    private String userName;

    private SCTextView noResults;

    private SCTextView searchStringTextView;

    private UserFeedRecyclerAdapter userFeedRecyclerAdapter;

    private UserFeedScrollListener scrollListner;

    /**
     * First visible position from the previous scroll callback; it seeds the listener's
     * firstVisibleItem when the listener is created.
     */
    private int scrolPos = 0;

    /**
     * Set when a next-page request goes out and cleared when any search response arrives, so fast
     * scrolling keeps only one page request in flight.
     */
    private boolean loadingMore = false;

    /**
     * Page number of the latest request; 0 means the next response replaces the list instead of
     * appending to it.
     */
    private int currentPage = 0;

    /**
     * Last FeedSpamReporter received; its post is the one reported when the spam dialog is
     * submitted.
     */
    private ISpamReporter spamReporter;

    /**
     * Optional user parcel from the arguments; when it carries an id, it overrides user_id and
     * user_name.
     */
    private NewUser user;

    private void showSearchResults(SearchUserPostResponse mPostResponse) {

        try {
            // currentPage is 0 only for a first load or a refresh, so the old rows are dropped and
            // the view returns to the top before the new page is added.
            if (currentPage == 0) {
                postList.clear();
                userPostList.smoothScrollToPosition(0);
            }

            postList.addAll(mPostResponse.getPostList());

            // The empty message appears only when nothing was loaded and a name is known; a
            // userName of abc makes the second view read "abc" with the quotes.
            if (postList.size() == 0 && userName != null && !userName.isEmpty()) {
                noResults.setVisibility(View.VISIBLE);
                searchStringTextView.setText("\"" + userName + "\"");
                searchStringTextView.setVisibility(View.VISIBLE);
            } else {
                noResults.setVisibility(View.GONE);
                searchStringTextView.setVisibility(View.GONE);
            }

            // Hands the whole list back and redraws every row, because a single response can both
            // clear and append.
            userFeedRecyclerAdapter.setPostsList(postList);
            userFeedRecyclerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception is only logged as a warning, and by then the list may already have
            // been cleared.
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    private void handleRefreshEvent(UserFeedRefreshEvent event) {
        if (event != null){
            String uidString = event.getUserId();
            // Refetches only when the requested user differs from the current one (ignoring case)
            // or either id is null. The page is reset to 0 only when a refetch is sent, so the
            // next response replaces the list.
            if (userId == null || uidString == null || !userId.equalsIgnoreCase(uidString)) {
                currentPage = 0;
                userId = uidString;
                // userId is stored before the request because later page loads from the scroll
                // listener read the field, not this argument.
                searchUserPost(0, uidString);
                userName = event.getUserName();
                setupActionBar();
            }
        }
    }

    private void updatePostFromLikeEvent(UserListLikeEvent event){
        try{
            // Finds the listed post with the event post's id and swaps in the event's copy at the
            // same index, so row order is kept and only that row is refreshed.
            Post updatePost = GarriVikUtils.getPostFromList(postList, event.getPost().get_id());
            if(updatePost != null) {
                int postIndex = postList.indexOf(updatePost);
                postList.remove(postIndex);
                postList.add(postIndex, event.getPost());

                userFeedRecyclerAdapter.refreshPost(postList, postIndex);
            }
        } catch (Exception e) {
            // Failures, such as an event without a post, are logged with their message only.
            SCLogsManager.getSCLogger().logError(e.getMessage());
        }
    }

    private void openFeedDetailFromLink(OpenPostViaBranchLink event) {
        // Only the fragment on top of the host activity opens the link, so other UserFeedList
        // instances behind it ignore the event; the cast requires the host to be a BaseActivity.
        if (!(((BaseActivity) getActivity()).getCurrentFragment() instanceof UserFeedList)){
            return;
        }

        if (event != null) {
            String postId = event.getPostId();
            String channelId = event.getChannelId();
            // Both ids are required; the detail fragment receives them with from_notification
            // false and STATE 0.
            if (postId != null && channelId != null) {
                Bundle b = new Bundle();
                b.putString("post_id", postId);
                b.putBoolean("from_notification", false);
                b.putString("channel_id", channelId);
                b.putInt("STATE", 0);
                if (getActivity() != null) {
                    FragmentUtils.getInstance().loadFragment(getActivity(), FeedDetailFragment.class, b, true);
                }
            }
        }
    }

    /**
     * Linear search by id, ignoring case, that returns the first match, or null for an empty list
     * or an empty id.
     */
    private Post getPostFromPostList(String postId) {
        if (postList != null && postList.size() > 0 && !TextUtils.isEmpty(postId)) {
            for (Post p : postList) {
                if (postId.equalsIgnoreCase(p.get_id())) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * True when a comment with the same id, ignoring case, is already present; a null comment,
     * null id or empty list gives false, so the caller adds the comment instead.
     */
    private boolean isCommentAlreadyInList(NewComment newComment, List<NewComment> newCommentList) {
        if (newComment != null && newComment.get_id() != null && newCommentList != null && !newCommentList.isEmpty()) {
            for (int i = 0, j = newCommentList.size(); i < j; i++) {
                NewComment comment = newCommentList.get(i);
                if (newComment.get_id().equalsIgnoreCase(comment.get_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a request for page pageNo of uid's posts: 10 posts per page, the first page of 1
     * comment and of 3 likes per post, and the views option on. The result does not return here;
     * it arrives later as a SearchUserPostResponse on the bus. A null or empty uid sends nothing.
     */
    private void searchUserPost(int pageNo, String uid) {
        if (uid != null && !uid.isEmpty()){
            SearchUserPostRequest request = new SearchUserPostRequest();
            request.set_channel(PreferenceManager.getChannelDBId());
            request.set_user(PreferenceManager.getUserId());
            request.setUserId(uid);

            FeedOptionRequest feedOptionRequest = new FeedOptionRequest();
            feedOptionRequest.setPageNumber(pageNo);
            feedOptionRequest.setPageSize(10);

            CommentOptionRequest co = new CommentOptionRequest();
            co.setPageSize(1);
            co.setPageNumber(0);
            feedOptionRequest.setCommentsOptions(co);
            request.setOptions(feedOptionRequest);
            feedOptionRequest.setViewsOptions(true);

            LikeOptionRequest lr = new LikeOptionRequest();
            lr.setPageNumber(0);
            lr.setPageSize(3);
            feedOptionRequest.setLikesOptions(lr);

            request.set_channel(PreferenceManager.getChannelDBId());
            Logger.d(request.toString());

            SearchService.getInstance().searchUserPost(request);
        }
    }

    private void handleLikeEvent(LikePostEvent event) {
        if (event != null) {
            NewLike newLike = event.getLike();
            if (newLike != null) {
                // Likes from any channel other than the current spot are dropped before a post is
                // looked up.
                if (!ObjectHelper.isSame(newLike.get_channel(), SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId())) {
                    return;
                }

                if (newLike.get_post() != null) {
                    likePost(newLike, event.isLiked());
                }
            }
        }
    }

    /**
     * Replaces the first comment whose id matches, ignoring case, and keeps its position.
     * newComment's id is dereferenced without a check, so callers reach this only after
     * isCommentAlreadyInList has confirmed that the id is non-null.
     */
    private void updateCommentInCommentList(List<NewComment> newCommentList, NewComment newComment) {
        if (newCommentList != null && newComment != null) {
            for (int i = 0, j = newCommentList.size(); i < j; i++) {
                NewComment comment = newCommentList.get(i);
                if (newComment.get_id().equalsIgnoreCase(comment.get_id())) { // Update Comment existing in list

                    newCommentList.remove(i);
                    newCommentList.add(i, newComment);
                    break;
                }
            }
        }
    }

    /**
     * Applies a like or unlike pushed for a post in this list. It copies the like count from the
     * event's post, edits the post's likes preview list, saves the post and refreshes its row; a
     * post not found in the list is only logged.
     */
    private void likePost(NewLike newLike, boolean isLiked) {
        if (newLike != null && newLike.get_post() != null) {
            Post postObj = GarriVikUtils.getPostFromList(postList, newLike.get_post().get_id());
            if (postObj != null) {
                int postPos = postList.indexOf(postObj);
                List<LikesData> likes = postObj.get_likes();

                postObj.setLikes(newLike.get_post().getLikes());

                // An unlike removes the first entry whose user equals the event's user, compared
                // without case; if none matches, the preview is left as it is.
                if (!isLiked) {
                    for (int i = 0; i < likes.size(); i++) {
                        LikesData like = likes.get(i);
                        if (like.getUser().equalsIgnoreCase(newLike.get_user())) {
                            likes.remove(i);
                            break;
                        }
                    }

                    postObj.set_likes(likes);
                } else {
                    // A like from a user already in the preview returns here, before the save and
                    // the row refresh, although the new count is already set on the post object.
                    for (int i = 0; i < likes.size(); i++) {
                        LikesData like = likes.get(i);
                        if (like.get_user().get_id().equalsIgnoreCase(newLike.getUserDetails().get_id())) {
                            return;
                        }
                    }

                    // Otherwise a LikesData is built from the event, holding a NewUser copy of the
                    // liker's id, email and name, plus the image and points when present. It is
                    // placed at the front of the preview.
                    LikesData liked = new LikesData();

                    liked.set_id(newLike.get_id());
                    liked.set_channel(newLike.get_channel());
                    liked.set_post(newLike.get_post().get_id());
                    liked.setUser(newLike.get_user());
                    liked.setCreatedAt(newLike.getCreatedAt());
                    liked.setModifiedAt(newLike.getModifiedAt());

                    NewUser user = new NewUser();
                    user.set_id(newLike.getUserDetails().get_id());
                    user.setEmail(newLike.getUserDetails().getEmail());
                    user.setName(newLike.getUserDetails().getName());
                    if (newLike.getUserDetails().getProfileImage() != null) {
                        user.setProfileImage(newLike.getUserDetails().getProfileImage());
                    }
                    if (newLike.getUserDetails().getPoints() != null) {
                        user.setPoints(newLike.getUserDetails().getPoints());
                    }

                    liked.set_user(user);

                    likes.add(0, liked);
                    postObj.set_likes(likes);

                }

                // The edited post is stored in the background and then put back at its old index,
                // so only that row is redrawn.
                ActivityFeedUtil.getInstance().storePostInDbAsync(postObj);

                postList.remove(postPos);
                postList.add(postPos, postObj);
                userFeedRecyclerAdapter.refreshPost(postList, postPos);
            } else {
                SCLogsManager.getSCLogger().logWarn(BaseConstants.UPDATE_POST_IS_NULL);
            }
        }
    }

    @Subscribe
    public void reportFeed(FeedSpamReporter event) {
        // Keeps only the latest reporter; an earlier one is replaced.
        spamReporter = event;

    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();

        // Leaves the base class title when no name is known.
        if (userName != null) {
            setTitle(userName);
        }
    }

    private void submitSpamReport(RadioGroup radioButtonContainerView, List<SpamTypeResponse> spamTypeResponses, DialogInterface dialog, int which) {
        SCLogsManager.getSCLogger().logInfo("closing report window");
        // The chosen type is the checked button's index in the group, and the buttons were added
        // in spamTypeResponses order, so index 2 selects the third type. With nothing checked,
        // findViewById returns null, indexOfChild returns -1, and the first type is used.
        RadioButton radioButton = radioButtonContainerView.findViewById(radioButtonContainerView.getCheckedRadioButtonId());
        int spamType = radioButtonContainerView.indexOfChild(radioButton);
        if (spamType == -1) {
            spamType = 0;
        }

        String selectedSpamType = spamTypeResponses.get(spamType).get_id();

        Post post = null;

        if (spamReporter != null) {
            post = spamReporter.getPost();
        }

        // Without a stored reporter or post, nothing is sent, but the dialog still closes at the
        // end.
        if (post != null) {
            ReportSpam reportSpam = new ReportSpam();
            reportSpam.set_post(post.get_id());
            reportSpam.set_user(PreferenceManager.getUserId());
            reportSpam.set_channel(PreferenceManager.getChannelDBId());
            reportSpam.set_type(selectedSpamType);

            // Location id and location name are added only when the preferences hold them.
            if (PreferenceManager.getChannelLocationId() != null) {
                reportSpam.set_location(PreferenceManager.getChannelLocationId());
            }

            if (PreferenceManager.getChannelLocationName() != null) {
                reportSpam.setLocation(PreferenceManager.getChannelLocationName());
            }

            FeedApiService.getInstance().reportSpam(reportSpam);

            if (post.get_id() != null) {
                // The reported post leaves this list at once, without waiting for the server. The
                // same id is removed from the activity and group feed state managers when their
                // instances exist.
                Post updatedPost = GarriVikUtils.getPostFromList(postList, post.get_id());
                if (updatedPost != null) {
                    int postPos = postList.indexOf(updatedPost);
                    postList.remove(updatedPost);
                    // The index is taken before removal, so the adapter is told which row
                    // disappeared.
                    userFeedRecyclerAdapter.notifyItemRemoved(postPos);

                    if (ActivityFeedListStateManager.getInstance() != null) {
                        ActivityFeedListStateManager.getInstance().removePostFromPostList(updatedPost.get_id());
                    }

                    if (GroupFeedListStateManager.getInstance() != null) {
                        GroupFeedListStateManager.getInstance().removePostFromPostList(updatedPost.get_id());
                    }
                }
            }
        }

        dialog.dismiss();
    }

    /**
     * Builds the report dialog from the event's spam types, with one radio button per type in list
     * order. Nothing is shown when the fragment is detached or the list is null. The progress
     * dialog is dismissed whenever an activity is present.
     */
    private void showSpamReportDialog(GetSpamTypesEvent event) {
        if (getActivity() != null) {

            ((BaseActivity) getActivity()).dismissProgressDialog();

            SCLogsManager.getSCLogger().logInfo("opening report window");
            List<SpamTypeResponse> spamTypeResponseList = event.getSpamTypes();
            if (spamTypeResponseList != null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View v = inflater.inflate(R.layout.layout_dialog, null, false);
                RadioButton radioButton = null;
                SCTextView alertTitle = v.findViewById(R.id.tv_alert_title);
                SCTextView alertMessage = v.findViewById(R.id.tv_alert_message);
                alertMessage.setVisibility(View.GONE);
                RadioGroup radioButtonContainerView = v.findViewById(R.id.rg_options);

                // report type 1001 is a comment report
                if (event.getReportType() == IFeedService.REPORT_TYPE_COMMENT) {
                    alertTitle.setText(R.string.question_reporting_comment);
                } else {
                    alertTitle.setText(R.string.question_reporting_post);
                }

                ColoriseUtil.coloriseText(alertTitle, AppTheme.getInstance(alertTitle.getContext()).getDarkTextColor());

                for (SpamTypeResponse str : spamTypeResponseList) {
                    radioButton = new RadioButton(getActivity());
                    radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);

                    // Padding is given in dp and converted to pixels for the screen: 25 start, 10
                    // top, 0 end and 8 bottom.
                    radioButton.setPaddingRelative(
                            GarriVikUtils.convertDpToPixel(25, getActivity()), GarriVikUtils.convertDpToPixel(10, getActivity()),
                            GarriVikUtils.convertDpToPixel(0, getActivity()), GarriVikUtils.convertDpToPixel(8, getActivity())
                    );
                    radioButton.setTypeface(Typeface.SANS_SERIF);
                    radioButton.setButtonDrawable(
                            ColoriseUtil.getTintedDrawable(getResources(), R.drawable.report_radio_button, AppTheme.getInstance(radioButton.getContext()).getPrimaryColor()));
                    ColoriseUtil.coloriseRBText(radioButton, AppTheme.getInstance(radioButton.getContext()).getGreyTextColor());
                    radioButton.setText(str.getName());
                    radioButtonContainerView.addView(radioButton);
                }

                // radioButton holds the last button created, so the final spam type starts
                // selected.
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setView(v);
                builder.setPositiveButton(R.string.submit_init_cap, (dialog, i) -> submitSpamReport(radioButtonContainerView, spamTypeResponseList, dialog, i));
                builder.setNegativeButton(R.string.cancel, (dialog, i) -> {
                    SCLogsManager.getSCLogger().logInfo("closing report window");
                    dialog.dismiss();
                });
                // The dialog is not cancelable, so only Submit or Cancel closes it.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                // Button colours are set after show() because AlertDialog creates its buttons only
                // then.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getPrimaryColor());
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(AppTheme.getInstance(dialog.getContext()).getGreyTextColor());
            }
        }
    }

    // Subscribed methods
    @Subscribe
    public void commentUpdate(UserPostListCommentUpdate event) {
        // Applies a new or edited comment to the listed post whose id matches the comment's post
        // id, ignoring case; comments for posts not in this list are ignored.
        NewComment newComment = event.getNewComment();
        if (newComment != null && newComment.get_post() != null) {
            Post post = getPostFromPostList(newComment.get_post());
            if (post != null) {
                int updatedPosPos = postList.indexOf(post);

                List<NewComment> newCommentList = post.get_comments();

                // A post without a comment list gets an empty one first, so the comment can be
                // stored on it.
                if(newCommentList == null){
                    newCommentList = new ArrayList<>();
                    post.set_comments(newCommentList);
                }

                if (isCommentAlreadyInList(newComment, newCommentList)) { // Update Comment existing in list
                    updateCommentInCommentList(newCommentList, newComment);
                } else { // Add new Comment into post
                    newCommentList.add(0, newComment);
                    // Increments the post's comment count for the added comment.
                    post.setComments(post.getComments() + 1);
                }

                // The post goes back to the same index, and only its row is redrawn.
                postList.remove(updatedPosPos);
                postList.add(updatedPosPos, post);

                userFeedRecyclerAdapter.setPostsList(postList);

                userFeedRecyclerAdapter.notifyItemChanged(updatedPosPos);
            }
        }
    }

    @Subscribe
    public void likePost(LikePostEvent event) {
        // Hands the work to the UI thread, where the list and adapter are changed.
        runOnUIThread(() -> handleLikeEvent(event));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts from page 0 each time the view is built, so the first response replaces the list.
        currentPage = 0;
        if (getActionBar() != null) {
            getActionBar().show();
        }

        setHasOptionsMenu(true);

        // Arguments may carry a user parcel, a user_id and a user_name; any of them may be
        // missing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            user = bundle.getParcelable("user");
        }

        if (bundle != null) {
            userId = bundle.getString("user_id");
        }

        if (bundle != null) {
            userName = bundle.getString("user_name");
        }

        View v = inflater.inflate(R.layout.fragment_search_post_list, container, false);
        searchStringTextView = v.findViewById(R.id.search_string);
        userPostList = v.findViewById(R.id.search_post_list);
        noResults = v.findViewById(R.id.noResults);

        userPostList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        userPostList.addItemDecoration(new PostListSpaceItemDecoration(false, false), 0);

        // The adapter gets the same postList instance that the handlers later edit.
        userFeedRecyclerAdapter = new UserFeedRecyclerAdapter(postList, false);

        userPostList.setAdapter(userFeedRecyclerAdapter);

        // A user parcel with an id wins over the separate user_id and user_name arguments.
        if(user != null && user.get_id() != null) {
            userId = user.get_id();
            userName = user.getName();
        }

        // Without a user id, no request is sent and the list stays empty.
        if(userId != null && !userId.isEmpty()){
            searchUserPost(0, userId);
        }

        setupActionBar();

        // Paging becomes possible only after the first page has been requested.
        scrollListner = new UserFeedScrollListener();
        userPostList.addOnScrollListener(scrollListner);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (userPostList != null) {
            // Detaches the adapter before the view is torn down; postList and the adapter stay
            // with the fragment.
            userPostList.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onFetchSpamTypes(GetSpamTypesEvent event) {
        runOnUIThread(() -> showSpamReportDialog(event));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setupActionBar();
        }
    }

    @Override
    public void onPause() {
        // Events posted while the fragment is paused are not received by it.
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registers before super.onResume; the title is refreshed only when the fragment is marked
        // as visible to the user.
        BusProvider.getInstance().register(this);
        if (getUserVisibleHint()) {
            setupActionBar();
        }

        super.onResume();
    }

    @Subscribe
    public void onSearchpostWithTextResponse(SearchUserPostResponse searchUserPostResponse) {
        // Cleared on the delivering thread before the list is updated on the UI thread, so the
        // scroll listener can ask for another page again.
        loadingMore = false;
        runOnUIThread(() -> showSearchResults(searchUserPostResponse));
    }

    @Subscribe
    public void onUserFeedRefreshEvent(UserFeedRefreshEvent event) {
        runOnUIThread(() -> handleRefreshEvent(event));
    }

    @Subscribe
    public void onUserListLikeEvent(UserListLikeEvent event) {
        runOnUIThread(() -> updatePostFromLikeEvent(event));
    }

    @Subscribe
    public void openPostViaBranchLink(OpenPostViaBranchLink event) {
        runOnUIThread(() -> openFeedDetailFromLink(event));
    }

    @Subscribe
    public void startBrowserActivity(StartBrowserActivity event) {
        try {
            String videoId;
            String url = event.getUrl();
            videoId = event.getVideoId();
            // An explicit video id from the event wins; otherwise a YouTube id is taken from the
            // URL.
            if (videoId == null || videoId.isEmpty()) {
                String pattern = "http(?:s)?://(?:www\\.)?youtu(?:\\.be/|be\\" +
                        ".com/(?:watch\\?v=|v/|embed/|user/(?:[\\w\u200C\u200B#]+/" +
                        ")+))([^&#?\\]\\n]+)";

                Pattern compiledPattern = Pattern.compile(pattern);
                Matcher matcher = compiledPattern.matcher(url);
                if (matcher.find()) {
                    videoId = matcher.group(1);
                }
            }

            // With an id, PlayYoutubeVideo opens and skipBackgroundCheck is put on the host
            // activity's intent; any other link is passed to loadChromeCustomTabs.
            if (videoId != null && !videoId.isEmpty()) {
                getActivity().getIntent().putExtra("skipBackgroundCheck", true);
                Intent intent = new Intent(getActivity(), PlayYoutubeVideo.class);
                intent.putExtra("videoId", videoId);
                startActivity(intent);
            } else {
                loadChromeCustomTabs(url);
            }
        } catch (Exception e) {
            // Any failure, including a null URL reaching the matcher, is logged as an error.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Subscribe
    public void startVideoPlayer(StartVideoPlayerEvent event) {
        String videoUrl = event.getUrl();
        String thumbUrl = event.getThumbnailUrl();
        // Only a non-empty video URL starts the player; the thumbnail URL is passed even when it
        // is null.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            getActivity().getIntent().putExtra("skipBackgroundCheck", true);
            Intent intent = new Intent(getActivity(), VideoExoPlayerActivity.class);
            intent.putExtra("video_url", videoUrl);
            intent.putExtra("video_thumb_url", thumbUrl);
            startActivity(intent);
        }
    }

    /**
     * Tracks downward scrolling and requests the next page of userId's posts once the last row is
     * on screen.
     */
    class UserFeedScrollListener extends RecyclerView.OnScrollListener {

        int firstVisibleItem = scrolPos;
        int visibleCount = 0;
        int totalCount = 0;
        int scrollState = RecyclerView.SCROLL_STATE_IDLE;

        /**
         * Requests the next page only when rows are visible, the state field is idle, no request
         * is in flight, and the first visible position plus the visible count equals the item
         * count. For example, 10 posts, first visible 6 and 4 children give 6 + 4 = 10, so page
         * currentPage + 1 is requested.
         */
        private void checkLoadMore() {
            if (visibleCount > 0) {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (totalCount == firstVisibleItem + visibleCount) {
                        if (!loadingMore) {
                            loadingMore = true;
                            // currentPage is incremented before the call, so the field and the
                            // request name the same page.
                            searchUserPost(++currentPage,userId);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Upward or purely horizontal scrolls are ignored, so paging happens only while moving
            // toward the end.
            if (dy > 0) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    visibleCount = linearLayoutManager.getChildCount();
                    // scrolPos takes the previous first visible position before firstVisibleItem
                    // is refreshed.
                    scrolPos = firstVisibleItem;
                    totalCount = linearLayoutManager.getItemCount();
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                }

                checkLoadMore();
            }
        }
    }

}
