package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.garrivik.R;

/**
 * The type Nav badge binding.
 * Purpose: {@link NavBadgeBinding} represents the layout container for
 * Nav badge Layout.
 */
public final class NavBadgeBinding {
    /**
     * The Root view.
     */
    private final FrameLayout rootView;

    /**
     * The Badge.
     */
    public final AppCompatTextView badge;

    /**
     * badge is always non-null here, because bind throws before construction if it is missing.
     */
    private NavBadgeBinding(FrameLayout rootView, AppCompatTextView badge) {
        this.rootView = rootView;
        this.badge = badge;
    }

    /**
     * Gets root view.
     *
     * @return the root frame layout
     */
    public FrameLayout getRootView() {
        return this.rootView;
    }


    /**
     * Gets root.
     *
     * @return the root
     */
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate nav badge binding.
     *
     * @param inflater the inflater {@link LayoutInflater}
     * @return the nav badge binding {@link NavBadgeBinding}
     */
    public static NavBadgeBinding inflate(LayoutInflater inflater) {
        // With a null parent, nothing is attached and the root's layout_ attributes are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate nav badge binding.
     *
     * @param inflater       the inflater {@link LayoutInflater}
     * @param parent         the parent {@link ViewGroup}
     * @param attachToParent the attach to parent
     * @return the nav badge binding {@link NavBadgeBinding}
     */
    public static NavBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent only supplies layout params, and addView below does
        // the attaching.
        View view = inflater.inflate(R.layout.nav_badge, parent, false);

        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Bind nav badge binding.
     *
     * @param rootView the root view {@link View}
     * @return the nav badge binding
     */
    public static NavBadgeBinding bind(View rootView) {
        int viewId = R.id.badge;
        AppCompatTextView badge = rootView.findViewById(viewId);

        // The root is cast to FrameLayout only after badge is found. Any other root class throws
        // ClassCastException.
        if (badge != null) {
            return new NavBadgeBinding((FrameLayout) rootView, badge);
        } else {
            // viewId still holds the badge id, which the message reports by full resource name.
            String missingId = rootView.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
