/*
 * Drives the native sign-in mode's user journeys end to end under Robolectric. Each test launches
 * HomeActivity through Start, waits for fragments by type or view state, types into fields and
 * presses LoadingButtons. It then checks both the screen and the backend's in-memory state: users,
 * sent codes, passwords, PINs and each spot's members with their statuses. That backend is started
 * once and shared by every test in the class. So tests make fresh users from nanoTime-based
 * numbers or emails, and they put back the spot fields or stored custom auth types they change,
 * mostly in finally blocks. Helpers at the end seed members, read sent codes, pump the main looper
 * and route a spot through SpotLoadingUtil for a chosen membership status.
 */
package com.garrivik.milestone.native_auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrivik.R;
import com.garrivik.Start;
import com.garrivik.milestone.activities.HomeActivity;
import com.garrivik.milestone.home.SpotHomeFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.fragments.ChannelListFragment;
import com.garrivik.milestone.home.util.SpotLoadingUtil;
import com.garrivik.milestone.native_auth.hybrid.usercredentials.HybridCreatePasswordPresenter;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeApprovalPendingFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeBlockedMessageFragment;
import com.garrivik.milestone.native_auth.registration_signin.register.NativeSpotRegistrationFragment;
import com.garrivik.milestone.core.parser.JsonParseUtils;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2ApprovalPendingFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2BlockedMessageFragment;
import com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2SpotRegistrationFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeCreatePinFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeCreateSpotFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeEnterPinFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeForgotPinFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeForgotPasswordFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeInviteUserOptionFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeOnBoardingFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignInFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeSignUpFragment;
import com.garrivik.milestone.native_auth.createspot.fragments.NativeVerificationFragment;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.pintextview.PinTextView;

import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The native sign-in mode's jobs from the start: sign up and create a spot, sign in, PIN. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AuthJobTest {

    /** The mode is read once, when the program's constants load: set before anything starts. */
    @BeforeClass public static void startBackend() throws Exception {
        System.setProperty("garrivik.auth", "NATIVE");
        // The backend's state outlives each test, which is why tests never reuse a username or
        // mobile number.
        Start.startBackend();
    }

    @After public void closeScreens() {
        // Runs after every test, including failed ones, before the next test launches its own
        // activity.
        Start.closeScreens();
    }

    /**
     * Onboarding's create-spot path runs a sign-up with a new mobile number, then a wrong and then
     * the right verification code, then the create-spot form, the invite options and finally the
     * new spot's home. By the end, the backend must hold the spot, with the user JOINED in it.
     */
    @Test public void signUpVerifyAndCreateSpot() throws Exception {
        HomeActivity activity = Start.launch();
        Fragment onboarding = Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment);
        assertNotNull("onboarding at the start", onboarding);
        click(activity, R.id.create_spot_button);
        Fragment signUp = Start.waitForScreen(activity, f -> f instanceof NativeSignUpFragment);
        assertNotNull("sign-up screen", signUp);
        String mobile = fillSignUp(signUp);
        Fragment verify = Start.waitForScreen(activity, f -> f instanceof NativeVerificationFragment);
        assertNotNull("verification screen", verify);
        // The backend keys the user by the country code joined to the typed number, so "+1" plus
        // the number finds the user made by the sign-up.
        Map<String, Object> user = Start.backend.state.userByName("+1" + mobile);
        assertNotNull("user made in the stand-in", user);

        // A wrong code: the stand-in refuses it and the screen shows its message.
        ((PinTextView) verify.requireView().findViewById(R.id.otp_pin_view)).setPin("000000");
        // Any code other than the one recorded for this user is expected to be refused.
        // waitForToast returns the toast's text, and the text must match the backend's message
        // exactly.
        press(verify.requireView(), R.id.submit_button);
        assertEquals("Invalid verification code", waitForToast());

        ((PinTextView) verify.requireView().findViewById(R.id.otp_pin_view)).setPin(codeOf(user));
        // The right code is read from the backend's record of sent codes, the way a user would
        // read it from a message.
        press(verify.requireView(), R.id.submit_button);
        // The wait asks for more than the fragment's type. The email field must be visible and
        // PreferenceManager must hold the blocked domains, so the typing below lands on a fully
        // set-up form.
        Fragment create = Start.waitForScreen(activity, f -> f instanceof NativeCreateSpotFragment
                && f.requireView().findViewById(R.id.email_input_layout).getVisibility() == View.VISIBLE
                && PreferenceManager.getBlockedDomains() != null);
        assertNotNull("create-spot screen with its email field", create);
        // nanoTime modulo 100000 adds a suffix from 0 to 99999, which makes a name clash with
        // earlier runs on the same backend state unlikely. The spot is found below by this exact
        // name.
        String spotName = "Bakery " + System.nanoTime() % 100_000;
        type(create.requireView(), R.id.create_network_input_edit_text, spotName);
        type(create.requireView(), R.id.email_input_edit_text, "sam" + mobile + "@example.org");
        // The build names no reCAPTCHA site key (blank in the first commit), so the check is refused
        // at once; the service's part, a token for the screen's presenter, is done here instead.
        try {
            press(create.requireView(), R.id.create_button);
        } catch (IllegalArgumentException noSiteKey) {
            // Only an IllegalArgumentException whose message names the site key is accepted. Any
            // other exception from the press still fails the test.
            assertTrue(noSiteKey.getMessage().contains("site key"));
        }
        ((NativeCreateSpotFragment) create).getPresenter().sendCreateSpotRequest("captcha-token");
        // The invite options appear only after the presenter's create request has been answered.
        Fragment invite = Start.waitForScreen(activity, f -> f instanceof NativeInviteUserOptionFragment);
        assertNotNull("invite options after the spot is made", invite);
        // Every stored spot is scanned for the generated name. A null result means the create
        // request never reached the backend.
        Map<String, Object> spot = Start.backend.state.spots.values().stream()
                .filter(x -> spotName.equals(x.get("name"))).findFirst().orElse(null);
        assertNotNull("the stand-in holds the new spot", spot);
        // members maps a spot id to a map from user id to status. The creator of a new spot must
        // be JOINED in it.
        assertEquals("JOINED", Start.backend.state.members.get((String) spot.get("_id")).get((String) user.get("_id")));

        press(invite.requireView(), R.id.go_to_network_btn);
        Fragment home = Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment);
        // dump prints the visible texts before the assertion, so a failing run's output shows what
        // was on screen.
        dump(activity, home);
        assertNotNull("spot home of the new spot", home);
    }

    /** Joining a spot without an account: onboarding's join, the spot's code (a short one refused), its sign-up, then the spot home. */
    @Test public void joinSpotByCodeWithoutAccount() throws Exception {
        // A new install: no user an earlier test signed in is left in the program's store.
        com.garrivik.milestone.core.user.UserUtil.getInstance().deleteAllUsers();
        // Launching after deleteAllUsers makes the app start at onboarding, as on a new install.
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        // Onboarding's join button leads to the spot scanner that openSpotByCode waits for.
        click(activity, R.id.join_your_organization_button);
        // The spot's code starts a second HomeActivity. The sign-up, verification and spot home
        // all happen in that one, and the finally tears it down through pause, stop and destroy,
        // whatever the outcome.
        org.robolectric.android.controller.ActivityController<HomeActivity> spotScreen = openSpotByCode(activity);
        try {
            HomeActivity home = spotScreen.get();
            Fragment signUp = Start.waitForScreen(home, f -> f instanceof NativeSignUpFragment);
            assertNotNull("the spot's sign-up", signUp);
            String mobile = fillSignUp(signUp);
            Fragment verify = Start.waitForScreen(home, f -> f instanceof NativeVerificationFragment);
            assertNotNull("verification screen", verify);
            ((PinTextView) verify.requireView().findViewById(R.id.otp_pin_view)).setPin(codeOf(Start.backend.state.userByName("+1" + mobile)));
            press(verify.requireView(), R.id.submit_button);
            assertNotNull("the spot home", Start.waitForScreen(home, f -> f instanceof SpotHomeFragment));
            // Joining through a spot's code leaves the new user VERIFIED in the app's spot, while
            // creating a spot leaves its creator JOINED.
            assertEquals("VERIFIED", Start.backend.state.members.get((String) Start.backend.state.enterpriseSpot().get("_id"))
                    .get((String) Start.backend.state.userByName("+1" + mobile).get("_id")));
        } finally {
            spotScreen.pause().stop().destroy();
        }
    }

    /**
     * On the spot scanner: a code too short is refused, the app's spot's code opens the spot in the home screen
     * it starts (left for the caller to close).
     */
    private static org.robolectric.android.controller.ActivityController<HomeActivity> openSpotByCode(HomeActivity activity) throws Exception {
        // Works for any caller that has just opened the scanner, whether from onboarding's join or
        // from the WSO2 start screen's scan button.
        Fragment scanner = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.scanner.SpotScanningFragment);
        assertNotNull("the spot scanner", scanner);
        TextView code = scanner.requireView().findViewById(R.id.tiet_discovery_code);
        // "garr" has four characters and must be refused with the same length error as the scanner
        // test's five-character code.
        code.setText("garr");
        Start.button(scanner.requireView().findViewById(R.id.btn_submit)).performClick();
        assertEquals(activity.getString(R.string.err_discovery_code_length), String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) scanner.requireView().findViewById(R.id.til_discovery_code)).getError()));
        // The app joins at most one spot every two seconds: the user takes that long to type the code.
        Thread.sleep(2100);
        // The app's own spot's discoverCode comes from the backend, so the lookup can only succeed
        // for that spot.
        code.setText((String) Start.backend.state.enterpriseSpot().get("discoverCode"));
        Start.button(scanner.requireView().findViewById(R.id.btn_submit)).performClick();
        // Each poll drains every started intent and returns the first one with load_channel set to
        // true. Other activity starts queued earlier are skipped, and Start.waitFor repeats the
        // poll until one appears or time runs out.
        android.content.Intent next = Start.waitFor(() -> {
            for (android.content.Intent i; (i = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (i.getBooleanExtra("load_channel", false)) return i;
            }
            return null;
        });
        assertNotNull("the spot found opens in the home screen", next);
        // setup() takes a new HomeActivity built from that intent through create, start and
        // resume, so its screens can be driven. The caller owns it and must destroy it.
        return org.robolectric.Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    /**
     * WSO2 registration from the start screen's scan: the spot's code, the form in the spot's workspace (an email cut
     * short refused), the code sent to the email, then the new user's password.
     */
    @Test public void wso2RegistrationFromScannedCode() throws Exception {
        // A new install, as in joinSpotByCodeWithoutAccount.
        com.garrivik.milestone.core.user.UserUtil.getInstance().deleteAllUsers();
        // Set before launch so that the start screen is the WSO2 sign-in screen. The finally
        // clears it, so later tests see the native screens.
        PreferenceManager.setCustomAuthType("WSO2");
        // Stays null until openSpotByCode returns, so the finally only destroys an activity that
        // was actually built.
        org.robolectric.android.controller.ActivityController<HomeActivity> spotScreen = null;
        try {
            HomeActivity activity = Start.launch();
            assertNotNull(Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment));
            click(activity, R.id.scan_qrcode);
            spotScreen = openSpotByCode(activity);
            HomeActivity home = spotScreen.get();
            Fragment form = Start.waitForScreen(home, f -> f instanceof WSO2SpotRegistrationFragment);
            assertNotNull("the spot's registration", form);
            View root = form.requireView();
            // The registration form must name the spot's workspace, which shows that it opened in
            // the scanned spot's context.
            assertTrue("the spot's workspace", Start.shows(root, "Workspace: garrivik.example"));
            String email = "kim" + System.nanoTime() + "@example.org";
            type(root, R.id.tiet_first_name, "Kim");
            type(root, R.id.tiet_last_name, "Ray");
            type(root, R.id.tiet_email, email.substring(0, email.indexOf('.')));
            press(root, R.id.btn_submit);
            assertEquals(activity.getString(R.string.invalid_email), String.valueOf(
                    ((com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.til_email)).getError()));
            // No user exists under the full email yet, so the refused form sent nothing to the
            // backend.
            assertNull(Start.backend.state.userByName(email));

            type(root, R.id.tiet_email, email);
            press(root, R.id.btn_submit);
            Fragment verify = Start.waitForScreen(home, f -> f instanceof
                    com.garrivik.milestone.wso2_auth.registration_signin.register.WSO2RegistrationValidation);
            assertNotNull("the registration's code asked for", verify);
            // A valid submission registers the user under the email as the username. The
            // verification code is then read from the backend's record for that user.
            Map<String, Object> user = Start.backend.state.userByName(email);
            assertNotNull("the user registered by email", user);
            type(verify.requireView(), R.id.tiet_verification_code, codeOf(user));
            press(verify.requireView(), R.id.btn_submit);
            Fragment create = Start.waitForScreen(home, f -> f instanceof
                    com.garrivik.milestone.wso2_auth.registration_signin.usercredentials.WSO2CreatePasswordFragment);
            assertNotNull("the new user creates a password", create);
            // The password screen keeps the spot's workspace line, so the registration is still
            // tied to the scanned spot.
            assertTrue("in the spot's workspace", Start.shows(create.requireView(), "Workspace: garrivik.example"));
            type(create.requireView(), R.id.tiet_password, "Longer#2024");
            type(create.requireView(), R.id.tiet_confirm_password, "Longer#2024");
            press(create.requireView(), R.id.btn_submit);
            assertTrue("the success dialog", waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && Start.shownText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                            activity.getString(R.string.succes_password_creation)) != null));
            // The backend stores the password exactly as typed, keyed by the user's id.
            assertEquals("Longer#2024", Start.backend.state.passwords.get((String) user.get("_id")));
        } finally {
            // The spot's HomeActivity is destroyed before the custom auth type is cleared, so it
            // never runs under the native type.
            if (spotScreen != null) spotScreen.pause().stop().destroy();
            PreferenceManager.clearCustomAuthType();
        }
    }

    /**
     * A member with a password and no PIN signs in by mobile number. The steps are the password
     * step, a refused password, the create-PIN screen and then the channel list, and the new PIN
     * must reach the backend.
     */
    @Test public void signInWithPasswordThenCreatePin() throws Exception {
        String mobile = newMobile();
        // A null PIN leaves pinSet unset, and the test expects a user in that state to be asked to
        // create a PIN after the password.
        Map<String, Object> user = member("+1" + mobile, "secret123", null);
        HomeActivity activity = Start.launch();
        View root = signInWithMobile(activity, mobile).requireView();
        // The password field appears on the same screen only after the mobile number has been
        // checked, so the test polls for it.
        assertTrue("password step", waitFor(() -> root.findViewById(R.id.password_input_layout).getVisibility() == View.VISIBLE));

        // A wrong password: the stand-in refuses it and the screen shows its message.
        type(root, R.id.password_input_edit_text, "wrong-one");
        press(root, R.id.submit_button);
        // The refusal is shown as a toast whose text is the backend's message.
        assertEquals("Invalid username or password", waitForToast());

        type(root, R.id.password_input_edit_text, "secret123");
        press(root, R.id.submit_button);
        Fragment createPin = Start.waitForScreen(activity, f -> f instanceof NativeCreatePinFragment);
        assertNotNull("a user without a PIN creates one", createPin);
        ((PinTextView) createPin.requireView().findViewById(R.id.pin_view)).setPin("4321");
        ((PinTextView) createPin.requireView().findViewById(R.id.confirm_pin_view)).setPin("4321");
        // Both PIN views hold the same four digits, so the creation is accepted.
        press(createPin.requireView(), R.id.submit_button);
        Fragment list = Start.waitForScreen(activity, f -> f instanceof ChannelListFragment);
        dump(activity, list);
        assertNotNull("the user's spots after the new PIN", list);
        // The backend's pins map, keyed by user id, now holds the PIN typed on the screen.
        assertEquals("4321", Start.backend.state.pins.get((String) user.get("_id")));
    }

    /**
     * A member who already has a PIN is sent from the mobile step straight to entering it. A wrong
     * PIN shows an error on the screen, and the right one opens the channel list with the app's
     * spot.
     */
    @Test public void signInWithPin() throws Exception {
        String mobile = newMobile();
        // Unlike the password test, a PIN is given here, which switches the flow to the enter-PIN
        // screen.
        member("+1" + mobile, "secret123", "2468");
        HomeActivity activity = Start.launch();
        signInWithMobile(activity, mobile);
        Fragment enterPin = Start.waitForScreen(activity, f -> f instanceof NativeEnterPinFragment);
        assertNotNull("a user with a PIN enters it", enterPin);

        // A wrong PIN: the screen's error line shows the stand-in's message.
        View root = enterPin.requireView();
        ((PinTextView) root.findViewById(R.id.pin_view)).setPin("1111");
        press(root, R.id.submit_button);
        // A wrong PIN is reported in the screen's own error group rather than in a toast, so the
        // test polls for that group to become visible.
        assertTrue("wrong PIN shown", waitFor(() -> root.findViewById(R.id.enter_pin_error_group).getVisibility() == View.VISIBLE));
        assertEquals("Invalid PIN", ((TextView) root.findViewById(R.id.enter_pin_error_text_view)).getText().toString());

        ((PinTextView) root.findViewById(R.id.pin_view)).setPin("2468");
        press(root, R.id.submit_button);
        Fragment list = Start.waitForScreen(activity, f -> f instanceof ChannelListFragment);
        assertNotNull("the user's spots after the PIN", list);
        // Searches the whole window for the app's spot name. It is evaluated before dump, so the
        // printed screen appears in the output even when the assertion below fails.
        boolean shown = waitFor(() -> Start.shownText(activity.getWindow().getDecorView(), "GarriVik") != null);
        dump(activity, list);
        assertTrue("the app's spot listed", shown);
    }

    /** A user of no spot signs in with the PIN: the stand-in finds no spot for the list, and the app returns to onboarding. */
    @Test public void userWithoutSpotReturnsToOnboarding() throws Exception {
        String mobile = newMobile();
        Map<String, Object> user = member("+1" + mobile, "secret123", "2468");
        // member() puts every user it makes into the app's spot. Removing that entry leaves this
        // user in no spot at all.
        Start.backend.state.members.get((String) Start.backend.state.enterpriseSpot().get("_id")).remove((String) user.get("_id"));
        HomeActivity activity = Start.launch();
        signInWithMobile(activity, mobile);
        Fragment enterPin = Start.waitForScreen(activity, f -> f instanceof NativeEnterPinFragment);
        ((PinTextView) enterPin.requireView().findViewById(R.id.pin_view)).setPin("2468");
        press(enterPin.requireView(), R.id.submit_button);
        // The spot list asks for the user's spots; the answer may replace it before it is seen.
        assertEquals(activity.getString(R.string.no_spots_to_load), waitForToast());
        assertNotNull("back at onboarding", Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        // The user id is cleared from preferences when the app falls back to onboarding, so the
        // test polls until it becomes null.
        assertTrue("the user's data cleared", waitFor(() -> PreferenceManager.getUserId() == null));
    }

    /**
     * Forgot PIN on the enter-PIN screen. Its submit sends a reset code to the user's number,
     * which the toast names and the backend records.
     */
    @Test public void forgotPinSendsResetCode() throws Exception {
        String mobile = newMobile();
        Map<String, Object> user = member("+1" + mobile, "secret123", "2468");
        HomeActivity activity = Start.launch();
        signInWithMobile(activity, mobile);
        Fragment enterPin = Start.waitForScreen(activity, f -> f instanceof NativeEnterPinFragment);
        assertNotNull(enterPin);
        enterPin.requireView().findViewById(R.id.forgot_pin_text_view).performClick();
        Fragment forgot = Start.waitForScreen(activity, f -> f instanceof NativeForgotPinFragment);
        assertNotNull("forgot-PIN screen", forgot);
        // The forgot-PIN screen already knows the user from the sign-in, so it is submitted
        // without typing anything.
        press(forgot.requireView(), R.id.submit_button);
        assertEquals("A verification code has been sent to +1" + mobile, waitForToast());
        // codes maps each sent code to the id of the user it was sent to, so containsValue asks
        // whether any code is pending for this user.
        assertTrue("a reset code pending for the user", Start.backend.state.codes.containsValue((String) user.get("_id")));
    }

    /** Forgot password from the sign-in screen's password step: a code is sent, and entering it signs the user in. */
    @Test public void forgotPasswordSignsInByCode() throws Exception {
        String mobile = newMobile();
        Map<String, Object> user = member("+1" + mobile, "secret123", null);
        HomeActivity activity = Start.launch();
        View root = signInWithMobile(activity, mobile).requireView();
        assertTrue("password step", waitFor(() -> root.findViewById(R.id.password_input_layout).getVisibility() == View.VISIBLE));
        // On the password step, the other sign-in option opens the forgot-password screen.
        press(root, R.id.other_sign_in_option);
        Fragment forgot = Start.waitForScreen(activity, f -> f instanceof NativeForgotPasswordFragment);
        assertNotNull("forgot-password screen", forgot);
        // As with forgot PIN, the user is already known from the mobile step, so the code is sent
        // without further input.
        press(forgot.requireView(), R.id.submit_button);
        Fragment verify = Start.waitForScreen(activity, f -> f instanceof NativeVerificationFragment);
        assertNotNull("the code is sent and asked for", verify);

        ((PinTextView) verify.requireView().findViewById(R.id.otp_pin_view)).setPin("000000");
        press(verify.requireView(), R.id.submit_button);
        assertEquals("Invalid verification code", waitForToast());

        ((PinTextView) verify.requireView().findViewById(R.id.otp_pin_view)).setPin(codeOf(user));
        press(verify.requireView(), R.id.submit_button);
        // This member was made without a PIN, so signing in by the code leads to creating one,
        // just as after a password sign-in.
        assertNotNull("a user without a PIN creates one", Start.waitForScreen(activity, f -> f instanceof NativeCreatePinFragment));
    }

    /** Opening the app's spot routes by the user's status in it (SpotLoadingUtil.loadSpot), per sign-in mode. */
    @Test public void spotOpensByMemberStatus() throws Exception {
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        // The user is made after onboarding is showing. open() then overrides this user's JOINED
        // status for each case.
        Map<String, Object> user = member("+1" + newMobile(), "secret123", "2468");
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");

        // Each call sets the status, loads the spot and returns the class of the screen that
        // appeared. For example, PENDING_APPROVAL must give the native approval-pending fragment.
        assertEquals(NativeApprovalPendingFragment.class, open(activity, user, spotId, "PENDING_APPROVAL"));
        assertEquals(NativeBlockedMessageFragment.class, open(activity, user, spotId, "BLOCKED"));
        // Not a member: the spot's sign-up, or its registration once signed in.
        assertEquals(NativeSignUpFragment.class, open(activity, user, spotId, null));
        // With an app token saved, the user counts as signed in, so the same non-member case now
        // gives the spot's registration instead of its sign-up.
        PreferenceManager.saveAppToken(Start.backend.state.newToken((String) user.get("_id")));
        assertEquals(NativeSpotRegistrationFragment.class, open(activity, user, spotId, null));

        // A stored custom sign-in mode (set by a hybrid or WSO2 login) switches a native build's screens.
        PreferenceManager.setCustomAuthType("WSO2");
        assertEquals(WSO2ApprovalPendingFragment.class, open(activity, user, spotId, "PENDING_APPROVAL"));
        // The pending message must show its text with the user filled in, and the next line checks
        // that the raw format placeholder is not shown.
        assertNotNull("the pending message names the user", Start.shownText(activity.getWindow().getDecorView(), "is waiting for approval"));
        assertNull("no unfilled placeholder", Start.shownText(activity.getWindow().getDecorView(), "%1$s"));
        assertEquals(WSO2BlockedMessageFragment.class, open(activity, user, spotId, "BLOCKED"));
        assertEquals(WSO2SpotRegistrationFragment.class, open(activity, user, spotId, null));
        // Cleared here so later tests launch with the native screens again.
        PreferenceManager.clearCustomAuthType();
    }

    /** A verified user registered into the spot (UserService.doUserResgister): the answer's token and status take the user to the spot home. */
    @Test public void spotRegistrationOfAVerifiedUserOpensTheSpot() throws Exception {
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        Map<String, Object> user = member("+1" + newMobile(), "secret123", "2468");
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        // A token for the user makes the spot open at its registration screen rather than its
        // sign-up.
        PreferenceManager.saveAppToken(Start.backend.state.newToken((String) user.get("_id")));
        assertEquals(NativeSpotRegistrationFragment.class, open(activity, user, spotId, null));
        // Only name and mobile number are filled in, matching the user made by member().
        com.garrivik.milestone.core.user.models.UserCreate info = new com.garrivik.milestone.core.user.models.UserCreate();
        info.setFirstName("Ann");
        info.setLastName("Lee");
        info.setMobileNumber((String) user.get("username"));
        // The registration is sent through the service directly, without the form. The spot home
        // must come from how the answer is handled alone.
        com.garrivik.milestone.core.user.UserService.getInstance().doUserResgister(info, spotId, null, null);
        assertNotNull("the spot home", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
    }

    /** The pending screen stopped and started again (the app sent to the background and back) still polls: a rejection is noticed. */
    @Test public void approvalPendingPollsAgainAfterReturning() throws Exception {
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        Map<String, Object> user = member("+1" + newMobile(), "secret123", "2468");
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        // The backend's user map is written out with Jackson and read with the app's Gson into
        // UserCreate. This stores it as the app's current user info before the spot is opened.
        com.garrivik.milestone.core.user.UserUtil.getInstance().setUserInfo(JsonParseUtils.getGson().fromJson(
                new ObjectMapper().writeValueAsString(user), com.garrivik.milestone.core.user.models.UserCreate.class));
        assertEquals(NativeApprovalPendingFragment.class, open(activity, user, spotId, "PENDING_APPROVAL"));
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The activity is stopped first and the status is changed while it is stopped, so only
        // polling that resumes after onStart can see REJECTED.
        app.callActivityOnStop(activity);
        Start.backend.state.members.get(spotId).put((String) user.get("_id"), "REJECTED");
        app.callActivityOnStart(activity);
        // A REJECTED status must lead to the blocked message, the same screen BLOCKED leads to.
        assertNotNull("the rejection is noticed", Start.waitForScreen(activity, f -> f instanceof NativeBlockedMessageFragment));
    }

    /** Joining a spot whose profile has a mandatory custom attribute: the registration leads to completing the profile. */
    @Test public void joinSpotThenCompleteProfile() throws Exception {
        Map<String, Object> spotMap = Start.backend.state.enterpriseSpot();
        // The spot gets one required TEXT custom field with id "dept". Because it is put on the
        // shared spot map, the finally removes it.
        spotMap.put("customFieldDetails", java.util.List.of(Map.of("id", "dept", "fieldName", "Department",
                "inputType", "TEXT", "required", true)));
        try {
            HomeActivity activity = Start.launch();
            assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
            String mobile = newMobile();
            Map<String, Object> user = member("+1" + mobile, "secret123", "2468");
            // Marks the user's username as already set in the backend's user map before the
            // registration.
            user.put("usernameSet", true);
            PreferenceManager.saveAppToken(Start.backend.state.newToken((String) user.get("_id")));
            assertEquals(NativeSpotRegistrationFragment.class, open(activity, user, (String) spotMap.get("_id"), null));
            register(activity, mobile);
            Fragment complete = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.complete.profile.CompleteProfileFragment
                    && f.requireView().findViewWithTag("dept".hashCode()) != null);
            assertNotNull("complete-profile screen with the spot's attribute", complete);
            // Registration alone already makes the user VERIFIED in the spot, before the profile
            // is complete.
            assertEquals("VERIFIED", Start.backend.state.members.get((String) spotMap.get("_id")).get((String) user.get("_id")));

            // The mandatory attribute left empty: the field shows the error and nothing is saved.
            View row = complete.requireView().findViewWithTag("dept".hashCode());
            // Saving with the required field empty must show the error on that row's input layout.
            press(complete.requireView(), R.id.btn_save);
            assertEquals("This field is required", String.valueOf(
                    ((com.google.android.material.textfield.TextInputLayout) row.findViewById(R.id.til_input)).getError()));

            type(row, R.id.et_input, "Baking");
            press(complete.requireView(), R.id.btn_save);
            // The saved value shows up in the backend user's customUserDetailsList, so its String
            // form is searched for the typed text.
            assertTrue("the attribute saved in the stand-in", waitFor(() -> String.valueOf(user.get("customUserDetailsList")).contains("Baking")));
            // Only after the profile is saved does the app go on to the spot home.
            assertNotNull("the spot's home after the profile", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));

            // Sign-out from the side menu: the member leaves the spot and the app returns to its sign-in screen.
            androidx.appcompat.widget.Toolbar toolbar = activity.getmToolbar();
            // Every ImageButton child of the toolbar is clicked, and the toolbar's navigation
            // button, which opens the side menu, is such a child.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
            }
            Fragment menu = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.fragments.OverlayFragment);
            assertNotNull("the side menu opens", menu);
            menu.requireView().findViewById(R.id.layout_signout).performClick();
            // Idling lets the confirmation dialog show before its positive button is clicked.
            idle();
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // The logout page (a WebView draws nothing here): its finished load leaves the spot and restarts the app.
            Fragment logout = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.web_auth.WebBasedLogoutFragment);
            assertNotNull("the logout page", logout);
            android.webkit.WebView web = logout.requireView().findViewById(R.id.corridorWebView);
            // Calling the client's onPageFinished with the last loaded address stands in for the
            // logout page finishing its load.
            Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, Shadows.shadowOf(web).getLastLoadedUrl());
            // Leaving the spot removes the user's entry from the spot's members altogether, not
            // just their status.
            assertTrue("the member left the spot", waitFor(() -> !Start.backend.state.members.get((String) spotMap.get("_id")).containsKey((String) user.get("_id"))));
            // The restart is an activity start whose intent carries normal_start set to true.
            assertTrue("the app restarts", Shadows.shadowOf(activity).getNextStartedActivity().getBooleanExtra("normal_start", false));
            // A fresh launch after the sign-out must land on onboarding, because the user's data
            // is gone.
            assertNotNull("back at the sign-in screen", Start.waitForScreen(Start.launch(), f -> f instanceof NativeOnBoardingFragment));
        } finally {
            // The spot map is shared backend state, so the required attribute is removed even when
            // an assertion above fails.
            spotMap.remove("customFieldDetails");
        }
    }

    /** Joining a spot as a user with a PIN and no password (a native sign-up): the registration leads to creating the password, then the spot home. */
    @Test public void joinSpotThenCreatePassword() throws Exception {
        // The app is at onboarding before the user and token are set, as in the other registration
        // tests.
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        String mobile = newMobile();
        Map<String, Object> user = member("+1" + mobile, "secret123", "2468");
        // Removing the stored password and setting passwordSet to false gives a user with a PIN
        // and no password.
        Start.backend.state.passwords.remove((String) user.get("_id"));
        user.put("passwordSet", false);
        String spotId = (String) Start.backend.state.enterpriseSpot().get("_id");
        PreferenceManager.saveAppToken(Start.backend.state.newToken((String) user.get("_id")));
        assertEquals(NativeSpotRegistrationFragment.class, open(activity, user, spotId, null));
        register(activity, mobile);
        Fragment create = Start.waitForScreen(activity, f -> f instanceof
                com.garrivik.milestone.native_auth.registration_signin.usercredentials.NativeCreatePasswordFragment);
        assertNotNull("create-password screen for the missing password", create);
        View root = create.requireView();
        // The screen's title reads create_password, which confirms it was opened for a missing
        // password.
        assertEquals(activity.getString(R.string.create_password), ((TextView) root.findViewById(R.id.tv_create_password)).getText().toString());

        // The confirmation differs: the field shows the error and nothing is sent.
        type(root, R.id.tiet_password, "Secret#2024");
        type(root, R.id.tiet_confirm_password, "Secret#2025");
        // The two fields differ only in their last digit, and the confirmation's layout must show
        // the mismatch error.
        press(root, R.id.btn_submit);
        assertEquals("Password does not match", String.valueOf(
                ((com.google.android.material.textfield.TextInputLayout) root.findViewById(R.id.til_confirm_password)).getError()));
        // No password is stored yet, so the mismatching pair never reached the backend.
        assertNull(Start.backend.state.passwords.get((String) user.get("_id")));

        type(root, R.id.tiet_confirm_password, "Secret#2024");
        press(root, R.id.btn_submit);
        // Once the password is set, the registration flow goes on to the spot home.
        assertNotNull("the spot's home once the credentials are set", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        assertEquals("Secret#2024", Start.backend.state.passwords.get((String) user.get("_id")));
    }

    /** WSO2 web sign-in from the start (the mode a WSO2 sign-in stores): the login page's form, a wrong password, then the spot home. */
    @Test public void wso2WebSignInToSpotHome() throws Exception {
        // A member whose username is an email address, since the login page's form takes the
        // username as typed.
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        PreferenceManager.setCustomAuthType("WSO2");
        try {
            HomeActivity activity = Start.launch();
            Fragment login = wso2LoginPage(activity);
            android.webkit.WebView web = login.requireView().findViewById(R.id.corridorWebView);
            // The address the web view last loaded is the login form. submit posts to that address
            // directly and returns what the WebView would get.
            String page = Shadows.shadowOf(web).getLastLoadedUrl();

            // A wrong password: the page shows its form again with the error, and no redirect.
            String wrong = submit(page, (String) user.get("username"), "wrong-one");
            // A refused pair gets a page body rather than a redirect, and that body must carry the
            // error text.
            assertTrue(wrong, wrong.contains("Invalid username or password"));

            // The right pair: the page redirects to WSO2's success address, as the WebView hands it on.
            String redirect = submit(page, (String) user.get("username"), "secret123");
            // A 302 answer gives its Location header, which must be the app's WSO2 success address
            // carrying a token.
            assertTrue(redirect, redirect.startsWith("com.garrivik.milestones://wso2/success?token="));
            // The redirect is handed to the WebViewClient, as the WebView would hand over a
            // navigation.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
            Fragment list = Start.waitForScreen(activity, f -> f instanceof ChannelListFragment);
            assertNotNull("the user's spots after the WSO2 sign-in", list);
            // Start.waitFor returns the view that shows the spot's name once it appears in the
            // list.
            View row = Start.waitFor(() -> Start.shownText(list.requireView(), "GarriVik"));
            assertNotNull("the app's spot listed", row);
            while (row.findViewById(R.id.circle) == null) row = (View) row.getParent();
            // The loop above climbs from the text's view to the first ancestor that holds the
            // circle view, and that circle is tapped to open the spot.
            row.findViewById(R.id.circle).performClick();
            assertNotNull("a tap opens the spot's home", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /** WSO2 web sign-out after a WSO2 sign-in: the logout page and the page it redirects to each finish; the app clears and restarts at sign-in once. */
    @Test public void wso2WebLogoutRestartsOnceThroughItsRedirects() throws Exception {
        // Signs in the same way as the previous test, so the logout below starts from a real WSO2
        // session.
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        PreferenceManager.setCustomAuthType("WSO2");
        try {
            HomeActivity activity = Start.launch();
            Fragment login = wso2LoginPage(activity);
            android.webkit.WebView web = login.requireView().findViewById(R.id.corridorWebView);
            String redirect = submit(Shadows.shadowOf(web).getLastLoadedUrl(), (String) user.get("username"), "secret123");
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
            assertNotNull("signed in", Start.waitForScreen(activity, f -> f instanceof ChannelListFragment));
            // Drains every activity start queued during sign-in, so the restart checks below see
            // only the logout's starts.
            while (Shadows.shadowOf(activity).getNextStartedActivity() != null) { }

            // Loads the logout fragment directly instead of reaching it through the menu.
            com.garrivik.milestone.utils.FragmentUtils.getInstance().loadFragment(activity,
                    com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLogoutFragment.class, null, false);
            Fragment logout = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLogoutFragment);
            assertNotNull("the logout page", logout);
            android.webkit.WebView out = logout.requireView().findViewById(R.id.corridorWebView);
            String page = Shadows.shadowOf(out).getLastLoadedUrl();
            // The logout fragment loads the backend's WSO2 logout page.
            assertEquals(Start.backend.httpUrl() + "/wso2/logout", page);
            // The first finished page clears the user's data and starts the app at sign-in, with
            // loadSignIn set to true.
            Shadows.shadowOf(out).getWebViewClient().onPageFinished(out, page);
            assertNull("the user's data cleared", PreferenceManager.getUserId());
            assertTrue("the app restarts at sign-in", Shadows.shadowOf(activity).getNextStartedActivity().getBooleanExtra("loadSignIn", false));
            // The page the logout redirects to finishes as well.
            Shadows.shadowOf(out).getWebViewClient().onPageFinished(out, Start.backend.httpUrl() + "/wso2/login?app=com.pramati.garrivik");
            // A second finished page, the login page the logout redirects to, must start nothing
            // more.
            assertNull("no second restart", Shadows.shadowOf(activity).getNextStartedActivity());
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /** WSO2 forgot password from the start: the login page's link, an unknown user refused, then the sent screen. */
    @Test public void wso2ForgotPasswordToSentScreen() throws Exception {
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        PreferenceManager.setCustomAuthType("WSO2");
        try {
            HomeActivity activity = Start.launch();
            Fragment login = wso2LoginPage(activity);
            android.webkit.WebView web = login.requireView().findViewById(R.id.corridorWebView);
            // The regex takes the first href whose value contains forgotpassword from the login
            // page's HTML, which get fetches over HTTP.
            java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"([^\"]*forgotpassword[^\"]*)\"")
                    .matcher(get(Shadows.shadowOf(web).getLastLoadedUrl()));
            assertTrue("the page's forgot-password link", link.find());
            // Following the link through the WebViewClient makes the app open its own forgot
            // screen instead of a web page.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
            Fragment forgot = Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.wso2_auth.registration_signin.signin.WSO2ForgotUsernameFragment);
            assertNotNull("WSO2 forgot-password screen", forgot);

            type(forgot.requireView(), R.id.tiet_email, "nobody" + System.nanoTime() + "@example.org");
            // Resetting first means an earlier toast cannot answer the wait below.
            ShadowToast.reset();
            forgot.requireView().findViewById(R.id.btn_submit).performClick();
            // An unknown email is refused with a toast, and the sent screen does not open.
            assertEquals("This user is not registered", waitForToast());

            type(forgot.requireView(), R.id.tiet_email, (String) user.get("username"));
            forgot.requireView().findViewById(R.id.btn_submit).performClick();
            Fragment sent = Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.wso2_auth.forgotusernamepassword.WSO2UsernamePasswordSentFragment);
            assertNotNull("the sent screen", sent);
            assertTrue(Start.shows(sent.requireView(), activity.getString(R.string.password_sent_to)));
            // The sent screen names the address the reset was sent to.
            assertTrue(Start.shows(sent.requireView(), (String) user.get("username")));
            // As with forgot PIN, codes must hold a value equal to this user's id.
            assertTrue("a reset code pending for the user", Start.backend.state.codes.containsValue((String) user.get("_id")));
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /**
     * Hybrid forgot password from the start: onboarding's WSO2 sign-in, the login page's forgot address, an empty field,
     * the sent screen; its code signs in a user who has no password, who then creates one.
     */
    @Test public void hybridForgotPasswordThenCreatePassword() throws Exception {
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        // Removing the password and marking passwordSet false makes the code sign-in lead to
        // creating a password.
        Start.backend.state.passwords.remove((String) user.get("_id"));
        user.put("passwordSet", false);
        PreferenceManager.setCustomAuthType("HYBRID");
        try {
            HomeActivity activity = Start.launch();
            // hybridLoginPage returns the login page's web view, from onboarding's WSO2 sign-in in
            // the hybrid mode.
            android.webkit.WebView web = hybridLoginPage(activity);
            // The forgot address the code matches is blank in the first commit (a hidden string):
            // its query, as the page hands it on, is what opens the screen.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "?tenantDomain=garrivik.example&tenantType=EMAIL");
            // The forgot address's query names the tenant domain and its EMAIL type, and the
            // WebViewClient opens the hybrid forgot screen for it.
            Fragment forgot = Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.native_auth.hybrid.signin.HybridForgotUsernameFragment);
            assertNotNull("hybrid forgot-password screen", forgot);

            ShadowToast.reset();
            // Submitting with the email field empty is refused with username_not_available.
            forgot.requireView().findViewById(R.id.btn_submit).performClick();
            assertEquals(activity.getString(R.string.username_not_available), waitForToast());

            type(forgot.requireView(), R.id.tiet_email, (String) user.get("username"));
            forgot.requireView().findViewById(R.id.btn_submit).performClick();
            Fragment sent = Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.native_auth.hybrid.forgotusernamepassword.HybridUsernamePasswordSentFragment);
            assertNotNull("the sent screen", sent);
            assertTrue(Start.shows(sent.requireView(), activity.getString(R.string.password_sent_to)));

            // The code sent to the user is typed on the sent screen itself, which signs the user
            // in.
            type(sent.requireView(), R.id.et_otp, codeOf(user));
            press(sent.requireView(), R.id.btn_submit);
            // The create-password group has to be visible as well, which shows the screen is in
            // its create mode.
            Fragment create = Start.waitForScreen(activity, f -> f instanceof
                    com.garrivik.milestone.native_auth.hybrid.usercredentials.HybridCreatePasswordFragment
                    && f.requireView().findViewById(R.id.grp_create_password).getVisibility() == View.VISIBLE);
            assertNotNull("create-password screen for the user without one", create);
            View root = create.requireView();
            // The tenant's password policy is shown on the screen as served by the backend.
            assertTrue("the tenant's policy shown", Start.shows(root, "Use 8 to 64 characters"));

            // Shorter than the policy allows: the policy's hint turns to the accent colour and nothing is sent.
            type(root, R.id.tiet_password, "short");
            type(root, R.id.tiet_confirm_password, "short");
            press(root, R.id.btn_submit);
            // "short" has five characters, below the policy's minimum of eight. The hint's colour
            // must equal the theme's accent colour.
            assertEquals(com.garrivik.milestone.theme.AppTheme.getInstance(activity).getAccentColor(),
                    ((TextView) root.findViewById(R.id.tv_password_hint)).getCurrentTextColor());
            // Nothing is stored, so the too-short password was never sent.
            assertNull(Start.backend.state.passwords.get((String) user.get("_id")));

            type(root, R.id.tiet_password, "longer-secret");
            type(root, R.id.tiet_confirm_password, "longer-secret");
            press(root, R.id.btn_submit);
            // Start.waitFor returns the stored password once it appears, and null counts as not
            // yet.
            assertNotNull("the password is set", Start.waitFor(() -> Start.backend.state.passwords.get((String) user.get("_id"))));
            assertTrue("the success dialog", waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && Start.shownText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                            activity.getString(R.string.succes_password_creation)) != null));
            assertEquals("longer-secret", Start.backend.state.passwords.get((String) user.get("_id")));

            // The dialog's Sign in: the tenant's login page for the hybrid app, whose redirect signs in to the spot home.
            ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            Fragment tenantLogin = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment);
            assertNotNull("the tenant's login page", tenantLogin);
            // The fragment's webContainer field is the login page's web view.
            android.webkit.WebView page = ((com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment) tenantLogin).webContainer;
            // The login page is submitted with the new password, which shows it took effect.
            String redirect = submit(Shadows.shadowOf(page).getLastLoadedUrl(), (String) user.get("username"), "longer-secret");
            Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
            assertNotNull("the spot home with the new password", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /** Hybrid web sign-in from the start: onboarding's WSO2 sign-in, the login page's form, a wrong password, then the spot home. */
    @Test public void hybridWebSignInToSpotHome() throws Exception {
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        PreferenceManager.setCustomAuthType("HYBRID");
        try {
            HomeActivity activity = Start.launch();
            // hybridLoginPage returns the web view of the tenant's login page.
            android.webkit.WebView web = hybridLoginPage(activity);
            String page = Shadows.shadowOf(web).getLastLoadedUrl();
            String wrong = submit(page, (String) user.get("username"), "wrong-one");
            // A refused pair gets the form back with the error text in its body.
            assertTrue(wrong, wrong.contains("Invalid username or password"));

            // The accepted pair's redirect goes straight to the WebViewClient, as in the WSO2
            // test.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, submit(page, (String) user.get("username"), "secret123"));
            assertNotNull("the user's spot opens after the hybrid sign-in", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /** The hybrid success redirect with the channel id and ticket before the token: that token is saved. */
    @Test public void hybridSuccessRedirectSavesItsToken() throws Exception {
        Map<String, Object> user = member("ann" + System.nanoTime() + "@example.org", "secret123", null);
        PreferenceManager.setCustomAuthType("HYBRID");
        try {
            HomeActivity activity = Start.launch();
            android.webkit.WebView web = hybridLoginPage(activity);
            String token = Start.backend.state.newToken((String) user.get("_id"));
            // The success address puts the channel id and ticket before the token. The token must
            // still be picked out and saved.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "com.pramati.garrivik://cas/success?channelId=garrivik&ticket=ST-1&token=" + token);
            // The saved app token must be exactly the token the backend issued for this user.
            assertEquals(token, PreferenceManager.getAppToken());
            // The sign-in goes on to the user's spot; the test ends there, not halfway through it.
            assertNotNull("the user's spot opens", Start.waitForScreen(activity, f -> f instanceof SpotHomeFragment));
        } finally {
            PreferenceManager.clearCustomAuthType();
        }
    }

    /** From onboarding's WSO2 sign-in, in the hybrid mode, to the tenant's login page; gives the page's web view. */
    private static android.webkit.WebView hybridLoginPage(HomeActivity activity) throws Exception {
        // The caller must have set the HYBRID auth type before launch.
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        // Onboarding's WSO2 sign-in button opens the hybrid login page in this mode.
        click(activity, R.id.wso_sign_in_button);
        Fragment login = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment);
        assertNotNull("hybrid login page", login);
        return ((com.garrivik.milestone.native_auth.hybrid.HybridWebLoginFragment) login).webContainer;
    }

    /** From the WSO2 start screen's sign-in to its login page. */
    private static Fragment wso2LoginPage(HomeActivity activity) throws Exception {
        assertNotNull("WSO2 start screen", Start.waitForScreen(activity, f -> f instanceof
                com.garrivik.milestone.wso2_auth.registration_signin.signin.signin_email_or_mobile.WSO2SignInNewUserFragment));
        // The WSO2 start screen's sign-in button opens the web login fragment.
        click(activity, R.id.btn_sign_in);
        Fragment login = Start.waitForScreen(activity, f -> f instanceof com.garrivik.milestone.wso2_auth.channel_auth.Wso2WebLoginFragment);
        assertNotNull("WSO2 login page", login);
        return login;
    }

    /**
     * Fetches the address with a plain GET and returns the whole body as UTF-8, here the login
     * page's HTML.
     */
    private static String get(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Submits the login page's form as the WebView would: the redirect's address, else the page shown. */
    private static String submit(String url, String username, String password) throws java.io.IOException {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Redirects are not followed, so a 302's Location can be returned in place of the page it
        // points to.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The body is a form-encoded username and password, each URL-encoded as UTF-8.
        post.getOutputStream().write(("username=" + java.net.URLEncoder.encode(username, "UTF-8") + "&password="
                + java.net.URLEncoder.encode(password, "UTF-8")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // Only 302 counts as a redirect here, and any other status falls through to reading a
        // body.
        if (post.getResponseCode() == 302) return post.getHeaderField("Location");
        // The error stream is used when the server sent one, since getInputStream throws for error
        // statuses.
        try (java.io.InputStream in = post.getErrorStream() != null ? post.getErrorStream() : post.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The tenant's password policy, as the stand-in serves it, bounds the length the hybrid password screens accept. */
    @Test public void passwordPolicyBoundsLength() throws Exception {
        // The app is launched so the presenter's requests and events run inside a started app.
        HomeActivity activity = Start.launch();
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        HybridCreatePasswordPresenter presenter = new HybridCreatePasswordPresenter();
        // The policy arrives as an event, so the presenter has to be registered on the event bus
        // before asking for it.
        presenter.registerEventBus();
        // With no policy received yet, validation refuses even a long-enough password rather than
        // failing.
        assertFalse("no policy yet: refused, no crash", presenter.validatePassword("long1234"));
        presenter.passPolicy("garrivik.example");
        // Polls until the policy's answer has arrived, which is when an eight-character password
        // starts to pass.
        assertTrue("policy received", waitFor(() -> presenter.validatePassword("long1234")));
        // The policy served is 8 to 64 characters. So 7 characters are refused, 8 pass, and 65 are
        // refused.
        assertFalse("shorter than the minimum", presenter.validatePassword("short12"));
        assertTrue("at the minimum", presenter.validatePassword("long1234"));
        assertFalse("longer than the maximum", presenter.validatePassword("x".repeat(65)));
        // Unregistered at the end, so this presenter gets no events meant for later tests.
        presenter.unRegisterEventBus();
    }

    /** Sets the user's status in the spot (none: not a member), and opens the spot as the stand-in shows it to the user. */
    private static Class<?> open(HomeActivity activity, Map<String, Object> user, String spotId, String status) throws Exception {
        String userId = (String) user.get("_id");
        // A null status removes the user from the spot's members, which stands for not being a
        // member.
        if (status == null) Start.backend.state.members.get(spotId).remove(userId);
        else Start.backend.state.members.get(spotId).put(userId, status);
        // spotFor builds the spot as the backend shows it to this user. Jackson writes it out and
        // the app's Gson reads it back as a Spot, the same way the app parses it.
        String json = new ObjectMapper().writeValueAsString(Start.backend.state.spotFor(Start.backend.state.spots.get(spotId), userId));
        Spot spot = JsonParseUtils.getGson().fromJson(json, Spot.class);
        SpotLoadingUtil.getInstance().loadSpot(spot, activity);
        idle();
        // The pattern accepts any fragment whose simple name contains Pending, Blocked,
        // Registration, SignUp or Home and ends in Fragment. For example,
        // NativeBlockedMessageFragment matches and its class is returned, and null is returned if
        // none appears.
        Fragment shown = Start.waitForScreen(activity, f -> f.getClass().getSimpleName().matches(".*(Pending|Blocked|Registration|SignUp|Home).*Fragment"));
        return shown == null ? null : shown.getClass();
    }

    // --- the stand-in's users ---

    static String newMobile() {
        // For a non-negative nanoTime, adding it modulo one billion to 5,550,000,000 gives a
        // ten-digit number from 5550000000 to 6549999999. For example, 123,456,789 gives
        // 5673456789.
        return String.valueOf(5_550_000_000L + System.nanoTime() % 1_000_000_000L);
    }

    /** A verified member of the app's spot, with a password and (when given) a PIN. */
    static Map<String, Object> member(String username, String password, String pin) {
        // newUser makes the user in the backend, and the map it returns is that user's record, so
        // later puts change the stored user.
        Map<String, Object> user = Start.backend.state.newUser(username, "Ann", "Lee");
        String id = (String) user.get("_id");
        user.put("verified", true);
        Start.backend.state.passwords.put(id, password);
        user.put("passwordSet", true);
        // Without a PIN, pinSet stays unset and the user is sent to create one after signing in.
        if (pin != null) {
            Start.backend.state.pins.put(id, pin);
            user.put("pinSet", true);
        }
        // Every user made here is JOINED in the app's spot, and tests that need another status
        // change or remove this entry afterwards.
        Start.backend.state.members.get((String) Start.backend.state.enterpriseSpot().get("_id")).put(id, "JOINED");
        return user;
    }

    // --- driving the screen as a user does ---

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Each round runs the main looper first, so work posted by the app runs before the
        // condition is checked.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            // The 50 ms pause gives background threads time to answer between rounds. After 20
            // seconds the method returns false.
            Thread.sleep(50);
        }
        return false;
    }


    /**
     * codes maps each code to the id of the user it was sent to. The first entry with this user's
     * id gives the code, and having none throws an AssertionError naming the username.
     */
    static String codeOf(Map<String, Object> user) {
        for (Map.Entry<String, String> e : Start.backend.state.codes.entrySet()) {
            if (e.getValue().equals(user.get("_id"))) return e.getKey();
        }
        throw new AssertionError("no code sent to " + user.get("username"));
    }

    static void click(HomeActivity activity, int id) {
        View v = activity.findViewById(id);
        // The failure message uses the id's resource entry name, so a missing view shows which
        // one.
        assertNotNull("view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        // Idling after the click runs the navigation it posted before the caller waits for the
        // next screen.
        idle();
    }

    /** Fills the sign-up form as Sam Cole with a new mobile number and the PIN 1234, and sends it; gives the number. */
    private static String fillSignUp(Fragment signUp) {
        // Each sign-up uses a new number, so the backend never holds that user yet.
        String mobile = newMobile();
        View root = signUp.requireView();
        type(root, R.id.country_code_input_edit_text, "+1");
        type(root, R.id.mobile_input_edit_text, mobile);
        type(root, R.id.first_name_input_edit_text, "Sam");
        type(root, R.id.last_name_input_edit_text, "Cole");
        ((PinTextView) root.findViewById(R.id.pin_view)).setPin("1234");
        ((PinTextView) root.findViewById(R.id.confirm_pin_view)).setPin("1234");
        // The number is returned so the caller can find the user and their verification code.
        press(root, R.id.submit_button);
        return mobile;
    }

    /** From onboarding's sign-in: the sign-in screen, the mobile number typed and sent; gives the screen. */
    private static Fragment signInWithMobile(HomeActivity activity, String mobile) throws InterruptedException {
        assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
        click(activity, R.id.sign_in_button);
        Fragment signIn = Start.waitForScreen(activity, f -> f instanceof NativeSignInFragment);
        assertNotNull("sign-in screen", signIn);
        View root = signIn.requireView();
        type(root, R.id.country_code_input_edit_text, "+1");
        type(root, R.id.mobile_input_edit_text, mobile);
        // Pressing submit sends the mobile number. The caller then waits for the password step or
        // the enter-PIN screen, depending on the user.
        press(root, R.id.submit_button);
        return signIn;
    }

    /** Fills the spot's registration form as Ann Lee with the mobile number, and sends it. */
    private static void register(HomeActivity activity, String mobile) throws InterruptedException {
        View reg = Start.waitForScreen(activity, f -> f instanceof NativeSpotRegistrationFragment).requireView();
        type(reg, R.id.tiet_first_name, "Ann");
        type(reg, R.id.tiet_last_name, "Lee");
        // When the form opens in its email mode, the alternate sign-up button switches it to
        // mobile, and idling lets the switch take effect before the mobile fields are typed.
        if (reg.findViewById(R.id.til_email).getVisibility() == View.VISIBLE) {
            reg.findViewById(R.id.btn_sign_up_alt).performClick();
            idle();
        }
        type(reg, R.id.tiet_country_code, "+1");
        type(reg, R.id.tiet_mobile, mobile);
        press(reg, R.id.btn_submit);
    }

    static void type(View root, int id, String text) {
        EditText field = root.findViewById(id);
        // Idling after setText runs anything the field's text watchers posted.
        field.setText(text);
        idle();
    }

    static void press(View root, int id) {
        ((LoadingButton) root.findViewById(id)).getButton().performClick();
        idle();
    }

    static void idle() {
        // Runs the main looper's queued tasks that are due now, without advancing time past them.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast's text, waiting up to 20 seconds for one to appear; then none is latest. */
    static String waitForToast() throws InterruptedException {
        // Returns null after 20 seconds without a toast, which makes the callers' assertEquals
        // against a message fail.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (ShadowToast.getTextOfLatestToast() != null) {
                String text = ShadowToast.getTextOfLatestToast();
                // Resetting after reading means the next call waits for a newer toast.
                ShadowToast.reset();
                return text;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void dump(HomeActivity activity, Fragment f) {
        // A null fragment prints as null, so dump can run before the assertion that checks it.
        System.out.println("SCREEN " + (f == null ? null : f.getClass().getSimpleName()));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // Only TextViews that are shown and have text are printed, depth-first through every child
        // of a ViewGroup.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }

    /** A spot with an email domain: the registration switched to mobile and back to email shows the domain again. */
    @Test public void registrationShowsTheDomainAgainBackFromMobile() throws Exception {
        Map<String, Object> spotMap = Start.backend.state.enterpriseSpot();
        // The app's spot gets one email domain, and the finally removes it because the spot map is
        // shared.
        spotMap.put("domains", java.util.List.of("example.org"));
        try {
            HomeActivity activity = Start.launch();
            assertNotNull(Start.waitForScreen(activity, f -> f instanceof NativeOnBoardingFragment));
            // A signed-in non-member, like the other registration tests, so the spot opens at its
            // registration form.
            Map<String, Object> user = member("+1" + newMobile(), "secret123", "2468");
            PreferenceManager.saveAppToken(Start.backend.state.newToken((String) user.get("_id")));
            assertEquals(NativeSpotRegistrationFragment.class, open(activity, user, (String) spotMap.get("_id"), null));
            View reg = Start.waitForScreen(activity, f -> f instanceof NativeSpotRegistrationFragment).requireView();
            // In email mode, the domain is shown beside the email field.
            assertTrue("the domain beside the email", reg.findViewById(R.id.ms_email_domain).isShown());
            // The first tap switches the form to mobile and the second tap switches it back to
            // email.
            reg.findViewById(R.id.btn_sign_up_alt).performClick();
            idle();
            reg.findViewById(R.id.btn_sign_up_alt).performClick();
            idle();
            // Back in email mode, the domain must be shown again.
            assertTrue("the domain beside the email again", reg.findViewById(R.id.ms_email_domain).isShown());
        } finally {
            // Removed even when an assertion above fails, so later tests see the spot without a
            // domain.
            spotMap.remove("domains");
        }
    }
}
