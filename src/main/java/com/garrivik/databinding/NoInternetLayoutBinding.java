package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCImageView;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * The type No internet layout binding. Purpose: {@link NoInternetLayoutBinding} represents the layout container for
 * no internet layout.
 */
public final class NoInternetLayoutBinding {
    /**
     * The RootView.
     */
    private final RelativeLayout rootView;

    /**
     * The Iv retry fetch.
     */
    public final SCImageView ivRetryFetch;

    /**
     * The Rl no internet.
     */
    public final RelativeLayout rlNoInternet;

    /**
     * The Tv no internet.
     */
    public final SCTextView tvNoInternet;

    /**
     * The Tv retry.
     */
    public final SCTextView tvRetry;

    /**
     * bind passes the same root RelativeLayout as both rootView and rsvNoInternet. The parameter
     * rsvNoInternet is stored as rlNoInternet.
     */
    private NoInternetLayoutBinding(RelativeLayout rootView, SCImageView ivRetryFetch, RelativeLayout rsvNoInternet, SCTextView tvNoInternet, SCTextView tvRetry) {
        this.rootView = rootView;
        this.ivRetryFetch = ivRetryFetch;
        this.rlNoInternet = rsvNoInternet;
        this.tvNoInternet = tvNoInternet;
        this.tvRetry = tvRetry;
    }

    /**
     * Gets root view.
     *
     * @return the rootView {@link RelativeLayout}
     */
    public RelativeLayout getRootView() {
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
     * Inflate no internet layout binding.
     *
     * @param inflater {@link LayoutInflater}
     * @return the no internet layout binding
     */
    public static NoInternetLayoutBinding inflate(LayoutInflater inflater) {
        // A null parent means nothing is attached and the root's layout_ attributes are not
        // resolved.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate no internet layout binding.
     *
     * @param inflater       {@link LayoutInflater}
     * @param parent         {@link ViewGroup}
     * @param attachToParent attach to parent
     * @return the no internet layout binding
     */
    public static NoInternetLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent only supplies layout params, and addView below does
        // the attaching.
        View view = inflater.inflate(R.layout.no_internet_layout, parent, false);

        // parent must be non-null when attachToParent is true, or addView throws.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Bind no internet layout binding.
     *
     * @param rootView the rootView
     * @return the no internet layout binding
     */
    public static NoInternetLayoutBinding bind(View rootView) {
        // Lookups run in this order and stop at the first null. viewId always holds the id of the
        // lookup being tried.
        int viewId = R.id.iv_retry_fetch;
        SCImageView ivRetryFetch = rootView.findViewById(viewId);

        if (ivRetryFetch != null) {
            // The root cast just below happens after ivRetryFetch is found but before the text
            // lookups. A root that is not a RelativeLayout therefore throws ClassCastException
            // even if later views are also missing.
            viewId = R.id.tv_no_internet;
            // The root layout itself is the no internet container
            RelativeLayout rsvNoInternet = (RelativeLayout) rootView;

            SCTextView tvNoInternet = rootView.findViewById(viewId);
            if (tvNoInternet != null) {
                viewId = R.id.tv_retry;
                SCTextView tvRetry = rootView.findViewById(viewId);

                if (tvRetry != null) {
                    // The root is passed twice, so rootView and rlNoInternet are the same object.
                    return new NoInternetLayoutBinding(rsvNoInternet, ivRetryFetch, rsvNoInternet, tvNoInternet, tvRetry);
                }
            }
        }

        // viewId holds the id whose lookup returned null. The message shows its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
