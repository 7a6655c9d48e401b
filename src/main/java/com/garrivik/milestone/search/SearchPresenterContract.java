/*
 * Contract pairing the search presenter with its view. Each of the presenter's three search calls
 * starts a request, and its result returns through the matching view callback: posts to
 * onSearchResult, groups to onGroupSearchResult and users to onUserSearchResult.
 */
package com.garrivik.milestone.search;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.response.Groups;

import java.util.List;

public interface SearchPresenterContract {
    interface Presenter extends BasePresenter {
        void search(SearchPostWithTextRequest searchRequest);

        void searchGroup();

        void searchUser(String query);
    }

    interface View extends BaseView {
        Presenter getPresenter();

        void onGroupSearchResult(List<Groups> groupsEntityList);

        void onSearchResult(List<Post> postList);

        void onUserSearchResult(List<NewUser> newUserList);


    }
}
