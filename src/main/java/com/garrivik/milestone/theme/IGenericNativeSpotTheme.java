/*
 * Declares one void hook per native screen or dialog, each receiving the View that an implementer
 * styles for that screen. The interface holds no state and requires no call order.
 */
package com.garrivik.milestone.theme;

import android.view.View;

public interface IGenericNativeSpotTheme {
    void onBoardingTheme(View view);

    void regValidationTheme(View view);

    void spotScanningTheme(View view);

    void spotRegTheme(View view);

    /**
     * This has the same signature as in IGenericSpotTheme, and so does invitationStatusTheme, so a
     * class that implements both interfaces supplies one method that serves both.
     */
    void languageOptionTheme(View view);

    void signUpTheme(View view);

    void signInTheme(View view);

    void setUsernameTheme(View view);

    void setPasswordTheme(View view);

    void verificationTheme(View view);

    void signInNewUserTheme(View view);

    void forgotPinTheme(View view);

    void createPinTheme(View view);

    void enterPinTheme(View view);

    void adminSettingTheme(View view);

    void changePinTheme(View view);

    void forgotUsernameTheme(View view);

    void invitationStatusTheme(View view);

    void createSpotTheme(View view);

    void spotLogoSettingTheme(View view);

    void changePasswordTheme(View view);

    void blockedMsgTheme(View view);

    void userNameSentTheme(View view);

    void approvalPendingTheme(View view);

    void enterPassTheme(View view);

    void createPassTheme(View view);

    void customUserErrorDialogTheme(View view);

    void giphyTheme(View view);

    void signInEmailMobTheme(View view);
}
