/*
 * Defines the view and presenter interfaces for a task feed screen built around a web view. The
 * presenter takes event objects for search, maps, profile, attachment, at-mention, web app, feed
 * info, manifest download and socket-driven events. The view exposes the matching screen launches,
 * web view visibility and preview toasts. Several view launch methods take a Bundle or plain
 * strings instead of events, so an implementation turns each event into the arguments the view
 * expects before calling it.
 */
package com.garrivik.milestone.home.actions.presenter.contracts;

import android.content.Context;
import android.os.Bundle;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.events.LaunchAtMentionEvent;
import com.garrivik.milestone.events.LaunchAttachmentEvent;
import com.garrivik.milestone.events.LaunchFeedInfoEvent;
import com.garrivik.milestone.events.LaunchMapsEvent;
import com.garrivik.milestone.events.LaunchSearchEvent;
import com.garrivik.milestone.events.LaunchUserProfileEvent;
import com.garrivik.milestone.events.LaunchWebAppEvent;
import com.garrivik.milestone.events.TasksManifestDownloadEvent;
import com.garrivik.milestone.events.socketio.GetWaterTextEvent;
import com.garrivik.milestone.events.socketio.OpenSettingsEvent;
import com.garrivik.milestone.models.Attachment;

import java.util.ArrayList;

/**
 * contract class that defines interfaces for the view and presenter. helps in achieving loose
 * coupling among them
 *
 * TaskFeedFragmentPresenterContract
 *
 */

public interface TaskFeedFragmentPresenterContract {

    interface View extends BaseView {
        /**
         * Paired with showWebView so the presenter can toggle the feed's web view without knowing
         * the layout.
         */
        void hideWebView();

        void showWebView();

        /**
         * The user profile, document, PDF and video screens all receive their data as a Bundle
         * built by the caller.
         */
        void launchUserProfile(Bundle bundle);

        void launchDocumentView(Bundle bundle);

        void launchPDFView(Bundle bundle);

        void launchVideoPlayer(Bundle bundle);

        /**
         * Maps and web app events keep the same type on both sides, so the presenter can pass them
         * on unchanged.
         */
        void launchMapsEvent(LaunchMapsEvent launchMapsEvent);

        void launchWebAppEvent(LaunchWebAppEvent launchWebAppEvent);

        /**
         * position is the index in attachments of the image shown first.
         */
        void launchFullScreenImage(ArrayList<Attachment> attachments, int position);

        void launchAtMentionScreen(String profileId);

        void launchSearchScreen(String keyword);

        /**
         * The water text and open settings events are declared on both interfaces with the same
         * event types.
         */
        void onGetWaterTextEvent(GetWaterTextEvent waterTextEvent);

        void onOpenSettingEvent(OpenSettingsEvent openSettingsEvent);

        /**
         * Receives the auth cookie as a plain string for opening the workflow page.
         */
        void launchWorkFlow(String auth_cookie);

        /**
         * These two toasts cover the previews that cannot be shown: one for a preview that is too
         * large and one for a preview that is not available.
         */
        void showPreviewSizeMaxToast();

        void showPreviewNotAvailableToast();

    }

    interface Presenter extends BasePresenter {
        /**
         * Needs a Context, unlike the other presenter calls.
         */
        void callTasksManifest(final Context context);

        /**
         * Returns nothing, so any unread count has to reach the screen through a view call or
         * shared state.
         */
        void fetchTaskUnreadCount();

        void launchSearchEvent(LaunchSearchEvent launchSearchEvent);

        void launchMapsEvent(LaunchMapsEvent launchMapsEvent);

        void launchUserProfile(LaunchUserProfileEvent event);

        void launchAttachmentEvent(LaunchAttachmentEvent event);

        void launchAtMentionEvent(LaunchAtMentionEvent atMentionEvent);

        void launchWebAppEvent(LaunchWebAppEvent launchWebAppEvent);

        void tasksManifestDownloadEvent(TasksManifestDownloadEvent tasksManifestDownloadEvent);

        void launchFeedInfoEvent(LaunchFeedInfoEvent feedInfoEvent) ;

        void onGetWaterTextEvent(GetWaterTextEvent getWaterTextEvent);

        void onOpenSettingEvent(OpenSettingsEvent openSettingsEvent);
    }
}
