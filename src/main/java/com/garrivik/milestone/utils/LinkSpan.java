package com.garrivik.milestone.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.style.URLSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;

/**
 * A web link in a post's text. A tap opens it in the app's custom tab from the screen shown; away
 * from the app's screens it opens as a plain link.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        while (context instanceof ContextWrapper && !(context instanceof BaseActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof BaseActivity) {
            Fragment fragment = ((BaseActivity) context).getCurrentFragment();
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).loadChromeCustomTabs(getURL());
                return;
            }
        }
        super.onClick(widget);
    }
}
