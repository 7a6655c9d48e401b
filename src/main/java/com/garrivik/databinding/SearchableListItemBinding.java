/*
 * Wraps an inflated searchable_list_item layout whose root is a RelativeLayout, keeping final
 * references to six of its views. inflate creates the tree from the layout resource and passes its
 * root to bind. bind looks up each required id in turn and either constructs the binding or
 * throws, naming the first id it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Use the static factory methods to create instances of this class.
 */
@SuppressWarnings("CanBeFinal")
public final class SearchableListItemBinding {
    /**
     * The same object passed to bind, cast to RelativeLayout; getRoot and getRootLayout both
     * return it.
     */
    private final RelativeLayout rootView;

    public final SCTextView email;

    public final FrameLayout flUserPhoto;

    public final SCTextView individualName;

    public final SCTextView listView;

    public final LinearLayout llUserDetail;

    public final CircularImageView userPhoto;

    private SearchableListItemBinding(RelativeLayout rootView, SCTextView email,
            FrameLayout flUserPhoto, SCTextView individualName, SCTextView listView,
            LinearLayout llUserDetail, CircularImageView userPhoto) {
        this.rootView = rootView;
        this.email = email;
        this.flUserPhoto = flUserPhoto;
        this.individualName = individualName;
        this.listView = listView;
        this.llUserDetail = llUserDetail;
        this.userPhoto = userPhoto;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    /**
     * With no parent, the root is left detached and gets no container-specific layout params.
     */
    public static SearchableListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static SearchableListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false keeps the returned view the layout root for bind, and the explicit
        // addView does the attaching.
        View root = inflater.inflate(R.layout.searchable_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchableListItemBinding bind(View rootView) {
        // id tracks the current lookup so the exception can name the first missing view. For
        // example, if email is found but fl_user_photo is not, the message names fl_user_photo and
        // the four later ids are never checked.
        int id;
        missingId: {
            id = R.id.email;
            SCTextView email = rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.fl_user_photo;
            FrameLayout flUserPhoto = rootView.findViewById(id);
            if (flUserPhoto == null) {
                break missingId;
            }

            id = R.id.individual_name;
            SCTextView individualName = rootView.findViewById(id);
            if (individualName == null) {
                break missingId;
            }

            id = R.id.list_view;
            SCTextView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.ll_user_detail;
            LinearLayout llUserDetail = rootView.findViewById(id);
            if (llUserDetail == null) {
                break missingId;
            }

            id = R.id.user_photo;
            CircularImageView userPhoto = rootView.findViewById(id);
            if (userPhoto == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, after all six lookups
            // have succeeded.
            return new SearchableListItemBinding((RelativeLayout) rootView, email, flUserPhoto,
                    individualName, listView, llUserDetail, userPhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
