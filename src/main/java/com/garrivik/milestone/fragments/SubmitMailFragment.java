/*
 * Collects an email address for the offer passed in the arguments. The submit button is disabled
 * while a click is handled. A valid address shows a progress dialog and builds a UserAppInfo
 * record and a sponsored Feed entry with a placeholder image attachment. An invalid one turns the
 * button back on and shows a toast.
 */
package com.garrivik.milestone.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Feed;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.SCOffer;
import com.garrivik.milestone.models.UserAppInfo;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.SCTextView;

public class SubmitMailFragment extends BaseFragment implements View.OnClickListener {

    SCTextView email;
    Button submitMail;
    SCOffer offer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SCLogsManager.getSCLogger().logInfo("loading SubmitMailFragment: ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // offer stays null when no arguments were given, and the submit path reads it.
            offer = bundle.getParcelable("offer");
        }

        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_submit_mail, container, false);
        email = (SCTextView) rootView.findViewById(R.id.email);
        submitMail = (Button) rootView.findViewById(R.id.submit_mail);
        submitMail.setEnabled(true);
        submitMail.setOnClickListener(this);
        setupActionBar();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(submitMail)) {
            SCLogsManager.getSCLogger().logInfo("On submit mail clicked: ");
            GarriVikUtils.hideKeyboard(email);
            // Disabling first blocks repeat taps while this click is handled; only the
            // invalid-address branch turns it back on.
            submitMail.setEnabled(false);
            String email_id = email.getText().toString();
            if (GarriVikUtils.isMailValid(email_id)) {
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showProgressDialog("SubmitMall");
                }
                UserAppInfo userAppInfo = new UserAppInfo();
                // The offer's id becomes a string app id under the fixed app name Survey, together
                // with the active channel and the current user.
                userAppInfo.setAppId(String.valueOf(offer.getId()));
                userAppInfo.setAppName("Survey");
                userAppInfo.setChannelId(PreferenceManager.getActiveChannelID());
                userAppInfo.setUserEmail(email_id);
                userAppInfo.setUserId(PreferenceManager.getUserId());

                Feed feed = new Feed();
                String feedId = PreferenceManager.getUserName();
                NewUser appUser = new NewUser();
                feed.setUserId(feedId);
                // For example, user name "user1" and description "Spring survey" give "user1
                // participated in the Spring survey".
                String content = feedId + " participated in the " + offer.getDescription();
                // Only the first fine print is used, so the offer needs at least one or get(0)
                // throws.
                feed.setSponsoredContent(offer.getFinePrints().get(0));
                feed.setType(BaseConstants.FEED_TYPE_SPONSORED);
                feed.setContent(content);
                // Both dates are whole seconds since the epoch: integer division drops the
                // milliseconds before the cast to double.
                feed.setLastModifiedDate((double) (System.currentTimeMillis() / 1000L));
                feed.setCreatedDate((double) (System.currentTimeMillis() / 1000L));
                // getDimension returns pixels as a float, which the cast truncates to int.
                int width = (int) getResources().getDimension(R.dimen.default_attachment_width);
                int height = (int) getResources().getDimension(R.dimen.default_attachment_height);
                Attachment attachment = new Attachment();
                attachment.setHeight(String.valueOf(height));
                attachment.setWidth(String.valueOf(width));
                // The attachment carries the default size and a fixed placeholder URL, typed as an
                // image.
                attachment.setUrl("http://NoImage");
                attachment.setType("image");
                feed.setAttachment(attachment);
            } else {
                submitMail.setEnabled(true);
                SCLogsManager.getSCLogger().logError("Please enter a valid mail id: ");
                Toast.makeText(getActivity(), getString(R.string.enter_valid_mail_id), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
