/*
 * Shows search-result posts as cards in a RecyclerView and highlights the matched part of each
 * post's text. The adapter keeps its own list of posts; onCreateViewHolder inflates a card and
 * attaches a click handler that reports the clicked position and post to the listener, and
 * onBindViewHolder passes each post to PostViewHolder.bind. bind picks a user or app header,
 * rebuilds the card's constraints to fit that header and the attachment count, shows the first
 * attachment and the group name, and then highlights the match. computeHighlightRange maps match
 * offsets from the tagged text onto text whose user tags have been reduced to their inner content.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.views.custom.SCTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchPostRecyclerAdapter extends RecyclerView.Adapter<SearchPostRecyclerAdapter.PostViewHolder> {
    private List<Post> postList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Read once when the adapter is created; bindUserPost compares each author against it to show
     * the "you" label and to store that user's points and picture URLs.
     */
    private final String currentUserId;

    /**
     * The posts are copied into a new list, so later adds or removes on the caller's list do not
     * reach the adapter.
     */
    public SearchPostRecyclerAdapter(Context context, List<Post> posts, OnItemClickListener onItemClickListener) {
        postList = new ArrayList<>();
        mContext = context;
        postList.addAll(posts);
        currentUserId = PreferenceManager.getUserId();
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view or it will keep
     * showing rows for posts that are gone.
     */
    public void clearList() {
        postList.clear();
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(postList);
    }

    /**
     * Replaces the contents in place and refreshes the whole list.
     */
    public synchronized void setPostList(List<Post> posts) {
        postList.clear();
        postList.addAll(posts);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, int position) {
        // Guards against a position outside the current list, which can happen when bind is
        // requested after the list has shrunk.
        if (postList != null && position < getItemCount()) {
            Post post = postList.get(position);
            if (null != post)
                holder.bind(post);
        }
    }

    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_post_card, parent, false);
        final PostViewHolder viewHolder = new PostViewHolder(view);
        if (null != onItemClickListener) {
            // The listener is attached once per holder, not on every bind, so the position is
            // looked up when the click happens rather than captured here.
            view.setOnClickListener(v -> handleItemClick(viewHolder, v));
        }
        return viewHolder;
    }

    private void handleItemClick(PostViewHolder viewHolder, View v) {
        // NO_POSITION is returned when the holder has been removed or its position is pending the
        // next layout; such clicks are ignored.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION)
            return;
        onItemClickListener.onItemClick(viewHolder.itemView, position, postList.get(position));
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        private SCTextView userName, appName, timeDiff, imageCount;
        ConstraintLayout rootLayout;
        private SCTextView textContent;
        private ImageView postImage;
        private Group appNameGroup;
        private Group userInfoGroup;
        private CircularImageView userPhoto;
        private View separatorDot;
        private SCTextView designation;
        private Group imageGroup;
        private ImageView playIcon;
        private SCTextView groupName;

        private SCTextView userInitial;

        /**
         * The avatar photo and the initial start hidden; bindUserAvatar decides which of them to
         * show for each post.
         */
        PostViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = (ConstraintLayout) itemView;
            groupName = itemView.findViewById(R.id.tv_group_name);
            userName = itemView.findViewById(R.id.tv_user_name);
            appName = itemView.findViewById(R.id.tv_app_name);
            timeDiff = itemView.findViewById(R.id.tv_time_diff);
            designation = itemView.findViewById(R.id.tv_user_designation);
            separatorDot = itemView.findViewById(R.id.view_separator_dot);
            userInfoGroup = itemView.findViewById(R.id.grp_user_info);
            appNameGroup = itemView.findViewById(R.id.grp_app_name);
            textContent = itemView.findViewById(R.id.tv_text_content);
            userInitial = itemView.findViewById(R.id.tv_user_initial);
            userInitial.setVisibility(View.GONE);
            userPhoto = itemView.findViewById(R.id.iv_user_profile);
            userPhoto.setVisibility(View.GONE);
            postImage = itemView.findViewById(R.id.iv_post_image);
            imageCount = itemView.findViewById(R.id.tv_image_count);
            imageGroup = itemView.findViewById(R.id.grp_image);
            playIcon = itemView.findViewById(R.id.iv_play);
            // Theme colours are applied once per holder, because they do not depend on the post
            // being bound.
            applyColors();
        }

        private void applyColors() {
            ColoriseUtil.coloriseText(textContent, AppTheme.getInstance(textContent.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(imageCount, AppTheme.getInstance(imageCount.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(timeDiff, AppTheme.getInstance(timeDiff.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(designation, AppTheme.getInstance(designation.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseText(userName, AppTheme.getInstance(userName.getContext()).getDarkTextColor());
            ColoriseUtil.coloriseText(userInitial, AppTheme.getInstance(userInitial.getContext()).getPrimaryDarkColor());
            ColoriseUtil.coloriseText(appName, AppTheme.getInstance(appName.getContext()).getGreyTextColor());
            ColoriseUtil.coloriseViewBackground(groupName, AppTheme.getInstance(groupName.getContext()).getSecondaryColor());
            ColoriseUtil.coloriseText(groupName, AppTheme.getInstance(groupName.getContext()).getPrimaryDarkColor());
            textContent.setLinkTextColor(AppTheme.getInstance(textContent.getContext()).getPrimaryDarkColor());

        }

        void bind(Post post) {
            try {
                // Holders are reused, so these views are reset first; no branch of bind shows them
                // again.
                separatorDot.setVisibility(View.GONE);
                designation.setVisibility(View.GONE);
                // A sponsored post with the APPROVAL template gets an author header like an
                // ordinary post; other sponsored posts get the app-name header. The choice sets
                // appNameGroup's visibility, which the constraint code below reads.
                if (BaseConstants.FEED_TYPE_SPONSORED.equalsIgnoreCase(post.getType())) {
                    if ("APPROVAL".equalsIgnoreCase(post.getTemplate()))
                        bindUserPost(post);
                    else
                        bindAppPost(post);
                } else {
                    bindUserPost(post);
                }

                // Cloning the current layout keeps every constraint from the XML and changes only
                // the connections set below.
                ConstraintSet set = new ConstraintSet();
                set.clone(rootLayout);

                // With the app header shown, the image sits below the app-name separator with a
                // margin of 3; otherwise its top lines up with the time text.
                if (appNameGroup.getVisibility() == View.VISIBLE) {
                    set.connect(R.id.iv_post_image, ConstraintSet.TOP, R.id.app_name_separator, ConstraintSet.BOTTOM, 3);
                    set.connect(R.id.iv_post_image, ConstraintSet.START, R.id.tv_text_content, ConstraintSet.END);
                } else {
                    set.connect(R.id.iv_post_image, ConstraintSet.TOP, R.id.tv_time_diff, ConstraintSet.TOP, 0);
                    set.connect(R.id.iv_post_image, ConstraintSet.START, R.id.tv_text_content, ConstraintSet.END);
                }

                // With more than one attachment, the count label sits between the text and the
                // image, so the text ends at the label instead of at the image.
                if (post.getAttachments().size() > 1) {
                    set.connect(R.id.tv_text_content, ConstraintSet.END, R.id.tv_image_count, ConstraintSet.START);
                } else {
                    set.connect(R.id.tv_text_content, ConstraintSet.END, R.id.iv_post_image, ConstraintSet.START);
                }

                set.applyTo(rootLayout);

                // The group chip appears only when the post has group info with a non-empty name;
                // otherwise it is hidden, so a reused card does not keep an earlier group name.
                if (post.getGroupInfo() != null && !ObjectHelper.isEmpty(post.getGroupInfo().getName())) {
                    groupName.setText(post.getGroupInfo().getName());
                    groupName.setVisibility(View.VISIBLE);
                } else {
                    groupName.setVisibility(View.GONE);
                }

                //Set the image in card view
                if (!ObjectHelper.isEmpty(post.getAttachments())) {
                    // Only the first attachment is drawn; the total count is passed so a "N
                    // photos" or "N documents" label can be shown.
                    bindAttachment(post.getAttachments().get(0), post.getAttachments().size());
                } else {
                    imageCount.setVisibility(View.GONE);
                    imageGroup.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                    postImage.setVisibility(View.GONE);
                }

                // The server's matched text is used first. Otherwise searchTextLocation chooses
                // which field is highlighted. If no source has text, a single space is set so a
                // reused card loses its previous content.
                if (!ObjectHelper.isEmpty(post.getMatchedText())) {
                    highlightMatch(post.getMatchedText(), post.getStartIndex(), post.getEndIndex());
                } else if (ObjectHelper.isSame(post.getSearchTextLocation(), "text") && !ObjectHelper.isEmpty(post.getText())) {
                    highlightMatch(post.getText(), post.getStartIndex(), post.getEndIndex());
                } else if (ObjectHelper.isSame(post.getSearchTextLocation(), "subtitle") && !ObjectHelper.isEmpty(post.getSubtitle())) {
                    highlightMatch(post.getSubtitle(), post.getStartIndex(), post.getEndIndex());
                } else if (ObjectHelper.isSame(post.getSearchTextLocation(), "content") && !ObjectHelper.isEmpty(post.getContent())) {
                    highlightMatch(post.getContent(), post.getStartIndex(), post.getEndIndex());
                } else
                    textContent.setText(" ");
            } catch (Exception ex) {
                // Any failure while binding is logged, and the card keeps whatever state it
                // reached before the failure.
                SCLogsManager.getSCLogger().logError(ex);
                Logger.e(ex);
            }
        }

        /**
         * A negative startIndex means there is no match to mark, so the text is shown without a
         * highlight span.
         */
        private void highlightMatch(String original, int startIndex, int endIndex) {
            if (startIndex < 0) {
                textContent.setText(GarriVikUtils.getSpannablePostText(original, mContext));
            } else {
                // The offsets are mapped against the raw text, which may contain user tags. The
                // span is then placed on the builder returned by getSpannablePostText over the
                // range [selection[0], selection[1]).
                int[] selection = computeHighlightRange(startIndex, endIndex, original);
                SpannableStringBuilder sb = GarriVikUtils.getSpannablePostText(original, mContext);
                sb.setSpan(new BackgroundColorSpan(AppTheme.getInstance(textContent.getContext()).getSecondaryLightColor()), selection[0], selection[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textContent.setText(sb);
            }

        }

        /**
         * Turns match offsets from the tagged text into offsets in the text where each tag is
         * replaced by its inner content, working on one tag per call and recursing. Example:
         * original `Hi <__sc_user__ id="7">Ann</__sc_user__> team` with a match on "team" at
         * 41..45. The opening tag is 20 characters long and the closing tag 14, so the start
         * becomes 41−20−14 = 7 and the end 7+4 = 11, which is "team" in "Hi Ann team". endIndex
         * must not exceed original.length(), or substring throws and the exception reaches bind's
         * catch.
         */
        int[] computeHighlightRange(int startIndex, int endIndex, String original) {
            int[] selection = new int[2];
            Logger.d("original: " + original);
            // Only tags that begin before the match's end affect its offsets, so the check below
            // looks at this prefix only.
            String contentToWorkOn = original.substring(0, endIndex);
            Logger.d("contentToWorkOn: " + contentToWorkOn);
            if (contentToWorkOn.contains("<__sc_user__ id=\"")) {
                //now we will find the first occurrence of this string
                int firstIndex = original.indexOf("<__sc_user__ id=\"");
                String firstPart = original.substring(0, firstIndex);
                // Both indexes come from the first tag in the string. The tag's inner text begins
                // right after the `">` that closes its opening part.
                int secondIndex = original.indexOf("\">") + 2;
                int thirdIndex = original.indexOf("</__sc_user__>");
                // Math.min keeps the slice inside the prefix when the closing tag lies after
                // endIndex.
                String contentInsideTag = contentToWorkOn.substring(secondIndex, Math.min(thirdIndex, contentToWorkOn.length()));
                Logger.d("contentInsideTag: " + contentInsideTag);
                // 14 is the length of the closing tag literal `</__sc_user__>`, so the remaining
                // text starts just after it.
                String remainingPart = original.substring(thirdIndex + 14);
                String newContent = firstPart + contentInsideTag + remainingPart;
                Logger.d("\"" + newContent + "\"");
                // This is the length of the whole opening tag including its id attribute, such as
                // 20 for `<__sc_user__ id="7">`.
                int removedOpeningTag = secondIndex - firstIndex;
                selection[0] = startIndex - removedOpeningTag;
                // The closing tag's 14 characters are subtracted only when that tag also lies
                // before the match's end.
                if (contentToWorkOn.contains("</__sc_user__>")) {
                    selection[0] = selection[0] - 14;
                }
                selection[1] = selection[0] + (endIndex - startIndex);
                // Each pass removes one tag from the text, so the recursion moves through the
                // remaining tags with offsets that are already adjusted.
                if (newContent.contains("<__sc_user__ id=\"")) {
                    selection = computeHighlightRange(selection[0], selection[1], newContent);
                } else {
                    Logger.d(selection[0] + " : " + selection[1]);
                    Logger.d(newContent);
                    // This block only writes to the log and does not change the returned range.
                    if (selection[0] > selection[1] && selection[0] >= 0) {
                        Logger.d("selected: " + newContent.substring(selection[0], selection[1]));
                    }
                }
            } else {
                // With no tag before the match's end, the offsets are returned unchanged.
                selection[0] = startIndex;
                selection[1] = endIndex;
                Logger.d(selection[0] + " : " + selection[1]);
                Logger.d(contentToWorkOn);
                if (selection[0] > selection[1] && selection[0] >= 0) {
                    Logger.d("selected: " + contentToWorkOn.substring(selection[0], selection[1]));
                }
            }
            return selection;
        }

        /**
         * The app header replaces the author header, and the app name is shown in upper case. An
         * empty app name leaves whatever text the reused view held before.
         */
        private void bindAppPost(Post post) {
            appNameGroup.setVisibility(View.VISIBLE);
            userInfoGroup.setVisibility(View.GONE);
            SponsoredData sponsoredData = post.getSponsoredData();
            if (!ObjectHelper.isEmpty(sponsoredData.getAppName()))
                appName.setText(sponsoredData.getAppName().toUpperCase());
        }

        private void bindUserPost(Post post) {
            appNameGroup.setVisibility(View.GONE);
            userInfoGroup.setVisibility(View.VISIBLE);
            separatorDot.setVisibility(View.GONE);
            designation.setVisibility(View.GONE);
            // The relative time text is computed from the creation timestamp in milliseconds.
            if (post.getCreatedAt() != null)
                timeDiff.setText(GarriVikUtils.getTimeDiffText(mContext, post.getCreatedAt().getTime()));
            long points;
            NewUser user = post.get_user();
            if (user != null) {
                bindUserAvatar(user.getProfileImage(), user.getName());
                // Points are fixed at 10 for posts with no type or the sponsored type; any other
                // post takes the author's own points.
                if (post.getType() == null || ObjectHelper.isSame(post.getType(), BaseConstants.FEED_TYPE_SPONSORED))
                    points = 10;
                else
                    points = user.getPoints();
                // Binding the current user's own post has side effects: it stores their points and
                // profile picture URLs in preferences, and shows the "you" label instead of their
                // name.
                if (ObjectHelper.isSame(currentUserId, user.get_id())) {
                    userName.setText(R.string.txt_you);
                    SCLogsManager.getSCLogger().logInfo("Setting user points " + points);
                    PreferenceManager.setCurrentUserPoint(points);
                    PreferenceManager.saveProfilePicServerUrl(user.getProfileImage());
                    PreferenceManager.saveProfilePicServerThumbNailUrl(user.getThumbNailImage());
                } else {
                    userName.setText(user.getName().trim());
                }
            }
        }

        /**
         * Files get a static icon chosen from the MIME type, and the first matching check wins.
         * Images load the attachment URL, and videos load their snapshot with the play icon shown.
         * Any other type hides the image group. docCount starts empty, so a single attachment or a
         * video clears a count left by an earlier bind.
         */
        private void bindAttachment(Attachment attachment, int size) {
            String mimeType = attachment.getMimeType();
            String docCount = "";
            if (attachment.getType().equalsIgnoreCase("file")) {
                if (FileUtils.isPdf(mimeType))
                    postImage.setImageResource(R.drawable.icon_pdf);
                else if (FileUtils.isPowerPoint(mimeType))
                    postImage.setImageResource(R.drawable.icon_ppt);
                else if (FileUtils.isRtf(mimeType))
                    postImage.setImageResource(R.drawable.icon_rtf);
                else if (FileUtils.isWordFile(mimeType))
                    postImage.setImageResource(R.drawable.icon_word);
                else if (FileUtils.isPlainFile(mimeType))
                    postImage.setImageResource(R.drawable.icon_text);
                else if (FileUtils.isZipFile(mimeType))
                    postImage.setImageResource(R.drawable.icon_zip);
                else if (FileUtils.isXml(mimeType))
                    postImage.setImageResource(R.drawable.icon_xml);
                else if (FileUtils.isCsv(mimeType))
                    postImage.setImageResource(R.drawable.icon_csv);
                else if (FileUtils.isXls(mimeType))
                    postImage.setImageResource(R.drawable.icon_xls);
                else if (FileUtils.isImage(mimeType))
                    postImage.setImageResource(R.drawable.image_icon);
                else if (FileUtils.isMp4(mimeType))
                    postImage.setImageResource(R.drawable.video_icn);
                else if (FileUtils.isAudio(mimeType))
                    postImage.setImageResource(R.drawable.icon_audio);
                else if (mimeType != null)
                    postImage.setImageResource(R.drawable.icon_unknown);
                // The plural label, such as "3 documents", is shown only when there is more than
                // one attachment.
                if (size > 1)
                    docCount = GarriVikUtils.getPluralValue(R.plurals.document, size, mContext);
                imageGroup.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            } else if (attachment.getType().equalsIgnoreCase("image")) {
                GlideUtils.loadImage(attachment.getUrl(), postImage);
                if (size > 1)
                    docCount = GarriVikUtils.getPluralValue(R.plurals.photo, size, mContext);
                imageGroup.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.GONE);
            } else if (attachment.getType().equalsIgnoreCase("video")) {
                GlideUtils.loadImage(attachment.getSnapshot_url(), postImage);
                imageGroup.setVisibility(View.VISIBLE);
                playIcon.setVisibility(View.VISIBLE);
            } else {
                imageGroup.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
            }
            imageCount.setText(docCount);
        }


        /**
         * With a profile image the photo view loads it, using a placeholder and no tint. Without
         * one, the photo view stays visible as a circle tinted with the secondary colour, with the
         * name's upper-case first letter on top.
         */
        private void bindUserAvatar(String profileImage, String name) {
            try {
                // The initial is cleared first so a reused holder never shows the previous
                // author's letter.
                userInitial.setText("");
                if (profileImage != null && !profileImage.isEmpty()) {
                    userPhoto.setVisibility(View.VISIBLE);
                    userPhoto.clearColorFilter();
                    userInitial.setVisibility(View.GONE);
                    GlideUtils.loadImage(profileImage, R.drawable.group_placeholder, userPhoto);
                } else {
                    userInitial.setVisibility(View.VISIBLE);
                    if (!ObjectHelper.isEmpty(name)) {
                        String firstUserLetter = name.trim().toUpperCase().charAt(0) + "";
                        userInitial.setText(firstUserLetter);
                    }
                    ColoriseUtil.coloriseText(userInitial, AppTheme.getInstance(userInitial.getContext()).getPrimaryDarkColor());
                    userPhoto.setVisibility(View.VISIBLE);
                    userPhoto.setBackground(null);
                    userPhoto.setColorFilter(AppTheme.getInstance(userPhoto.getContext()).getSecondaryColor());
                }

            } catch (Exception ex) {
                SCLogsManager.getSCLogger().logError(ex);
            }
        }
    }

    /**
     * Receives the clicked card, its adapter position and the post at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, Post post);
    }
}
