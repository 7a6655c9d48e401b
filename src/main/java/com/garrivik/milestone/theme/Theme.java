/*
 * Read-only color palette in which each getter returns a color as a packed ARGB int. AppTheme
 * implements it, taking values from a spot theme or from color resources.
 */
package com.garrivik.milestone.theme;

public interface Theme {
    int getAccentColor();

    int getDarkColor();

    int getLightColor();

    int getPrimaryColor();

    int getPrimaryDarkColor();

    int getPrimaryLightColor();

    int getSecondaryColor();

    int getSecondaryDarkColor();

    int getSecondaryLightColor();

    int getTertiaryColor();

    int getTertiaryDarkColor();

    int getTertiaryLightColor();

    int getWhiteTextColor();

    int getDarkTextColor();

    int getLightGreyTextColor();

    int getGreyTextColor();

    int getLightGreyTertiaryTextColor();
}
