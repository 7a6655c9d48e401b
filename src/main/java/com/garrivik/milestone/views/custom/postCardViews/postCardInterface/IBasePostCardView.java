package com.garrivik.milestone.views.custom.postCardViews.postCardInterface;

import android.view.View;

import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.Post;

/**
 * The parts every post card sets up and the actions it offers: the views of the card (group
 * name, like, comment, more, translation, view count), its overlay, and the taps on them.
 */
public interface IBasePostCardView {

    void initialiseGroupNameView(View itemView);

    void initialiseLikeView(View itemView);

    void initialiseCommentView(View itemView);

    void initialiseCommentInteractionView(View itemView);

    void initialiseMoreButtonView(View itemView);

    void initialiseTranslationView(View itemView);

    void initialiseViewCountAndLikeView(View itemView);

    void initialiseOverlay(Post post);

    void inflatingCommentInteractionLayout(Post post, boolean canHideGroupVisibility);

    void likeDislikeCue(int position);

    void commentButtonClicked();

    void moreButtonClicked();

    void postViewsButtonClicked(Post post, String viewLikeText);

    void loadFeedDetailView(Post post, int position);

    void loadFeedDetailView(Post post, int position, NewComment comment);

    void updatePost();
}
