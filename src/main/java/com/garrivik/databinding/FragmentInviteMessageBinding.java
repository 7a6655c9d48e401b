/*
 * Binds the fragment_invite_message layout, whose root is a NestedScrollView. bind finds the send
 * button, a ProgressBar, the text input layout with its edit text, and two text views by ID, then
 * wraps them in a holder with public final fields. inflate builds the tree from the layout
 * resource and delegates to bind, so both entry points apply the same checks. The search stops at
 * the first missing ID, which is reported by resource name in a NullPointerException.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.garrivik.R;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Invite Message screen view binding class
 */
public final class FragmentInviteMessageBinding {
    /**
     * Scroll container at the top of the layout, returned by getRoot.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final LoadingButton btnSendInvitation;

    @NonNull
    public final ProgressBar progress;

    /**
     * Found by its own ID, independently of tilCustomMessage; bind does not check that one sits
     * inside the other.
     */
    @NonNull
    public final SCTextInputEditText tietCustomMessage;

    @NonNull
    public final SCTextInputLayout tilCustomMessage;

    @NonNull
    public final SCTextView tvDefaultMsg;

    @NonNull
    public final SCTextView tvMsgPreview;

    private FragmentInviteMessageBinding(@NonNull NestedScrollView rootView,
            @NonNull LoadingButton btnSendInvitation, @NonNull ProgressBar progress,
            @NonNull SCTextInputEditText tietCustomMessage,
            @NonNull SCTextInputLayout tilCustomMessage, @NonNull SCTextView tvDefaultMsg,
            @NonNull SCTextView tvMsgPreview) {
        this.rootView = rootView;
        this.btnSendInvitation = btnSendInvitation;
        this.progress = progress;
        this.tietCustomMessage = tietCustomMessage;
        this.tilCustomMessage = tilCustomMessage;
        this.tvDefaultMsg = tvDefaultMsg;
        this.tvMsgPreview = tvMsgPreview;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteMessageBinding bind(@NonNull View rootView) {
        // Set before each lookup so that a break leaves the failing ID here.
        int id;
        // For example, if til_custom_message is missing, id is R.id.til_custom_message at the
        // break, and the two text views after it are never searched.
        missingId: {
            id = R.id.btn_send_invitation;
            LoadingButton btnSendInvitation = rootView.findViewById(R.id.btn_send_invitation);
            if (btnSendInvitation == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(R.id.progress);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tiet_custom_message;
            SCTextInputEditText tietCustomMessage = rootView.findViewById(R.id.tiet_custom_message);
            if (tietCustomMessage == null) {
                break missingId;
            }

            id = R.id.til_custom_message;
            SCTextInputLayout tilCustomMessage = rootView.findViewById(R.id.til_custom_message);
            if (tilCustomMessage == null) {
                break missingId;
            }

            id = R.id.tv_default_msg;
            SCTextView tvDefaultMsg = rootView.findViewById(R.id.tv_default_msg);
            if (tvDefaultMsg == null) {
                break missingId;
            }

            id = R.id.tv_msg_preview;
            SCTextView tvMsgPreview = rootView.findViewById(R.id.tv_msg_preview);
            if (tvMsgPreview == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a NestedScrollView.
            return new FragmentInviteMessageBinding((NestedScrollView) rootView, btnSendInvitation,
                    progress, tietCustomMessage, tilCustomMessage, tvDefaultMsg, tvMsgPreview);
        }
        // getResourceName gives the full package:type/name of the ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentInviteMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates standalone, without layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root, which
        // bind and getRoot expect; the parent still sets the layout parameter type.
        View root = inflater.inflate(R.layout.fragment_invite_message, parent, false);
        // Needs a non-null parent when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
