/*
 * Turns a list of likes into a short row of at most four avatars followed by one text row.
 * setLikesDataList copies the first four entries into the adapter's own list and then appends a
 * LIKED_TEXT entry. The first copied entry is tagged USER_PROFILE_PIC and the others
 * USER_PROFILE_PIC_SEMI_CROPPED. The type stored on each entry then picks the card view for that
 * row, and any holder implementing LikedAdaptorViewHolderInteractor receives its entry.
 */
package com.garrivik.milestone.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.adapters.viewholder.LikedTextViewHolder;
import com.garrivik.milestone.adapters.viewholder.LikedUserImageCroppedViewHolder;
import com.garrivik.milestone.adapters.viewholder.LikedUserImageViewHolder;
import com.garrivik.milestone.models.LikesData;
import com.garrivik.milestone.views.LikedTextCardView;
import com.garrivik.milestone.views.LikedUserImageCardView;
import com.garrivik.milestone.views.LikedUserImageCroppedCardView;

import java.util.ArrayList;
import java.util.List;

public class LikedRecyclerAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int USER_PROFILE_PIC = 0;
    static final int USER_PROFILE_PIC_SEMI_CROPPED = 1;
    static final int LIKED_TEXT = 2;
    /**
     * Cap on avatars taken from the likes list; getItemCount reports at most one more row, the text row.
     */
    static final int LIKED_USERS_TO_BE_SHOWN = 4;
    /**
     * Holds the built rows, not the caller's list; setLikesDataList clears and refills it.
     */
    List<LikesData> likesDataList = new ArrayList<>();
    Context context;

    public LikedRecyclerAdaptor(List<LikesData> likesDataList, Context context) {
        this.context = context;
        setLikesDataList(likesDataList);
    }

    /**
     * Starts with an empty list, so no rows appear until setLikesDataList is called.
     */
    public LikedRecyclerAdaptor(Context context) {
        this.context = context;
    }

    /**
     * The threshold checks the adapter's own list, which holds at most four avatars, while the
     * number shown uses the full input size. Example: 6 likes give four avatars and " +2 Liked"; 3
     * likes give "Liked"; exactly 4 give " +0 Liked".
     */
    private LikesData getLikedText(List<LikesData> likesDataList) {
        LikesData likesData = new LikesData();
        likesData.setType(LIKED_TEXT);
        if (this.likesDataList.size() < LIKED_USERS_TO_BE_SHOWN) {
            likesData.setText("Liked");
        } else {
            likesData.setText(" +" + (likesDataList.size() - LIKED_USERS_TO_BE_SHOWN) + " Liked");
        }
        return likesData;
    }

    /**
     * Sets the type on the caller's own LikesData objects, so the input entries are modified too.
     * It appends to this.likesDataList and returns that same list, so the list must be cleared
     * before each call.
     */
    private List<LikesData> getUserProfilePicLikes(List<LikesData> likesDataList) {
        for (int i = 0; i < likesDataList.size() && i < LIKED_USERS_TO_BE_SHOWN; i++) {
            LikesData likesData = likesDataList.get(i);
            if (i == 0) {
                likesData.setType(USER_PROFILE_PIC);
            } else {
                likesData.setType(USER_PROFILE_PIC_SEMI_CROPPED);
            }
            this.likesDataList.add(likesData);
        }
        return this.likesDataList;
    }

    @Override
    public int getItemCount() {
        // Never reports more than LIKED_USERS_TO_BE_SHOWN avatar rows plus the text row.
        if (likesDataList != null) {
            // A list built by setLikesDataList holds at most five rows, four avatars plus the text
            // row, so in that case this returns its size.
            if (likesDataList.size() > LIKED_USERS_TO_BE_SHOWN + 1) {
                return LIKED_USERS_TO_BE_SHOWN + 1;
            } else {
                return likesDataList.size();
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (likesDataList != null) {
            // The row type is the one stored in the entry by setLikesDataList.
            return likesDataList.get(position).getType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders that do not implement the interface are left unbound.
        if (holder instanceof LikedAdaptorViewHolderInteractor) {
            ((LikedAdaptorViewHolderInteractor) holder).setData(likesDataList.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case USER_PROFILE_PIC: {
                LikedUserImageCardView userImageCardView = new LikedUserImageCardView(context);
                return new LikedUserImageViewHolder(userImageCardView);
            }
            case USER_PROFILE_PIC_SEMI_CROPPED: {
                LikedUserImageCroppedCardView likedUserImageCroppedCardView = new LikedUserImageCroppedCardView(context);
                return new LikedUserImageCroppedViewHolder(likedUserImageCroppedCardView);
            }
            case LIKED_TEXT: {
                LikedTextCardView likedTextCardView = new LikedTextCardView(context);
                return new LikedTextViewHolder(likedTextCardView);
            }
        }
        return null;
    }

    public void setLikesDataList(List<LikesData> likesDataList) {
        // Cleared first because getUserProfilePicLikes appends to this list; a null input leaves
        // it empty, so getItemCount reports zero.
        this.likesDataList.clear();
        if (likesDataList != null) {
            this.likesDataList = getUserProfilePicLikes(likesDataList);
            LikesData likedText = getLikedText(likesDataList);
            // The text row goes last so it follows the avatars.
            this.likesDataList.add(likedText);
        }
        notifyDataSetChanged();
    }

    public interface LikedAdaptorViewHolderInteractor {
        void setData(LikesData likesData);
    }
}
