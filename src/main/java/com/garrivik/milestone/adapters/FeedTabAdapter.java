/*
 * Supplies the two pages of a fragment pager, a post list first and a join list second, creating a
 * new fragment whenever the pager asks for one.
 */
package com.garrivik.milestone.adapters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.fragments.JoinListFragment;
import com.garrivik.milestone.home.feedslist.PostListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class FeedTabAdapter extends FragmentPagerAdapter {

    private static final int NUM_ITEMS = 2;
    public static final Companion Companion = new Companion();

    public FeedTabAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // Intrinsics.checkNotNull throws a NullPointerException if the fragment manager is null.
        Intrinsics.checkNotNull(fragmentManager);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new PostListFragment();
                break;
            case 1:
                fragment = new JoinListFragment();
                break;
            default:
                break;
        }
        // Positions other than 0 and 1 leave the fragment null, and this check then throws a
        // NullPointerException instead of returning it.
        Intrinsics.checkNotNull(fragment);

        return fragment;
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
