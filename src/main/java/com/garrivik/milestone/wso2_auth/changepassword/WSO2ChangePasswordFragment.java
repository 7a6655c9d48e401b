/*
 * Runs a change-password screen as the View side of a presenter contract. It inflates the layout,
 * binds the three password fields and the rule labels, and hands submit clicks to the presenter.
 * The presenter reads the fields back through the getters and reports through the on* callbacks.
 * Each callback runs on the UI thread: a rule label turns dark text when its rule is met and
 * accent when it is not, and every failure callback ends the submit button's loading state. The
 * window's soft input mode is set to adjust-resize in onCreate and put back in onDestroy, while
 * listeners and the presenter link are set up in onViewCreated and removed in onDestroyView.
 */
package com.garrivik.milestone.wso2_auth.changepassword;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.listener.ClearErrorTextWatcher;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericWSO2SpotTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

public final class WSO2ChangePasswordFragment extends BaseFragment implements WSO2ChangePasswordPresenterContract.View {

   /**
    * Created once and kept in the field, so a recreated view reattaches the same presenter instead
    * of building a new one.
    */
   private WSO2ChangePasswordPresenter presenter;
   private ImageView ivClose;
   private SCTextInputLayout tilCurrentPassword;
   private SCTextInputEditText tietCurrentPassword;
   private SCTextView tvPasswordHint;
   private SCTextInputLayout tilPassword;
   private SCTextInputEditText tietPassword;
   private SCTextView tvRange, tvUppercase, tvLowercase, tvNumber, tvSpecialSymbol, tvDomainName;
   private SCTextInputLayout tilConfirmPassword;
   private SCTextInputEditText tietConfirmPassword;
   private LoadingButton btnSubmit;
   private ClearErrorTextWatcher currentPasswordWatcher, passwordWatcher, confirmPasswordWatcher;
   /**
    * Boxed so null can mean that no mode was recorded; onDestroy restores the window only when
    * this is non-null.
    */
   private Integer originalMode;

   /**
    * Builds the presenter only on the first call, then attaches this fragment as its view every
    * time the view is created.
    */
   private void initPresenter() {
      if (presenter == null) {
         presenter = new WSO2ChangePasswordPresenter(UserService.getInstance());
      }
      if (presenter != null) {
         presenter.attachView(this);
      }
   }

   /**
    * Every id must exist in fragment_change_password, because later methods dereference these
    * fields without null checks.
    */
   private void initViews(@NonNull View view) {
      ivClose = view.findViewById(R.id.iv_close);
      tilCurrentPassword = view.findViewById(R.id.til_current_password);
      tietCurrentPassword = view.findViewById(R.id.tiet_current_password);
      tvPasswordHint = view.findViewById(R.id.tv_password_hint);
      tilPassword = view.findViewById(R.id.til_password);
      tietPassword = view.findViewById(R.id.tiet_password);
      tvRange = view.findViewById(R.id.tv_validation_range);
      tvUppercase = view.findViewById(R.id.tv_validation_uppercase);
      tvLowercase = view.findViewById(R.id.tv_validation_lowercase);
      tvNumber = view.findViewById(R.id.tv_validation_number);
      tvSpecialSymbol = view.findViewById(R.id.tv_validation_special);
      tilConfirmPassword = view.findViewById(R.id.til_confirm_password);
      tietConfirmPassword = view.findViewById(R.id.tiet_confirm_password);
      btnSubmit = view.findViewById(R.id.btn_submit);
      tvDomainName = view.findViewById(R.id.tv_domain_name);
      tvDomainName.setVisibility(View.VISIBLE);
   }

   /**
    * Removal works only with the same watcher instances that setupListeners added, which is why
    * they are kept in fields.
    */
   private void removeListeners() {
      ivClose.setOnClickListener(null);
      btnSubmit.setButtonOnClickListener(null);
      tietPassword.removeTextChangedListener(passwordWatcher);
      tietCurrentPassword.removeTextChangedListener(currentPasswordWatcher);
      tietConfirmPassword.removeTextChangedListener(confirmPasswordWatcher);
   }

   @SuppressWarnings("ConstantConditions")
   private void setWorkspaceName() {
      tvDomainName.setVisibility(View.VISIBLE);
      //noinspection ConstantConditions
      tvDomainName.setText(String.format(tvDomainName.getContext().getString(R.string.workspace_name), UserUtil.getInstance().getTenantDomain()));
   }

   /**
    * Set up click listener for the required views
    */
   private void setupListeners() {
      // The keyboard is hidden before popping; getFragmentManager is null once the fragment is
      // detached, and then nothing happens.
      ivClose.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            //hide keyboard before going back
            GarriVikUtils.hideKeyboard(tietPassword);
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
               fragmentManager.popBackStack();
            }
         }
      });
      btnSubmit.setButtonOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // When offline, loading is stopped and a toast is shown without contacting the
            // presenter. The toast text is null if no context is available.
            if (!NetworkUtils.isNetworkConnected()) {
               btnSubmit.onStopLoading();
               Toast.makeText(getContext(), getContext() != null ? getContext().getString(R.string.no_internet_conn) : null, Toast.LENGTH_LONG).show();
            } else {
               // Loading starts before the presenter runs. It ends in a failure or rule callback,
               // or the screen is popped on success.
               btnSubmit.onStartLoading();
               WSO2ChangePasswordPresenterContract.Presenter presenter = getPresenter();
               if (presenter != null) {
                  presenter.onSubmitClick();
               }
               //hide keyboards after submit clicks
               GarriVikUtils.hideKeyboard(tietPassword);
            }
         }
      });
      // One watcher per input layout, each kept in a field so removeListeners can detach the exact
      // same object.
      passwordWatcher = new ClearErrorTextWatcher(tilPassword);
      currentPasswordWatcher = new ClearErrorTextWatcher(tilCurrentPassword);
      confirmPasswordWatcher = new ClearErrorTextWatcher(tilConfirmPassword);
      tietPassword.addTextChangedListener(passwordWatcher);
      tietCurrentPassword.addTextChangedListener(currentPasswordWatcher);
      tietConfirmPassword.addTextChangedListener(confirmPasswordWatcher);
   }

   @Override
   public String getConfirmPassword() {
      // The presenter pulls the field contents through these getters when submit is clicked,
      // instead of the fragment pushing them.
      return ObjectHelper.getText(tietConfirmPassword);
   }

   @Override
   public String getCurrentPassword() {
      return ObjectHelper.getText(tietCurrentPassword);
   }

   @Override
   public String getPassword() {
      return ObjectHelper.getText(tietPassword);
   }

   @Override
   public WSO2ChangePasswordPresenterContract.Presenter getPresenter() {
      return presenter;
   }

   /**
    * Returns the original soft input mode set by the activity
    *
    * @param activity current activity
    * @return soft input mode value
    */
   public final int getSoftInputMode(@Nullable Activity activity) {
      // Reads the mode currently on the activity window. Without an activity it falls back to
      // ADJUST_RESIZE, the mode this fragment applies itself.
      return activity != null ? activity.getWindow().getAttributes().softInputMode : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
   }

   @Override
   public void onChangeFailed(@NonNull final String message) {
      // Presenter callbacks post their view work through runOnUIThread before touching widgets.
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
         }
      });
   }

   @Override
   public void onChangeSuccess(@NonNull String message) {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            // The message argument is not used; a fixed resource string is shown. Loading is not
            // stopped here because the screen is popped.
            Toast.makeText(getActivity(), getString(R.string.password_change_successful), Toast.LENGTH_SHORT).show();
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
               fragmentManager.popBackStack();
            }
         }
      });

   }

   @Override
   public void onConfirmPasswordError(@NonNull final String message) {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            // The server-side or validation message is shown on the confirm-password layout after
            // loading is stopped, so the user can submit again.
            tilConfirmPassword.setError(message);
         }
      });
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The mode must be captured before it is overwritten below; otherwise onDestroy would
      // restore ADJUST_RESIZE instead of the activity's own setting.
      originalMode = getSoftInputMode(getActivity());
      if (getActivity() != null && getActivity().getWindow() != null) {
         Window window = getActivity().getWindow();
         window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      }
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.fragment_change_password, container, false);
   }

   @Override
   public void onCurrentPasswordError(final @NonNull String message) {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            // Same pattern as the other error callbacks: stop loading first, then show the message
            // on the matching input layout.
            tilCurrentPassword.setError(message);
         }
      });
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      Window window;
      // Restores the mode recorded in onCreate only if it was recorded and the activity still has
      // a window.
      if (originalMode != null && getActivity() != null && getActivity().getWindow() != null) {
         window = getActivity().getWindow();
         window.setSoftInputMode(originalMode);
      }
   }

   @Override
   public void onDestroyView() {
      // Listeners are cleared and the presenter is detached before super, so no callback reaches
      // widgets of a view being torn down.
      removeListeners();
      if (getPresenter() != null) {
         getPresenter().detachView();
      }
      super.onDestroyView();
   }

   @Override
   public void onLowercaseFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            // Dark text color marks a satisfied rule. The matching onNo* callback switches the
            // same label to the accent color.
            ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.getContext()).getDarkTextColor());
         }
      });

   }

   @Override
   public void onNoLowercaseFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            // A failed rule also means the submit did not go through, so the button leaves its
            // loading state along with the recolor.
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvLowercase, AppTheme.getInstance(tvLowercase.getContext()).getAccentColor());
         }
      });
   }

   @Override
   public void onNoNumberFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.getContext()).getAccentColor());
         }
      });
   }

   @Override
   public void onNoSpecialSymbolFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.getContext()).getAccentColor());
         }
      });
   }

   @Override
   public void onNoUppercaseFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.getContext()).getAccentColor());
         }
      });
   }

   @Override
   public void onNumberFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            // Like the other *Found callbacks, this leaves loading as it is; it only recolors the
            // label.
            ColoriseUtil.coloriseText(tvNumber, AppTheme.getInstance(tvNumber.getContext()).getDarkTextColor());
         }
      });
   }

   @Override
   public void onPasswordError(@NonNull final String message) {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            tilPassword.setError(message);
         }
      });
   }

   @Override
   public void onRangeMatch() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            // tvRange is the length-range rule label, recolored dark once the presenter reports
            // that the range is satisfied.
            ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.getContext()).getDarkTextColor());
         }
      });
   }

   @Override
   public void onRangeNotMatch() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            btnSubmit.onStopLoading();
            // Stops loading and paints the range label with the accent color, just as the other
            // unmet-rule callbacks do.
            ColoriseUtil.coloriseText(tvRange, AppTheme.getInstance(tvRange.getContext()).getAccentColor());
         }
      });

   }

   @Override
   public void onSpecialSymbolFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            ColoriseUtil.coloriseText(tvSpecialSymbol, AppTheme.getInstance(tvSpecialSymbol.getContext()).getDarkTextColor());
         }
      });
   }

   @Override
   public void onUppercaseFound() {
      runOnUIThread(new Runnable() {
         @Override
         public void run() {
            ColoriseUtil.coloriseText(tvUppercase, AppTheme.getInstance(tvUppercase.getContext()).getDarkTextColor());
         }
      });
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The presenter is attached before the views are bound, so it exists when the submit
      // listener calls getPresenter.
      initPresenter();
      setupActionBar();
      // getView returns the view passed in here. Views are bound before the theme is applied and
      // before listeners are added, because both use the bound fields.
      View rootView = getView();
      if (rootView != null) {
         setupActionBar();
         initViews(rootView);
         GenericWSO2SpotTheme.Companion.getInstance(getActivity()).changePasswordTheme(rootView);
         setupListeners();
      }
      // Relies on initViews having set tvDomainName; this line sits outside the rootView check.
      setWorkspaceName();
   }
}
