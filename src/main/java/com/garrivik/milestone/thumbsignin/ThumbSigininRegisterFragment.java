/*
 * Full-screen fragment that offers to enable thumb sign-in, or to disable it when the arguments
 * say the device is already registered. onCreateView reads the arguments, sets the texts and
 * button state, then colors the views. Tapping Yes on an unregistered device builds a registration
 * request and shows the progress bar. onThumbSignIn later hides the bar, the button and the image,
 * or shows the error and restores Yes. Tapping Skip from login either asks a blocked user to sign
 * out or loads the first spot, and then the fragment closes. Bus events arrive only between
 * onResume and onPause.
 */
package com.garrivik.milestone.thumbsignin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garrivik.R;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.thumbsigin.ThumbSignInService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.prefs.security.SecureUtils;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.thumbsignin.event.OnThumbSignInTokenEvent;
import com.garrivik.milestone.thumbsignin.models.ThumbSignInRegData;
import com.garrivik.milestone.utils.BaseConstants;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.views.custom.SCTextView;

import com.squareup.otto.Subscribe;

public class ThumbSigininRegisterFragment extends BaseFragment implements View.OnClickListener {


    ImageView imageView;
    ProgressBar progressBar;
    SCTextView yes_login, skip_login, thumbsigninText;
    /**
     * Channel used in the request only when no channel DB id is stored in preferences.
     */
    String channelId;
    /**
     * True when the screen was opened from the login flow; it gates the navigation done on Skip
     * and on success.
     */
    boolean fromLogin;
    /**
     * Selects the disable-mode texts and makes Yes hide the views locally, with no request.
     */
    private boolean isFidoRegistered;
    /**
     * When the callback flag is set, onResume clears it and runs the success callback.
     */
    private boolean mOnThumbSigninCallbackReceived = false, mOnPaused = false;

    final String TAG = "ThumbSigninRegister";

    public ThumbSigininRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.thumbsignin_register, container, false);

        setupActionBar();


        yes_login = (SCTextView) view.findViewById(R.id.tv_yes);
        skip_login = (SCTextView) view.findViewById(R.id.skip_thumblogin);
        thumbsigninText = (SCTextView) view.findViewById(R.id.tv_thumb);

        progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        imageView = (ImageView) view.findViewById(R.id.iv_thumb);

        yes_login.setOnClickListener(this);
        skip_login.setOnClickListener(this);

        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // Bundle. Missing booleans default to false, and a missing channelId leaves the field
        // null.
        fromLogin = getArguments().getBoolean("fromLogin", false);
        channelId = getArguments().getString("channelId");
        isFidoRegistered = getArguments().getBoolean("isFidoRegistered", false);

        // Runs after the view lookups and argument reads, since it uses the text views, the
        // progress bar, the image and isFidoRegistered.
        setTextOnScreen(view);

        setUiTheme(view);

        return view;
    }

    /**
     * To create request data for ThumbSignIn provisioning
     */
    private void createThumbSignInRequest() {
        String imeiSerialID = PreferenceManager.getPrefUniqueId(getActivity());

        ThumbSignInRegData data = new ThumbSignInRegData();
        // The device id is the stored unique id with a fixed domain suffix appended.
        data.setDeviceId(imeiSerialID + "@devices.example");
        data.setToken(PreferenceManager.getAppToken());
        data.set_user(PreferenceManager.getUserId());

        // Prefers the channel DB id stored in preferences and uses the argument channelId only
        // when none is stored.
        if (PreferenceManager.getChannelDBId() != null)
            data.set_channel(PreferenceManager.getChannelDBId());
        else
            data.set_channel(channelId);

        // The app id and the secret are kept encrypted in the source and decrypted just before
        // use.
        data.set_app(SecureUtils.decrypt("0F1FBFD687367E472291266F84190CDE265E0EB1F81863FCB23EEBEEBAFA9E217FA8A450690E0AD9"));
        data.setSecret(SecureUtils.decrypt("4C4A51AAF09AAAAC4D5B3439947A20EBE8368AD97862AE3A33EDD8E878870FE03C1E1D93E204ADCB1F68"));

        // The Yes handler shows the progress bar right after this call, and onThumbSignIn is where
        // that state is cleared.
        ThumbSignInService.getInstance().createThumbsigninRegRequest(data);
    }

    /**
     * Otto delivers on the posting thread, so the view changes are moved to the UI thread.
     * CODE_THUMBSIGNIN_ERROR shows the event's error message and restores the Yes button. Any
     * other code hides the progress bar, the button and the image.
     */
    @Subscribe
    public void onThumbSignIn(OnThumbSignInTokenEvent event) {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (BaseConstants.CODE_THUMBSIGNIN_ERROR == event.getCode()) {
                    Toast.makeText(getActivity(), event.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    // These arguments restore the unregistered start state: no progress bar, Yes
                    // shown with its text, and the image shown.
                    setvisibility(View.GONE, View.VISIBLE, View.VISIBLE, getResources().getString(R.string.yes));
                } else {
                    // Also blanks the Yes text, because setvisibility sets the text on every call.
                    setvisibility(View.GONE, View.GONE, View.INVISIBLE, "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_yes: {
                // Only an unregistered device sends a request. For a registered device, Yes hides
                // the progress bar and the button and makes the image invisible, with no request.
                if (!isFidoRegistered) {
                    createThumbSignInRequest();
                    // The Yes text is blanked while the progress bar is showing.
                    setvisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, "");
                } else
                    setvisibility(View.GONE, View.GONE, View.INVISIBLE, "");
                break;
            }
            case R.id.skip_thumblogin: {

                // The else belongs to the inner if. A user from login who is not blocked gets the
                // first spot loaded, and nothing is loaded when fromLogin is false. The host must
                // be a HomeActivity in this branch.
                if (fromLogin)
                    if (isUserStatusBlocked())
                        ((HomeActivity) getActivity()).onSignOutConfirmationDialog();
                    else
                        loadChannelHomePage();

                // Runs after the optional navigation, whether or not the screen came from login.
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).finishCurrentFragment();

                break;
            }
        }

    }

    /**
     * The parameters are, in order, the visibilities of the progress bar, the Yes button and the
     * image, then the Yes button's text. The text is set on every call, so an empty string clears
     * it.
     */
    private void setvisibility(int progressVisibility, int yesLoginVisibility, int imageVisibility, String yesTextVisibility) {

        progressBar.setVisibility(progressVisibility);
        yes_login.setText(yesTextVisibility);
        yes_login.setVisibility(yesLoginVisibility);
        imageView.setVisibility(imageVisibility);
    }

    /**
     * Loads the first spot on the UI thread.
     */
    private void loadChannelHomePage() {
        runOnUIThread(new Thread(new Runnable() {
            @Override
            public void run() {
                //loads the first spot by default

                Spot spot = SpotUtil.getInstance().getSpots().get(0);
                Logger.d("SOCKET_MESSAGE", "spot_info " + spot);

                if (spot != null && getActivity() != null)
                    ((HomeActivity) getActivity()).loadSpotNormally(spot, null);

            }
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
        mOnPaused = false;

        // The flag is cleared before the callback runs, so each set flag fires the callback once.
        if (mOnThumbSigninCallbackReceived) {
            mOnThumbSigninCallbackReceived = false;
            onThumbSigninSuccessCallback();

        }

        // Registered after the callback check and unregistered in onPause, so bus events reach
        // this fragment only while it is resumed.
        BusProvider.getInstance().register(this);
    }

    //On fidoreistration successCallback
    private void onThumbSigninSuccessCallback() {
        Runnable successRunnable = new Runnable() {
            @Override
            public void run() {

                if (fromLogin)
                    loadChannelHomePage();

                if (getActivity() != null)
                    ((BaseActivity) getActivity()).finishCurrentFragment();
            }
        };
        // The Handler is bound to the calling thread's looper. When called from onResume that is
        // the main thread, so the navigation and the finish run after onResume returns.
        new Handler().post(successRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        mOnPaused = true;
        BusProvider.getInstance().unregister(this);
    }

    private void setUiTheme(View view) {
        // Text and icon colors come from the theme's white text color, while the top layout
        // background comes from a fixed color resource, not from the theme.
        ColoriseUtil.coloriseText(yes_login, AppTheme.getInstance(yes_login.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseImageView(imageView, AppTheme.getInstance(imageView.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(skip_login, AppTheme.getInstance(skip_login.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText((TextView) view.findViewById(R.id.tv_thumb), AppTheme.getInstance(view.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText((TextView) view.findViewById(R.id.dismiss_text), AppTheme.getInstance(view.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseBackgroundView(view.findViewById(R.id.rr_top_layout),
                ContextCompat.getColor(view.getContext(), R.color.th_scan_qr));
    }

    private void setTextOnScreen(View view) {

        // For a registered device the texts offer disabling, Skip reads Cancel and the dismiss
        // text is hidden. For an unregistered device the texts offer enabling with Yes and Skip,
        // and the dismiss text is shown. The progress bar stays hidden in both cases.
        if (isFidoRegistered) {
            thumbsigninText.setText(getResources().getString(R.string.disable_fido));
            skip_login.setText(getResources().getString(R.string.cancel));
            setvisibility(View.GONE, View.VISIBLE, View.VISIBLE, getResources().getString(R.string.disable_thumbsignin));
            view.findViewById(R.id.dismiss_text).setVisibility(View.INVISIBLE);

        } else {
            thumbsigninText.setText(getResources().getString(R.string.enable_thumb));
            skip_login.setText(getResources().getString(R.string.skip_button));
            setvisibility(View.GONE, View.VISIBLE, View.VISIBLE, getResources().getString(R.string.yes));
            view.findViewById(R.id.dismiss_text).setVisibility(View.VISIBLE);

        }

    }

    public boolean isUserStatusBlocked() {

        Spot mSpot = SpotUtil.getInstance().getSpots().get(0);
        // The constant is the receiver of equalsIgnoreCase, so a null status returns false instead
        // of throwing, and any casing counts, for example "blocked". An empty spot list makes
        // get(0) throw.
        if ("BLOCKED".equalsIgnoreCase(mSpot.getUserStatus()))
            return true;
        else
            return false;

    }

}
