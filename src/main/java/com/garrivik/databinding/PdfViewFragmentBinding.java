package com.garrivik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.R;

/**
 * The type Pdf view fragment binding.
 *
 * Purpose: {@link PdfViewFragmentBinding} represents the layout container for
 * PDF_VIEWER Fragment.
 */
public final class PdfViewFragmentBinding {

    /**
     * The Root view.
     */
    private final ConstraintLayout rootView;

    /**
     * The Progress bar.
     */
    public final ProgressBar progressBar;

    /**
     * The Web view.
     */
    public final WebView webView;

    /**
     * Both children are always non-null here, because bind throws before construction if either is
     * missing.
     */
    private PdfViewFragmentBinding(ConstraintLayout rootView, ProgressBar progressBar, WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /**
     * Gets root view.
     *
     * @return the rootView {@link ConstraintLayout}
     */
    public ConstraintLayout getRootView() {
        return this.rootView;
    }


    /**
     * Gets root.
     *
     * @return the root
     */
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate pdf view fragment binding.
     *
     * @param inflater {@link LayoutInflater}
     * @return the pdf view fragment binding
     */
    public static PdfViewFragmentBinding inflate(LayoutInflater inflater) {
        // A null parent means nothing is attached and the root's layout_ attributes are not
        // resolved.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate pdf view fragment binding.
     *
     * @param inflater       {@link LayoutInflater}
     * @param parent         {@link ViewGroup}
     * @param attachToParent the attach to parent
     * @return the pdf view fragment binding
     */
    public static PdfViewFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent only supplies layout params, and addView below
        // attaches when asked.
        View view = inflater.inflate(R.layout.pdf_view_fragment, parent, false);

        // parent must be non-null when attachToParent is true, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    /**
     * Bind pdf view fragment binding.
     *
     * @param rootView the rootView
     * @return the pdf view fragment binding
     */
    public static PdfViewFragmentBinding bind(View rootView) {
        // viewId is set before each lookup so the error names whichever id came back null first.
        int viewId = R.id.progress_bar;
        ProgressBar progressBar = rootView.findViewById(viewId);

        if (progressBar != null) {
            viewId = R.id.web_view;
            WebView webView = rootView.findViewById(viewId);

            if (webView != null) {
                // The root is cast only after both children are found. A root that is not a
                // ConstraintLayout throws ClassCastException.
                return new PdfViewFragmentBinding((ConstraintLayout) rootView, progressBar, webView);
            }
        }

        // viewId holds the missing id. The message shows its full resource name.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
