/*
 * Backs a chat RecyclerView with a single in-memory list of Chats. The public mutators replace or
 * patch that list, record the group-chat flag and send the matching RecyclerView notification.
 * getItemViewType turns each chat into a numeric view type from its post type, its INFO type,
 * whether the sender id equals PreferenceManager.getUserId(), whether it continues a run from the
 * same sender, its deleted flag and its first attachment type. onCreateViewHolder maps that number
 * to a card and holder, and the bind methods pass the chat (and for some cards the whole list, the
 * stored user and the flags) to the card. The timestamp field is shared state: bind reads whatever
 * the latest getItemViewType call left in it.
 */
package com.garrivik.milestone.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.viewholder.ChatOthersImageViewHolder;
import com.garrivik.milestone.adapters.viewholder.ChatOthersLocationViewHolder;
import com.garrivik.milestone.adapters.viewholder.ChatOthersVideoViewHolder;
import com.garrivik.milestone.adapters.viewholder.ChatOthersViewHolder;
import com.garrivik.milestone.adapters.viewholder.OtherContactViewHolder;
import com.garrivik.milestone.adapters.viewholder.OthersChatDeleteInfoViewHolder;
import com.garrivik.milestone.adapters.viewholder.OthersChatViewFileHolder;
import com.garrivik.milestone.adapters.viewholder.ProgressViewHolder;
import com.garrivik.milestone.adapters.viewholder.SelfChatViewFileHolder;
import com.garrivik.milestone.adapters.viewholder.SelfChatViewHolder;
import com.garrivik.milestone.adapters.viewholder.SelfChatViewImageHolder;
import com.garrivik.milestone.adapters.viewholder.SelfChatViewLocationHolder;
import com.garrivik.milestone.adapters.viewholder.SelfChatViewVideoHolder;
import com.garrivik.milestone.adapters.viewholder.SelfContactViewHolder;
import com.garrivik.milestone.adapters.viewholder.UserChatDeleteInfoViewHolder;
import com.garrivik.milestone.adapters.viewholder.UserJoinedInfoViewHolder;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.ChatOthersCard;
import com.garrivik.milestone.views.OtherChatDeleteInfoCard;
import com.garrivik.milestone.views.OtherContactChatView;
import com.garrivik.milestone.views.OthersChatDocumentCard;
import com.garrivik.milestone.views.OthersChatImageCard;
import com.garrivik.milestone.views.OthersChatLocationCard;
import com.garrivik.milestone.views.OthersChatVideoCard;
import com.garrivik.milestone.views.SelfChatCard;
import com.garrivik.milestone.views.SelfChatDocumentCard;
import com.garrivik.milestone.views.SelfChatImageCard;
import com.garrivik.milestone.views.SelfChatLocationCard;
import com.garrivik.milestone.views.SelfChatVideoCard;
import com.garrivik.milestone.views.SelfContactChatView;
import com.garrivik.milestone.views.UserChatDeleteInfoCard;
import com.garrivik.milestone.views.UserJoinedInfoCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chat Post Adapter
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Single backing list. The set methods copy into it rather than adopting the caller's list,
     * and getChatList hands out this same instance.
     */
    private final List<Chats> mChatList = new ArrayList<>();
    /**
     * User passed to the cards for other senders' chats and to the other-sender delete card; set
     * once by the constructor.
     */
    private NewUser newUserObject;
    /**
     * Assigned when the adapter is attached to a RecyclerView.
     */
    RecyclerView mRecyclerView;
    /**
     * Overwritten by every mutator that changes the list (removeChatPost only when something was
     * removed). onCreateViewHolder passes it to new cards, so a card keeps the value that was
     * current when its holder was created.
     */
    private boolean isGroupChat;
    /**
     * Per-position result written by getItemViewType and read by both bind methods, so it only
     * describes the position whose type was computed last.
     */
    private boolean timestamp = false;

    /**
     * Scans the whole list with a case-insensitive id match and keeps the last hit, so ids [a, b,
     * a] searched with "A" give 2. No match, an empty list, or a null or empty id all return 0,
     * which is also a valid index, so callers must check the id at the returned index themselves.
     */
    private int getChatPositionFromChatList(String chatPostId) {
        int chatPosition = 0;
        if(mChatList != null && mChatList.size() > 0 && chatPostId != null && !chatPostId.isEmpty()) {
            for(int k = 0; k < mChatList.size(); k++) {
                if(chatPostId.equalsIgnoreCase(mChatList.get(k).get_id()))
                    chatPosition = k;
            }
        }
        return chatPosition;
    }

    /**
     * Dispatches on payload, which must be non-null. "REMOVE" drops the item at position, which
     * must be inside the list; "UPLOAD_PROGRESS" replaces the chat whose id matches objChat; any
     * other payload only updates isGroupChat. Synchronized like the set methods and
     * showSelectedChats, while the insert and remove methods are not.
     */
    public synchronized void editmChatPostList(int position, String payload, boolean isGroupChat, Chats objChat) {
        this.isGroupChat = isGroupChat;
        SCLogsManager.getSCLogger().logDebug("item update payload type: " + payload);
        if(payload.equalsIgnoreCase("REMOVE")) {
            SCLogsManager.getSCLogger().logDebug("removing index " + position);
            mChatList.remove(position);
            SCLogsManager.getSCLogger().logDebug("Notifying item removed for index " + position);
            notifyItemRemoved(position);
            SCLogsManager.getSCLogger().logDebug("calling range change for range " + position + " : " + getItemCount());
            // Rebinds everything from the removal point to the end, because each item's view type
            // depends on the item before it. With 10 items and position 3, 9 remain, so the range
            // is start 3, count 6.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
        else if(payload.equalsIgnoreCase("UPLOAD_PROGRESS") && objChat != null) {
            // The index comes from the chat id, not from position; an id that matches nothing
            // is ignored.
            int index = getChatPositionFromChatList(objChat.get_id());
            // Needed because the lookup answers 0 when nothing matches. The id check tells a real
            // match at index 0 from a miss, and the empty check keeps get(index) from throwing.
            if (mChatList.isEmpty() || objChat.get_id() == null || !objChat.get_id().equalsIgnoreCase(mChatList.get(index).get_id())) {
                return;
            }
            SCLogsManager.getSCLogger().logDebug("removing index " + index);
            // Removing and re-adding at the same index swaps in the new object while keeping the
            // list size and every other position unchanged.
            mChatList.remove(index);
            SCLogsManager.getSCLogger().logDebug("adding chat to index " + index, objChat);
            mChatList.add(index, objChat);
            SCLogsManager.getSCLogger().logDebug("Notifying item changed for index " + index);
            // The payload string reaches the three-argument onBindViewHolder, which rebinds only
            // this item and forwards the string to the self image, video and file cards.
            notifyItemChanged(index, payload);
        }
    }

    /**
     * Stores the user for later binds; the list starts empty.
     */
    public ChatAdapter(NewUser registeredUser) {
        super();
        newUserObject = registeredUser;
    }

    /**
     * Returns the live backing list, not a copy, so changing it directly sends no notification to
     * the RecyclerView.
     */
    public List<Chats> getChatList() {
        return mChatList;
    }
    /**
     * Appends to the end and redraws the whole list, unlike insertChatPost, which announces only
     * the new last item.
     */
    public void insertChatPostList(Chats internalObj, boolean isGroupChat) {
        SCLogsManager.getSCLogger().logDebug("inserting object to list, isGroupChat " + isGroupChat, internalObj);
        mChatList.add(internalObj);
        this.isGroupChat = isGroupChat;
        notifyDataSetChanged();
    }
    public void insertChatPost(Chats internalObj, boolean isGroupChat) {
        mChatList.add(internalObj);
        this.isGroupChat = isGroupChat;
        // After the add, the new item sits at size - 1; for example, index 5 when the list grows
        // from 5 to 6.
        notifyItemInserted(mChatList.size() - 1);
    }

    public void removeChatPost(Chats objPost, boolean isGroupChat) {
        // Matches by Chats.equals. When no element matches, nothing changes, isGroupChat included.
        // remove(objPost) then removes the first equal element, which is the one at postPosition.
        int postPosition = mChatList.indexOf(objPost);
        if (postPosition >= 0) {
            mChatList.remove(objPost);
            this.isGroupChat = isGroupChat;
            notifyItemRemoved(postPosition);
        }
    }

    //synchronized method below
    public synchronized void setmChatPostList(List<Chats> mChatPostList, boolean isGroupChat) {
        // Copying the given list using CopyOnWriteArrayList
        CopyOnWriteArrayList<Chats> copyOnWriteArrayList = new CopyOnWriteArrayList<Chats>(mChatPostList);
        // The copy is taken before clear, so passing getChatList() itself still refills the list
        // instead of emptying it. A null argument throws from the copy constructor before anything
        // is cleared.
        mChatList.clear();
        mChatList.addAll(copyOnWriteArrayList);
        this.isGroupChat = isGroupChat;
        // Full refresh, because the old and new contents may differ at any position.
        notifyDataSetChanged();
    }

    /**
     * The parameter mChatList shadows the field, so this.mChatList is the adapter's list and the
     * bare name is the incoming one. The two lists count as equal when each contains every element
     * of the other by equals, so a pure reorder such as [a, b] to [b, a] changes nothing. position
     * only chooses between the two notification styles below.
     */
    public synchronized void setmPostList(List<Chats> mChatList, boolean isGroupChat, int position) {
        // Copying the given list using CopyOnWriteArrayList
        CopyOnWriteArrayList<Chats> copyOnWriteArrayList = new CopyOnWriteArrayList<Chats>(mChatList);

        // nothing to do when both lists hold the same chats
        if(!this.mChatList.containsAll(copyOnWriteArrayList) || !copyOnWriteArrayList.containsAll(this.mChatList)) {
            // Measured before the list is replaced, since afterwards both sizes match. Going from
            // 20 to 30 chats gives 10, and a shrinking list gives a negative value that leads to
            // the full refresh.
            int newPosts = copyOnWriteArrayList.size() - this.mChatList.size();

            this.mChatList.clear();
            this.mChatList.addAll(copyOnWriteArrayList);
            this.isGroupChat = isGroupChat;

            // With a non-zero position and a list that grew, the extra chats are
            // announced as inserted at the top, indices 0 to newPosts - 1. Position 0 or a
            // list that did not grow triggers a full refresh instead.
            if(position != 0 && newPosts > 0) {
                // Example: 20 chats replaced by 30 with position 5 announces indices 0 to 9 as
                // inserted, and the former 20 items are treated as shifted down by 10.
                notifyItemRangeInserted(0, newPosts);
            }
            else {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Replaces the chat at position without checking ids, so position must be inside the list. The
     * "DELETE_CHAT" payload routes the rebind through the three-argument onBindViewHolder.
     */
    public synchronized void showSelectedChats(Chats objPost, int position, boolean isGroupChat) {
        this.isGroupChat = isGroupChat;
        SCLogsManager.getSCLogger().logDebug("removing index " + position);
        mChatList.remove(position);
        mChatList.add(position, objPost);
        SCLogsManager.getSCLogger().logDebug("Notifying item changed for index " + position);
        notifyItemChanged(position, "DELETE_CHAT");
    }

    @Override
    public int getItemCount() {
        return mChatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Chats single_post = null;
        // position must be inside the list, since get is called before any check.
        single_post = mChatList.get(position);

        // Post type 12 takes priority over every other field and selects the progress card; the
        // same number serves as the view type.
        if (single_post != null && 12 == single_post.getPostType()) {
            return 12;
        } else if (single_post != null && single_post.getType() != null && "INFO".equalsIgnoreCase(single_post.getType())) {
            // INFO chats use the joined-info card whatever the sender, and they leave timestamp as
            // the previous call set it.
            return 8;
        } else {
            // Reset so that a true value left from another position cannot carry over to this one.
            timestamp = false;

            if (position > 0) {
                Chats chatsPosNext = mChatList.get(position - 1);

                if (single_post != null && chatsPosNext != null && single_post.getModifiedAt() != null && chatsPosNext.getModifiedAt() != null) {

                    // The gap is in milliseconds and 10 * 60 * 1000 is 600000. A gap of exactly
                    // ten minutes keeps timestamp false, while 600001 ms sets it. If either time
                    // is null the check is skipped and timestamp stays false.
                    long diff = single_post.getModifiedAt().getTime() - chatsPosNext.getModifiedAt().getTime();

                    // show the time when more than ten minutes passed since the previous chat
                    if (diff > 10 * 60 * 1000) {
                        timestamp = true;
                    }
                }

            } else if (position == 0) {
                // The first item has no predecessor, so it always gets the time flag.
                timestamp = true;
            }

            // A chat without a user or user id skips all sender checks and ends at the final
            // return 0.
            if (single_post != null && single_post.get_user() != null && single_post.get_user().get_id() != null) {

                // A case-insensitive match against the signed-in id picks the self-side types;
                // anything else goes to the other-sender branch.
                if (single_post.get_user().get_id().equalsIgnoreCase(PreferenceManager.getUserId())) {

                    // same sender as the previous normal chat and no time gap: grouped card
                    if (position > 0 && mChatList != null && mChatList.get(position - 1) != null && mChatList.get(position - 1).get_user() != null &&
                            mChatList.get(position - 1).get_user().get_id() != null && single_post.get_user().get_id().equalsIgnoreCase(mChatList.get(position - 1).get_user().get_id())
                            && mChatList.get(position - 1).getType() != null && mChatList.get(position - 1).getType().equalsIgnoreCase("NORMAL") && !timestamp) {

                        // Deleted is checked before attachments, and self deletions use type 18
                        // whether grouped or not.
                        if (single_post.isDeleted()) {
                            return 18;
                        }

                        // Only the first attachment decides the card, and its type must be
                        // non-null. Grouped self types are video 11, image or image_preview 7,
                        // file 16, contact 25 and location 22. No attachments gives 2, and an
                        // unlisted type falls through to the final return 0.
                        List<Attachment> attachments = single_post.getAttachments();
                        if (attachments != null && attachments.size() > 0) {
                            if (attachments.get(0).getType().equalsIgnoreCase("video")) {
                                return 11;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image")) {
                                return 7;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image_preview")) {
                                return 7;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("file")) {
                                return 16;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("contact")) {
                                return 25;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("location")) {
                                return 22;
                            }
                        } else {
                            return 2;
                        }
                    } else {

                        if (single_post.isDeleted()) {
                            return 18;
                        }

                        // Ungrouped self types are video 9, image or image_preview 4, file 14,
                        // contact 27 and location 21; no attachments gives 0.
                        List<Attachment> attachments = single_post.getAttachments();
                        if (attachments != null && attachments.size() > 0) {
                            if (attachments.get(0).getType().equalsIgnoreCase("video")) {
                                return 9;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image")) {
                                return 4;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image_preview")) {
                                return 4;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("file")) {
                                return 14;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("contact")) {
                                return 27;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("location")) {
                                return 21;
                            }
                        } else {
                            return 0;
                        }
                    }

                } else {
                    // Same run test as the self branch: the previous chat has the same sender id,
                    // its type is NORMAL and no timestamp is due.
                    if (position > 0 && mChatList != null && mChatList.get(position - 1) != null && mChatList.get(position - 1).get_user() != null &&
                            mChatList.get(position - 1).get_user().get_id() != null && single_post.get_user().get_id().equalsIgnoreCase(mChatList.get(position - 1).get_user().get_id())
                            && mChatList.get(position - 1).getType() != null && mChatList.get(position - 1).getType().equalsIgnoreCase("NORMAL") && !timestamp) {

                        // Other senders' deletions split by grouping: 20 here and 19 in the
                        // ungrouped branch.
                        if (single_post.isDeleted()) {
                            return 20;
                        }

                        // Grouped other-sender types are video 13, image 6, file 17, contact 26,
                        // location 24, and 3 for no attachments. image_preview has no case in
                        // either other-sender branch, so such a chat reaches the final return 0.
                        List<Attachment> attachments = single_post.getAttachments();
                        if (attachments != null && attachments.size() > 0) {
                            if (attachments.get(0).getType().equalsIgnoreCase("video")) {
                                return 13;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image")) {
                                return 6;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("file")) {
                                return 17;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("contact")) {
                                return 26;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("location")) {
                                return 24;
                            }
                        } else {
                            return 3;
                        }
                    } else {

                        if (single_post.isDeleted()) {
                            return 19;
                        }

                        // Ungrouped other-sender types are video 10, image 5, file 15, contact 28,
                        // location 23, and 1 for no attachments.
                        List<Attachment> attachments = single_post.getAttachments();
                        if (attachments != null && attachments.size() > 0) {
                            if (attachments.get(0).getType().equalsIgnoreCase("video")) {
                                return 10;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("image")) {
                                return 5;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("file")) {
                                return 15;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("contact")) {
                                return 28;
                            } else if (attachments.get(0).getType().equalsIgnoreCase("location")) {
                                return 23;
                            }
                        } else {
                            return 1;
                        }
                    }
                }
            }
        }

        // Fallback for a chat with no sender id or an unlisted attachment type; it selects the
        // plain self card.
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup mCategoryViewPager, int viewType) {
        // Paired types differ only in the last Boolean: TRUE for the grouped variants 2, 3, 6, 7,
        // 11, 13, 16, 17, 20, 22, 24, 25 and 26, and FALSE for their ungrouped partners. Types 8,
        // 12 and 18 take no such flag. isGroupChat is read here, at creation time.
        switch (viewType) {

            case 0:
                SelfChatCard cardChatView = new SelfChatCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new SelfChatViewHolder(cardChatView);

            case 2:
                SelfChatCard cardChatViewTime = new SelfChatCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new SelfChatViewHolder(cardChatViewTime);

            case 1:
                ChatOthersCard cardOthersChatView = new ChatOthersCard(mCategoryViewPager.getContext(), null, Boolean.FALSE);
                return new ChatOthersViewHolder(cardOthersChatView);

            case 3:
                ChatOthersCard cardOthersChatViewTime = new ChatOthersCard(mCategoryViewPager.getContext(), null, Boolean.TRUE);
                return new ChatOthersViewHolder(cardOthersChatViewTime);

            case 4:
                SelfChatImageCard cardChatImageView = new SelfChatImageCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new SelfChatViewImageHolder(cardChatImageView);

            case 5:
                OthersChatImageCard cardOthersChatViewImage = new OthersChatImageCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new ChatOthersImageViewHolder(cardOthersChatViewImage);

            case 7:
                SelfChatImageCard cardChatImageViewNoTime = new SelfChatImageCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new SelfChatViewImageHolder(cardChatImageViewNoTime);

            case 8:
                UserJoinedInfoCard cardUserJoined = new UserJoinedInfoCard(mCategoryViewPager.getContext(), null);
                return new UserJoinedInfoViewHolder(cardUserJoined);

            case 6:
                OthersChatImageCard cardOthersChatViewImageNoTime = new OthersChatImageCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new ChatOthersImageViewHolder(cardOthersChatViewImageNoTime);

            case 9:
                SelfChatVideoCard cardChatVideoViewNoTime = new SelfChatVideoCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new SelfChatViewVideoHolder(cardChatVideoViewNoTime);

            case 11:
                SelfChatVideoCard cardChatVideoView = new SelfChatVideoCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new SelfChatViewVideoHolder(cardChatVideoView);

            case 10:
                OthersChatVideoCard cardOthersChatVideoView = new OthersChatVideoCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new ChatOthersVideoViewHolder(cardOthersChatVideoView);

            case 13:
                OthersChatVideoCard cardOthersChatVideoViewNoTime = new OthersChatVideoCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new ChatOthersVideoViewHolder(cardOthersChatVideoViewNoTime);

            case 12:
                // The progress card is built without isGroupChat, and its bind takes only the
                // position.
                ProgressCardView cardProgressView = new ProgressCardView(mCategoryViewPager.getContext(), null);
                return new ProgressViewHolder(cardProgressView);

            case 14:
                SelfChatDocumentCard cardDocumentChatViewNoTime = new SelfChatDocumentCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new SelfChatViewFileHolder(cardDocumentChatViewNoTime);

            case 15:
                OthersChatDocumentCard cardOthersDocumentChatViewNoTime = new OthersChatDocumentCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new OthersChatViewFileHolder(cardOthersDocumentChatViewNoTime);

            case 16:
                SelfChatDocumentCard cardDocumentChatView = new SelfChatDocumentCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new SelfChatViewFileHolder(cardDocumentChatView);

            case 17:
                OthersChatDocumentCard cardOthersDocumentChatView = new OthersChatDocumentCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new OthersChatViewFileHolder(cardOthersDocumentChatView);

            case 18:
                UserChatDeleteInfoCard cardUserChatViewDelete = new UserChatDeleteInfoCard(mCategoryViewPager.getContext(), null);
                return new UserChatDeleteInfoViewHolder(cardUserChatViewDelete);

            case 19:
                OtherChatDeleteInfoCard cardOthersChatViewDelete = new OtherChatDeleteInfoCard(mCategoryViewPager.getContext(), null, Boolean.FALSE);
                return new OthersChatDeleteInfoViewHolder(cardOthersChatViewDelete);

            case 20:
                OtherChatDeleteInfoCard cardOthersChatViewDeleteNoTime = new OtherChatDeleteInfoCard(mCategoryViewPager.getContext(), null, Boolean.TRUE);
                return new OthersChatDeleteInfoViewHolder(cardOthersChatViewDeleteNoTime);

            case 21:
                SelfChatLocationCard cardLocationChatView = new SelfChatLocationCard(mCategoryViewPager.getContext(), isGroupChat, Boolean.FALSE);
                return new SelfChatViewLocationHolder(cardLocationChatView);

            case 22:
                SelfChatLocationCard cardLocationChatViewTime = new SelfChatLocationCard(mCategoryViewPager.getContext(), isGroupChat, Boolean.TRUE);
                return new SelfChatViewLocationHolder(cardLocationChatViewTime);

            case 23:
                OthersChatLocationCard cardOthersLocationChatView = new OthersChatLocationCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new ChatOthersLocationViewHolder(cardOthersLocationChatView);

            case 24:
                OthersChatLocationCard cardOthersLocationChatViewTime = new OthersChatLocationCard(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new ChatOthersLocationViewHolder(cardOthersLocationChatViewTime);

            case 25:
                SelfContactChatView cardChatContactViewTime = new SelfContactChatView(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new SelfContactViewHolder(cardChatContactViewTime);

            case 26:
                OtherContactChatView cardOthersChatContactTimeView = new OtherContactChatView(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.TRUE);
                return new OtherContactViewHolder(cardOthersChatContactTimeView);

            case 27:
                SelfContactChatView cardChatContactView = new SelfContactChatView(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new SelfContactViewHolder(cardChatContactView);

            case 28:
                OtherContactChatView cardOthersChatContactView = new OtherContactChatView(mCategoryViewPager.getContext(), null, isGroupChat, Boolean.FALSE);
                return new OtherContactViewHolder(cardOthersChatContactView);

        }
        // Reached only for a number outside the values getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Logger.d("onBindViewHolder", "Entered");
        // With no payloads, the base implementation delegates to the two-argument onBindViewHolder
        // for a full bind.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        }
        else {
            // Each payload triggers a complete rebind, so two queued payloads bind the card twice.
            // The payload object reaches only the self image, video and file cards, and unlike the
            // two-argument version no exception is caught here.
            for(Object payload : payloads) {
                // Progress holders are skipped on this path. The chat is read at position, so
                // position must still be inside the list.
                if (!(holder instanceof ProgressViewHolder) && mChatList.get(position) != null) {
                    Chats single_post = mChatList.get(position);

                    if (holder instanceof SelfChatViewHolder) {
                        ((SelfChatViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                    }
                    if (holder instanceof ChatOthersViewHolder) {
                        ((ChatOthersViewHolder) holder).postCardView.setMerchantCard(single_post, newUserObject, isGroupChat, timestamp);
                    }
                    if (holder instanceof SelfChatViewImageHolder) {
                        ((SelfChatViewImageHolder) holder).postCardView.setMerchantCard(single_post, mChatList, timestamp, payload);
                    }
                    if (holder instanceof ChatOthersImageViewHolder) {
                        ((ChatOthersImageViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                    }
                    if (holder instanceof SelfChatViewVideoHolder) {
                        ((SelfChatViewVideoHolder) holder).postCardView.setMerchantCard(single_post, timestamp, payload);
                    }
                    if (holder instanceof ChatOthersVideoViewHolder) {
                        ((ChatOthersVideoViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                    }
                    if (holder instanceof SelfChatViewLocationHolder) {
                        ((SelfChatViewLocationHolder) holder).postCardView.setMerchantCard(single_post, mChatList, timestamp);
                    }
                    if (holder instanceof ChatOthersLocationViewHolder) {
                        ((ChatOthersLocationViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                    }
                    if (holder instanceof SelfChatViewFileHolder) {
                        ((SelfChatViewFileHolder) holder).postCardView.setMerchantCard(single_post, timestamp, payload);
                    }
                    if (holder instanceof OthersChatViewFileHolder) {
                        ((OthersChatViewFileHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                    }
                    if (holder instanceof UserJoinedInfoViewHolder) {
                        ((UserJoinedInfoViewHolder) holder).postCardView.setMerchantCard(single_post);
                    }
                    if (holder instanceof UserChatDeleteInfoViewHolder) {
                        ((UserChatDeleteInfoViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                    }
                    if (holder instanceof OthersChatDeleteInfoViewHolder) {
                        ((OthersChatDeleteInfoViewHolder) holder).postCardView.setMerchantCard(single_post, newUserObject, isGroupChat, timestamp);
                    }
                    if (holder instanceof SelfContactViewHolder) {
                        ((SelfContactViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                    }
                    if (holder instanceof OtherContactViewHolder) {
                        ((OtherContactViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, isGroupChat, timestamp);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            // Progress cards need only the position. Every other holder gets the chat at that
            // position, and null entries are left unbound.
            if (holder instanceof ProgressViewHolder) {
                ((ProgressViewHolder) holder).postCardView.setMerchantCard(position);
            } else if (mChatList.get(position) != null) {
                Chats single_post = mChatList.get(position);

                if (holder instanceof SelfChatViewHolder) {
                    ((SelfChatViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                }
                if (holder instanceof ChatOthersViewHolder) {
                    ((ChatOthersViewHolder) holder).postCardView.setMerchantCard(single_post, newUserObject, isGroupChat, timestamp);
                }
                if (holder instanceof SelfChatViewImageHolder) {
                    ((SelfChatViewImageHolder) holder).postCardView.setMerchantCard(single_post, mChatList, timestamp, null);
                }
                if (holder instanceof ChatOthersImageViewHolder) {
                    ((ChatOthersImageViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                }
                if (holder instanceof SelfChatViewVideoHolder) {
                    ((SelfChatViewVideoHolder) holder).postCardView.setMerchantCard(single_post, timestamp, null);
                }
                if (holder instanceof ChatOthersVideoViewHolder) {
                    ((ChatOthersVideoViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                }
                if (holder instanceof SelfChatViewLocationHolder) {
                    ((SelfChatViewLocationHolder) holder).postCardView.setMerchantCard(single_post, mChatList, timestamp);
                }
                if (holder instanceof ChatOthersLocationViewHolder) {
                    ((ChatOthersLocationViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                }
                if (holder instanceof SelfChatViewFileHolder) {
                    ((SelfChatViewFileHolder) holder).postCardView.setMerchantCard(single_post, timestamp, null);
                }
                if (holder instanceof OthersChatViewFileHolder) {
                    ((OthersChatViewFileHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, timestamp);
                }
                if (holder instanceof UserJoinedInfoViewHolder) {
                    ((UserJoinedInfoViewHolder) holder).postCardView.setMerchantCard(single_post);
                }
                if (holder instanceof UserChatDeleteInfoViewHolder) {
                    ((UserChatDeleteInfoViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                }
                if (holder instanceof OthersChatDeleteInfoViewHolder) {
                    ((OthersChatDeleteInfoViewHolder) holder).postCardView.setMerchantCard(single_post, newUserObject, isGroupChat, timestamp);
                }
                if (holder instanceof SelfContactViewHolder) {
                    ((SelfContactViewHolder) holder).postCardView.setMerchantCard(single_post, timestamp);
                }
                if (holder instanceof OtherContactViewHolder) {
                    ((OtherContactViewHolder) holder).postCardView.setMerchantCard(single_post, mChatList, newUserObject, isGroupChat, timestamp);
                }
            }

        } catch (Exception e) {
            // Any exception during binding is logged and swallowed, which can leave the holder
            // partly updated.
            SCLogsManager.getSCLogger().logError(e);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        // Only plain other-sender text holders are marked non-recyclable, both on attach and on
        // detach; all other holders recycle normally.
        if (holder instanceof ChatOthersViewHolder) {
            holder.setIsRecyclable(false);
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof ChatOthersViewHolder) {
            holder.setIsRecyclable(false);
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

}
