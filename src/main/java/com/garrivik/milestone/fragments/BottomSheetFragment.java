/*
 * Shows a bottom sheet of attachment choices and hands each outcome to whoever called setCallback.
 * onCreate reads the arguments, which decide the title and which rows onCreateView hides or shows.
 * onViewCreated then wires the clicks, applies the theme colours, sets the title and shows or
 * hides the remove row. The camera, video, gallery and document rows go through the BaseGallery
 * bound in onCreate, and their results come back through onActivityResult. The GIF, remove,
 * contact and location rows report to the callback at once and dismiss the sheet.
 */
package com.garrivik.milestone.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseGallery;
import com.garrivik.milestone.callbacks.BottomSheetCustomCallbacks;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

public class BottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener{
    /**
     * Request codes handed to the callback: the GIF row reports 388, the contact row 400 and the
     * remove row 400 + 1 = 401.
     */
    public static final int REQUEST_GIPHY = 388;
    public static final int REQUEST_CONTACT = 400;
    /**
     * Obtained in onCreate from BaseGallery.getInstance(this) and cleared in onDestroy. Its
     * imageFilePath is the path that onActivityResult and the location row pass on.
     */
    private BaseGallery mBaseGallery;
    /**
     * Argument keys read in onCreate. The flag keys default to false, IMAGE_LIMIT defaults to 10
     * and the two title keys default to string resources.
     */
    public static final String ONLY_IMAGES = "only_images";
    public static final String ONLY_IMAGES_DOCUMENTS = "only_images_documents";
    public static final String ONLY_DOCUMENTS = "only_documents";
    public static final String ONLY_GALLERY = "only_gallery";
    public static final String INCLUDE_GIFS = "INCLUDE_GIFS";
    public static final String INCLUDE_CONTACT = "INCLUDE_CONTACT";
    public static final String IMAGE_LIMIT = "SELECT_IMG_LIMIT";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_REMOVE = "extra_show_remove";
    public static final String EXTRA_SHOW_REMOVE_TITLE = "extra_show_remove_title";
    private LinearLayout camera;
    private LinearLayout video;
    private LinearLayout gallery;
    private LinearLayout document;
    private LinearLayout gifs;
    private LinearLayout contact;
    private LinearLayout location;
    private LinearLayout removeImage;
    /**
     * Row filters set only from arguments. Each one only hides rows, so they combine as a union:
     * ONLY_IMAGES plus ONLY_GALLERY hides video, document, location and camera.
     */
    private boolean mOnlyImages = false;
    private boolean mOnlyImagesDocuments = false;
    private boolean mOnlyDocuments = false;
    private boolean mOnlyGallery = false;


    /**
     * These only ever turn the GIF and contact rows visible; when false, those rows keep whatever
     * visibility the layout gives them.
     */
    private boolean mGifsRequired = false;
    private boolean mContactRequired = false;
    /**
     * Maximum selection passed to startPhotoGallery; it stays 10 when no arguments are given.
     */
    private int mImageLimit = 10;
    /**
     * Stays null without arguments, and onViewCreated leaves the layout's title text when
     * ObjectHelper.isEmpty reports this empty.
     */
    private String mTitle;
    private boolean showRemove = false;
    private String showRemoveTitle = "";
    /**
     * Receiver of every outcome. If it is unset, onActivityResult only writes a log line and the
     * direct rows deliver nothing.
     */
    private BottomSheetCustomCallbacks bottomSheetCustomCallbacks;
    /**
     * render the theme
     */
    private boolean fromCreateSpot = false;

    /**
     * Argument key for fromCreateSpot, which switches the highlight, label and two icon colours to
     * the fixed th_primary resource instead of AppTheme colours.
     */
    public static final String FROM_CREATE_SPOT = "from_create_spot";

    /**
     * Called from onDestroyView so the rows stop pointing at this fragment once its view is torn
     * down; it needs the row fields that onCreateView filled.
     */
    private void nullOnClickListener(){
        camera.setOnClickListener(null);
        gallery.setOnClickListener(null);
        video.setOnClickListener(null);
        document.setOnClickListener(null);
        gifs.setOnClickListener(null);
        removeImage.setOnClickListener(null);
        contact.setOnClickListener(null);
        location.setOnClickListener(null);
    }


    /**
     * Routes every row's clicks to onClick; called from onViewCreated, after onCreateView has
     * filled the row fields.
     */
    private void setOnClickListener() {
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
        video.setOnClickListener(this);
        document.setOnClickListener(this);
        gifs.setOnClickListener(this);
        removeImage.setOnClickListener(this);
        contact.setOnClickListener(this);
        location.setOnClickListener(this);
    }

    /**
     * Sets the selected color
     */
    private void setSelectedColor(View view, SCTextView textView) {
        // The highlight is the primary colour at alpha 40 out of 255, about 16 percent opaque,
        // while the label takes the full primary colour.
        int selectedColor;
        if (fromCreateSpot) {
            selectedColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(textView.getContext(), R.color.th_primary), 40);
            ColoriseUtil.coloriseText(textView, ContextCompat.getColor(textView.getContext(), R.color.th_primary));
        } else {
            selectedColor = ColorUtils.setAlphaComponent(AppTheme.getInstance(textView.getContext()).getPrimaryLightColor(), 40);
            ColoriseUtil.coloriseText(textView, AppTheme.getInstance(textView.getContext()).getPrimaryColor());
        }
        int normalColor = Color.TRANSPARENT;
        // The border drawable is installed before the selector colours are applied to the view;
        // the highlight is passed for the first two colours and transparent for the last.
        view.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.edit_text_border_selected, null));
        ColoriseUtil.coloriseViewSelector(view, selectedColor, selectedColor, normalColor);
    }

    /**
     * Sets the ui colors according to theme
     */
    private void setUiThemeColor() {
        // Every icon takes the theme primary colour and every label takes the theme dark text
        // colour; onViewCreated later overwrites the gallery and remove icons when fromCreateSpot
        // is set.
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.camera), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.location), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gallery), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.video), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.document), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gifs), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.remove), AppTheme.getInstance(getView().getContext()).getPrimaryColor());

        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.attach_media), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_gallery), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_location), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_camera), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_video), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_document), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_gifs), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_remove), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseText((TextView) getView().findViewById(R.id.tv_contact), AppTheme.getInstance(getView().getContext()).getDarkTextColor());
        ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.contact), AppTheme.getInstance(getView().getContext()).getPrimaryColor());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The sheet is dismissed first. Then the codes, the data and the gallery's current
        // imageFilePath are forwarded, or only a log line is written if no callback is set.
        super.onActivityResult(requestCode, resultCode, data);
        dismiss();
        if (bottomSheetCustomCallbacks != null) {
            Logger.d("BottomSheetCallBak forwarded");
            bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(requestCode, resultCode, data, mBaseGallery.imageFilePath);
        } else {
            Logger.d("BottomSheetCallBak was null");
        }
    }

    /**
     * Must be set before a row is tapped or a result arrives, or those outcomes are not delivered.
     */
    public void setCallback(BottomSheetCustomCallbacks callback) {
        this.bottomSheetCustomCallbacks = callback;
    }

    @Override
    public void onClick(View view) {
        // Each branch first highlights the tapped row and its label, then acts on it.
        switch (view.getId()) {
            case R.id.ll_camera:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_camera));
                // Passes true unless ONLY_IMAGES or ONLY_IMAGES_DOCUMENTS was set; for example,
                // ONLY_IMAGES alone gives !(true || false) = false.
                mBaseGallery.startDualCamera(!(mOnlyImages || mOnlyImagesDocuments));
                // The camera branch hides the sheet's view instead of dismissing it; the dismiss
                // happens when the result reaches onActivityResult.
                getView().setVisibility(View.GONE);

                break;
            case R.id.ll_video:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_video));
                // Video selection is fixed at one item, while the gallery row uses mImageLimit.
                mBaseGallery.startVideoGallery(1);
                break;
            case R.id.ll_gallery:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_gallery));
                mBaseGallery.startPhotoGallery(mImageLimit);
                break;
            case R.id.ll_document:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_document));
                mBaseGallery.startDocumentGallery();
                break;
            case R.id.ll_gifs:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_gifs));
                // The GIF, remove, contact and location rows open nothing here. They report
                // RESULT_OK with no data at once, and report nothing if setCallback was not
                // called.
                if (bottomSheetCustomCallbacks != null)
                    bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(REQUEST_GIPHY, Activity.RESULT_OK, null, null);
                dismiss();
                break;
            case R.id.ll_remove_image:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_remove));
                // The remove row clears the stored path before reporting code 401 with an empty
                // path.
                mBaseGallery.imageFilePath = "";
                if (bottomSheetCustomCallbacks != null)
                    bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(REQUEST_CONTACT + 1, Activity.RESULT_OK, null, "");
                dismiss();
                break;
            case R.id.ll_contact:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_contact));
                if (bottomSheetCustomCallbacks != null)
                    bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(REQUEST_CONTACT, Activity.RESULT_OK, null, null);
                dismiss();
                break;
            case R.id.ll_location:
                setSelectedColor(view, (SCTextView)getView().findViewById(R.id.tv_location));
                if (bottomSheetCustomCallbacks != null)
                    bottomSheetCustomCallbacks.onActivityResultFromBottomSheet(405, Activity.RESULT_OK, null, mBaseGallery.imageFilePath);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound before the arguments are read; onClick and onActivityResult both read it.
        mBaseGallery = BaseGallery.getInstance(this);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initializer, so the limit is 10, no title is set
        // and the remove row is hidden.
        if (bundle != null) {
            mOnlyImages = bundle.getBoolean(ONLY_IMAGES, false);
            mOnlyImagesDocuments = bundle.getBoolean(ONLY_IMAGES_DOCUMENTS, false);
            mOnlyDocuments = bundle.getBoolean(ONLY_DOCUMENTS, false);
            mOnlyGallery = bundle.getBoolean(ONLY_GALLERY, false);
            mGifsRequired = bundle.getBoolean(INCLUDE_GIFS, false);
            mContactRequired = bundle.getBoolean(INCLUDE_CONTACT, false);
            mImageLimit = bundle.getInt(IMAGE_LIMIT, 10);
            // Bundle.getString falls back to the resource when the key is absent or null. An empty
            // title is kept, and onViewCreated then leaves the layout text.
            mTitle = bundle.getString(EXTRA_TITLE, getString(R.string.attach_media));
            showRemove = bundle.getBoolean(EXTRA_SHOW_REMOVE, false);
            showRemoveTitle = bundle.getString(EXTRA_SHOW_REMOVE_TITLE, getString(R.string.remove_photo));
            fromCreateSpot = bundle.getBoolean(FROM_CREATE_SPOT, false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        camera = view.findViewById(R.id.ll_camera);
        video = view.findViewById(R.id.ll_video);
        gallery = view.findViewById(R.id.ll_gallery);
        document = view.findViewById(R.id.ll_document);
        gifs = view.findViewById(R.id.ll_gifs);
        contact = view.findViewById(R.id.ll_contact);
        location = view.findViewById(R.id.ll_location);
        removeImage = view.findViewById(R.id.ll_remove_image);

        // The filters are applied in turn and only ever hide rows; none of them touches the GIF or
        // contact rows.
        if (mOnlyImages) {
            video.setVisibility(View.GONE);
            document.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }

        if (mOnlyImagesDocuments) {
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }
        if (mOnlyDocuments) {
            camera.setVisibility(View.GONE);
            gallery.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }

        if (mOnlyGallery) {
            camera.setVisibility(View.GONE);
            document.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }

        if (mGifsRequired) {
            gifs.setVisibility(View.VISIBLE);
        }

        if (mContactRequired) {
            contact.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Pairs with the getInstance call in onCreate.
        BaseGallery.clearInstance();
        mBaseGallery = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        nullOnClickListener();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters from the bus while paused; pairs with the register call in onResume.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnClickListener();
        setUiThemeColor();
        if (getView() == null) {
            return;
        }
        if (!ObjectHelper.isEmpty(mTitle))
            ((SCTextView) getView().findViewById(R.id.attach_media)).setText(mTitle);

        // The remove row is shown with its configured label only when EXTRA_SHOW_REMOVE was set;
        // otherwise it is forced hidden.
        if (showRemove) {
            removeImage.setVisibility(View.VISIBLE);
            ((SCTextView) getView().findViewById(R.id.tv_remove)).setText(showRemoveTitle);
        } else
            removeImage.setVisibility(View.GONE);

        // Runs after setUiThemeColor, so these two icons end with the fixed th_primary colour
        // rather than the theme's.
        if (fromCreateSpot) {
            ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.gallery), ContextCompat.getColor(getView().findViewById(R.id.gallery).getContext(), R.color.th_primary));
            ColoriseUtil.coloriseImageView((ImageView) getView().findViewById(R.id.remove), ContextCompat.getColor(getView().findViewById(R.id.remove).getContext(), R.color.th_primary));
        }
    }

}
