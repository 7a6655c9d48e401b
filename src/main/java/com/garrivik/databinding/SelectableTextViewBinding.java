/*
 * Wraps an inflated selectable_text_view layout whose root is a RelativeLayout. It keeps final
 * references to four views found by id, plus the root itself stored again as a container field.
 * inflate builds the tree from the layout resource and passes its root to bind. bind either
 * returns a complete binding or throws, naming the first required id it could not find.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Use the static factory methods to create instances of this class.
 */
@SuppressWarnings("CanBeFinal")
public final class SelectableTextViewBinding {
    private final RelativeLayout rootView;

    public final CircularImageView groupImage;

    public final RelativeLayout groupImageContainer;

    /**
     * Unlike the other view fields, this one is never looked up by id; it refers to the same
     * object as rootView.
     */
    public final RelativeLayout groupNameContainer;

    public final SCTextView groupNameTextView;

    public final ImageView tickIcon;

    private SelectableTextViewBinding(RelativeLayout rootView, CircularImageView groupImage,
            RelativeLayout groupImageContainer, RelativeLayout groupNameContainer,
            SCTextView groupNameTextView, ImageView tickIcon) {
        this.rootView = rootView;
        this.groupImage = groupImage;
        this.groupImageContainer = groupImageContainer;
        this.groupNameContainer = groupNameContainer;
        this.groupNameTextView = groupNameTextView;
        this.tickIcon = tickIcon;
    }

    public View getRoot() {
        return getRootLayout();
    }

    public RelativeLayout getRootLayout() {
        return rootView;
    }

    public static SelectableTextViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    public static SelectableTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false keeps the returned view the layout root that bind expects, and the
        // explicit addView does the attaching.
        View root = inflater.inflate(R.layout.selectable_text_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectableTextViewBinding bind(View rootView) {
        // id holds the id being looked up, so a break leaves it naming the first view that was not
        // found.
        int id;
        missingId: {
            id = R.id.group_image;
            CircularImageView groupImage = rootView.findViewById(id);
            if (groupImage == null) {
                break missingId;
            }

            id = R.id.group_image_container;
            RelativeLayout groupImageContainer = rootView.findViewById(id);
            if (groupImageContainer == null) {
                break missingId;
            }

            // The root layout itself serves as the group name container
            RelativeLayout groupNameContainer = (RelativeLayout) rootView;

            // Because the root is cast before this lookup, a root that is not a RelativeLayout
            // fails with ClassCastException here even if group_name_text_view or tick_icon is also
            // missing.
            id = R.id.group_name_text_view;
            SCTextView groupNameTextView = rootView.findViewById(id);
            if (groupNameTextView == null) {
                break missingId;
            }

            id = R.id.tick_icon;
            ImageView tickIcon = rootView.findViewById(id);
            if (tickIcon == null) {
                break missingId;
            }

            return new SelectableTextViewBinding((RelativeLayout) rootView, groupImage,
                    groupImageContainer, groupNameContainer, groupNameTextView, tickIcon);
        }
        // Reached only through a break; converts the id to its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
