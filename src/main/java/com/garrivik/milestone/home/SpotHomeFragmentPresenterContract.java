package com.garrivik.milestone.home;

import android.content.Context;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.Tab;

import java.util.List;

/**
 * Contract between the home fragment and its presenter, which owns tab order and index/type
 * mapping.
 */
public interface SpotHomeFragmentPresenterContract
{

    /**
     * A fragment view that hosts the child fragments in a view pager.
     */
    interface FragmentView extends BaseView
    {
        /**
         * The presenter must be created and attached before any call that goes through
         * getPresenter().
         */
        Presenter getPresenter();
        void launchWebScanningFragment(String resourceId);
    }

    /**
     * Data is whatever saveCurrentSpot stores; the home fragment passes a Spot.
     */
    interface Presenter<Data> extends BasePresenter
    {
        /**
         * @return list of tab data
         */
        List<Tab> getListOfTabs();

        /**
         * @param data
         * Save the selected spot
         */
        void saveCurrentSpot(Context context, Data data);

        /**
         * @param tabType
         * @return
         * the view pager index of the tab with the given type
         */
        int getTabIndexByType(int tabType);

        SpotHomeUtilsMemoryCache getSpotHomeUtils();

        /**
         * @param tabIndex
         * @return
         * the type of the tab at the given view pager index
         */
        int getTabTypeByIndex(int tabIndex);

        /**
         * Send join channel request
         */
        void sendChannelJoinRequest();

        /**
         * Set up the initial tab order
         */
        List<Tab> setUpTabOrder();
    }

}
