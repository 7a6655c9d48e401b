/*
 * Declares the search operations, the request paths they use, and the callbacks that turn parsed
 * results back into notifications; as an ApiService it can be registered under those paths.
 */
package com.garrivik.milestone.core.search;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.request.SearchPostWithTagRequest;
import com.garrivik.milestone.models.request.SearchPostWithTextRequest;
import com.garrivik.milestone.models.request.SearchUserPostRequest;
import com.garrivik.milestone.models.request.SearchUserRequest;

import java.util.List;

public interface ISearchService extends ApiService {

    String PATH_SEARCH_POST_WITH_TAG = "/v4/search/post/hashTag";

    String PATH_SEARCH_POST_WITH_TEXT = "/v4/search/post/text";

    String PATH_SEARCH_USER_POST = "/v4/search/post/user";

    /**
     * Unlike the three post search paths, this one carries no /v4 prefix.
     */
    String PATH_SEARCH_USER = "/search/user";

    void searchPostWithTag(SearchPostWithTagRequest request);

    void searchPostWithText(SearchPostWithTextRequest request);

    void searchUserPost(SearchUserPostRequest request);

    void searchUser(SearchUserRequest request);

    void addApiService(String path, ISearchService service);

    /**
     * The path tells the implementation which of the three post searches produced the list.
     */
    void handleSearchPostResponse(List<Post> result, String path);

    void handleSearchUserResponse(List<NewUser> users);

}
