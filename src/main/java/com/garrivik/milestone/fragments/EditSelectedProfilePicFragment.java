/*
 * Shows a chosen image in a crop view and hands the user's crop back to the rest of the app over
 * the event bus. onCreate reads the preset and image URI from the arguments. onCreateView inflates
 * a layout for that preset and wires the Cancel and Choose labels. onViewCreated registers this
 * fragment as the crop view's listener and starts loading the image. Choose starts an async crop
 * whose result lands in handleCropResult, which stores a URI or bitmap and, 300 ms later, posts a
 * ChoosedEditedProfilePicEvent and closes the fragment. Cancel posts an event built with no
 * arguments and closes at once.
 */
package com.garrivik.milestone.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrivik.R;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.ChoosedEditedProfilePicEvent;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.Logger;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.views.custom.SCTextView;
import com.garrivik.milestone.views.custom.cropImage.CropImage;
import com.garrivik.milestone.views.custom.cropImage.CropImageView;
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropDemoPreset;
import com.garrivik.milestone.views.custom.cropImage.cropImgAdditional.CropImageViewOptions;

public class EditSelectedProfilePicFragment extends BaseFragment
        implements CropImageView.OnSetImageUriCompleteListener, CropImageView.OnCropImageCompleteListener,
        View.OnClickListener {

    /**
     * Both labels are found in setTextViews and routed through onClick; they stay null if
     * inflation failed.
     */
    SCTextView cancelTextView;
    SCTextView chooseTextView;
    /**
     * Filled only by a successful crop whose result has no URI; deliverCropResult checks
     * croppedImageUri before this field.
     */
    Bitmap croppedBitmap;
    Uri croppedImageUri;
    /**
     * Read from the "IMAGE_URI" argument and passed to the crop view in onViewCreated.
     */
    Uri imageUri;
    private CropImageView mCropImageView;
    /**
     * Parsed from the "DEMO_PRESET" argument string; it decides which layout onCreateView
     * inflates.
     */
    private CropDemoPreset mDemoPreset;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the crop activity's request code is handled here; CropImage.getActivityResult turns
        // the returned intent into the same CropResult the in-view crop delivers.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            handleCropResult(CropImage.getActivityResult(data));
        }
    }

    /**
     * Success stores the URI if the result has one, otherwise the bitmap. Failure logs, shows a
     * toast and stores nothing, so the delayed delivery still runs and posts only a value kept
     * from an earlier crop, if any, before closing.
     */
    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            if (result.getUri() != null)
                croppedImageUri = result.getUri();
            else
                croppedBitmap = result.getBitmap();
        } else {
            Logger.e("AIC", "Failed to crop image", result.getError());
            SCLogsManager.getSCLogger().logError(result.toString());
            // The localized R.string.image_crop_failed text is used as a format string, with the
            // error message filling its placeholder.
            Toast.makeText(getActivity(),
                    String.format(
                            getString(R.string.image_crop_failed),
                            result.getError().getMessage()),
                    Toast.LENGTH_LONG).show();
        }

        // A no-argument Handler binds to the calling thread's Looper, so deliverCropResult later
        // runs on the same thread that handled the result.
        Handler handler = new Handler();
        handler.postDelayed(
                () -> deliverCropResult(handler),
                300);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Posts an event built with no arguments, unlike the URI or bitmap events from
     * deliverCropResult, then closes without waiting.
     */
    public void onCancleOption() {
        BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent());
        delayedFragmentClose();
    }

    public void onChooseOption() {
        // Returns at once; the result arrives later in onCropImageComplete, because onViewCreated
        // registered this fragment as the listener.
        mCropImageView.getCroppedImageAsync();
    }

    @Override
    public void onClick(View view) {
        // Views are compared with equals against the two labels, so a click from any other view
        // does nothing.
        if (view.equals(chooseTextView)) {
            onChooseOption();
        } else if (view.equals(cancelTextView))
            onCancleOption();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // The arguments must hold "DEMO_PRESET" naming a CropDemoPreset constant, or valueOf
        // throws here before any view exists.
        mDemoPreset = CropDemoPreset.valueOf(bundle.getString("DEMO_PRESET"));
        imageUri = bundle.getParcelable("IMAGE_URI");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = null;

        // Any exception, including the IllegalStateException for a preset other than RECT or
        // CIRCULAR, is logged and swallowed, so the method then returns a null view.
        try {
            switch (mDemoPreset) {
                case RECT:
                    v = inflater.inflate(R.layout.fragment_main_rect, container, false);
                    setTextViews(v);
                    break;
                case CIRCULAR:
                    v = inflater.inflate(R.layout.fragment_main_oval, container, false);
                    setTextViews(v);
                    break;
                default:
                    throw new IllegalStateException("Unknown preset: " + mDemoPreset);
            }
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logWarn(e);
        }
        // The action bar is set up here on creation and again in onResume.
        setupActionBar();
        return v;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        handleCropResult(result);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both listeners stops the crop view from calling back into this fragment after
        // it has left its activity.
        if (mCropImageView != null) {
            mCropImageView.setOnSetImageUriCompleteListener(null);
            mCropImageView.setOnCropImageCompleteListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setupActionBar();
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        // A load failure only shows a toast; a successful load needs no handling here.
        if (error != null) {
            Logger.e("AIC", "Failed to load image by URI", error);
            Toast.makeText(
                    getActivity(), String.format(getString(R.string.image_load_failed), error.getMessage()), Toast
                            .LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializing the view
        mCropImageView = view.findViewById(R.id.cropImageView);
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
        updateCurrentCropViewOptions();
        // Loading is async; onSetImageUriComplete reports the outcome.
        setImageUri(imageUri);
    }

    /**
     * Resets the crop frame
     */
    public void resetCropRect() {
        mCropImageView.resetCropRect();
    }

    /**
     * Sets various crop options to crop images
     *
     * @param options CropImageViewOptions
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {
        // Set the scale type of the image
        mCropImageView.setScaleType(options.scaleType);

        // Set the shape of the cropped image
        mCropImageView.setCropShape(options.cropShape);

        // Set the guidelines for the cropped image
        mCropImageView.setGuidelines(options.guidelines);

        // Set the aspect ratio of the cropped image
        mCropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);

        // Sets whether the aspect ratio is fixed
        mCropImageView.setFixedAspectRatio(options.fixAspectRatio);

        // Set the multi touch feature
        mCropImageView.setMultiTouchEnabled(options.multitouch);

        // Set the overlay of the cropped image
        mCropImageView.setShowCropOverlay(options.showCropOverlay);

        // Set the progress bar
        mCropImageView.setShowProgressBar(options.showProgressBar);

        // Set the auto zoom of the cropped image
        mCropImageView.setAutoZoomEnabled(options.autoZoomEnabled);

        // Set the max zoom level of cropped image
        mCropImageView.setMaxZoom(options.maxZoomLevel);
    }

    /**
     * Sets the uri of the image to the crop image view
     *
     * @param imageUri uri of the image.
     */
    public void setImageUri(Uri imageUri) {
        // Completes asynchronously and reports through onSetImageUriComplete.
        mCropImageView.setImageUriAsync(imageUri);
    }

    /**
     * Sets the initial cropping frame for the cropped image
     */
    public void setInitialCropRect() {
        // Rect takes left, top, right, bottom, so this frame is 400 wide (500 − 100) and 900 tall
        // (1200 − 300).
        mCropImageView.setCropRect(new Rect(100, 300, 500, 1200));
    }

    /**
     * Reads the current crop view options into a new options object
     */
    public void updateCurrentCropViewOptions() {
        // Copies each setting from the crop view into a fresh options object, the reverse of
        // setCropImageViewOptions.
        CropImageViewOptions options = new CropImageViewOptions();
        options.scaleType = mCropImageView.getScaleType();
        options.cropShape = mCropImageView.getCropShape();
        options.guidelines = mCropImageView.getGuidelines();
        options.aspectRatio = mCropImageView.getAspectRatio();
        options.fixAspectRatio = mCropImageView.isFixAspectRatio();
        options.showCropOverlay = mCropImageView.isShowCropOverlay();
        options.showProgressBar = mCropImageView.isShowProgressBar();
        options.autoZoomEnabled = mCropImageView.isAutoZoomEnabled();
        options.maxZoomLevel = mCropImageView.getMaxZoom();
    }

    /**
     * The URI wins over the bitmap. If neither is set, nothing is posted, but the fragment still
     * closes. removeCallbacksAndMessages(null) drops anything else still pending on this handler.
     */
    private void deliverCropResult(Handler handler) {
        if (croppedImageUri != null) {
            BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent(croppedImageUri));
        } else if (croppedBitmap != null) {
            BusProvider.getInstance().post(new ChoosedEditedProfilePicEvent(croppedBitmap));
        }
        handler.removeCallbacksAndMessages(null);
        delayedFragmentClose();
    }

    /**
     * The layout must contain R.id.cancel and R.id.choose. Both labels get the theme's white text
     * color and report clicks to this fragment.
     */
    private void setTextViews(View v) {
        cancelTextView = v.findViewById(R.id.cancel);
        chooseTextView = v.findViewById(R.id.choose);
        ColoriseUtil.coloriseText(cancelTextView,
                AppTheme.getInstance(cancelTextView.getContext()).getWhiteTextColor());
        ColoriseUtil.coloriseText(chooseTextView,
                AppTheme.getInstance(chooseTextView.getContext()).getWhiteTextColor());
        cancelTextView.setOnClickListener(this);
        chooseTextView.setOnClickListener(this);
    }
}
