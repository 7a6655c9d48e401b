/*
 * Binds the item_spotbotslist layout by inflating it or taking an already inflated root, then
 * finding the icon, description and name views by id and holding them with the CardView root in
 * final fields. Both inflate overloads end in bind, so every lookup and the missing-view check run
 * in one place. A binding exists only once all three views were found.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

public final class ItemSpotbotslistBinding {
    private final CardView rootView;

    public final CircularImageView ivBotIcon;

    public final SCTextView tvBotDesc;

    public final SCTextView tvBotName;

    private ItemSpotbotslistBinding(CardView rootView, CircularImageView ivBotIcon,
            SCTextView tvBotDesc, SCTextView tvBotName) {
        this.rootView = rootView;
        this.ivBotIcon = ivBotIcon;
        this.tvBotDesc = tvBotDesc;
        this.tvBotName = tvBotName;
    }

    public CardView getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the inflated root gets no layout params
     * from a container.
     */
    public static ItemSpotbotslistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSpotbotslistBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is handed to the inflater only so it can build layout params for the root;
        // attaching is done separately below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_spotbotslist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSpotbotslistBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.iv_bot_icon;
            CircularImageView ivBotIcon = rootView.findViewById(id);
            if (ivBotIcon == null) {
                break missingId;
            }

            id = R.id.tv_bot_desc;
            SCTextView tvBotDesc = rootView.findViewById(id);
            if (tvBotDesc == null) {
                break missingId;
            }

            id = R.id.tv_bot_name;
            SCTextView tvBotName = rootView.findViewById(id);
            if (tvBotName == null) {
                break missingId;
            }

            return new ItemSpotbotslistBinding((CardView) rootView, ivBotIcon, tvBotDesc,
                    tvBotName);
        }
        // getResourceName gives the package:type/entry form, so a missing tv_bot_desc yields a
        // message ending in id/tv_bot_desc.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
