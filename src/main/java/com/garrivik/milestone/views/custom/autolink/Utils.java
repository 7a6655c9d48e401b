package com.garrivik.milestone.views.custom.autolink;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Link helpers for texts: web links in a TextView handed to the app instead of the browser, and a
 * URL's query parameters.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Receives the URL of a link tapped in a TextView.
     */
    public interface HandleLinkClickInsideTextView {
        void onLinkClicked(String url);
    }

    /**
     * Makes the web links of the TextView's text clickable; a tap goes to clickInterface with the
     * link's URL.
     */
    public static void setLinkclickEvent(TextView textView, HandleLinkClickInsideTextView clickInterface) {
        SpannableString text = new SpannableString(textView.getText());
        Linkify.addLinks(text, Linkify.WEB_URLS);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            final String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    clickInterface.onLinkClicked(url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The URL's query parameters, decoded, in their order; a parameter without a value maps to
     * null. "https://a.b/c?appId=12&x" gives {appId=12, x=null}.
     */
    public static Map<String, String> splitQuery(String url) throws UnsupportedEncodingException, MalformedURLException {
        Map<String, String> queryPairs = new LinkedHashMap<>();
        String query = new URL(url).getQuery();
        if (query == null || query.isEmpty()) {
            return queryPairs;
        }
        for (String pair : query.split("&")) {
            int idx = pair.indexOf('=');
            String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : URLDecoder.decode(pair, "UTF-8");
            String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
            queryPairs.put(key, value);
        }
        return queryPairs;
    }
}
