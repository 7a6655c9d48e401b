/*
 * Bottom sheet that fetches a verification code for a pending user and lets the admin share it as
 * plain text. The user id comes in under `EXTRA_USER_ID`. `onViewCreated` attaches the presenter,
 * wires the share button and requests the code. The presenter then drives the progress, success
 * and failure callbacks. A success stores the code in a field that the share action later reads,
 * while any error shows a toast and dismisses the sheet. UI updates are posted to the host
 * activity's UI thread and skipped when no activity is attached.
 */
package com.garrivik.milestone.manageuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;


import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.databinding.FragmentBottomSheetVerificationCodeBinding;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.manageuser.interfaces.VerificationCodePresenterContract;
import com.garrivik.milestone.manageuser.presenter.VerificationCodePresenter;
import com.garrivik.milestone.theme.GenericSpotThemeImpl;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NotImplementedError;

import java.lang.ref.WeakReference;

public final class VerificationCodeBottomSheetFragment extends BottomSheetDialogFragment implements VerificationCodePresenterContract.View {
    public static final Companion Companion = new Companion(null);

    /**
     * Callers put the pending user's id in the arguments under this key. `getPendingUserId`
     * returns null if it is absent.
     */
    public static final String EXTRA_USER_ID = "extra_user_id";
    private FragmentBottomSheetVerificationCodeBinding mBinding;
    private VerificationCodePresenter presenter;
    private String verificationCode;

    private void initPresenter() {
        if (presenter == null) {
            presenter = new VerificationCodePresenter(UserService.getInstance());
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * Fills the message with the stored code and the current spot name, then opens the system
     * chooser with no title. The sheet dismisses right after starting the chooser.
     */
    private void shareVerificationCode() {
        String shareMessage = getString(R.string.share_message_verificaiton_code, verificationCode,
                SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotName());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, null));
        dismiss();
    }

    @Override
    public String getPendingUserId() {
        Bundle arguments = this.getArguments();
        return arguments != null ? arguments.getString(EXTRA_USER_ID) : null;
    }

    @Override
    public String getSpotId() {
        return SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotId();
    }

    @Override
    public String getUserId() {
        return SpotHomeUtilsMemoryCache.getInstance().getUserId();
    }

    @Override
    public void hideProgress() {
        // `getActivity()` is null once detached, and then the update is skipped.
        Activity activity = (Activity) new WeakReference(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    mBinding.pbLoading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentBottomSheetVerificationCodeBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    /**
     * Detaches the presenter and clears the click listener before the base class tears down the
     * view.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        mBinding.btnShare.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onVerificationCodeFailure(String message) {
        showErrorMessage(message);
    }

    /**
     * The field is set on the calling thread before posting, so sharing sees the code once it is
     * shown. The UI step reveals the group that `showProgress` hid.
     */
    @Override
    public void onVerificationCodeSuccess(final String verificationCode) {
        this.verificationCode = verificationCode;
        Activity activity = (Activity) new WeakReference(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    mBinding.grpVerification.setVisibility(View.VISIBLE);
                    mBinding.tvVerificationCode.setText(verificationCode);
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GenericSpotThemeImpl.Companion.getInstance(getActivity()).verificationCodeTheme(view);
        initPresenter();
        mBinding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                shareVerificationCode();
            }
        });
        if (presenter != null) {
            presenter.getVerificationCode();
        }
    }

    @Override
    public void showDialogMessage(String message) {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    /**
     * The toast is posted before the dismiss, so the message appears and the sheet then closes.
     */
    @Override
    public void showErrorMessage(final String message) {
        showInfoMessage(message);
        Activity activity = (Activity) new WeakReference(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void showInfoMessage(final String message) {
        Activity activity = (Activity) new WeakReference(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Hides the code group while loading so no old code stays visible next to the spinner.
     */
    @Override
    public void showProgress() {
        Activity activity = (Activity) new WeakReference(getActivity()).get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    mBinding.grpVerification.setVisibility(View.GONE);
                    mBinding.pbLoading.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Resolves the resource and takes the same toast-and-dismiss path as the string version.
     */
    @Override
    public void showErrorMessage(int messageRes) {
        showErrorMessage(getString(messageRes));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
