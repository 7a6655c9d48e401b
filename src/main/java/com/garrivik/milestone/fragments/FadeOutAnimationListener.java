/*
 * Last step of the fade chain: when the fade-out ends, the view held by the given
 * FadeInAnimationListener is set to GONE and redrawn.
 */
package com.garrivik.milestone.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeOutAnimationListener extends AnimatorListenerAdapter {
    final FadeInAnimationListener fadeInListener;

    FadeOutAnimationListener(FadeInAnimationListener listener) {
        this.fadeInListener = listener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        fadeInListener.view.setVisibility(View.GONE);
        fadeInListener.view.invalidate();
    }
}
