/*
 * Shows a list of posts as cards in a RecyclerView, choosing one of nine card views per post from
 * the type number that ActivityFeedUtil gives. getItemViewType picks the number,
 * onCreateViewHolder turns it into a holder wrapping the matching card, and the two
 * onBindViewHolder overloads either fill the card fully or apply partial payload updates. The
 * adapter owns its own ArrayList of posts, and each mutator replaces that list's contents before
 * sending RecyclerView change notifications. The flags isGroupFeed and isSpotlight are shared by
 * every bind and passed to each card along with its post.
 */
package com.garrivik.milestone.home.feedslist;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.core.feed.ActivityFeedUtil;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.postCardViews.PinEventAnnouncementCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinFileBasePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinLinkPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinNewsPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinPromotedPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinRecognitionCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinSponsoredPostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinStandardBasePostCardView;
import com.garrivik.milestone.views.custom.postCardViews.PinVideoBasePostCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickyFeedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean isGroupFeed;
    /**
     * Backing list owned by the adapter; callers' lists are copied into it with addAll, so later
     * changes to a caller's list are not seen here unless a mutator is called again.
     */
    private List<Post> postList = new ArrayList<>();
    private boolean isSpotlight = false;

    public StickyFeedRecyclerAdapter(List<Post> postList,
                                     boolean isGroupFeed) {
        // A null list is treated as empty, so the adapter starts with zero items.
        if (postList == null) {
            postList = new ArrayList<>();
        }
        this.postList.clear();
        this.postList.addAll(postList);
        this.isGroupFeed = isGroupFeed;
    }

    /**
     * Applies a string event to one position: "REMOVE" (any case) deletes the post, and any other
     * string becomes a payload for the three-argument onBindViewHolder. An index at or past the
     * end is ignored.
     */
    public synchronized void editPost(int index, String pString) {
        Logger.d("index " + index + " pString: " + pString);
        if (index >= ObjectHelper.getSize(postList)) {
            return;
        }

        if ("REMOVE".equalsIgnoreCase(pString)) {
            // this is delete event
            postList.remove(index);
            notifyItemRemoved(index);
            // After removing, positions from index onward have shifted, so they are rebound. For
            // example, with 5 posts and index 2, the new count is 4 and positions 2 and 3 are
            // marked changed.
            notifyItemRangeChanged(index, getItemCount() - index);
        } else {
            // Passing pString as the payload makes RecyclerView call the payload overload instead
            // of a full rebind, so only that card's updatePostByPayload or setCardValues logic
            // runs.
            notifyItemChanged(index, pString);
        }
    }

    @Override
    public int getItemCount() {
        // The null check keeps the count at 0 if postList is ever null.
        return postList != null ? postList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        Logger.d("Position: " + position + " | payloads: " + payloads + " | holder: " + holder);

        // A non-empty payload list means a partial update. RecyclerView can batch several payloads
        // for one position, so each is applied in turn to the same post. With no payloads, the
        // superclass default forwards to the two-argument onBindViewHolder for a full bind.
        if (!payloads.isEmpty()) { // there is payload
            Post post = getItem(position);

            Logger.d("selected post: " + post);

            for (Object payload : payloads) {
                Logger.d("Process payload: " + payload);

                // The holder classes all extend RecyclerView.ViewHolder directly, so at most one
                // branch matches. Holders of any other class get no update.
                if (holder instanceof SponsoredViewHolder2) {
                    // For sponsored cards this payload redoes the full setMerchantCard bind; every
                    // other payload goes to updatePostByPayload.
                    if (payload.equals("SPONSORED_ACTION_REFRESH")) {
                        ((SponsoredViewHolder2) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
                    } else {
                        ((SponsoredViewHolder2) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                    }
                } else if (holder instanceof NewsViewHolder) {
                    ((NewsViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof LinkViewHolder2) {
                    ((LinkViewHolder2) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof VideoBaseViewHolder) {
                    ((VideoBaseViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof FileBaseViewHolder) {
                    ((FileBaseViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof PinPromotedPostViewHolder) {
                    ((PinPromotedPostViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof StandardBaseViewHolder) {
                    ((StandardBaseViewHolder) holder).postCardView.setCardValues(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof RecognitionViewHolder) {
                    ((RecognitionViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                } else if (holder instanceof EventAnnouncementViewHolder) {
                    ((EventAnnouncementViewHolder) holder).postCardView.updatePostByPayload(post, payload, isGroupFeed, isSpotlight);
                }
            }
        } else {
            //when no payload - pass original call to super class
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null post falls back to the superclass default type, 0, which onCreateViewHolder maps
        // to the standard card.
        Post post = getItem(position);

        if (post == null) {
            return super.getItemViewType(position);
        }

        // The number returned here must match one of the cases in onCreateViewHolder; a null
        // result also falls back to type 0.
        Integer postType = ActivityFeedUtil.getInstance().getPostType(post);

        if (postType != null) {
            return postType;
        }

        return super.getItemViewType(position);
    }

    /**
     * There is no bounds check, so callers must pass a position within 0 to getItemCount() - 1.
     */
    public Post getItem(int position) {
        return postList.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type number creates its own holder and card class, and the bind methods later
        // recognise the card by holder class with instanceof.
        switch (viewType) {
            case 0:
                return new StandardBaseViewHolder(new PinStandardBasePostCardView(parent.getContext()));
            case 15:
                return new VideoBaseViewHolder(new PinVideoBasePostCardView(parent.getContext()));
            case 16:
                return new FileBaseViewHolder(new PinFileBasePostCardView(parent.getContext()));
            case 1:
                return new LinkViewHolder2(new PinLinkPostCardView(parent.getContext(), null));
            case 3:
                return new NewsViewHolder(new PinNewsPostCardView(parent.getContext(), null));
            case 2:
                return new SponsoredViewHolder2(
                        new PinSponsoredPostCardView(parent.getContext(), null));
            case 4:
                return new RecognitionViewHolder(new PinRecognitionCardView(parent.getContext(), null));
            case 5:
                return new EventAnnouncementViewHolder(new PinEventAnnouncementCardView(parent.getContext(), null));
            case 9:
                return new PinPromotedPostViewHolder(new PinPromotedPostCardView(parent.getContext(), null));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a position that is no longer valid after the list was replaced.
        if (postList == null || position >= getItemCount()) {
            return;
        }

        Post post = getItem(position);

        // A null post leaves the holder as it was, with no values set on it.
        if (post == null) {
            return;
        }

        // Full bind. Video, file and standard cards use setCardValues with a null payload, the
        // same method the payload path calls with a real payload. The other card types use
        // setMerchantCard.
        if (holder instanceof SponsoredViewHolder2) {
            ((SponsoredViewHolder2) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        } else if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        } else if (holder instanceof LinkViewHolder2) {
            ((LinkViewHolder2) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        } else if (holder instanceof VideoBaseViewHolder) {
            ((VideoBaseViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed, isSpotlight);
        } else if (holder instanceof FileBaseViewHolder) {
            ((FileBaseViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed, isSpotlight);
        } else if (holder instanceof PinPromotedPostViewHolder) {
            ((PinPromotedPostViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        } else if (holder instanceof StandardBaseViewHolder) {
            ((StandardBaseViewHolder) holder).postCardView.setCardValues(post, null, isGroupFeed, isSpotlight);
        } else if (holder instanceof RecognitionViewHolder) {
            ((RecognitionViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        } else if (holder instanceof EventAnnouncementViewHolder) {
            ((EventAnnouncementViewHolder) holder).postCardView.setMerchantCard(post, isGroupFeed, isSpotlight);
        }
    }

    /**
     * Replaces the whole list and reports the growth as an insertion at position. For example,
     * going from 10 to 13 posts with position 10 reports 3 items inserted at 10 to 12. This is
     * only accurate when the new list is the old one with the extra posts placed contiguously at
     * position.
     */
    public void insertPostList(List<Post> newPostList, int position) {
        int previousSize = postList.size();
        postList.clear();
        postList.addAll(newPostList);
        notifyItemRangeInserted(position, ObjectHelper.getSize(postList) - previousSize);
    }

    /**
     * Replaces the whole list but reports a change only at position, so other positions are not
     * rebound until RecyclerView binds them again.
     */
    public void refreshPost(List<Post> postList, int position) {
        this.postList.clear();
        this.postList.addAll(postList);
        notifyItemChanged(position);
    }

    /**
     * Collections.sort sorts the caller's list in place, using Post's natural ordering, before it
     * is copied. The remove and insert notifications keep the count unchanged: removePosition
     * refers to the old order and insertPosition to the sorted order.
     */
    public void removeAndInsertPost(List<Post> postList, int removePosition, int insertPosition) {
        this.postList.clear();
        Collections.sort(postList);
        this.postList.addAll(postList);

        notifyItemRemoved(removePosition);
        notifyItemInserted(insertPosition);
    }

    /**
     * Sends no notification, so the new flag only reaches cards bound after this call.
     */
    public void setGroupFeed(boolean groupFeed) {
        isGroupFeed = groupFeed;
    }

    /**
     * Full replacement: the list and the spotlight flag change together, and notifyDataSetChanged
     * rebinds every visible card with the new flag.
     */
    public synchronized void setPostsList(List<Post> newPostList, boolean spotlight) {
        postList.clear();
        postList.addAll(newPostList);
        isSpotlight = spotlight;
        notifyDataSetChanged();
    }

    /**
     * Each holder keeps a typed reference to the card it wraps, so the bind methods can call card
     * methods without casting itemView.
     */
    private static class RecognitionViewHolder extends RecyclerView.ViewHolder {
        public PinRecognitionCardView postCardView;

        public RecognitionViewHolder(PinRecognitionCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------event announcement---------------------------------//
    private static class EventAnnouncementViewHolder extends RecyclerView.ViewHolder {
        public PinEventAnnouncementCardView postCardView;

        public EventAnnouncementViewHolder(PinEventAnnouncementCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------promoted post---------------------------------//
    public static class PinPromotedPostViewHolder extends RecyclerView.ViewHolder {
        /**
         * Unlike the other holders, this one is public.
         */
        public PinPromotedPostCardView postCardView;

        public PinPromotedPostViewHolder(PinPromotedPostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------News---------------------------------//
    private static class NewsViewHolder extends RecyclerView.ViewHolder {
        public PinNewsPostCardView postCardView;

        public NewsViewHolder(PinNewsPostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------Sponsored 2---------------------------------//
    private static class SponsoredViewHolder2 extends RecyclerView.ViewHolder {
        public PinSponsoredPostCardView postCardView;

        /**
         * The card view is both the holder's itemView and the object the adapter binds data into.
         */
        public SponsoredViewHolder2(PinSponsoredPostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------Link 2---------------------------------//
    private static class LinkViewHolder2 extends RecyclerView.ViewHolder {
        public PinLinkPostCardView postCardView;

        public LinkViewHolder2(PinLinkPostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------File base---------------------------------//
    private static class FileBaseViewHolder extends RecyclerView.ViewHolder {
        public PinFileBasePostCardView postCardView;

        public FileBaseViewHolder(PinFileBasePostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------Video base---------------------------------//
    private static class VideoBaseViewHolder extends RecyclerView.ViewHolder {
        public PinVideoBasePostCardView postCardView;

        public VideoBaseViewHolder(PinVideoBasePostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }

    //---------------------------------Standard base---------------------------------//
    private static class StandardBaseViewHolder extends RecyclerView.ViewHolder {
        public PinStandardBasePostCardView postCardView;

        /**
         * Created for view type 0, which is also the fallback type for null posts and unknown
         * types.
         */
        public StandardBaseViewHolder(PinStandardBasePostCardView postCardView) {
            super(postCardView);

            this.postCardView = postCardView;
        }
    }
}
