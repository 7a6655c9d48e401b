/*
 * Model-view-presenter contract for the action search screen. The presenter takes search text
 * through prepareSearchRequest, and the view exposes its presenter and renders WebAppInfo results,
 * quick actions, keyboard state and layout visibility.
 */
package com.garrivik.milestone.action_search;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.WebAppInfo;
import com.garrivik.milestone.quick_action.model.QuickActions;

import java.util.List;

public interface SearchActionFragmentContract {

    interface View extends BaseView {

        void setSearchList(List<WebAppInfo> appInfoList);

        /**
         * The list arrives together with its enable, fetch-more and search-text flags, so one call
         * updates all of them.
         */
        void updateSearchListUI(List<WebAppInfo> appInfoList, boolean listEnable,
                                boolean fetchMore, String searchedText);

        Presenter getPresenter();

        void showMultiPleApp(List<QuickActions> multiPleAppInfoArrayNewList);

        void hideKeyboard();

        void showLayoutVisibility(int LayoutPassValue, int Value);
    }

    interface Presenter extends BasePresenter {
        void prepareSearchRequest(String parameterValue);
    }
}
