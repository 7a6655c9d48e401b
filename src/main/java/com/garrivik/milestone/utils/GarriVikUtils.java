/*
 * Static helpers with no instances, grouped by region. Post texts carry each mention as a fixed
 * markup, and getSpannablePostText, getEditablePostText, getMetainfoList, getUserIdFromUserTag and
 * removeHtmlTags all read it through the one MENTION pattern, while getFilteredTextForTranslation
 * restores the exact form that pattern needs after translation. The spot switches read the current
 * spot from SpotHomeUtilsMemoryCache at call time, so their answers follow whichever spot is
 * cached. The image helpers share decodeAsset, open and writeJpeg. The only mutable shared state
 * is the lazily built calling-code map and the registration navigation value.
 */
package com.garrivik.milestone.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.activeandroid.Cache;
import com.garrivik.R;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.core.deep_linking.BranchParamInfo;
import com.garrivik.milestone.core.push_notification.UserAlert;
import com.garrivik.milestone.core.spot.SpotUtil;
import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.core.user.UserUtil;
import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.core.user.models.UserCreate;
import com.garrivik.milestone.core.user.models.UserRegister;
import com.garrivik.milestone.extension.PostExtKt;
import com.garrivik.milestone.extension.StringExtKt;
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache;
import com.garrivik.milestone.models.Action;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.GalleryAsset;
import com.garrivik.milestone.models.NewComment;
import com.garrivik.milestone.models.NewUser;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.models.SponsoredData;
import com.garrivik.milestone.models.SpotPrefrences;
import com.garrivik.milestone.models.UserNameMetaInfo;
import com.garrivik.milestone.models.request.DeleteCommentRequest;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.prefs.PreferenceManager;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.file.FileOperationsKt;
import com.garrivik.milestone.utils.file.FileUtils;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;
import com.garrivik.milestone.views.custom.LayoutRipple;
import com.garrivik.milestone.views.custom.tooltips.ToolTipRelativeLayout;
import com.garrivik.milestone.views.custom.tooltips.ToolTipView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.nguyenhoanglam.imagepicker.model.Asset;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's shared helpers: screen units and keyboard, the mention markup of post texts
 * (&lt;__sc_user__ id="…"&gt;name&lt;/__sc_user__&gt;), lookups in post and comment lists, the current
 * spot's feature switches, input checks, files and images.
 */
public final class GarriVikUtils {

    /**
     * Group 1 is the user id and group 2 the shown name. The form must be exact: one space before
     * id, none around = or inside the tags. DOTALL with the lazy .*? lets a name span line breaks
     * while stopping at the first closing tag.
     */
    private static final Pattern MENTION =
            Pattern.compile("<__sc_user__ id=\"([^\"]*)\">(.*?)</__sc_user__>", Pattern.DOTALL);
    /**
     * Matches any tag, opening or closing; removeHtmlTags applies it only after mentions have been
     * reduced to their names.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]+>");

    /**
     * Inclusive bounds used by isValidLength(String): 8 and 32 characters pass, 7 and 33 fail.
     */
    private static final int PASSWORD_MIN_LENGTH = 8;
    private static final int PASSWORD_MAX_LENGTH = 32;
    /** Files above this many bytes are downloaded rather than previewed. */
    private static final long MAX_PREVIEW_SIZE = 10L * 1024 * 1024;
    /** Picked and captured photos are scaled down to fit this many pixels on their longer side. */
    private static final int MAX_IMAGE_DIMENSION = 1280;

    /**
     * Lowercase to match getExtension, which lowers the extension before lookup, so "PHOTO.JPG"
     * counts as an image.
     */
    private static final Set<String> IMAGE_EXTENSIONS =
            new HashSet<>(Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO_EXTENSIONS =
            new HashSet<>(Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi", "m4v"));

    /** Telephone country calling codes by ISO 3166 region. */
    private static final String CALLING_CODES = "AD376,AE971,AF93,AG1,AI1,AL355,AM374,AO244,AR54,AS1,AT43,"
            + "AU61,AW297,AX358,AZ994,BA387,BB1,BD880,BE32,BF226,BG359,BH973,BI257,BJ229,BL590,BM1,BN673,"
            + "BO591,BQ599,BR55,BS1,BT975,BW267,BY375,BZ501,CA1,CC61,CD243,CF236,CG242,CH41,CI225,CK682,"
            + "CL56,CM237,CN86,CO57,CR506,CU53,CV238,CW599,CX61,CY357,CZ420,DE49,DJ253,DK45,DM1,DO1,DZ213,"
            + "EC593,EE372,EG20,EH212,ER291,ES34,ET251,FI358,FJ679,FK500,FM691,FO298,FR33,GA241,GB44,GD1,"
            + "GE995,GF594,GG44,GH233,GI350,GL299,GM220,GN224,GP590,GQ240,GR30,GT502,GU1,GW245,GY592,HK852,"
            + "HN504,HR385,HT509,HU36,ID62,IE353,IL972,IM44,IN91,IO246,IQ964,IR98,IS354,IT39,JE44,JM1,"
            + "JO962,JP81,KE254,KG996,KH855,KI686,KM269,KN1,KP850,KR82,KW965,KY1,KZ7,LA856,LB961,LC1,LI423,"
            + "LK94,LR231,LS266,LT370,LU352,LV371,LY218,MA212,MC377,MD373,ME382,MF590,MG261,MH692,MK389,"
            + "ML223,MM95,MN976,MO853,MP1,MQ596,MR222,MS1,MT356,MU230,MV960,MW265,MX52,MY60,MZ258,NA264,"
            + "NC687,NE227,NF672,NG234,NI505,NL31,NO47,NP977,NR674,NU683,NZ64,OM968,PA507,PE51,PF689,PG675,"
            + "PH63,PK92,PL48,PM508,PR1,PS970,PT351,PW680,PY595,QA974,RE262,RO40,RS381,RU7,RW250,SA966,"
            + "SB677,SC248,SD249,SE46,SG65,SH290,SI386,SJ47,SK421,SL232,SM378,SN221,SO252,SR597,SS211,"
            + "ST239,SV503,SX1,SY963,SZ268,TC1,TD235,TG228,TH66,TJ992,TK690,TL670,TM993,TN216,TO676,TR90,"
            + "TT1,TV688,TW886,TZ255,UA380,UG256,US1,UY598,UZ998,VA39,VC1,VE58,VG1,VI1,VN84,VU678,WF681,"
            + "WS685,XK383,YE967,YT262,ZA27,ZM260,ZW263";
    /**
     * Region code to calling code, built once from CALLING_CODES by getCallingCodes and null until
     * then.
     */
    private static Map<String, String> callingCodes;

    /** Where a registration's verification screens return to: "sign_in", "sign_in_new" or "spots_list". */
    private static volatile String registrationVerificationUiNavigation = "spots_list";

    /**
     * Private, so the class is used only through its static methods.
     */
    private GarriVikUtils() {
    }

    // region Screen units, colours and views

    public static int convertDpToPixel(float dp, Context context) {
        // Rounds DeviceDimensionsHelper's float to the nearest pixel: 10 dp at 420 dpi is 10 × 420
        // / 160 = 26.25, giving 26.
        return Math.round(DeviceDimensionsHelper.convertDpToPixel(dp, context));
    }

    public static float convertPixelsToDp(float px, Context context) {
        // Inverse of the dp conversion at the 160 dpi baseline, not rounded: 48 px on a 320 dpi
        // screen gives 24 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /** The colour with its alpha multiplied by ratio (0..1). */
    public static int getColorWithAlpha(int color, float ratio) {
        // Scales the existing alpha rather than replacing it: alpha 255 with ratio 0.5 gives
        // Math.round(127.5) = 128, and alpha 128 with 0.5 gives 64.
        int alpha = Math.round(Color.alpha(color) * ratio);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Layout params of any other type carry no margins, so the call then changes nothing.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // Margins take effect at the next layout pass, which requestLayout schedules.
            view.requestLayout();
        }
    }

    /** A touch ripple that spreads from where the view is touched, black at this alpha (0..255). */
    public static void setOriginRiple(LayoutRipple view, int alpha) {
        // The white ColorDrawable is the mask, so it only bounds the ripple to the view and its
        // colour is not drawn; with null content nothing is drawn under the ripple.
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(Color.argb(alpha, 0, 0, 0)), null,
                new ColorDrawable(Color.WHITE)));
        // The pressed state that starts the ripple is only reached by a clickable view.
        view.setClickable(true);
    }

    /**
     * Shows a help tooltip with this title and text at the anchor. removeExisting takes the
     * tooltip shown before off the screen; removeOnClick makes a tap on the new one close it.
     */
    public static ToolTipView addBlueToolTipView(ToolTipRelativeLayout layout, ToolTipView existing, View anchor,
                                                 String title, String description, boolean removeOnClick,
                                                 boolean removeExisting) {
        // existing may be null the first time; callers keep the returned view and pass it back
        // here so the next call can replace it.
        if (removeExisting && existing != null) {
            existing.remove();
        }
        final ToolTipView toolTipView = layout.showToolTipForView(title, description, anchor);
        if (removeOnClick) {
            // The lambda captures the final toolTipView, so a tap removes that very tooltip and no
            // other.
            toolTipView.setOnClickListener(v -> toolTipView.remove());
        }
        return toolTipView;
    }

    /** The icon of a file's kind. */
    public static void setDocumentIcon(ImageView imageView, String mimeType) {
        imageView.setImageResource(getDocumentIcon(mimeType));
    }

    /** The icon of the attachment's kind, on a background in the spot's main colour. */
    public static void setDocumentIcon(ImageView imageView, Attachment attachment, GradientDrawable background,
                                       Context context) {
        // A null background is skipped and only the icon is set; otherwise the drawable passed in
        // is recoloured directly.
        imageView.setImageResource(getDocumentIcon(attachment.getMimeType()));
        if (background != null) {
            background.setColor(AppTheme.getInstance(context).getPrimaryColor());
        }
    }

    /**
     * The checks run in this order and the first that matches decides; a type none of them
     * recognises gets the unknown icon.
     */
    private static int getDocumentIcon(String mimeType) {
        if (FileUtils.isPdf(mimeType)) return R.drawable.icon_pdf;
        if (FileUtils.isPowerPoint(mimeType)) return R.drawable.icon_ppt;
        if (FileUtils.isRtf(mimeType)) return R.drawable.icon_rtf;
        if (FileUtils.isWordFile(mimeType)) return R.drawable.icon_word;
        if (FileUtils.isPlainFile(mimeType)) return R.drawable.icon_text;
        if (FileUtils.isZipFile(mimeType)) return R.drawable.icon_zip;
        if (FileUtils.isXml(mimeType)) return R.drawable.icon_xml;
        if (FileUtils.isCsv(mimeType)) return R.drawable.icon_csv;
        if (FileUtils.isXls(mimeType)) return R.drawable.icon_xls;
        if (FileUtils.isImage(mimeType)) return R.drawable.image_icon;
        if (FileUtils.isVideo(mimeType)) return R.drawable.video_icn;
        if (FileUtils.isAudio(mimeType)) return R.drawable.icon_audio;
        return R.drawable.icon_unknown;
    }

    /** Hides the download button where the spot has turned downloads off. */
    public static void disableDownloadOption(View downloadView) {
        // Sets VISIBLE as well as GONE, so calling it again after the spot's switch changes brings
        // the button back.
        downloadView.setVisibility(isDownloadEnabled() ? View.VISIBLE : View.GONE);
    }

    // endregion

    // region Keyboard and threads

    public static void hideKeyboard(View view) {
        // A null view is ignored. The window token comes from the view, so the view must be
        // attached for the hide to reach its window.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and then nothing happens.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first because the input method shows for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard when hidden, hides it when shown. */
    public static void toggleSoftInput(View view) {
        // The view only supplies a context; the toggle acts on whichever window has input focus.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Before Android 10 the input method manager kept the last focused view, and with it the
     * destroyed activity; this lets go of views that belong to the activity.
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        // Null activities and Android 10 and later return at once.
        if (activity == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hidden fields of the framework class, tried one by one. A field that is missing or
        // inaccessible on a device is logged at debug level and skipped without stopping the
        // others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Only a view whose context is exactly this activity is cleared, so views
                // belonging to other activities stay referenced.
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                SCLogsManager.getSCLogger().logDebug("fixInputMethodManagerLeak: " + name + " " + e);
            }
        }
    }

    public static boolean isMainThread() {
        // True only on the thread running the main looper; a thread without a looper gets null
        // from myLooper and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnBackground(Runnable runnable) {
        // Hands the runnable to GarriVikBackgroundThread's heavy-weight runner; nothing here
        // brings a result back to the main thread.
        GarriVikBackgroundThread.runHeavyWeightTask(runnable);
    }

    // endregion

    // region Post text and mentions

    public static SpannableStringBuilder getSpannablePostText(String text, Context context) {
        return getSpannablePostText(text, context, true);
    }

    public static SpannableStringBuilder getSpannablePostText(String text, Context context, boolean isClickable) {
        // Passes plainMentions false, so mention names are coloured and, with isClickable, open
        // the profile.
        return getSpannablePostText(text, context, isClickable, false);
    }

    /**
     * The text for display: HTML entities decoded, each mention shown as the user's name in the
     * spot's main colour (a tap opens the profile when clickable), web links and email addresses
     * linked. With plainMentions the names get no span, for views that colour and handle the
     * whole text themselves.
     */
    public static SpannableStringBuilder getSpannablePostText(String text, Context context, boolean isClickable,
                                                              boolean plainMentions) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (text == null) {
            return builder;
        }
        // Entities are decoded before matching, so mention markup sent encoded as &lt;__sc_user__
        // …&gt; is still found.
        String decoded = StringExtKt.getHtmlStr(text);
        int color = AppTheme.getInstance(context).getPrimaryColor();
        Matcher matcher = MENTION.matcher(decoded);
        // last is the end of the previous mention in decoded; the text between mentions is copied
        // unchanged.
        int last = 0;
        while (matcher.find()) {
            builder.append(decoded, last, matcher.start());
            // start is read after the preceding text is appended, so the spans cover just the name
            // in builder's positions. These differ from decoded's once any tag has been dropped.
            int start = builder.length();
            builder.append(matcher.group(2));
            if (!plainMentions) {
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isClickable) {
                    // The span keeps the id and name from the markup for its onClick. It is added
                    // only with isClickable, so a non-clickable text keeps just the colour.
                    builder.setSpan(new UserTagSpan(matcher.group(1), matcher.group(2), color), start,
                            builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            last = matcher.end();
        }
        // Appends the tail after the last mention, or the whole text when there is none.
        builder.append(decoded, last, decoded.length());

        // Linkify runs on the built text, so link offsets match what is shown. It replaces
        // URLSpans already present but leaves the colour spans and UserTagSpans in place.
        Linkify.addLinks(builder, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        // Each plain URLSpan is swapped for the app's own span over the same range. mailto links
        // always get an EmailSpan, which is told whether taps count. Web links get a LinkSpan only
        // when clickable and otherwise stay plain text.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            if (span.getURL().startsWith("mailto:")) {
                builder.setSpan(new EmailSpan(span, isClickable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (isClickable) {
                builder.setSpan(new LinkSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** A mentioned user's name; a tap opens that user's profile. */
    private static final class UserTagSpan extends ClickableSpan {
        private final String userId;
        private final String name;
        private final int color;

        UserTagSpan(String userId, String name, int color) {
            this.userId = userId;
            this.name = name;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            Context context = widget.getContext();
            // Views are often built with a wrapping context such as a theme wrapper, so base
            // contexts are followed until an Activity turns up; without one the tap does nothing.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (!(context instanceof Activity)) {
                return;
            }
            // Only the id and name from the markup are known here, so the profile screen gets a
            // NewUser holding just those two fields under "extra_user_info".
            NewUser user = new NewUser();
            user.set_id(userId);
            user.setName(name);
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_user_info", user);
            FragmentUtils.getInstance().loadUserProfile((Activity) context, bundle);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan would otherwise use the link colour and an underline; the name keeps
            // the spot colour with no underline.
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /** The text as the user edits it: entities decoded and each mention reduced to the name. */
    public static CharSequence getEditablePostText(String text) {
        if (text == null) {
            return "";
        }
        // "$2" keeps only the name: "Hi <__sc_user__ id="u1">Ann</__sc_user__>!" becomes "Hi
        // Ann!".
        return MENTION.matcher(StringExtKt.getHtmlStr(text)).replaceAll("$2");
    }

    /**
     * The mentions of a text, placed in its editable form (getEditablePostText): start and
     * inclusive end of each name there.
     */
    public static List<UserNameMetaInfo> getMetainfoList(String text, Context context) {
        List<UserNameMetaInfo> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        Matcher matcher = MENTION.matcher(StringExtKt.getHtmlStr(text));
        // removed counts the markup characters dropped before the current mention, which is how
        // far its position shifts from the markup text to the editable one.
        int removed = 0;
        while (matcher.find()) {
            String name = matcher.group(2);
            UserNameMetaInfo info = new UserNameMetaInfo();
            info.setUserId(matcher.group(1));
            info.setName(name);
            // Example: "Hi " + Ann's markup (38 characters) + " and " + Bo's markup. Ann starts at
            // 3 and ends at 5, and removed becomes 38 − 3 = 35. Bo, found at 46 in the markup
            // text, then starts at 11 and ends at 12 in "Hi Ann and Bo".
            info.setStart(matcher.start() - removed);
            info.setEnd(matcher.start() - removed + name.length() - 1);
            list.add(info);
            removed += matcher.group().length() - name.length();
        }
        return list;
    }

    /** The id of the first user mentioned in the text, or null. */
    public static String getUserIdFromUserTag(String text, Context context) {
        if (text == null) {
            return null;
        }
        // Unlike getMetainfoList, this matches the raw text without decoding entities, so only
        // literal markup is found.
        Matcher matcher = MENTION.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The first web address in the text, or "". */
    public static String checkForLinksInText(String text) {
        if (text == null) {
            return "";
        }
        // Returns the address as written in the text, possibly without a scheme; no match gives ""
        // rather than null.
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /** Plain text: mentions reduced to names, other markup dropped, entities decoded. */
    public static String removeHtmlTags(String text) {
        if (text == null) {
            return "";
        }
        // Mentions are reduced first so their names survive. Entities are decoded only after
        // HTML_TAG has run, so an encoded "&lt;b&gt;" ends up as the literal text "<b>" instead of
        // being stripped.
        String withNames = MENTION.matcher(text).replaceAll("$2");
        return StringExtKt.getHtmlStr(HTML_TAG.matcher(withNames).replaceAll(""));
    }

    public static String decodeHTMLCodes(String text) {
        return text == null ? "" : StringExtKt.getHtmlStr(text);
    }

    /**
     * A translated text with its mention markup restored: translation spaces out the tags, as in
     * "&lt; __sc_user__ id = "u1" &gt;".
     */
    public static String getFilteredTextForTranslation(String text) {
        if (text == null) {
            return null;
        }
        // Example: "< __sc_user__ id = "u1" >Ann< / __sc_user__ >" becomes the exact form MENTION
        // needs. The id and name stay as the translation left them.
        return text.replaceAll("<\\s*__sc_user__\\s+id\\s*=\\s*\"([^\"]*)\"\\s*>", "<__sc_user__ id=\"$1\">")
                .replaceAll("<\\s*/\\s*__sc_user__\\s*>", "</__sc_user__>");
    }

    /** Decodes the HTML entities of a post's text and of its comments' texts. */
    public static Post decodeContentInPost(Post post) {
        // Works in place on the post and on the comments in get_comments, returning the same
        // object; null gives null.
        if (post == null) {
            return null;
        }
        if (post.getText() != null) {
            post.setText(StringExtKt.getHtmlStr(post.getText()));
        }
        if (post.get_comments() != null) {
            for (NewComment comment : post.get_comments()) {
                if (comment != null && comment.getText() != null) {
                    comment.setText(StringExtKt.getHtmlStr(comment.getText()));
                }
            }
        }
        return post;
    }

    public static List<Post> decodeContentInSearchPosts(List<Post> posts) {
        // Each post is decoded in place, and the list returned is the one passed in, null
        // included.
        if (posts != null) {
            for (Post post : posts) {
                decodeContentInPost(post);
            }
        }
        return posts;
    }

    // endregion

    // region Posts, comments and alerts

    public static Post getPostFromList(List<Post> posts, String postId) {
        int index = getPostIndexFromList(posts, postId);
        // Reuses the index lookup; -1 means no such post and gives null.
        return index >= 0 ? posts.get(index) : null;
    }

    /** Index of the post with this id, or -1. */
    public static int getPostIndexFromList(List<Post> posts, String postId) {
        // A null list or id finds nothing.
        if (posts == null || postId == null) {
            return -1;
        }
        // Linear scan from the front, so with duplicate ids the first wins; null entries are
        // skipped.
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i) != null && postId.equals(posts.get(i).get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup as getPostIndexFromList under another name.
     */
    public static int getIndexOfPostFromList(List<Post> posts, String postId) {
        return getPostIndexFromList(posts, postId);
    }

    public static NewComment getCommentFromList(List<NewComment> comments, String commentId) {
        int index = getCommentIndex(comments, commentId);
        return index >= 0 ? comments.get(index) : null;
    }

    /** Index of the comment with this id, or -1. */
    public static int getCommentIndex(List<NewComment> comments, String commentId) {
        if (comments == null || commentId == null) {
            return -1;
        }
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i) != null && commentId.equals(comments.get(i).get_id())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when the list has no unchanged copy of the post: none with its id, or one modified at
     * another time.
     */
    public static boolean compareCacheAndNewFeedList(Post post, List<Post> posts) {
        // post must be non-null, since its id is read at once; a null list finds nothing and so
        // gives true.
        Post other = getPostFromList(posts, post.get_id());
        return other == null || !ObjectHelper.isSame(other.getModifiedAt(), post.getModifiedAt());
    }

    public static DeleteCommentRequest getDeleteCommentRequest(Post post, NewComment comment) {
        DeleteCommentRequest request = new DeleteCommentRequest();
        // The user is the signed-in one from PreferenceManager, not the comment's author. Channel
        // and post come from the post, so the comment must belong to it.
        request.set_id(comment.get_id());
        request.set_post(post.get_id());
        request.set_channel(post.get_channel());
        request.set_user(PreferenceManager.getUserId());
        return request;
    }

    /** Which counts the post's interactions screen shows: "readCount" or "viewCount", and "likeCount". */
    public static ArrayList<String> getListOfPostInteractions(Post post) {
        ArrayList<String> interactions = new ArrayList<>();
        // Read receipts take the place of views: a read-receipt post lists "readCount" even with
        // zero views, and "viewCount" appears only with at least one view.
        if (isDigitalReadReceiptEnabled(post)) {
            interactions.add("readCount");
        } else if (post.getViews() > 0) {
            interactions.add("viewCount");
        }
        // "likeCount" needs at least one reaction and comes after the read or view entry when both
        // appear.
        if (!ObjectHelper.isEmpty(post.get_reactions())) {
            interactions.add("likeCount");
        }
        return interactions;
    }

    /** "Ann posted: …", "Ann posted images"… for the group's latest post, else its description. */
    public static String getGroupRecentActivityText(Context context, Groups group) {
        // A group with no recent post shows its description.
        Post post = group.getRecentPost();
        if (post == null) {
            return group.getDescription();
        }
        // An author-less post gets an empty name; the signed-in user's own post shows the "you"
        // string instead of the name.
        String user = post.get_user() == null ? "" : post.get_user().getName();
        if (post.get_user() != null && ObjectHelper.isSame(post.get_user().get_id(), PreferenceManager.getUserId())) {
            user = context.getString(R.string.txt_you);
        }
        // Text takes precedence over attachments, with any mentions in it reduced to names through
        // getEditablePostText.
        if (!ObjectHelper.isEmpty(post.getText())) {
            return context.getString(R.string.user_posted_text, user, getEditablePostText(post.getText()));
        }
        List<Attachment> attachments = post.getAttachments();
        // Only the first attachment decides the kind; a missing list, or a first attachment
        // without a type, falls back to the description.
        if (ObjectHelper.isEmpty(attachments) || attachments.get(0).getType() == null) {
            return group.getDescription();
        }
        // many counts all attachments of any kind, so an image followed by a video gives the
        // plural image string.
        boolean many = attachments.size() > 1;
        Attachment first = attachments.get(0);
        int res;
        if (first.getType().equalsIgnoreCase("image")) {
            // An image counts as a GIF only when its mime type is "image/gif", in any letter case.
            boolean gif = "image/gif".equalsIgnoreCase(first.getMimeType());
            res = gif ? (many ? R.string.user_posted_gifs : R.string.user_posted_gif)
                    : (many ? R.string.user_posted_images : R.string.user_posted_image);
        } else if (first.getType().equalsIgnoreCase("video")) {
            res = many ? R.string.user_posted_videos : R.string.user_posted_video;
        } else {
            res = many ? R.string.user_posted_documents : R.string.user_posted_document;
        }
        return context.getString(res, user);
    }

    /**
     * The alerts newest first, with a header row (isHeader) before the alerts of today, of
     * yesterday and of earlier days.
     */
    public static ArrayList<UserAlert> sortAlertWithTitle(List<UserAlert> alerts) {
        ArrayList<UserAlert> sorted = new ArrayList<>();
        if (alerts == null) {
            return sorted;
        }
        // Header rows from an earlier call and null entries are dropped, so running this again on
        // its own output does not duplicate headers.
        for (UserAlert alert : alerts) {
            if (alert != null && !alert.isHeader()) {
                sorted.add(alert);
            }
        }
        // The order comes from UserAlert's own compareTo.
        Collections.sort(sorted);
        ArrayList<UserAlert> result = new ArrayList<>();
        // 0 is no resource id, so the first alert always gets a header. After that a header is
        // added each time an alert's day group differs from the one before it.
        int currentHeader = 0;
        for (UserAlert alert : sorted) {
            int header = getAlertHeader(alert.getModifiedAt());
            if (header != currentHeader) {
                UserAlert headerRow = new UserAlert();
                headerRow.setHeader(true);
                headerRow.setHeaderText(header);
                result.add(headerRow);
                currentHeader = header;
            }
            result.add(alert);
        }
        return result;
    }

    private static int getAlertHeader(Date date) {
        // Groups use local time; an alert with no date counts as earlier.
        if (date == null) {
            return R.string.earlier;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        // startOfToday is read before the calendar moves back one day, so the calendar then marks
        // the start of yesterday. An alert at 23:30 the day before falls after it and reads
        // yesterday, while one from two days ago reads earlier.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (date.getTime() >= startOfToday) {
            return R.string.today;
        }
        return date.getTime() >= today.getTimeInMillis() ? R.string.yesterday : R.string.earlier;
    }

    // endregion

    // region The current spot's and post's switches

    private static SpotPrefrences getCurrentSpotPreferences() {
        // Read afresh on every call, so the switches follow the spot currently cached. No spot
        // gives null, which each switch turns into its own default.
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        return spot != null ? spot.getPreferences() : null;
    }

    private static SpotPrefrences getPostPreferences(Post post) {
        // A post's own preferences take precedence; without them the current spot's are used.
        return post != null && post.getPreferences() != null ? post.getPreferences() : getCurrentSpotPreferences();
    }

    /** One-to-one chat: on unless the spot turns chat off or disables it. */
    public static boolean isChatEnabled() {
        SpotPrefrences preferences = getCurrentSpotPreferences();
        // A null chat_enabled counts as on, so chat is off only when chat_enabled is FALSE or
        // one_1_chat_disabled is TRUE; with no preferences at all chat is on.
        return preferences == null || (!Boolean.FALSE.equals(preferences.getChat_enabled())
                && !Boolean.TRUE.equals(preferences.getOne_1_chat_disabled()));
    }

    /** Whether members may create and edit groups from the app. */
    public static boolean isGroupCRUDEnabled() {
        SpotPrefrences preferences = getCurrentSpotPreferences();
        // Unlike most switches here, this one defaults to off: no preferences or a null flag gives
        // false.
        return preferences != null && Boolean.TRUE.equals(preferences.getManipGroupFromApp());
    }

    /**
     * Whether the user may post content in the current spot (its SCPermissions), as the post sheet
     * asks: the sheet opens when user content is off, so that preference can't be what it reads.
     */
    public static boolean isSpotPostContentEnabled() {
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        // No spot, or a spot without permissions, counts as allowed.
        return spot == null || spot.getSCPermissions() == null || spot.getSCPermissions().getCanPostContent();
    }

    public static boolean isDownloadEnabled() {
        SpotPrefrences preferences = getCurrentSpotPreferences();
        // Downloads stay allowed unless the flag is exactly TRUE; null counts as allowed.
        return preferences == null || !Boolean.TRUE.equals(preferences.getAttachment_download_disabled());
    }

    public static boolean islikeButtonEnabled(Post post) {
        SpotPrefrences preferences = getPostPreferences(post);
        if (preferences == null) {
            return true;
        }
        // Sponsored posts read their own like flag. A null flag counts as enabled, so only FALSE
        // turns the button off.
        Boolean enabled = post != null && PostExtKt.isSponsoredPost(post)
                ? preferences.getSponsored_like_enabled() : preferences.getLike_enabled();
        return !Boolean.FALSE.equals(enabled);
    }

    public static boolean isCommentButtonEnabled(Post post) {
        SpotPrefrences preferences = getPostPreferences(post);
        if (preferences == null) {
            return true;
        }
        // Same rule as the like button, applied to the comment flags.
        Boolean enabled = post != null && PostExtKt.isSponsoredPost(post)
                ? preferences.getSponsored_comment_enabled() : preferences.getComment_enabled();
        return !Boolean.FALSE.equals(enabled);
    }

    /** Spot admins may pin and unpin posts. */
    public static boolean isPinPostEnabled(Post post) {
        Spot spot = SpotHomeUtilsMemoryCache.getInstance().getCurrentSpotInfo();
        // The post only has to be non-null; the answer rests on the spot's admin permission, and
        // no spot or no permissions give false.
        return post != null && spot != null && spot.getSCPermissions() != null && spot.getSCPermissions().isAdmin();
    }

    /** Whether the post asks its readers to confirm they have read it. */
    public static boolean isDigitalReadReceiptEnabled(Post post) {
        return post != null && post.getSponsoredData() != null && post.getSponsoredData().isReadReceiptEnabled();
    }

    /** Whether the user has already confirmed reading: a read-receipt action they accepted. */
    public static boolean isReadReceiptMarked(SponsoredData sponsoredData) {
        if (sponsoredData == null || sponsoredData.getActions() == null) {
            return false;
        }
        for (Action action : sponsoredData.getActions()) {
            // The read-receipt flag and the acceptance must be on the same action; an accepted
            // action without the flag does not count.
            if (action.isReadReceiptEnabled() && action.getUserAccepted()) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region The user and the spots

    /** The signed-in user as the author of a new message. */
    public static NewUser buildUser() {
        // Built from the stored preferences on each call, so it carries the latest saved name and
        // picture.
        NewUser user = new NewUser();
        user.set_id(PreferenceManager.getUserId());
        user.setName(PreferenceManager.getUserName());
        user.setProfileImage(PreferenceManager.getProfilePicServerUrl());
        return user;
    }

    /** Keeps the signed-in user's picture addresses where the screens read them. */
    public static void setUserInfo(UserCreate user) {
        if (user == null) {
            return;
        }
        // Null addresses leave the stored ones as they are rather than clearing them.
        if (user.getProfileImage() != null) {
            PreferenceManager.saveProfilePicServerUrl(user.getProfileImage());
        }
        if (user.getThumbNailImage() != null) {
            PreferenceManager.saveProfilePicServerThumbNailUrl(user.getThumbNailImage());
        }
    }

    public static UserAgent getUserData() {
        return SCDeviceUtil.getUserData();
    }

    /** The email, else the mobile number, the user registered with in the spot. */
    public static String getUsernameFromSpot(Spot spot) {
        // The spot's own registration comes first, email before mobile number. Without it, or with
        // both empty, the general user info is tried: email, then mobile number, then username. No
        // user info at all gives "".
        UserRegister register = spot == null ? null : UserUtil.getInstance().getUserRegisterDetail(spot.get_id());
        if (register != null) {
            if (!ObjectHelper.isEmpty(register.getEmail())) {
                return register.getEmail();
            }
            if (!ObjectHelper.isEmpty(register.getMobileNo())) {
                return register.getMobileNo();
            }
        }
        UserCreate user = UserUtil.getInstance().getUserInfo();
        if (user == null) {
            return "";
        }
        if (!ObjectHelper.isEmpty(user.getEmail())) {
            return user.getEmail();
        }
        return !ObjectHelper.isEmpty(user.getMobileNumber()) ? user.getMobileNumber() : user.getUsername();
    }

    /** Stores the list with the spot in place of its older copy, and the spot's detail. */
    public static void updateChannelListOnSamePosition(List<Spot> spots, Spot spot) {
        if (spot == null || spots == null) {
            return;
        }
        // Works on a copy, so the caller's list is not changed. Only the first spot with the same
        // id is replaced, and when none matches the list is stored unchanged.
        List<Spot> updated = new ArrayList<>(spots);
        for (int i = 0; i < updated.size(); i++) {
            if (ObjectHelper.isSame(updated.get(i).get_id(), spot.get_id())) {
                updated.set(i, spot);
                break;
            }
        }
        // Both the list and the spot's own record are stored, the second even when the spot was
        // not in the list.
        SpotUtil.getInstance().storeSpots(updated);
        SpotUtil.getInstance().storeSinglSpot(spot);
    }

    public static String getRegistrationVerificationUiNavigation() {
        return registrationVerificationUiNavigation;
    }

    /**
     * Any string is accepted without checking it against the known values; the field is volatile,
     * so other threads see the change.
     */
    public static void setRegistrationVerificationUiNavigation(String navigation) {
        registrationVerificationUiNavigation = navigation;
    }

    /** The parameters of the link the app was opened from, or null. */
    public static BranchParamInfo getBranchInfo() {
        io.branch.referral.Branch branch = io.branch.referral.Branch.getInstance();
        // No Branch instance or no referring parameters gives null; otherwise Gson fills
        // BranchParamInfo from the JSON keys that match its fields.
        JSONObject params = branch == null ? null : branch.getLatestReferringParams();
        return params == null ? null : new Gson().fromJson(params.toString(), BranchParamInfo.class);
    }

    /** Drops the push token, off the main thread as it asks the server. */
    public static void clearFirebaseInstanceId() {
        runOnBackground(() -> {
            try {
                // deleteInstanceId blocks while it reaches the server, so it runs through
                // runOnBackground; failures are only logged.
                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException | RuntimeException e) {
                SCLogsManager.getSCLogger().logWarn("Error while deleting Firebase instance id");
                SCLogsManager.getSCLogger().logWarn(e);
            }
        });
    }

    /** Empties every table of the app's database, keeping the tables. */
    public static void deleteDatabase() {
        SQLiteDatabase db = Cache.openDatabase();
        List<String> tables = new ArrayList<>();
        // Table names are all collected, and the cursor closed, before any delete runs.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        for (String table : tables) {
            // android_metadata and SQLite's own sqlite_ tables are left alone. The name is quoted
            // so keyword or unusual table names still work, and a null where clause removes every
            // row.
            if (!table.equals("android_metadata") && !table.startsWith("sqlite_")) {
                db.delete("\"" + table + "\"", null, null);
            }
        }
    }

    // endregion

    // region Input checks

    public static boolean isMailValid(String email) {
        // Surrounding spaces are ignored, and the rest must match the platform email pattern in
        // full.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** 7 to 15 digits, with or without a leading "+". */
    public static boolean isValidMobileNumber(String mobileNumber) {
        // Example: "+1234567890" (10 digits) passes, while an inner space, dash or bracket makes
        // the number fail.
        return mobileNumber != null && mobileNumber.trim().matches("\\+?[0-9]{7,15}");
    }

    /** A telephone country code such as "91" or "+1". */
    public static boolean isValidCountryCode(String countryCode) {
        if (countryCode == null) {
            return false;
        }
        String code = countryCode.trim();
        // One leading "+" is dropped, and what remains must equal one of the map's codes exactly.
        if (code.startsWith("+")) {
            code = code.substring(1);
        }
        // containsValue scans every entry rather than using a keyed lookup.
        return getCallingCodes().containsValue(code);
    }

    /** The calling code, without "+", of the country of the SIM, the network or the locale; "" if unknown. */
    public static String getCountryCode(Context context) {
        String region = null;
        TelephonyManager telephony = context == null ? null
                : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // Sources in order: SIM country, then network country, then the default locale's
            // country.
            region = telephony.getSimCountryIso();
            if (ObjectHelper.isEmpty(region)) {
                region = telephony.getNetworkCountryIso();
            }
        }
        if (ObjectHelper.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        // TelephonyManager gives lowercase ISO codes, so the region is uppercased with Locale.US
        // to match the map keys whatever the device language; an unknown region gives "".
        String code = region == null ? null : getCallingCodes().get(region.toUpperCase(Locale.US));
        return code == null ? "" : code;
    }

    /**
     * synchronized, so concurrent first calls build the map only once; later calls return that
     * same map.
     */
    private static synchronized Map<String, String> getCallingCodes() {
        if (callingCodes == null) {
            callingCodes = new HashMap<>();
            for (String entry : CALLING_CODES.split(",")) {
                // The first two characters of each entry are the region key and the rest is its
                // calling code.
                callingCodes.put(entry.substring(0, 2), entry.substring(2));
            }
        }
        return callingCodes;
    }

    public static boolean isValidLength(String password) {
        // Applies the 8 to 32 bounds; a null password fails.
        return password != null && isValidLength(PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH, password.length());
    }

    public static boolean isValidLength(int min, int max, int length) {
        // Both ends are inclusive.
        return length >= min && length <= max;
    }

    public static boolean isUppercaseAvailable(String password) {
        // These checks use Unicode character classes, so letters and digits of other scripts count
        // too.
        return password != null && password.chars().anyMatch(Character::isUpperCase);
    }

    public static boolean isLowercaseAvailable(String password) {
        return password != null && password.chars().anyMatch(Character::isLowerCase);
    }

    public static boolean isNumberAvailable(String password) {
        return password != null && password.chars().anyMatch(Character::isDigit);
    }

    public static boolean isSpecialCharAvailable(String password) {
        // Any character that is neither letter, digit nor whitespace counts, such as "@" or "_"; a
        // space alone does not.
        return password != null
                && password.chars().anyMatch(c -> !Character.isLetterOrDigit(c) && !Character.isWhitespace(c));
    }

    /** Whether the password matches the spot's password pattern; no pattern accepts any. */
    public static boolean isValidPassword(String password, String pattern) {
        // A null or empty pattern means the spot sets no rule.
        if (ObjectHelper.isEmpty(pattern)) {
            return true;
        }
        try {
            // matches() requires the whole password to fit the pattern, and a null password fails.
            // A pattern that does not compile is logged and rejects every password.
            return password != null && Pattern.compile(pattern).matcher(password).matches();
        } catch (PatternSyntaxException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return false;
        }
    }

    // endregion

    // region Texts and times

    /** The quantity string for the count, e.g. "3 views". */
    public static String getPluralValue(int pluralRes, long count, Context context) {
        // The plural form is chosen from the count clamped to Integer.MAX_VALUE, while the full
        // long is passed as the format argument.
        return context.getResources().getQuantityString(pluralRes, (int) Math.min(count, Integer.MAX_VALUE), count);
    }

    /** How long ago, e.g. "5 min. ago". */
    public static String getTimeDiffText(Context context, long time) {
        // Minute resolution with abbreviated units, so differences below a minute are not shown in
        // seconds.
        return android.text.format.DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS,
                android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }

    /** A duration as "m:ss", or "h:mm:ss" from an hour on. */
    public static String getDurationBySec(long seconds) {
        // Example: 3725 s is 1 h, 2 min and 5 s, giving "1:02:05"; 65 s gives "1:05", with no
        // padding on the minutes when there is no hour.
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    public static String getDurationBySec(int seconds) {
        return getDurationBySec((long) seconds);
    }

    /** Seconds between a trimmed video's start and end, given in milliseconds. */
    public static int getVideoDuration(int startTime, int endTime) {
        // Example: 1500 to 9800 ms gives 8300 / 1000 = 8 s, truncated; an end before the start
        // gives 0.
        return Math.max(0, endTime - startTime) / 1000;
    }

    /** Now, as an ISO 8601 UTC time. */
    public static String getUTCTime() {
        // SimpleDateFormat keeps state while formatting, so each call builds its own; Locale.US
        // keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getURLEncodedString(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding in UTF-8, so a space becomes "+" and "&" becomes "%26"; null gives "".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The name of the Wi-Fi network the device is on, or null. */
    public static String getCurrentSSID(Context context) {
        // The Wi-Fi service is taken from the application context rather than the given one.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // No connection info, a null name or the platform's unknown-SSID value all give null.
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return null;
        }
        // The system gives the name inside double quotes, which are removed.
        return info.getSSID().replace("\"", "");
    }

    // endregion

    // region Files, mail and images

    /** Whether a file of this many bytes (given as text) is too big to preview. */
    public static boolean isGreaterThanMaxPreviewSize(String size) {
        try {
            // The size must be a decimal byte count: "10485760" (exactly 10 MiB) is not too big
            // and "10485761" is. Text that does not parse counts as small enough.
            return size != null && Long.parseLong(size.trim()) > MAX_PREVIEW_SIZE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isGIFUrl(String url) {
        // Only the path is checked, so a query after the name is ignored; letter case does not
        // matter.
        return url != null && "gif".equals(getExtension(Uri.parse(url).getPath()));
    }

    public static boolean isValidImageFile(File file) {
        return file != null && IMAGE_EXTENSIONS.contains(getExtension(file.getName()));
    }

    public static boolean isValidVideoFile(File file) {
        return file != null && VIDEO_EXTENSIONS.contains(getExtension(file.getName()));
    }

    /** The extension with its dot, e.g. ".pdf"; "" when the name has none. */
    public static String getFileExtension(File file) {
        // file must not be null.
        String extension = getExtension(file.getName());
        return extension.isEmpty() ? "" : "." + extension;
    }

    private static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        // A dot counts only after the last slash: "dir.v2/readme" has no extension, while
        // "photos/Cat.PNG" gives "png".
        return dot > slash ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** The last part of the address's path, e.g. "report.pdf". */
    public static String getfileName(String url) {
        if (url == null) {
            return null;
        }
        String segment = Uri.parse(url).getLastPathSegment();
        // Falls back to the text after the last slash when the parsed uri has no path segment.
        return segment != null ? segment : url.substring(url.lastIndexOf('/') + 1);
    }

    public static String getMimeType(Uri uri, Context context) {
        // Content uris ask their provider; any other uri is judged by its path's extension, and an
        // unknown or missing extension gives null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(uri.getPath()));
    }

    /** A new file path with this extension (".gif") in the app's GIF folder. */
    public static String getApplicationGifDirectory(Context context, String extension) {
        // External app storage can be unavailable (null), and then the internal files directory is
        // used.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "gif");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current time in milliseconds followed by the given extension, so the
        // extension must include its dot.
        return new File(dir, System.currentTimeMillis() + extension).getAbsolutePath();
    }

    public static boolean isStoragePermissionGranted(Context context) {
        // From Android 10 on, the permission check is skipped and true is returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Sets the view intent's data to the file, readable by the app that opens it. */
    public static void openFile(File file, Intent intent, Context context) {
        // Utils.getFileUri turns the file into a uri to hand over. The intent is only filled in
        // here; the caller starts it.
        openFile(Utils.getFileUri(context, file, null), intent, context);
    }

    public static void openFile(Uri uri, Intent intent, Context context) {
        intent.setDataAndType(uri, getMimeType(uri, context));
        // The read grant lets the receiving app open a content uri it holds no permission for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void openEmailClient(String email, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // With no mail app installed, the failure is logged instead of crashing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /** Opens the user's mail app on a new message with this subject. */
    public static void postFeedBack(String subject, Activity activity) {
        if (activity == null) {
            return;
        }
        // An empty mailto leaves the recipient to the user, and the chooser shows the subject as
        // its title.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        try {
            activity.startActivity(Intent.createChooser(intent, subject));
        } catch (ActivityNotFoundException e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
    }

    /** The PHOTO property of a vCard ("PHOTO;…:base64"), its folded lines joined; null if none. */
    public static String calculateVCFData(String vcf) {
        if (vcf == null) {
            return null;
        }
        String[] lines = vcf.split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith("PHOTO")) {
                StringBuilder photo = new StringBuilder(lines[i]);
                // vCard folds long lines by starting each continuation with a space or tab. That
                // first character is dropped and the rest appended: "PHOTO;ENCODING=b:AAA"
                // followed by " BBB" gives "PHOTO;ENCODING=b:AAABBB".
                while (i + 1 < lines.length && (lines[i + 1].startsWith(" ") || lines[i + 1].startsWith("\t"))) {
                    photo.append(lines[++i].substring(1));
                }
                // Only the first PHOTO property is returned, and it includes the property name and
                // parameters, not just the data.
                return photo.toString();
            }
        }
        return null;
    }

    public static String encodeFileToBase64Binary(String filePath) {
        File file = new File(filePath);
        // The buffer is sized from file.length(), so the whole file is held in memory; the loop
        // reads until the buffer is full or the stream ends.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // NO_WRAP gives a single line without breaks; a read failure gives null.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return null;
        }
    }

    /** Extracts path/zipName into path. */
    public static boolean unpackZip(String path, String zipName) {
        // One 8 KiB buffer is reused for every entry.
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(path, zipName)))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(path, entry.getName());
                // Both paths are made canonical, so ".." segments and links are resolved before
                // comparing. An entry landing outside path throws, which ends extraction with
                // false, and files written before it stay on disk.
                String target = new File(path).getCanonicalPath();
                String outPath = out.getCanonicalPath();
                if (!outPath.equals(target) && !outPath.startsWith(target + File.separator)) {
                    throw new IOException("Entry outside " + path + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created because a file entry can arrive before, or without,
                // its directory entry.
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
            return true;
        } catch (IOException e) {
            // Any I/O failure, a missing archive included, is logged and reported as false.
            SCLogsManager.getSCLogger().logError("unpackZip " + zipName, e.getMessage());
            return false;
        }
    }

    /**
     * Writes the text over the bottom of the picture, wrapped to its width, and returns the path
     * of the new JPEG; the picture's own path when it cannot be read.
     */
    public static String drawMultilineTextToBitmap(Context context, GalleryAsset asset, String text) {
        // maxDimension 0 decodes the picture at full size, and an unreadable picture returns the
        // original path.
        Bitmap source = decodeAsset(context, asset.getUri(), asset.getUrl(), 0);
        if (source == null) {
            return asset.getUrl();
        }
        // The decoded bitmap may be immutable and a Canvas needs a mutable one, so the text is
        // drawn on an ARGB_8888 copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Text size is a 24th of the width but at least 12 px, and padding is a 30th of the width:
        // a picture 1080 px wide gets 45 px text and 36 px padding.
        paint.setTextSize(Math.max(12f, bitmap.getWidth() / 24f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        int padding = bitmap.getWidth() / 30;
        // Lines wrap to the width less the padding on both sides, with 1 px as the smallest width.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint,
                Math.max(1, bitmap.getWidth() - 2 * padding)).setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        canvas.save();
        // The layout's top is placed so its last line ends one padding above the bottom edge; a
        // long text grows upward and can cover the whole picture.
        canvas.translate(padding, bitmap.getHeight() - layout.getHeight() - padding);
        layout.draw(canvas);
        canvas.restore();
        File out = new File(context.getCacheDir(), "text_" + System.currentTimeMillis() + ".jpg");
        // Written as a new JPEG in the cache directory; if the write fails, the original path is
        // returned.
        return writeJpeg(bitmap, out) ? out.getAbsolutePath() : asset.getUrl();
    }

    /** Picked images larger than MAX_IMAGE_DIMENSION are replaced in the list by scaled copies. */
    public static void createScaledImages(List<GalleryAsset> assets, Context context) {
        // A null list or context does nothing.
        if (assets == null || context == null) {
            return;
        }
        for (int i = 0; i < assets.size(); i++) {
            GalleryAsset asset = assets.get(i);
            // GIFs are skipped, since decoding keeps only one frame and would lose the animation.
            if (asset == null || isGIFUrl(asset.getUrl())) {
                continue;
            }
            // decodeAsset returns null for pictures that already fit, so those items stay as they
            // are.
            Bitmap scaled = decodeAsset(context, asset.getUri(), asset.getUrl(), MAX_IMAGE_DIMENSION);
            if (scaled == null) {
                continue;
            }
            File dir = new File(context.getCacheDir(), "scaled");
            dir.mkdirs();
            // The index in the name keeps the files of one call apart even within the same
            // millisecond.
            File out = new File(dir, System.currentTimeMillis() + "_" + i + ".jpg");
            if (writeJpeg(scaled, out)) {
                // The new asset points only at the file (uri null), so later reads take the scaled
                // copy's path; the asset id is kept.
                assets.set(i, new GalleryAsset(out.getAbsolutePath(), asset.getAssetId(), null));
            }
        }
    }

    /** Photos taken with the camera are scaled down in place, and their size noted on the attachment. */
    public static void createScaledImagesForCamera(List<Attachment> attachments, Context context) {
        if (attachments == null) {
            return;
        }
        for (Attachment attachment : attachments) {
            if (attachment == null || attachment.getUrl() == null) {
                continue;
            }
            Bitmap scaled = decodeAsset(context, null, attachment.getUrl(), MAX_IMAGE_DIMENSION);
            // The scaled photo overwrites the original file. Width and height change only when
            // that write succeeds, and photos that already fit keep their file and fields.
            if (scaled != null && writeJpeg(scaled, new File(attachment.getUrl()))) {
                attachment.setWidth(String.valueOf(scaled.getWidth()));
                attachment.setHeight(String.valueOf(scaled.getHeight()));
            }
        }
    }

    public static List<Attachment> getAttachmentList(List<Attachment> attachments, String type) {
        List<Attachment> list = new ArrayList<>();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                // type must not be null; matching ignores letter case.
                if (attachment != null && type.equalsIgnoreCase(attachment.getType())) {
                    list.add(attachment);
                }
            }
        }
        return list;
    }

    /** An attachment for each picked item, with its path, content uri, kind and size in pixels. */
    public static List<Attachment> getAttachmentListFromAssets(Context context, List<Asset> assets) {
        List<Attachment> list = new ArrayList<>();
        if (assets == null) {
            return list;
        }
        for (Asset asset : assets) {
            Attachment attachment = new Attachment();
            attachment.setUrl(asset.getPath());
            attachment.setAssetId(String.valueOf(asset.getId()));
            attachment.setFileName(asset.getName());
            String mimeType = null;
            if (asset.getUri() != null) {
                attachment.setDocumentUri(asset.getUri().toString());
                // The mime type comes from the content uri when there is one, else from the path's
                // extension.
                mimeType = getMimeType(asset.getUri(), context);
            }
            if (mimeType == null && asset.getPath() != null) {
                mimeType = getMimeType(Uri.fromFile(new File(asset.getPath())), context);
            }
            attachment.setMimeType(mimeType);
            // Anything whose mime type is not video, an unknown type included, is treated as an
            // image.
            attachment.setType(mimeType != null && mimeType.startsWith("video") ? "video" : "image");
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the header is read to get the size. For a file that is not a decodable image,
            // outWidth is not positive and no size is set.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(asset.getPath(), bounds);
            if (bounds.outWidth > 0) {
                attachment.setWidth(String.valueOf(bounds.outWidth));
                attachment.setHeight(String.valueOf(bounds.outHeight));
            }
            list.add(attachment);
        }
        return list;
    }

    /** An image attachment for each local file path. */
    public static List<Attachment> getAttachmentListFromUris(Context context, List<String> paths) {
        List<Attachment> list = new ArrayList<>();
        if (paths == null) {
            return list;
        }
        for (String path : paths) {
            Attachment attachment = new Attachment();
            attachment.setUrl(path);
            attachment.setType("image");
            attachment.setFileName(new File(path).getName());
            // Every path is typed as an image, whatever its real mime type.
            attachment.setMimeType(getMimeType(Uri.fromFile(new File(path)), context));
            list.add(attachment);
        }
        return list;
    }

    /** As getAttachmentListFromUris, each file also given its media store uri (Android 10 on). */
    public static List<Attachment> getAttachmentListFromUrisPostQ(Context context, List<String> paths) {
        List<Attachment> list = getAttachmentListFromUris(context, paths);
        for (Attachment attachment : list) {
            // Paths without a media store entry keep a null document uri.
            Uri uri = FileOperationsKt.getImageContentUri(context, new File(attachment.getUrl()));
            if (uri != null) {
                attachment.setDocumentUri(uri.toString());
            }
        }
        return list;
    }

    /** The picked images as gallery assets; null for a video pick. */
    public static List<GalleryAsset> getGalleryAssetFromAssets(ArrayList<Asset> assets, boolean isVideo) {
        return isVideo || assets == null ? null : FileUtils.getGalleryAssetsFromAssets(assets);
    }

    /**
     * Reads a picture from its content uri, else its path; with maxDimension above 0, scaled down
     * to fit it and null when it already fits.
     */
    private static Bitmap decodeAsset(Context context, Uri uri, String path, int maxDimension) {
        try {
            // inJustDecodeBounds reads only the header, so the size is known without allocating
            // pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // The source is opened twice, once for the bounds and again for the pixels, because
            // the first read uses up the stream.
            try (InputStream in = open(context, uri, path)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // A stream that is not a decodable image leaves the size at zero or below and gives
            // null.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            // In scaling mode a picture that already fits gives null, which callers read as
            // nothing to do.
            if (maxDimension > 0 && longer <= maxDimension) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // inSampleSize doubles while the next halving still leaves at least maxDimension.
            // Example, a 5000 px longer side with max 1280: 5000 / 2 = 2500 ≥ 1280 gives 2, then
            // 5000 / 4 = 1250 < 1280 stops. About 2500 px is decoded, and the next step scales it
            // by 1280 / 2500 = 0.512 down to 1280.
            while (maxDimension > 0 && longer / (options.inSampleSize * 2) >= maxDimension) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = open(context, uri, path)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // With maxDimension 0 or below the picture is returned at its decoded size.
            if (bitmap == null || maxDimension <= 0) {
                return bitmap;
            }
            // The exact reduction follows the power-of-two sampling; a scale of 1 or more leaves
            // the bitmap as decoded.
            float scale = Math.min(1f, maxDimension / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale >= 1f) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // filter true smooths the pixels while scaling.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (IOException | SecurityException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return null;
        }
    }

    private static InputStream open(Context context, Uri uri, String path) throws IOException {
        if (uri != null) {
            // A content uri takes precedence; path is used only when uri is null.
            return context.getContentResolver().openInputStream(uri);
        }
        return new FileInputStream(path);
    }

    private static boolean writeJpeg(Bitmap bitmap, File out) {
        try (OutputStream os = new FileOutputStream(out)) {
            // JPEG at quality 90; false when compress fails or the file cannot be written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            SCLogsManager.getSCLogger().logWarn(e);
            return false;
        }
    }

    // endregion
}
