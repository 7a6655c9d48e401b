/*
 * Middle step of the fade chain started by fadeInAndOut: when the fade-in ends, the view is made
 * visible, held for 2000 ms, faded to transparent over 800 ms, and then handed to
 * FadeOutAnimationListener.
 */
package com.garrivik.milestone.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

class FadeInAnimationListener extends AnimatorListenerAdapter {
    final View view;

    /**
     * The fragment argument is not kept; only the view is stored.
     */
    FadeInAnimationListener(BaseChannelListFragment fragment, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.VISIBLE);
        ViewPropertyAnimator viewPropertyAnimator = view.animate().setStartDelay(2000).setDuration(800).alpha(0.00f);
        viewPropertyAnimator.setListener(new FadeOutAnimationListener(this));
        viewPropertyAnimator.start();
    }
}
