/*
 * Hosts a form for changing the signed-in user's password and acts as the view half of a presenter
 * pair. onCreate switches the window to resize for the keyboard and saves the prior mode so
 * onDestroy can restore it. onViewCreated attaches the presenter, binds and themes the views,
 * wires the listeners and asks the presenter for the tenant domain's password policy while a
 * loader covers the form. The submit button checks connectivity and then hands off to the
 * presenter. The contract getters expose the three field texts, and results come back through
 * callbacks that each route their view work through runOnUIThread.
 */
package com.garrivik.milestone.native_auth.hybrid.changepassword;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.core.user.UserService;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.PasswordPolicyModel;
import com.garrivik.milestone.listener.ClearErrorTextWatcher;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.theme.GenericHybridSpotTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.GarriVikUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

/**
 * View fields stay null until initViews binds them. Most accessors then throw the Kotlin
 * uninitialized-property exception instead of a bare NullPointerException, which names the field
 * that was read too early.
 */
public final class HybridChangePasswordFragment extends BaseFragment implements HybridChangePasswordPresenterContract.View {
    private ImageView ivClose;
    private SCTextInputLayout tilCurrentPassword;
    private SCTextInputEditText tietCurrentPassword;
    private SCTextInputLayout tilPassword;
    private SCTextInputEditText tietPassword;
    private SCTextInputLayout tilConfirmPassword;
    private SCTextInputEditText tietConfirmPassword;
    /**
     * Created in setupListeners and kept in fields so removeListeners can detach the very same
     * instances. Each is built around the input layout that wraps its field.
     */
    private ClearErrorTextWatcher currentPasswordWatcher;
    private ClearErrorTextWatcher passwordWatcher;
    private ClearErrorTextWatcher confirmPasswordWatcher;
    private LoadingButton btnSubmit;
    private SCTextView tvDomainName;
    private Group loaderGroup;
    private Group grpCreatePassword;
    private SCTextView tvPasswordHint;
    /**
     * Created once by initPresenter and reused afterwards, so a recreated view reattaches to the
     * same presenter instance.
     */
    private HybridChangePasswordPresenter presenter;
    /**
     * Soft-input mode the activity had before onCreate changed it. It stays null until onCreate
     * runs, and onDestroy restores nothing while it is null.
     */
    private Integer originalMode;

    public HybridChangePasswordFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created and attached before any listener is wired or the policy request
        // is sent, so nothing can reach it unattached.
        this.initPresenter();
        this.setupActionBar();
        // Binding, theming and wiring run only when getView returns the inflated layout; the steps
        // after this block rely on that binding.
        View contentView = this.getView();
        if (contentView != null) {
            this.setupActionBar();
            this.initViews(contentView);
            // The theme is applied to the whole inflated tree after the fields are bound and
            // before the listeners are attached.
            GenericHybridSpotTheme.Companion.getInstance(getActivity()).changePasswordTheme(contentView);
            this.setupListeners();
        }
        this.setWorkspaceName();
        // The form is hidden and the loader shown.
        // passwordPolicyData and passwordPolicyFailure both swap them back.
        this.showProgressToLoadView(View.GONE, View.VISIBLE);
        // The policy request uses the tenant domain from UserUtil, the same value that
        // setWorkspaceName puts in the domain label.
        HybridChangePasswordPresenter presenter = this.presenter;
        if (presenter != null) {
            UserUtil userUtil = UserUtil.getInstance();
            Intrinsics.checkNotNullExpressionValue(userUtil, "UserUtil.getInstance()");
            presenter.passPolicy(userUtil.getTenantDomain());
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current mode is read before it is overwritten so that onDestroy can put it back.
        // With no activity, getSoftInputMode returns its fixed fallback.
        this.originalMode = this.getSoftInputMode(this.getActivity());
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                // Resize mode lets the window shrink above the on-screen keyboard so the lower
                // fields and the submit button can stay reachable.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

    }

    /**
     * Reads softInputMode from the window's layout attributes. A null activity yields the literal
     * 16 instead of throwing, so the caller always gets an int to store.
     */
    public final int getSoftInputMode(Activity activity) {
        int softInputMode;
        if (activity != null) {
            Window window = activity.getWindow();
            Intrinsics.checkNotNullExpressionValue(window, "activity.window");
            softInputMode = window.getAttributes().softInputMode;
        } else {
            softInputMode = 16;
        }

        return softInputMode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mode is restored here rather than in onDestroyView, so resize mode stays in force
        // across view recreation. The restore is skipped if no mode was saved or the activity is
        // already gone.
        Number mode = this.originalMode;
        if (mode != null) {
            int modeValue = mode.intValue();
            Activity activity = this.getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.setSoftInputMode(modeValue);
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_change_password_hybrid, container, false);
    }

    @Override
    public void onDestroyView() {
        // Click and text listeners are cleared first and the presenter is detached next, so the
        // presenter has no view once super.onDestroyView runs.
        this.removeListeners();
        BasePresenter presenter = this.getPresenter();
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroyView();
    }

    /**
     * Builds the presenter with the UserService singleton only on the first call, but attaches
     * this view on every call. Each view creation therefore pairs with the detach in
     * onDestroyView.
     */
    private final void initPresenter() {
        if (this.presenter == null) {
            UserService userService = UserService.getInstance();
            Intrinsics.checkNotNullExpressionValue(userService, "UserService.getInstance()");
            this.presenter = new HybridChangePasswordPresenter(userService);
        }

        HybridChangePasswordPresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.attachView(this);
        }

    }

    /**
     * Looks up each widget by id in fragment_change_password_hybrid and casts it to its concrete
     * type. A missing id fails the not-null check at once. The form and loader groups are bound
     * last, after the domain label has been made visible.
     */
    private final void initViews(View view) {
        View found = view.findViewById(R.id.iv_close);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.iv_close)");
        this.ivClose = (ImageView) found;
        found = view.findViewById(R.id.til_current_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.til_current_password)");
        this.tilCurrentPassword = (SCTextInputLayout) found;
        found = view.findViewById(R.id.tiet_current_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tiet_current_password)");
        this.tietCurrentPassword = (SCTextInputEditText) found;
        found = view.findViewById(R.id.tv_password_hint);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tv_password_hint)");
        this.tvPasswordHint = (SCTextView) found;
        found = view.findViewById(R.id.til_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.til_password)");
        this.tilPassword = (SCTextInputLayout) found;
        found = view.findViewById(R.id.tiet_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tiet_password)");
        this.tietPassword = (SCTextInputEditText) found;
        found = view.findViewById(R.id.til_confirm_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.til_confirm_password)");
        this.tilConfirmPassword = (SCTextInputLayout) found;
        found = view.findViewById(R.id.tiet_confirm_password);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tiet_confirm_password)");
        this.tietConfirmPassword = (SCTextInputEditText) found;
        found = view.findViewById(R.id.btn_submit);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.btn_submit)");
        this.btnSubmit = (LoadingButton) found;
        found = view.findViewById(R.id.tv_domain_name);
        Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.tv_domain_name)");
        SCTextView domainName = (SCTextView) found;
        this.tvDomainName = domainName;
        if (domainName != null) {
            domainName.setVisibility(View.VISIBLE);
            found = view.findViewById(R.id.grp_loader);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.grp_loader)");
            this.loaderGroup = (Group) found;
            found = view.findViewById(R.id.grp_create_password);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.grp_create_password)");
            this.grpCreatePassword = (Group) found;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvDomainName");
            throw null;
        }
    }

    /**
     * Clears both click listeners and removes the three watchers using the instances saved by
     * setupListeners. If any view field is still unbound, it throws the uninitialized-property
     * exception for that field.
     */
    private final void removeListeners() {
        ImageView closeView = this.ivClose;
        if (closeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        } else {
            closeView.setOnClickListener(null);
            LoadingButton submitButton = this.btnSubmit;
            if (submitButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                throw null;
            } else {
                submitButton.setButtonOnClickListener(null);
                EditText editText = this.tietPassword;
                if (editText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tietPassword");
                    throw null;
                } else {
                    editText.removeTextChangedListener(this.passwordWatcher);
                    editText = this.tietCurrentPassword;
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tietCurrentPassword");
                        throw null;
                    } else {
                        editText.removeTextChangedListener(this.currentPasswordWatcher);
                        editText = this.tietConfirmPassword;
                        if (editText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tietConfirmPassword");
                            throw null;
                        } else {
                            editText.removeTextChangedListener(this.confirmPasswordWatcher);
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires the close and submit clicks and builds one ClearErrorTextWatcher per field. The
     * watchers are stored so that removeListeners can later remove the same objects.
     */
    private final void setupListeners() {
        ImageView closeView = this.ivClose;
        if (closeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivClose");
            throw null;
        } else {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Hides the keyboard through the new-password field, then pops this fragment
                    // off the back stack if a fragment manager is available.
                    GarriVikUtils.hideKeyboard(tietPassword);
                    FragmentManager fragmentManager = getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                    }
                }
            });
            LoadingButton submitButton = this.btnSubmit;
            if (submitButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSubmit");
                throw null;
            } else {
                submitButton.setButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Offline taps never reach the presenter. The button's loading state is
                        // stopped and a long toast with the no-connection string is shown instead.
                        if (!NetworkUtils.isNetworkConnected()) {
                            btnSubmit.onStopLoading();
                            Context context = getContext();
                            Context messageContext = getContext();
                            Toast.makeText(context, messageContext != null ? messageContext.getString(R.string.no_internet_conn) : null, Toast.LENGTH_LONG).show();
                        } else {
                            // Loading starts before the presenter call. The error, mismatch and
                            // failure callbacks stop it, while onChangeSuccess pops the screen
                            // without stopping it.
                            btnSubmit.onStartLoading();
                            HybridChangePasswordPresenterContract.Presenter presenter = getPresenter();
                            if (presenter != null) {
                                presenter.onSubmitClick();
                            }

                            GarriVikUtils.hideKeyboard(tietPassword);
                        }

                    }
                });
                SCTextInputLayout inputLayout = this.tilPassword;
                if (inputLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tilPassword");
                    throw null;
                } else {
                    // Each watcher gets the layout rather than the edit text because the error
                    // callbacks call setError on the layout.
                    this.passwordWatcher = new ClearErrorTextWatcher(inputLayout);
                    inputLayout = this.tilCurrentPassword;
                    if (inputLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tilCurrentPassword");
                        throw null;
                    } else {
                        this.currentPasswordWatcher = new ClearErrorTextWatcher(inputLayout);
                        inputLayout = this.tilConfirmPassword;
                        if (inputLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tilConfirmPassword");
                            throw null;
                        } else {
                            this.confirmPasswordWatcher = new ClearErrorTextWatcher(inputLayout);
                            EditText editText = this.tietPassword;
                            if (editText == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("tietPassword");
                                throw null;
                            } else {
                                // Each watcher is attached to an edit text but was built on that
                                // field's wrapping layout, so typing in a field acts on its own
                                // layout only.
                                editText.addTextChangedListener(this.passwordWatcher);
                                editText = this.tietCurrentPassword;
                                if (editText == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("tietCurrentPassword");
                                    throw null;
                                } else {
                                    editText.addTextChangedListener(this.currentPasswordWatcher);
                                    editText = this.tietConfirmPassword;
                                    if (editText == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("tietConfirmPassword");
                                        throw null;
                                    } else {
                                        editText.addTextChangedListener(this.confirmPasswordWatcher);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats the workspace_name resource with the tenant domain as its single argument. For
     * example, a format of "Workspace: %s" with domain team1 gives "Workspace: team1".
     */
    private final void setWorkspaceName() {
        TextView domainName = this.tvDomainName;
        if (domainName != null) {
            domainName.setVisibility(View.VISIBLE);
            String format = domainName.getContext().getString(R.string.workspace_name);
            Intrinsics.checkNotNullExpressionValue(format, "tvDomainName.context.get\u2026(R.string.workspace_name)");
            UserUtil userUtil = UserUtil.getInstance();
            Intrinsics.checkNotNullExpressionValue(userUtil, "UserUtil.getInstance()");
            Object[] args = new Object[]{userUtil.getTenantDomain()};
            // Arrays.copyOf makes a one-element copy of the argument array, which is passed as the
            // varargs array to String.format.
            String text = String.format(format, Arrays.copyOf(args, 1));
            Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
            domainName.setText(text);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tvDomainName");
            throw null;
        }
    }

    /**
     * Returns the current-password text through ObjectHelper.getText. The not-null check throws if
     * the helper returns null, and the field must already be bound.
     */
    @Override
    public String getCurrentPassword() {
        SCTextInputEditText editText = this.tietCurrentPassword;
        if (editText != null) {
            String text = ObjectHelper.getText(editText);
            Intrinsics.checkNotNullExpressionValue(text, "ObjectHelper.getText(tietCurrentPassword)");
            return text;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tietCurrentPassword");
            throw null;
        }
    }

    /**
     * Same read for the new-password field. The close handler and the submit handler also use this
     * field to hide the keyboard.
     */
    @Override
    public String getPassword() {
        SCTextInputEditText editText = this.tietPassword;
        if (editText != null) {
            String text = ObjectHelper.getText(editText);
            Intrinsics.checkNotNullExpressionValue(text, "ObjectHelper.getText(tietPassword)");
            return text;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tietPassword");
            throw null;
        }
    }

    /**
     * Same read for the confirm-password field.
     */
    @Override
    public String getConfirmPassword() {
        SCTextInputEditText editText = this.tietConfirmPassword;
        if (editText != null) {
            String text = ObjectHelper.getText(editText);
            Intrinsics.checkNotNullExpressionValue(text, "ObjectHelper.getText(tietConfirmPassword)");
            return text;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("tietConfirmPassword");
            throw null;
        }
    }

    /**
     * Stops the button's loading and shows the supplied message as the error on the new-password
     * layout, through runOnUIThread like every callback here.
     */
    @Override
    public void onPasswordError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                tilPassword.setError(message);
            }
        });
    }

    /**
     * Unlike the other two error callbacks, this one takes a string resource id. getString
     * resolves it inside the runnable, so the fragment must still be attached when the runnable
     * runs.
     */
    @Override
    public void onCurrentPasswordError(int messageResId) {
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                tilCurrentPassword.setError(getString(messageResId));
            }
        });
    }

    /**
     * Follows the same pattern as onPasswordError, but puts the message on the confirm-password
     * layout.
     */
    @Override
    public void onConfirmPasswordError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                tilConfirmPassword.setError(message);
            }
        });
    }

    /**
     * A match recolours the hint with the theme's dark text colour. onPasswordNotMatch uses the
     * accent colour instead, so the hint's colour shows which case was last reported.
     */
    @Override
    public void onPasswordMatch() {
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                SCTextView hintView = tvPasswordHint;
                AppTheme appTheme = AppTheme.getInstance(tvPasswordHint.getContext());
                Intrinsics.checkNotNullExpressionValue(appTheme, "AppTheme.getInstance(tvPasswordHint.context)");
                ColoriseUtil.coloriseText(hintView, appTheme.getDarkTextColor());
            }
        });
    }

    /**
     * Also stops loading, so either outcome of a match check ends the button's loading state.
     */
    @Override
    public void onPasswordNotMatch() {
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                SCTextView hintView = tvPasswordHint;
                AppTheme appTheme = AppTheme.getInstance(tvPasswordHint.getContext());
                Intrinsics.checkNotNullExpressionValue(appTheme, "AppTheme.getInstance(tvPasswordHint.context)");
                ColoriseUtil.coloriseText(hintView, appTheme.getAccentColor());
            }
        });
    }

    /**
     * Shows a fixed success string rather than the message argument, then pops this fragment. It
     * leaves the button's loading state running.
     */
    @Override
    public void onChangeSuccess(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                // A short toast; the offline toast is LENGTH_LONG.
                Toast.makeText(getActivity(), getString(R.string.password_change_successful), Toast.LENGTH_SHORT).show();
                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.popBackStack();
                }

            }
        });
    }

    /**
     * Stops loading and toasts the supplied message as is. The screen stays open with the fields
     * as typed.
     */
    @Override
    public void onChangeFailed(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                btnSubmit.onStopLoading();
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reveals the form, hides the loader and shows the policy's info message as the hint text.
     * toString is called on getInfoMsg, so a null info message throws inside the runnable.
     */
    @Override
    public void passwordPolicyData(PasswordPolicyModel passwordPolicyModel) {
        Intrinsics.checkNotNullParameter(passwordPolicyModel, "passwordPolicyModel");
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                showProgressToLoadView(View.VISIBLE, View.GONE);
                if (passwordPolicyModel != null) {
                    tvPasswordHint.setText(passwordPolicyModel.getInfoMsg().toString());
                }

            }
        });
    }

    /**
     * On failure the form is still revealed, only without a policy hint, and the message is shown
     * in a short toast.
     */
    @Override
    public void passwordPolicyFailure(String message, Integer errorCode) {
        this.runOnUIThread(new Runnable() {
            @Override
            public final void run() {
                showProgressToLoadView(View.VISIBLE, View.GONE);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the form group and the loader group together. The callers pass opposite pairs:
     * GONE/VISIBLE while the policy loads and VISIBLE/GONE once it has arrived or failed. Both
     * groups must already be bound by initViews.
     */
    public final void showProgressToLoadView(int createPasswordVisibility, int loaderVisibility) {
        Group group = this.grpCreatePassword;
        if (group != null) {
            group.setVisibility(createPasswordVisibility);
            group = this.loaderGroup;
            if (group != null) {
                group.setVisibility(loaderVisibility);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("loaderGroup");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("grpCreatePassword");
            throw null;
        }
    }

    /**
     * Exposes the presenter as the contract type. The submit listener calls onSubmitClick through
     * it, and onDestroyView reads it as a BasePresenter to detach the view.
     */
    @Override
    public HybridChangePasswordPresenterContract.Presenter getPresenter() {
        return this.presenter;
    }
}
