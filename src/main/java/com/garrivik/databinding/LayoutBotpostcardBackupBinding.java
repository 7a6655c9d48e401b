/*
 * Binds the layout_botpostcard_backup layout, a LinearLayout card holding a bot name, an icon, a
 * content view, a holder layout and four custom views for horizontal and vertical actions and
 * custom data. inflate builds the tree, and bind resolves each view by id in a fixed order, so a
 * binding is created only once all eight looked-up views exist. The root is stored twice, as
 * rootView and as llRootLayout. Every field is final, so the binding is a fixed set of references
 * into one inflated card.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garrivik.R;
import com.garrivik.milestone.views.BotPostActionHorizontalView;
import com.garrivik.milestone.views.BotPostActionVerticalView;
import com.garrivik.milestone.views.BotPostContentView;
import com.garrivik.milestone.views.BotPostCustomDataHorizontalView;
import com.garrivik.milestone.views.BotPostCustomDataVerticalView;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LayoutBotpostcardBackupBinding {
    private final LinearLayout rootView;

    public final BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData;

    public final ImageView ivBotpostIcon;

    public final BotPostContentView llBotpostContent;

    public final BotPostActionHorizontalView llBotpostHorizontalAction;

    public final BotPostActionVerticalView llBotpostVerticalAction;

    public final BotPostCustomDataVerticalView llBotpostVerticalCustomData;

    /**
     * Same object as rootView; bind takes it from the root rather than by id.
     */
    public final LinearLayout llRootLayout;

    public final LinearLayout llRootcontentHolder;

    public final SCTextView tvBotname;

    private LayoutBotpostcardBackupBinding(LinearLayout rootView,
            BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData, ImageView ivBotpostIcon,
            BotPostContentView llBotpostContent,
            BotPostActionHorizontalView llBotpostHorizontalAction,
            BotPostActionVerticalView llBotpostVerticalAction,
            BotPostCustomDataVerticalView llBotpostVerticalCustomData, LinearLayout llRootLayout,
            LinearLayout llRootcontentHolder, SCTextView tvBotname) {
        this.rootView = rootView;
        this.hsBotpostHorizontalCustomData = hsBotpostHorizontalCustomData;
        this.ivBotpostIcon = ivBotpostIcon;
        this.llBotpostContent = llBotpostContent;
        this.llBotpostHorizontalAction = llBotpostHorizontalAction;
        this.llBotpostVerticalAction = llBotpostVerticalAction;
        this.llBotpostVerticalCustomData = llBotpostVerticalCustomData;
        this.llRootLayout = llRootLayout;
        this.llRootcontentHolder = llRootcontentHolder;
        this.tvBotname = tvBotname;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent; the card comes back unattached and without container layout
     * params.
     */
    public static LayoutBotpostcardBackupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBotpostcardBackupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here, so the inflater only derives layout params from the parent.
        // attachToParent true then adds the card with addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_botpostcard_backup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutBotpostcardBackupBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Ids are checked in the order the fields are declared. Each id is stored before its
            // lookup, so a break leaves it in id for the message.
            id = R.id.hs_botpost_horizontalCustomData;
            BotPostCustomDataHorizontalView hsBotpostHorizontalCustomData = rootView.findViewById(id);
            if (hsBotpostHorizontalCustomData == null) {
                break missingId;
            }

            id = R.id.iv_botpost_icon;
            ImageView ivBotpostIcon = rootView.findViewById(id);
            if (ivBotpostIcon == null) {
                break missingId;
            }

            id = R.id.ll_botpost_content;
            BotPostContentView llBotpostContent = rootView.findViewById(id);
            if (llBotpostContent == null) {
                break missingId;
            }

            id = R.id.ll_botpost_horizontalAction;
            BotPostActionHorizontalView llBotpostHorizontalAction = rootView.findViewById(id);
            if (llBotpostHorizontalAction == null) {
                break missingId;
            }

            id = R.id.ll_botpost_verticalAction;
            BotPostActionVerticalView llBotpostVerticalAction = rootView.findViewById(id);
            if (llBotpostVerticalAction == null) {
                break missingId;
            }

            id = R.id.ll_botpost_verticalCustomData;
            BotPostCustomDataVerticalView llBotpostVerticalCustomData = rootView.findViewById(id);
            if (llBotpostVerticalCustomData == null) {
                break missingId;
            }

            // Not a lookup, so it can never be reported missing. The cast comes after the first
            // six lookups, so a root that is not a LinearLayout throws ClassCastException only
            // when those six views were all found.
            LinearLayout llRootLayout = (LinearLayout) rootView;

            id = R.id.ll_rootcontent_holder;
            LinearLayout llRootcontentHolder = rootView.findViewById(id);
            if (llRootcontentHolder == null) {
                break missingId;
            }

            id = R.id.tv_botname;
            SCTextView tvBotname = rootView.findViewById(id);
            if (tvBotname == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded.
            return new LayoutBotpostcardBackupBinding((LinearLayout) rootView,
                    hsBotpostHorizontalCustomData, ivBotpostIcon, llBotpostContent,
                    llBotpostHorizontalAction, llBotpostVerticalAction,
                    llBotpostVerticalCustomData, llRootLayout, llRootcontentHolder, tvBotname);
        }
        // For a card missing ll_rootcontent_holder, six lookups pass, the root is cast, and the
        // thrown message then names ll_rootcontent_holder.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
