package com.garrivik.milestone.theme;

import android.view.View;

/**
 * Styling hooks of the WSO2 sign-in screens, one per screen, each given the view to style.
 */
public interface IGenericWSO2SpotTheme {
    void approvalPendingTheme(View view);

    void spotRegTheme(View view);

    void regValidationTheme(View view);

    void blockedMsgTheme(View view);

    void createPassTheme(View view);

    void signInNewUserTheme(View view);

    void userPasswordSentTheme(View view);

    void forgotUserTheme(View view);

    void changePasswordTheme(View view);
}
