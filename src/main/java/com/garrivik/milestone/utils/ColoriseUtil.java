/*
 * Static helpers that apply a color int to views, drawables, tab bars, check boxes and text input
 * layouts, either by setting a color or tint directly or through a PorterDuff color filter.
 * Several of them edit the view's existing background in place and cast it to GradientDrawable or
 * StateListDrawable, so the background must already be of that type or a ClassCastException
 * follows. The instance methods build new drawables: a filled shape, a one-pixel outline, and a
 * selector that shows the fill only while pressed.
 */
package com.garrivik.milestone.utils;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextInputLayout;

public class ColoriseUtil {

    public static void coloriseBackgroundView(View view, int color) {
        // A shape background keeps its shape: coloriseShapeDrawable is called on it afterwards.
        if (view.getBackground() instanceof GradientDrawable) ((GradientDrawable) view.getBackground()).setColor(color);
        else view.setBackgroundColor(color);
    }

    /**
     * Unselected tabs use the app's gray resource; the given color marks the selected tab's text
     * and indicator.
     */
    public static void coloriseBottomTab(final TabLayout tabLayout, int color) {
        tabLayout.setSelectedTabIndicatorColor(color);
        tabLayout.setTabTextColors(tabLayout.getContext().getResources().getColor(com.garrivik.R.color.gray),
                color);
    }

    public static void coloriseDrawable(Drawable drawable, int color) {
        // Throws ClassCastException unless the drawable is a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) drawable;
        shape.setColor(color);
    }

    public static void coloriseEditText(EditText view, int color) {
        view.setTextColor(color);
    }

    public static void coloriseImageView(ImageView imageView, int color) {
        // SRC_ATOP draws the color only over the image's opaque pixels, keeping its alpha shape.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void coloriseLoadingButton(LoadingButton button, int color) {
        if (button != null)
            button.setButtonColor(color);
    }

    public static void coloriseLoadingButtonText(LoadingButton button, int color) {
        button.setTextColor(color);
    }

    public static void coloriseMaterialButton(MaterialButton button, int color) {
        if (button != null)
            button.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public static void coloriseNinePatch(RelativeLayout relativeLayout, int color) {
        relativeLayout.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static void coloriseProgressDrawable(ProgressBar progressBar, int color) {
        // mutate() gives this drawable its own state so the filter does not change other drawables
        // loaded from the same resource. SRC_IN replaces the colors while keeping the alpha, and
        // the indeterminate drawable is then also installed as the progress drawable.
        Drawable drawable = progressBar.getIndeterminateDrawable().mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressBar.setProgressDrawable(drawable);
    }

    public static void coloriseRBText(RadioButton view, int color) {
        view.setTextColor(color);
    }

    public static GradientDrawable coloriseShapeDrawable(View view, int fillColor, int strokeColor,
                                                         int strokeWidthPx) {
        // Edits the existing shape background in place and returns it so callers such as the
        // radius variant can adjust it further.
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(strokeWidthPx, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static void coloriseShapeDrawablewithRadius(float radius, View view, int fillColor,
                                                       int strokeColor, int strokeWidthPx) {
        GradientDrawable drawable = coloriseShapeDrawable(view, fillColor, strokeColor,
                strokeWidthPx);
        drawable.setCornerRadius(radius);
    }

    public static void coloriseTab(TabLayout tabLayout, int color) {
        // Reversed from coloriseBottomTab: the color is used for unselected tabs and white for the
        // selected one.
        tabLayout.setTabTextColors(color,
                tabLayout.getContext().getResources().getColor(com.garrivik.R.color.white));
    }

    public static void coloriseTabLayout(TabLayout tabLayout, int tabSelectedColor,
                                         int tabNormalColor, int rippleColor) {
        // rippleColor is passed as the selected tab's text color, and tabNormalColor as the
        // unselected one.
        tabLayout.setTabTextColors(tabNormalColor,
                rippleColor);
        tabLayout.setSelectedTabIndicatorColor(tabSelectedColor);
    }

    public static void coloriseText(TextView view, int color) {
        view.setTextColor(color);
    }

    public static void coloriseVectorDrawable(Drawable drawable, int color) {
        if (drawable != null)
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void coloriseViewBackground(View view, int color) {
        // Tints rather than replaces the background, so the drawable's shape stays.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    public static void coloriseViewDrawable(View view, int color) {
        view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public static GradientDrawable coloriseViewSelector(View view, int fillColor, int strokeColor,
                                                        int strokeWidthPx) {
        StateListDrawable drawable = (StateListDrawable) view.getBackground();
        // Takes the selector's first child, the first state item it holds, and recolors that
        // shape; the other state items are left as they were.
        GradientDrawable shape = (GradientDrawable) ((DrawableContainer.DrawableContainerState) drawable.getConstantState()).getChildren()[0];
        shape.setColor(fillColor);
        shape.setStroke(strokeWidthPx, strokeColor);
        return shape;
    }

    public static void coloriseViewSelectorwithRadius(float radius, View view, int fillColor,
                                                      int strokeColor, int strokeWidthPx) {
        coloriseViewSelector(view, fillColor, strokeColor,
                strokeWidthPx).setCornerRadius(radius);
        coloriseViewSelector(view, fillColor, strokeColor,
                strokeWidthPx).setGradientRadius(radius);
    }

    public static String getHexColor(int color) {

        // Returns six lowercase hex digits with no leading '#' and no alpha. Example: 0xFF112233
        // gives "ff112233", trimmed to "112233"; 0xABCD gives "abcd", padded by the format to
        // "00abcd".
        String hexColor = Integer.toHexString(color);
        if (hexColor.length() > 6) {
            hexColor = hexColor.substring(hexColor.length() - 6);
        } else if (hexColor.length() < 6) {
            hexColor = String.format("%06x", color);
        }
        return hexColor;
    }

    public static Drawable getTintedDrawable(Resources resources, int id, int color) {
        // mutate() keeps the color filter on this copy instead of on every drawable from the same
        // resource id.
        Drawable drawableNormal = ResourcesCompat.getDrawable(resources, id, null).mutate();
        drawableNormal.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawableNormal;
    }

    public static Drawable getTintedDrawableFromDrawable(Drawable drawable, int color) {
        // Edits and returns the same drawable instance.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return drawable;
    }

    public static StateListDrawable makeSelector(int color, int color2, Resources r, int id) {
        StateListDrawable res = new StateListDrawable();
        // A StateListDrawable uses the first matching entry, so the selected state must come
        // before the empty catch-all: color when selected, color2 otherwise. Each entry gets its
        // own mutated copy of the resource.
        res.addState(new int[]{android.R.attr.state_selected}, getTintedDrawable(r, id, color));
        res.addState(new int[]{}, getTintedDrawable(r, id, color2));
        return res;
    }

    public static void setCheckBoxTint(CheckBox checkBox, int color) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(color));
    }

    public static void setTextInputLayoutColor(SCTextInputLayout textInputLayout, int color) {
        textInputLayout.setBoxStrokeColor(color);

        // The first matching row wins, so a pressed or focused field takes the theme's primary
        // color, and any other field, enabled or not, takes the given color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // Pressed
                new int[]{android.R.attr.state_focused}, // Focused
                new int[]{android.R.attr.state_enabled}, // Enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // Focused Pressed
                new int[]{} // Default
        };

        int[] colors = new int[]
                {
                        AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                        AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                        color,
                        AppTheme.getInstance(textInputLayout.getContext()).getPrimaryColor(),
                        color
                };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        textInputLayout.setHintTextColor(colorStateList);
    }

    public GradientDrawable createNormalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    public GradientDrawable createStrokeDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Only a one-pixel outline is set; no fill color is given.
        gradientDrawable.setStroke(1, color);
        return gradientDrawable;
    }

    public StateListDrawable getSelectorDrawable(int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Filled while pressed, outline otherwise; the empty state set must stay last because it
        // matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createNormalDrawable(color));
        stateListDrawable.addState(new int[]{}, createStrokeDrawable(color));
        return stateListDrawable;
    }


}
