/*
 * Wraps the inflated set-password registration layout, holding its root ScrollView and
 * twenty-three typed child views. These include the name, password and confirm-password input
 * fields with their layouts, five validation text views, a ChipGroup, a step progress view and a
 * loading submit button. Construction always runs through bind: either inflate creates the tree
 * and binds it, or a caller passes an existing tree to bind directly. bind resolves each id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. The public
 * fields are final and set once, so callers read these references rather than calling findViewById
 * again.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.chip.ChipGroup;
import com.garrivik.R;
import com.garrivik.milestone.views.SCStepProgressView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Purpose: {@link NativeRegistrationSetPasswordFragmentBinding} represents the layout container for
 * the set password page of the native registration.
 */
public final class NativeRegistrationSetPasswordFragmentBinding {

    /**
     * The Root view.
     */
    private final ScrollView rootView;

    /**
     * The Close button.
     */
    public final ImageView closeButton;

    /**
     * The Confirm password input edit text.
     */
    public final SCTextInputEditText confirmPasswordInputEditText;

    /**
     * The Confirm password input layout.
     */
    public final SCTextInputLayout confirmPasswordInputLayout;

    /**
     * The Create password text.
     */
    public final SCTextView createPasswordText;

    /**
     * The First name input edit text.
     */
    public final SCTextInputEditText firstNameInputEditText;

    /**
     * The First name input layout.
     */
    public final SCTextInputLayout firstNameInputLayout;

    /**
     * The Guideline end.
     */
    public final Guideline guidelineEnd;

    /**
     * The Guideline start.
     */
    public final Guideline guidelineStart;

    /**
     * The Guideline top.
     */
    public final Guideline guidelineTop;

    /**
     * The Last name input edit text.
     */
    public final SCTextInputEditText lastNameInputEditText;

    /**
     * The Last name input layout.
     */
    public final SCTextInputLayout lastNameInputLayout;

    /**
     * The Password input edit text.
     */
    public final SCTextInputEditText passwordInputEditText;

    /**
     * The Password input layout.
     */
    public final SCTextInputLayout passwordInputLayout;

    /**
     * The Password rules text.
     */
    public final SCTextView passwordRulesText;

    /**
     * The Register text.
     */
    public final SCTextView registerText;

    /**
     * The Step progress.
     */
    public final SCStepProgressView stepProgress;

    /**
     * The Submit button.
     */
    public final LoadingButton submitButton;

    /**
     * The Tv validation lowercase.
     */
    public final SCTextView tvValidationLowercase;

    /**
     * The Tv validation number.
     */
    public final SCTextView tvValidationNumber;

    /**
     * The Tv validation range.
     */
    public final SCTextView tvValidationRange;

    /**
     * The Tv validation special.
     */
    public final SCTextView tvValidationSpecial;

    /**
     * The Tv validation uppercase.
     */
    public final SCTextView tvValidationUppercase;

    /**
     * The View password validation.
     */
    public final ChipGroup viewPasswordValidation;

    /**
     * Only bind calls this private constructor. Its twenty-four parameters are positional, so
     * bind's call must list them in exactly this order. Many share a type (eight SCTextView, four
     * SCTextInputEditText, four SCTextInputLayout, three Guideline), so a reordering would compile
     * but would wire views to the wrong fields.
     */
    private NativeRegistrationSetPasswordFragmentBinding(
            ScrollView rootView,
            ImageView closeButton,
            SCTextInputEditText confirmPassword,
            SCTextInputLayout confirmPasswordInputLayout,
            SCTextView createPasswordTextView,
            SCTextInputEditText firstNameInputEditText,
            SCTextInputLayout firstNameInputLayout,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            Guideline guidelineTop,
            SCTextInputEditText lastNameInputEditText,
            SCTextInputLayout lastNameInputLayout,
            SCTextInputEditText password,
            SCTextInputLayout passwordInputLayout,
            SCTextView passwordRulesText,
            SCTextView registerText,
            SCStepProgressView stepProgress,
            LoadingButton submitButton,
            SCTextView tvValidationLowercase,
            SCTextView tvValidationNumber,
            SCTextView tvValidationRange,
            SCTextView tvValidationSpecial,
            SCTextView tvValidationUppercase,
            ChipGroup viewPasswordValidation) {
        // The root stays private and is reachable only through getRootView and getRoot.
        this.rootView = rootView;
        this.closeButton = closeButton;
        // The edit text found at R.id.confirm_password_input_edit_text arrives as confirmPassword
        // and is stored under the longer field name.
        this.confirmPasswordInputEditText = confirmPassword;
        this.confirmPasswordInputLayout = confirmPasswordInputLayout;
        // The view found at R.id.create_password_text arrives as createPasswordTextView and is
        // stored as createPasswordText.
        this.createPasswordText = createPasswordTextView;
        this.firstNameInputEditText = firstNameInputEditText;
        this.firstNameInputLayout = firstNameInputLayout;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.guidelineTop = guidelineTop;
        this.lastNameInputEditText = lastNameInputEditText;
        this.lastNameInputLayout = lastNameInputLayout;
        // The parameter named password holds the view at R.id.password_input_edit_text. It is
        // stored as passwordInputEditText, next to its passwordInputLayout.
        this.passwordInputEditText = password;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordRulesText = passwordRulesText;
        this.registerText = registerText;
        this.stepProgress = stepProgress;
        this.submitButton = submitButton;
        this.tvValidationLowercase = tvValidationLowercase;
        this.tvValidationNumber = tvValidationNumber;
        this.tvValidationRange = tvValidationRange;
        this.tvValidationSpecial = tvValidationSpecial;
        this.tvValidationUppercase = tvValidationUppercase;
        // The last assignment. All twenty-four fields are final, so each must be assigned exactly
        // once before the constructor returns.
        this.viewPasswordValidation = viewPasswordValidation;
    }

    /**
     * Gets root view.
     *
     * @return {@link ScrollView}
     */
    public ScrollView getRootView() {
        // Returns the same object as getRoot, typed as ScrollView so scroll calls need no cast.
        return this.rootView;
    }

    /**
     * Gets root.
     *
     * @return the root
     */
    public View getRoot() {
        // Returns the same root as getRootView, widened to View.
        return rootView;
    }

    /**
     * Inflate native registration set password fragment binding.
     *
     * @param inflater {@link LayoutInflater}
     * @return {@link NativeRegistrationSetPasswordFragmentBinding}
     */
    public static NativeRegistrationSetPasswordFragmentBinding inflate(LayoutInflater inflater) {
        // Uses no parent and does not attach. The returned root has no parent-derived layout
        // params and must be added to a container by the caller.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate native registration set password fragment binding.
     *
     * @param inflater       {@link LayoutInflater}
     * @param parent         {@link ViewGroup}
     * @param attachToParent the attach to parent
     * @return {@link NativeRegistrationSetPasswordFragmentBinding}
     */
    public static NativeRegistrationSetPasswordFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false. The parent, when given, only shapes the layout params,
        // and attaching happens separately below.
        View view = inflater.inflate(R.layout.native_registration_set_password_fragment, parent, false);

        // Manual attach. A true flag with a null parent throws a NullPointerException from the
        // addView call on the next line.
        if (attachToParent) {
            // Adds the view as the last child, keeping the layout params built during inflation.
            parent.addView(view);
        }

        // Binding right after inflation means a layout without a required id fails here, before
        // the caller receives a binding.
        return bind(view);
    }

    /**
     * Bind native registration set password fragment binding.
     *
     * @param rootView {@link ScrollView}
     * @return {@link NativeRegistrationSetPasswordFragmentBinding}
     */
    public static NativeRegistrationSetPasswordFragmentBinding bind(View rootView) {
        // viewId is reassigned before each lookup, so when any lookup returns null it still holds
        // that id for the error message at the end. Example: if close_button is found but
        // confirm_password_input_edit_text is not, the message names
        // confirm_password_input_edit_text.
        int viewId = R.id.close_button;
        // The lookup covers the root and all its descendants. The typed assignment assumes the
        // layout declares an ImageView-compatible view here; any other type throws a
        // ClassCastException rather than returning null.
        ImageView closeButton = rootView.findViewById(viewId);

        // Each nested check guards every lookup below it, so lookups stop at the first miss and
        // only that one id is reported.
        if (closeButton != null) {
            viewId = R.id.confirm_password_input_edit_text;
            SCTextInputEditText confirmPassword = rootView.findViewById(viewId);

            if (confirmPassword != null) {
                viewId = R.id.confirm_password_input_layout;

                SCTextInputLayout confirmPasswordInputLayout = rootView.findViewById(viewId);
                if (confirmPasswordInputLayout != null) {
                    viewId = R.id.create_password_text;
                    SCTextView createPasswordTextView = rootView.findViewById(viewId);

                    if (createPasswordTextView != null) {
                        viewId = R.id.first_name_input_edit_text;
                        SCTextInputEditText firstNameInputEditText = rootView.findViewById(viewId);

                        if (firstNameInputEditText != null) {
                            viewId = R.id.first_name_input_layout;
                            SCTextInputLayout firstNameInputLayout = rootView.findViewById(viewId);
                            if (firstNameInputLayout != null) {
                                // The guideline ids have the same names as those in the onboarding
                                // binding. findViewById searches only within this rootView, so the
                                // two layouts do not interfere with each other.
                                viewId = R.id.guideline_end;

                                Guideline guidelineEnd = rootView.findViewById(viewId);

                                if (guidelineEnd != null) {
                                    viewId = R.id.guideline_start;
                                    Guideline guidelineStart = rootView.findViewById(viewId);
                                    if (guidelineStart != null) {
                                        viewId = R.id.guideline_top;

                                        Guideline guidelineTop = rootView.findViewById(viewId);

                                        if (guidelineTop != null) {
                                            viewId = R.id.last_name_input_edit_text;

                                            SCTextInputEditText lastNameInputEditText = rootView.findViewById(viewId);

                                            if (lastNameInputEditText != null) {
                                                viewId = R.id.last_name_input_layout;
                                                SCTextInputLayout lastNameInputLayout = rootView.findViewById(viewId);

                                                if (lastNameInputLayout != null) {

                                                    viewId = R.id.password_input_edit_text;
                                                    SCTextInputEditText password = rootView.findViewById(viewId);
                                                    if (password != null) {
                                                        viewId = R.id.password_input_layout;

                                                        SCTextInputLayout passwordInputLayout = rootView.findViewById(viewId);
                                                        if (passwordInputLayout != null) {
                                                            viewId = R.id.password_rules_text;

                                                            SCTextView passwordRulesText = rootView.findViewById(viewId);
                                                            if (passwordRulesText != null) {
                                                                viewId = R.id.register_text;

                                                                SCTextView registerText = rootView.findViewById(viewId);

                                                                if (registerText != null) {

                                                                    viewId = R.id.step_progress;
                                                                    // The type check here covers any view declared as
                                                                    // SCStepProgressView or a subclass of it; a view of
                                                                    // another type at this id fails the cast.
                                                                    SCStepProgressView stepProgress = rootView.findViewById(viewId);

                                                                    if (stepProgress != null) {

                                                                        viewId = R.id.submit_button;

                                                                        // Typed as LoadingButton, so callers get that
                                                                        // class's methods on submitButton directly.
                                                                        LoadingButton submitButton = rootView.findViewById(viewId);

                                                                        if (submitButton != null) {
                                                                            viewId = R.id.tv_validation_lowercase;

                                                                            SCTextView tvValidationLowercase = rootView.findViewById(viewId);
                                                                            if (tvValidationLowercase != null) {
                                                                                viewId = R.id.tv_validation_number;

                                                                                SCTextView tvValidationNumber = rootView.findViewById(viewId);
                                                                                if (tvValidationNumber != null) {

                                                                                    viewId = R.id.tv_validation_range;

                                                                                    SCTextView tvValidationRange = rootView.findViewById(viewId);
                                                                                    if (tvValidationRange != null) {
                                                                                        viewId = R.id.tv_validation_special;

                                                                                        SCTextView tvValidationSpecial = rootView.findViewById(viewId);
                                                                                        if (tvValidationSpecial != null) {
                                                                                            viewId = R.id.tv_validation_uppercase;

                                                                                            SCTextView tvValidationUppercase = rootView.findViewById(viewId);
                                                                                            if (tvValidationUppercase != null) {
                                                                                                viewId = R.id.view_password_validation;
                                                                                                // The final lookup; its success is the last
                                                                                                // condition before the binding is built.
                                                                                                ChipGroup viewPasswordValidation = rootView.findViewById(viewId);

                                                                                                // Reaching this point means all twenty-three lookups
                                                                                                // have returned non-null views.
                                                                                                if (viewPasswordValidation != null) {
                                                                                                    // The cast requires the root itself to be a
                                                                                                    // ScrollView; any other root type throws a
                                                                                                    // ClassCastException here. The arguments follow the
                                                                                                    // constructor's parameter order, ending with
                                                                                                    // viewPasswordValidation.
                                                                                                    return new NativeRegistrationSetPasswordFragmentBinding((ScrollView) rootView, closeButton, confirmPassword, confirmPasswordInputLayout, createPasswordTextView, firstNameInputEditText, firstNameInputLayout, guidelineEnd, guidelineStart, guidelineTop, lastNameInputEditText, lastNameInputLayout, password, passwordInputLayout, passwordRulesText, registerText, stepProgress, submitButton, tvValidationLowercase, tvValidationNumber, tvValidationRange, tvValidationSpecial, tvValidationUppercase, viewPasswordValidation);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after some lookup returned null. getResourceName turns the integer id into
        // its full resource name, so the message shows a readable name rather than a raw number.
        String missingId = rootView.getResources().getResourceName(viewId);
        // Throws at bind time so that a layout missing a required view fails where the cause is.
        // Without it, the null would surface later as a field access far from the layout that
        // caused it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
