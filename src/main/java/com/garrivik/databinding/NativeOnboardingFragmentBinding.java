/*
 * Wraps the inflated onboarding layout in one object that holds its root ScrollView and seventeen
 * typed child views. Callers either inflate a fresh tree or pass an existing one to bind; both
 * routes end in the private constructor. bind looks up every required id in a fixed order and
 * stops at the first one that cannot be found, throwing a NullPointerException that names that id.
 * All references are final and set once, so they reflect the view tree as it was at bind time.
 */
package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * The type Native onboarding fragment binding.
 *
 *
 * Purpose: {@link NativeOnboardingFragmentBinding} represents the layout container for the
 * onboarding fragment.
 */
public final class NativeOnboardingFragmentBinding {

    /**
     * The Root view.
     */
    private final ScrollView rootView;

    /**
     * The Already a user text.
     */
    public final SCTextView alreadyAUserText;

    /**
     * The Create spot button.
     */
    public final MaterialButton createSpotButton;

    /**
     * The Dummy view.
     */
    public final View dummyView;

    /**
     * The Get team text view.
     */
    public final SCTextView getTeamTextView;

    /**
     * The Guideline end.
     */
    public final Guideline guidelineEnd;

    /**
     * The Guideline end sign in.
     */
    public final Guideline guidelineEndSignIn;

    /**
     * The Guideline start.
     */
    public final Guideline guidelineStart;

    /**
     * The Guideline start sign in.
     */
    public final Guideline guidelineStartSignin;

    /**
     * The Hello text view.
     */
    public final SCTextView helloTextView;

    /**
     * The Join organization text.
     */
    public final SCTextView joinOrganizationText;

    /**
     * The Join your organization button.
     */
    public final MaterialButton joinYourOrganizationButton;

    /**
     * The Sign in button.
     */
    public final MaterialButton signInButton;

    /**
     * The Sign in using.
     */
    public final SCTextView signInUsing;

    /**
     * The Top view.
     */
    public final View topView;

    /**
     * The Welcome text view.
     */
    public final SCTextView welcomeTextView;

    /**
     * The What is a spot.
     */
    public final SCTextView whatIsASpot;

    /**
     * The Wso sign in button.
     */
    public final MaterialButton wsoSignInButton;

    /**
     * Only bind calls this, so the argument order here must match the positional order of bind's
     * constructor call exactly. Several arguments share a type (seven SCTextView, four
     * MaterialButton, four Guideline), so swapping two of them would still compile but would wire
     * the wrong view to a public field.
     */
    private NativeOnboardingFragmentBinding(
            ScrollView rootView,
            SCTextView alreadyAnUser,
            MaterialButton createSpotButton,
            View dummyView,
            SCTextView getTeamTextView,
            Guideline guidelineEnd,
            Guideline guidelineEndSignIn,
            Guideline guidelineStart,
            Guideline guidelineStartSignIn,
            SCTextView helloTextView,
            SCTextView joinOrganizationDescription,
            MaterialButton joinYourOrganizationButton,
            MaterialButton signInButton,
            SCTextView signInUsing,
            View topView,
            SCTextView welcomeTextView,
            SCTextView whatIsASpot,
            MaterialButton wsoSignInButton) {
        // The root is kept private and exposed only through getRootView and getRoot.
        this.rootView = rootView;
        // The parameter and field names differ here: the view found at R.id.already_a_user_text is
        // stored as alreadyAUserText.
        this.alreadyAUserText = alreadyAnUser;
        this.createSpotButton = createSpotButton;
        this.dummyView = dummyView;
        this.getTeamTextView = getTeamTextView;
        this.guidelineEnd = guidelineEnd;
        this.guidelineEndSignIn = guidelineEndSignIn;
        this.guidelineStart = guidelineStart;
        this.guidelineStartSignin = guidelineStartSignIn;
        this.helloTextView = helloTextView;
        // The view bind finds at R.id.join_organization_text arrives as
        // joinOrganizationDescription and is stored as joinOrganizationText.
        this.joinOrganizationText = joinOrganizationDescription;
        this.joinYourOrganizationButton = joinYourOrganizationButton;
        this.signInButton = signInButton;
        // bind passes its local orText, found at R.id.sign_in_using, into this signInUsing field.
        this.signInUsing = signInUsing;
        this.topView = topView;
        this.welcomeTextView = welcomeTextView;
        this.whatIsASpot = whatIsASpot;
        this.wsoSignInButton = wsoSignInButton;
    }

    /**
     * Inflate native onboarding fragment binding.
     *
     * @param inflater the inflater
     * @return the native onboarding fragment binding
     */
    public static NativeOnboardingFragmentBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false. The new view therefore gets no
        // layout params from a parent and is not added to any container; the caller must attach
        // the returned root itself.
        return inflate(inflater, null, false);
    }

    /**
     * Get root scroll view.
     *
     * @return the scroll view
     */
    public ScrollView getRootView() {
        // Returns the same object as getRoot, but typed as ScrollView so callers can use scroll
        // methods without a cast.
        return this.rootView;
    }

    /**
     * Gets root.
     *
     * @return the root
     */
    public View getRoot() {
        // Returns the same ScrollView as getRootView, widened to View.
        return rootView;
    }

    /**
     * Inflate native onboarding fragment binding.
     *
     * @param inflater       the inflater
     * @param parent         the parent
     * @param attachToParent the attach to parent
     * @return the native onboarding fragment binding
     */
    public static NativeOnboardingFragmentBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Always passes false as attachToRoot, even when the caller asks to attach. The parent is
        // still given, so the inflater can build layout params that match the parent's type, but
        // the inflater itself never adds the view.
        View view =
                inflater.inflate(com.garrivik.R.layout.native_onboarding_fragment, parent, false);

        // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
        // the addView call on the next line throws a NullPointerException.
        if (attachToParent) {
            // Adds the view as the parent's last child, using the layout params built during
            // inflation.
            parent.addView(view);
        }

        // Binds the freshly inflated view, so a layout that lacks a required id fails here with
        // bind's exception.
        return bind(view);
    }

    /**
     * Bind native onboarding fragment binding.
     *
     * @param rootView the root view
     * @return the native onboarding fragment binding
     */
    public static NativeOnboardingFragmentBinding bind(View rootView) {
        // viewId always holds the id currently being looked up. When a lookup returns null the
        // nested ifs fall through to the throw, and viewId still names that failing id. Example:
        // if already_a_user_text is found but create_spot_button is not, the error message names
        // create_spot_button.
        int viewId = R.id.already_a_user_text;
        // findViewById searches the root and its descendants. The assignment to SCTextView relies
        // on the layout placing a view of that type at this id; any other type fails with a
        // ClassCastException rather than returning null.
        SCTextView alreadyAnUser = rootView.findViewById(viewId);

        // Each check guards all the lookups below it, so the lookups run in the order written and
        // stop at the first miss. Only the first missing id is ever reported, even when several
        // are absent.
        if (alreadyAnUser != null) {
            viewId = R.id.create_spot_button;
            MaterialButton createSpotButton = rootView.findViewById(viewId);

            if (createSpotButton != null) {
                viewId = R.id.dummy_view;
                View dummyView = rootView.findViewById(viewId);

                if (dummyView != null) {
                    viewId = R.id.get_team_text_view;
                    SCTextView getTeamText = rootView.findViewById(viewId);

                    if (getTeamText != null) {
                        viewId = R.id.guideline_end;
                        Guideline guidelineEnd = rootView.findViewById(viewId);

                        if (guidelineEnd != null) {
                            viewId = R.id.guideline_end_sign_in;
                            Guideline guidelineEndSignIn = rootView.findViewById(viewId);

                            if (guidelineEndSignIn != null) {
                                viewId = R.id.guideline_start;
                                Guideline guidelineStart = rootView.findViewById(viewId);

                                if (guidelineStart != null) {
                                    viewId = R.id.guideline_start_signin;
                                    Guideline guidelineStartSignIn = rootView.findViewById(viewId);

                                    if (guidelineStartSignIn != null) {
                                        viewId = R.id.hello_text_view;
                                        SCTextView helloText = rootView.findViewById(viewId);

                                        if (helloText != null) {
                                            viewId = R.id.join_organization_text;
                                            SCTextView joinOrganizationDescription = rootView.findViewById(viewId);
                                            if (joinOrganizationDescription != null) {

                                                viewId = R.id.join_your_organization_button;
                                                MaterialButton joinYourOrganizationButton = rootView.findViewById(viewId);
                                                if (joinYourOrganizationButton != null) {

                                                    viewId = R.id.sign_in_button;
                                                    MaterialButton signInButton = rootView.findViewById(viewId);
                                                    if (signInButton != null) {
                                                        viewId = R.id.sign_in_using;
                                                        // Named orText locally, but it is the view at
                                                        // R.id.sign_in_using and becomes the signInUsing
                                                        // field.
                                                        SCTextView orText = rootView.findViewById(viewId);
                                                        if (orText != null) {
                                                            viewId = R.id.top_view;
                                                            View topView = rootView.findViewById(viewId);
                                                            if (topView != null) {
                                                                viewId = R.id.welcome_text_view;
                                                                SCTextView welcomeText = rootView.findViewById(viewId);
                                                                if (welcomeText != null) {
                                                                    viewId = R.id.what_is_a_spot;
                                                                    SCTextView whatIsASpot = rootView.findViewById(viewId);
                                                                    if (whatIsASpot != null) {
                                                                        viewId = R.id.wso_sign_in_button;
                                                                        MaterialButton wsoSignInButton = rootView.findViewById(viewId);
                                                                        if (wsoSignInButton != null) {
                                                                            // The return is reached only after all seventeen
                                                                            // lookups succeed. The cast requires the root itself
                                                                            // to be a ScrollView; any other root type throws a
                                                                            // ClassCastException here instead of the
                                                                            // missing-view error.
                                                                            return new NativeOnboardingFragmentBinding(
                                                                                    (ScrollView) rootView,
                                                                                    alreadyAnUser,
                                                                                    createSpotButton,
                                                                                    dummyView,
                                                                                    getTeamText,
                                                                                    guidelineEnd,
                                                                                    guidelineEndSignIn,
                                                                                    guidelineStart,
                                                                                    guidelineStartSignIn,
                                                                                    helloText,
                                                                                    joinOrganizationDescription,
                                                                                    joinYourOrganizationButton,
                                                                                    signInButton,
                                                                                    orText,
                                                                                    topView,
                                                                                    welcomeText,
                                                                                    whatIsASpot,
                                                                                    wsoSignInButton
                                                                            );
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

        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // full name, so the message is readable rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(viewId);
        // A NullPointerException is thrown so that a layout missing a required view fails at bind
        // time. Without it the failure would come later, as a null field access far from the
        // cause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
