/*
 * Resolves the app's palette colors as packed ARGB ints, taken from a SpotTheme when one is set
 * and usable and from the app's color resources otherwise. A single shared instance holds the
 * current spot theme and a ColorProps derived from it. setCurrentSpotTheme installs a theme and
 * rebuilds ColorProps, and clear drops both. Every color getter re-reads the theme on each call,
 * so its results change as soon as the theme changes. getInstance creates the instance lazily and
 * keeps the application context for resource lookups.
 */
package com.garrivik.milestone.theme;

import android.content.Context;
import android.graphics.Color;

import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.models.SpotTheme;
import com.garrivik.quilltospan.data.ColorProps;

import java.lang.ref.WeakReference;

public class AppTheme implements Theme {

    /**
     * Shared instance, created on the first getInstance call and never reset, not even by clear.
     */
    private static AppTheme mAppTheme;
    /**
     * Current spot theme; while it is null, every color getter falls back to resource colors.
     */
    private SpotTheme spotTheme;
    /**
     * Built by setCurrentSpotTheme or lazily by getColorProps, and nulled by clear.
     */
    private ColorProps colorProps;
    private Context mCtx;

    private AppTheme(Context context) {
        // Stores the application context rather than the one passed in, so resource lookups do not
        // depend on the screen that supplied it. The WeakReference is dereferenced at once, so
        // mCtx keeps an ordinary reference.
        WeakReference<Context> weakReference = new WeakReference<>(context.getApplicationContext());
        mCtx = weakReference.get();
    }

    /**
     * To clear theme.
     */
    public static void clear() {
        // The instance itself survives. Afterwards the getters use resource colors, and
        // getColorProps builds a new default ColorProps.
        if (mAppTheme != null) {
            mAppTheme.spotTheme = null;
            mAppTheme.colorProps = null;
        }
    }

    private SpotTheme getCurrentSpotTheme() {
        // Both branches yield the field as it is, so this returns spotTheme, possibly null.
        return spotTheme != null ? spotTheme : null;
    }

    public static AppTheme getInstance(Context context) {
        // A null context falls back to AppHolder's context. Only the context given to the call
        // that creates the instance is used; later contexts are ignored.
        Context cxt = (context != null) ?
                context : AppHolder.getContext();

        if (mAppTheme == null) {
            mAppTheme = new AppTheme(cxt);
        }
        return mAppTheme;
    }

    @Override
    public int getAccentColor() {
        // The theme's value is used only when a theme is set and its missing flag is false;
        // otherwise the matching resource color is returned, and every getter below repeats this
        // rule. Color.parseColor turns a string such as "#FF5722" into 0xFFFF5722 and throws
        // IllegalArgumentException on a string it cannot parse.
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getAccent()) :
                mCtx.getResources().getColor(R.color.th_accent);
    }

    public ColorProps getColorProps() {
        // Creates a default ColorProps when none exists, for example before any theme is set or
        // after clear.
        if (colorProps == null)
            colorProps = new ColorProps();
        return colorProps;
    }

    @Override
    public int getDarkColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getDark()) :
                mCtx.getResources().getColor(R.color.th_dark);
    }

    @Override
    public int getDarkTextColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getText_Dark()) :
                mCtx.getResources().getColor(R.color.th_dark_text);
    }

    @Override
    public int getGreyTextColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getText_Dark_Gray()) :
                mCtx.getResources().getColor(R.color.th_grey_text);
    }

    @Override
    public int getLightColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getLight()) :
                mCtx.getResources().getColor(R.color.th_light);
    }

    @Override
    public int getLightGreyTertiaryTextColor() {
        // Reads the same theme field as getLightGreyTextColor, so with a spot theme both return
        // the same color; they differ only in their resource fallback.
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getText_Light_Gray()) :
                mCtx.getResources().getColor(R.color.th_text_tertiary);
    }

    @Override
    public int getLightGreyTextColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getText_Light_Gray()) :
                mCtx.getResources().getColor(R.color.th_light_grey_text);
    }

    @Override
    public int getPrimaryColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getPrimary()) :
                mCtx.getResources().getColor(R.color.th_primary);
    }

    @Override
    public int getPrimaryDarkColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getPrimary_Dark()) :
                mCtx.getResources().getColor(R.color.th_primary_dark);
    }

    @Override
    public int getPrimaryLightColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getPrimary_Light()) :
                mCtx.getResources().getColor(R.color.th_primary_light);
    }

    @Override
    public int getSecondaryColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getSecondary()) :
                mCtx.getResources().getColor(R.color.th_secondary);
    }

    @Override
    public int getSecondaryDarkColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getSecondary_Dark()) :
                mCtx.getResources().getColor(R.color.th_secondary_dark);
    }

    @Override
    public int getSecondaryLightColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getSecondary_Light()) :
                mCtx.getResources().getColor(R.color.th_secondary_light);
    }

    @Override
    public int getTertiaryColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getTertiary()) :
                mCtx.getResources().getColor(R.color.th_tertiary);
    }

    @Override
    public int getTertiaryDarkColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getTertiary_Dark()) :
                mCtx.getResources().getColor(R.color.th_tertiary_dark);
    }

    @Override
    public int getTertiaryLightColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getTertiary_Light()) :
                mCtx.getResources().getColor(R.color.th_tertiary_light);
    }

    @Override
    public int getWhiteTextColor() {
        return (getCurrentSpotTheme() != null && (getCurrentSpotTheme() == null ||
                !getCurrentSpotTheme().missing)) ?
                Color.parseColor(getCurrentSpotTheme().getText_Light()) :
                mCtx.getResources().getColor(R.color.th_white_text);
    }

    public void setCurrentSpotTheme(SpotTheme spotTheme) {
        // The theme must be stored before ColorProps is rebuilt, because the getters called below
        // read spotTheme. A null theme yields ColorProps filled from resource colors.
        this.spotTheme = spotTheme;

        //set the color props as well
        colorProps = new ColorProps();
        // Bullets and numbers take the dark text color, hashtags and mentions take the primary
        // color, and block-quote stripes take the tertiary color, each resolved by the same
        // theme-or-resource rule.
        colorProps.setBullet(getDarkTextColor());
        colorProps.setNumber(getDarkTextColor());
        colorProps.setHashTag(getPrimaryColor());
        colorProps.setMention(getPrimaryColor());
        colorProps.setBlockQuoteStripe(getTertiaryColor());
    }
}
