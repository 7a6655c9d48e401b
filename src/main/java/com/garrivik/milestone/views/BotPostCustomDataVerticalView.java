/*
 * Renders a bot post's custom-data items as a vertical stack of rows, each inflated from one
 * layout and set up by its type: read-only key/value text, single- or multi-line text input, a
 * dropdown of options, an upload button, or an uploaded-attachment entry. bindData sorts the
 * items, drops old rows and builds one RowHolder per item through addRow. The held rows are what
 * clearFocus, the required-field checks, saveData, getInputFromUser and isUploadInProgress walk
 * over. Upload, delete, retry and save are reported by posting bus events that carry currentPost.
 * getInputFromUser must follow saveData, which turns each text row's tag into the key-and-text
 * Pair it reads back.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.garrivik.R;
import com.garrivik.milestone.base.BaseActivity;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.events.DeleteBotPostAttachment;
import com.garrivik.milestone.events.OpenBottomSheetEvent;
import com.garrivik.milestone.events.UpdateBotList;
import com.garrivik.milestone.events.UpdatePostOnRetry;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.BotPostControlData;
import com.garrivik.milestone.models.BotPostControlOptions;
import com.garrivik.milestone.models.BotPostData;
import com.garrivik.milestone.models.BotPostInnerCustomData;
import com.garrivik.milestone.models.CustomSpinnerDataModel;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.theme.AppTheme;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.NetworkUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.utils.SCLogsManager;
import com.garrivik.milestone.utils.uploadProgress.CancelUploadToServer;
import com.garrivik.milestone.views.custom.SCTextInputEditText;
import com.garrivik.milestone.views.custom.SCTextInputLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class BotPostCustomDataVerticalView extends LinearLayout {
    /**
     * The type constants are compared case-insensitively against item.getType(), so "input" and
     * "INPUT" pick the same branch.
     */
    private final String TYPE_NORMAL = "NORMAL";
    private final String TYPE_INPUT = "INPUT";
    private final String TYPE_TEXTAREA = "TEXTAREA";
    /**
     * Built anew by bindData and holds only rows whose type was recorded, so every loop over it
     * can call type.equalsIgnoreCase without a null check. It stays null until bindData first
     * runs, which is why each public loop checks it.
     */
    ArrayList<RowHolder> holderArrayList;
    private final String TYPE_SELECT = "SELECT";
    private final String TYPE_FILE = "FILES";
    private final String TYPE_UPLOAD = "UPLOAD";
    /**
     * State sets for the hint ColorStateList built in the row constructor. ColorStateList uses the
     * first spec that matches, so an enabled, pressed field takes the first colour. All three
     * colours passed with it are the primary colour anyway.
     */
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_enabled}, // enabled
            new int[]{-android.R.attr.state_enabled}, // disabled
            new int[]{android.R.attr.state_pressed}  // pressed
    };

    /**
     * Set by bindData before any row is built, because row construction reads
     * isPostCreatedToServer from it and every event posted from this view carries it.
     */
    private Post currentPost;

    public BotPostCustomDataVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wraps each option in its own CustomSpinnerDataModel, keeping the input order. An empty list
     * gives an empty result.
     */
    private List<CustomSpinnerDataModel> getCustomSpinnerValues(List<BotPostControlOptions> list) {
        List<CustomSpinnerDataModel> spinnerDataModelList = new ArrayList<>();
        for (BotPostControlOptions model : list) {
            CustomSpinnerDataModel customSpinnerDataModel = new CustomSpinnerDataModel();
            customSpinnerDataModel.setData(model);
            spinnerDataModelList.add(customSpinnerDataModel);
        }
        return spinnerDataModelList;
    }

    /**
     * Only the first BotPostData entry's custom data is searched, so the data list must hold at
     * least one element or get(0) throws. Every entry whose current attachment id equals the given
     * one, ignoring case, has its attachment replaced. The lists are then set back on the post.
     */
    private void updateCustomInnerData(Post post, Attachment attachment) {
        List<BotPostData> botPostDataList = post.getGenericFeedData().getData();
        List<BotPostInnerCustomData> botPostInnerCustomDataList = botPostDataList.get(0).getCustomData().getData();
        for (BotPostInnerCustomData data : botPostInnerCustomDataList) {
            if (data.getAttachment() != null && data.getAttachment().getAttachmentId().equalsIgnoreCase(attachment.getAttachmentId())) {
                data.setAttachment(attachment);
            }
        }
        botPostDataList.get(0).getCustomData().setData(botPostInnerCustomDataList);
        post.getGenericFeedData().setData(botPostDataList);
    }

    /**
     * An error is shown only for a required field with empty text. Example: required is true and
     * the text is "", so the layout gets errorMessage. Every other case clears and disables the
     * error.
     */
    private void validateEditText(Editable editable, SCTextInputLayout inputLayout, SCTextInputEditText editText, String errorMessage, boolean required) {
        if (!required) {
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
        } else {
            if (!TextUtils.isEmpty(editable)) {
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            } else {
                inputLayout.setErrorEnabled(true);
                inputLayout.setError(errorMessage);
            }
        }
    }


    /**
     * holderArrayList and currentPost must be set first, as bindData does. With a null list, the
     * add throws inside the try, so the exception is logged and the view is never added.
     */
    public void addRow(BotPostInnerCustomData data) {

        try {
            LinearLayout overallview = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_botpostcustomdata_vertical, this, false);


            // A row that fails while being built is not added. A row whose type was not
            // recorded is shown but kept out of the holder list.
            RowHolder onerow = new RowHolder(overallview, data.getKey(), data);
            if (onerow.type != null) {
                holderArrayList.add(onerow);
            }
            addView(overallview);
        } catch (Exception e) {
            SCLogsManager.getSCLogger().logDebug("customview" + e.getMessage());
            SCLogsManager.getSCLogger().logWarn(e);
        }

    }
    /**
     * Sorts the caller's list in place, by the items' natural order, before building rows, so rows
     * appear in that order. Existing child views are removed first, so calling this again replaces
     * the rows instead of appending to them.
     */
    public void bindData(List<BotPostInnerCustomData> dataList, BotPostSingle itemVMs, Context context, Post post) {
        Collections.sort(dataList);
        holderArrayList = new ArrayList<>();
        currentPost = post;
        removeAllViews();
        for (BotPostInnerCustomData data : dataList) {
            addRow(data);
            SCLogsManager.getSCLogger().logDebug("customviewRow added " + data.toString());
        }
    }

    /**
     * Overrides View.clearFocus to also drop focus from each row's active widget. The row
     * constructor calls this while holderArrayList holds only the rows built before it.
     */
    @Override
    public void clearFocus() {
        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.type.equalsIgnoreCase(TYPE_INPUT) || onerow.type.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    if (onerow.inputEditText != null) {
                        onerow.inputEditText.clearFocus();
                    }
                    if (onerow.keyValueLayout != null) {
                        onerow.keyValueLayout.clearFocus();
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_SELECT)) {
                    if (onerow.spinner != null) {
                        onerow.spinner.clearFocus();
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_FILE)) {
                    if (onerow.uploadButton != null) {
                        onerow.uploadButton.clearFocus();
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_UPLOAD)) {
                    if (onerow.attachmentView != null) {
                        onerow.attachmentView.fileClose.clearFocus();
                    }
                }
            }
        }
    }

    /**
     * TYPE_NULL stops the soft keyboard from editing the field. The key listener returns true for
     * every key, so hardware keys are consumed as well and cannot change the text.
     */
    void disableInput(EditText editText) {
        editText.setInputType(InputType.TYPE_NULL);
        editText.setTextIsSelectable(false);
        editText.setBackground(null);
        editText.setOnKeyListener((v, keyCode, event) -> {
            return true;
        });
    }

    /**
     * Text rows must already carry the Pair tag written by saveData, since before that the tag is
     * the plain key String and the cast fails. Select rows give the chosen option's value, not its
     * key, and null if nothing was chosen. Keys come from the view tags, so a repeated key keeps
     * the last row's entry.
     */
    public HashMap<String, Object> getInputFromUser() {
        HashMap<String, Object> result = new HashMap<>();
        ArrayList<String> serverData = new ArrayList<>();
        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.type.equalsIgnoreCase(TYPE_INPUT) || onerow.type.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair<String, String> pair = (Pair<String, String>) onerow.inputEditText.getTag();
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    // Once its value is read, each text field is locked against further typing.
                    disableInput(onerow.inputEditText);
                    result.put(pair.getFirst(), pair.getSecond());
                }
                if (onerow.type.equalsIgnoreCase(TYPE_SELECT)) {
                    result.put(onerow.spinner.getTag().toString(), onerow.selectedValue);
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + onerow.spinner.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + onerow.selectedValue);
                }
                // All upload rows share the one serverData list, and each puts that same list
                // under its own key. Example: rows keyed a and b with response data x and y end
                // with both keys mapping to [x, y].
                if (onerow.type.equalsIgnoreCase(TYPE_UPLOAD)) {
                    serverData.add(onerow.serverResponseData);
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + onerow.downloadView.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + onerow.serverResponseData);
                    result.put(onerow.downloadView.getTag().toString(), serverData);
                }
            }
        }
        return result;
    }

    /**
     * Compares each option key with the item's value, ignoring case, and keeps the last match.
     * Example: keys [A, B, a] with value "a" give 2. No match gives 0, which selects the first
     * option.
     */
    int getSelectedIndex(BotPostInnerCustomData data) {
        int index = 0;
        List<BotPostControlOptions> options = data.getControlData().getOptions();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getKey().equalsIgnoreCase(data.getValue())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Builds a new list holding the same option objects. Adding to or removing from the result
     * leaves the item's own list unchanged.
     */
    ArrayList<BotPostControlOptions> getSpinnerOptions(BotPostInnerCustomData data) {
        ArrayList<BotPostControlOptions> options = new ArrayList<>();
        for (BotPostControlOptions op : data.getControlData().getOptions()) {
            options.add(op);
        }
        return options;
    }

    /**
     * Reads the live text of each text row rather than the saved tag, so it can run before
     * saveData. It returns false at the first required text or select row that is empty. File and
     * upload rows are not checked, and no rows at all gives true.
     */
    public boolean isAllRequiredFieldSet() {
        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.type.equalsIgnoreCase(TYPE_INPUT) || onerow.type.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair pair = new Pair<>(onerow.inputEditText.getTag(), ObjectHelper.getText(onerow.inputEditText));
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    if (ObjectHelper.isEmpty(pair.getSecond()) && onerow.required) {
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                        return false;
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_SELECT)) {
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + onerow.spinner.getTag().toString());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + onerow.selectedValue);
                    if (ObjectHelper.isEmpty(onerow.selectedValue) && onerow.required) {
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                        return false;
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("form is filled completely");
        return true;
    }


    /**
     * True when any row's item has an attachment not yet marked uploaded. The loop does not stop
     * early, so the single log line reports the final result.
     */
    public boolean isUploadInProgress() {
        boolean result = false;
        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.data.getAttachment() != null && !onerow.data.getAttachment().isUploaded()) {
                    result = true;
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("isUploadInProgress value " + result);
        return result;
    }

    /**
     * Locks every row against change: text fields and spinners are disabled, upload buttons are
     * dimmed and disabled, and attachment close buttons are hidden.
     */
    public void saveData() {

        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.type.equalsIgnoreCase(TYPE_INPUT) || onerow.type.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    if (onerow.inputEditText != null) {
                        // Keep the row key together with the entered text in the tag
                        Pair pair = new Pair<>(onerow.inputEditText.getTag(), ObjectHelper.getText(onerow.inputEditText));
                        onerow.inputEditText.setTag(pair);
                        onerow.inputEditText.setEnabled(false);
                        onerow.inputEditText.clearFocus();

                    }
                    if (onerow.keyValueLayout != null) {
                        onerow.keyValueLayout.setEnabled(false);
                        onerow.keyValueLayout.clearFocus();
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_SELECT)) {
                    if (onerow.spinner != null) {
                        onerow.spinner.getSpinner().setEnabled(false);
                        onerow.spinner.clearFocus();
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_FILE)) {
                    if (onerow.uploadButton != null) {
                        onerow.uploadButton.setEnabled(false);
                        onerow.uploadButton.setAlpha(0.4f);
                    }
                }
                if (onerow.type.equalsIgnoreCase(TYPE_UPLOAD)) {
                    if (onerow.attachmentView != null) {
                        onerow.attachmentView.fileClose.setVisibility(View.GONE);
                    }
                }
                // These two statements run inside the loop, so UpdateBotList is posted once per
                // row. With no rows, the post is neither flagged nor announced.
                currentPost.setPostCreatedToServer(true);
                BusProvider.getInstance().post(new UpdateBotList(currentPost));
            }

        }
    }


    /**
     * Passes an empty text to validateEditText so that each required, empty text row shows its
     * error message. Unlike isAllRequiredFieldSet, it marks every such row rather than stopping at
     * the first. Select rows get no error, and the closing log line is written in every case.
     */
    public void setRequiredErrorField() {
        if (holderArrayList != null) {
            for (RowHolder onerow : holderArrayList) {
                if (onerow.type.equalsIgnoreCase(TYPE_INPUT) || onerow.type.equalsIgnoreCase(TYPE_TEXTAREA)) {
                    Pair pair = new Pair<>(onerow.inputEditText.getTag(), ObjectHelper.getText(onerow.inputEditText));
                    SCLogsManager.getSCLogger().logDebug("inputKey : " + pair.getFirst());
                    SCLogsManager.getSCLogger().logDebug("inputValue : " + pair.getSecond());
                    if (ObjectHelper.isEmpty(pair.getSecond()) && onerow.required) {
                        validateEditText(new SpannableStringBuilder(""), onerow.inputLayout, onerow.inputEditText, onerow.errorMessage, onerow.required);
                        SCLogsManager.getSCLogger().logDebug("form is not filled completely");
                    }
                }
            }
        }
        SCLogsManager.getSCLogger().logDebug("form is filled completely");
    }

    /**
     * Holds the views and state for one row. Only the widgets for the row's own type are looked
     * up, so fields for other types stay null. Each holder registers itself on the event bus when
     * built.
     */
    class RowHolder {

        private SCTextView keyView, valueView;
        private SCTextInputLayout inputLayout;
        private SCTextInputEditText inputEditText;
        private MaterialSpinner spinner;
        /**
         * selectedValue is the option value mapped from the chosen key, and selectedKey is the key
         * shown in the spinner.
         */
        private String selectedValue, selectedKey;

        private ConstraintLayout attachmentRoot;
        AttachmentView attachmentView;
        private LinearLayout keyValueLayout;
        private MaterialButton uploadButton;
        LinearLayout downloadView;
        private String rowKey;
        private TextView addAttachmentView;
        /**
         * Recorded at the end of the branch that matched. It stays null for an unknown type, or
         * when a select item has no control data.
         */
        private String type;
        BotPostInnerCustomData data;
        private boolean required;
        /**
         * serverResponseData is copied from the item once, at construction, for upload rows.
         * getInputFromUser reports this copy.
         */
        private String errorMessage, serverResponseData;


        public RowHolder(LinearLayout view, String key, BotPostInnerCustomData item) {
            try {
                data = item;
                rowKey = key;
                errorMessage = item.getR_err_msg();
                // A missing required flag counts as not required.
                if (ObjectHelper.isEmpty(item.getRequired())) {
                    required = false;
                } else {
                    required = item.getRequired();
                }
                BusProvider.getInstance().register(this);
                // This and the call at the end call the enclosing view's clearFocus, which only
                // walks the rows already held.
                clearFocus();
                if (TYPE_NORMAL.equalsIgnoreCase(item.getType())) {
                    keyValueLayout = (LinearLayout) view.findViewById(R.id.ll_botpost_keyvalue);
                    keyView = (SCTextView) view.findViewById(R.id.tv_botpostcustom_key);
                    // The key text is coloured twice. The primary colour applied below is applied
                    // last, so it is the one that stays.
                    ColoriseUtil.coloriseText(keyView, AppTheme.getInstance(getContext()).getDarkTextColor());
                    valueView = (SCTextView) view.findViewById(R.id.tv_botpostcustom_value);
                    keyView.setText(item.getKey());
                    valueView.setText(item.getValue());
                    ColoriseUtil.coloriseText(valueView, AppTheme.getInstance(getContext()).getDarkTextColor());
                    ColoriseUtil.coloriseText(keyView, AppTheme.getInstance(getContext()).getPrimaryColor());
                    // The value text uses the control style's size and falls back to 16sp. The
                    // single-argument setTextSize also reads its number as sp.
                    if (ObjectHelper.isEmpty(item.getControlData()) || ObjectHelper.isEmpty(item.getControlData().getStyle()) || ObjectHelper.isEmpty(item.getControlData().getStyle().getSize())) {
                        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        valueView.setTextSize(item.getControlData().getStyle().getSize());
                    }
                    if (!ObjectHelper.isEmpty(item.getControlData()) && !ObjectHelper.isEmpty(item.getControlData().getStyle()) && !ObjectHelper.isEmpty(item.getControlData().getStyle().getWeight())) {

                        // Weight names match ignoring case, and any other weight leaves the
                        // default font. UNDERLINE adds its flag to the paint flags already set
                        // instead of replacing them.
                        if ("BOLD".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            valueView.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            valueView.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            valueView.setPaintFlags(valueView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                    }
                    // The key text uses the item's own style, not the control style, and falls
                    // back to a smaller 12sp.
                    if (ObjectHelper.isEmpty(item.getStyle()) || ObjectHelper.isEmpty(item.getStyle().getSize())) {
                        keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        keyView.setTextSize(item.getStyle().getSize());
                    }
                    if (!ObjectHelper.isEmpty(item.getStyle()) && !ObjectHelper.isEmpty(item.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(item.getStyle().getWeight())) {
                            keyView.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(item.getStyle().getWeight())) {
                            keyView.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(item.getStyle().getWeight())) {
                            keyView.setPaintFlags(keyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                    }

                    keyValueLayout.setVisibility(VISIBLE);
                    if (inputLayout != null) {
                        inputLayout.setVisibility(GONE);
                    }
                    if (spinner != null) {
                        spinner.setVisibility(GONE);
                    }
                    if (addAttachmentView != null) {
                        addAttachmentView.setVisibility(GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (downloadView != null) {
                        downloadView.setVisibility(GONE);
                    }

                    SCLogsManager.getSCLogger().logDebug("customviewtextView added " + item.getKey() + " : " + item.getValue());

                    type = TYPE_NORMAL;

                } else if (TYPE_INPUT.equalsIgnoreCase(item.getType()) || TYPE_TEXTAREA.equalsIgnoreCase(item.getType())) {
                    inputLayout = (SCTextInputLayout) view.findViewById(R.id.tv_botpostcustom_input);
                    inputEditText = (SCTextInputEditText) view.findViewById(R.id.et_botpostcustom_input);
                    inputLayout.setError(null);
                    inputLayout.setErrorEnabled(false);
                    // Label text is applied after the value, so it wins when both are present. The
                    // watcher below keeps label text in step with typing, so a rebind of the same
                    // item shows what was typed.
                    if (!ObjectHelper.isEmpty(item.getValue())) {
                        inputEditText.setText(item.getValue());
                    }
                    if (!ObjectHelper.isEmpty(item.getLabelText())) {
                        inputEditText.setText(item.getLabelText());
                    }
                    // A post already sent to the server gets a disabled field. Otherwise, text
                    // saved in a Pair tag is restored. That cast assumes any non-empty tag at this
                    // point is a Pair.
                    if (currentPost.isPostCreatedToServer()) {
                        inputEditText.setEnabled(false);
                    } else if (!ObjectHelper.isEmpty(inputEditText.getTag())) {
                        inputEditText.setText((String) ((Pair<String, String>) inputEditText.getTag()).getSecond());
                    }
                    inputEditText.setOnFocusChangeListener(new KeyboardManagingFocusListener(inputEditText));
                    inputEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
//                            Do nothing
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
//                            Do nothing
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs on every edit, so the model always holds the latest text, even
                            // when the row is later rebuilt.
                            item.setLabelText(String.valueOf(s));

                            // Validates only while this field has focus, so text set in code does
                            // not raise errors. The context must be a BaseActivity, or the cast
                            // throws on the first edit.
                            if (((BaseActivity) BotPostCustomDataVerticalView.this.getContext()).getCurrentFocus() == inputEditText) {
                                validateEditText(s, inputLayout, inputEditText, errorMessage, required);
                            }
                        }
                    });
                    if (keyValueLayout != null) {
                        keyValueLayout.setVisibility(GONE);
                    }
                    if (spinner != null) {
                        spinner.setVisibility(GONE);
                    }
                    if (addAttachmentView != null) {
                        addAttachmentView.setVisibility(GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (downloadView != null) {
                        downloadView.setVisibility(GONE);
                    }
                    ColoriseUtil.coloriseEditText(inputEditText, AppTheme.getInstance(BotPostCustomDataVerticalView.this.getContext()).getDarkTextColor());

                    inputLayout.setHint(item.getLabel());
                    int[] colors = new int[]{
                            AppTheme.getInstance(BotPostCustomDataVerticalView.this.getContext()).getPrimaryColor(),
                            AppTheme.getInstance(BotPostCustomDataVerticalView.this.getContext()).getPrimaryColor(),
                            AppTheme.getInstance(BotPostCustomDataVerticalView.this.getContext()).getPrimaryColor()
                    };

                    ColorStateList myList = new ColorStateList(states, colors);
                    // Set after any restore from the tag, so a newly built row's tag is always the
                    // plain key until saveData runs.
                    inputEditText.setTag(key);
                    inputLayout.setDefaultHintTextColor(myList);
                    inputLayout.setVisibility(VISIBLE);

                    if (ObjectHelper.isEmpty(item.getControlData()) || ObjectHelper.isEmpty(item.getControlData().getStyle()) || ObjectHelper.isEmpty(item.getControlData().getStyle().getSize())) {
                        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        inputEditText.setTextSize(item.getControlData().getStyle().getSize());
                    }
                    if (!ObjectHelper.isEmpty(item.getControlData()) && !ObjectHelper.isEmpty(item.getControlData().getStyle()) && !ObjectHelper.isEmpty(item.getControlData().getStyle().getWeight())) {

                        if ("BOLD".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            inputEditText.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            inputEditText.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            inputEditText.setPaintFlags(inputEditText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                    }
                    // TEXTAREA allows several lines, and INPUT stays on one line. Both record
                    // TYPE_TEXTAREA as their type, so every later loop treats them the same.
                    if (TYPE_TEXTAREA.equalsIgnoreCase(item.getType())) {
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        type = TYPE_TEXTAREA;
                    } else if (TYPE_INPUT.equalsIgnoreCase(item.getType())) {
                        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        type = TYPE_TEXTAREA;
                    }

                } else if (TYPE_SELECT.equalsIgnoreCase(item.getType())) {
                    if (item.getControlData() == null)
                        return;

                    spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
                    if (ObjectHelper.isEmpty(item.getControlData()) || ObjectHelper.isEmpty(item.getControlData().getStyle()) || ObjectHelper.isEmpty(item.getControlData().getStyle().getSize())) {
                        spinner.setTextSize(16);
                    } else {
                        spinner.setTextSize(item.getControlData().getStyle().getSize());
                    }
                    // Maps each option key to its value. For a repeated key, the later option's
                    // value is kept.
                    ArrayMap<String, String> labelMap = new ArrayMap<>();
                    for (BotPostControlOptions option : item.getControlData().getOptions()) {
                        labelMap.put(option.getKey(), option.getValue());
                    }
                    // The spinner shows option keys, in their list order. The selection listener
                    // looks up the matching value through labelMap.
                    String[] openQuestions = new String[item.getControlData().getOptions().size()];
                    int index = 0;
                    for (BotPostControlOptions option : item.getControlData().getOptions()) {
                        openQuestions[index++] = option.getKey();
                    }
                    spinner.setItems(openQuestions);
                    spinner.getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Stores the selection in the holder for getInputFromUser, and in the
                            // control data so that a rebind can select it again.
                            selectedValue = labelMap.get(spinner.getSelectedItem());
                            selectedKey = (String) spinner.getSelectedItem();
                            item.getControlData().setSelectedVal(selectedValue);
                            item.getControlData().setSelectedKey(selectedKey);
                            clearFocus();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The item's value is applied first, and a saved selected key then overrides
                    // it. Example: value "B" selects B, then a saved key "C" moves the selection
                    // to C. The second lookup is case-sensitive, unlike getSelectedIndex.
                    if (!ObjectHelper.isEmpty(item.getValue())) {
                        int selectedIndex = getSelectedIndex(item);
                        if (selectedIndex >= 0) {
                            spinner.getSpinner().setSelection(selectedIndex);
                        }
                    }
                    if (!ObjectHelper.isEmpty(item.getControlData().getSelectedKey())) {
                        ArrayList<String> openQuestionsArray = new ArrayList<String>(Arrays.asList(openQuestions));
                        int selectedIndex = openQuestionsArray.indexOf(item.getControlData().getSelectedKey());
                        if (selectedIndex >= 0) {
                            spinner.getSpinner().setSelection(selectedIndex);
                        }
                    }
                    // Only the inner spinner is disabled, which matches what saveData does for
                    // select rows.
                    if (currentPost.isPostCreatedToServer()) {
                        spinner.getSpinner().setEnabled(false);
                    }
                    spinner.setHint(item.getLabel());
                    spinner.setHintColor(AppTheme.getInstance(getContext()).getPrimaryColor());
                    spinner.setVisibility(VISIBLE);
                    if (keyValueLayout != null) {
                        keyValueLayout.setVisibility(GONE);
                    }
                    if (inputLayout != null) {
                        inputLayout.setVisibility(GONE);
                    }
                    if (addAttachmentView != null) {
                        addAttachmentView.setVisibility(GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    if (downloadView != null) {
                        downloadView.setVisibility(GONE);
                    }
                    spinner.setTag(key);
                    type = TYPE_SELECT;

                } else if (TYPE_FILE.equalsIgnoreCase(item.getType())) {

                    // The file row shows the label above a button, themed with the primary colour.
                    attachmentRoot = view.findViewById(R.id.attachment_root);
                    attachmentRoot.setVisibility(View.VISIBLE);
                    uploadButton = (MaterialButton) view.findViewById(R.id.upload_btn);
                    ColoriseUtil.coloriseViewBackground(uploadButton, AppTheme.getInstance(uploadButton.getContext()).getPrimaryColor());
                    addAttachmentView = view.findViewById(R.id.add_attachment);
                    addAttachmentView.setText(item.getLabel());
                    addAttachmentView.setVisibility(View.VISIBLE);
                    uploadButton.setVisibility(View.VISIBLE);
                    if (downloadView != null) {
                        downloadView.setVisibility(GONE);
                    }
                    if (ObjectHelper.isEmpty(item.getControlData()) || ObjectHelper.isEmpty(item.getControlData().getStyle()) || ObjectHelper.isEmpty(item.getControlData().getStyle().getSize())) {
                        uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    } else {
                        uploadButton.setTextSize(item.getControlData().getStyle().getSize());
                    }
                    if (!ObjectHelper.isEmpty(item.getControlData()) && !ObjectHelper.isEmpty(item.getControlData().getStyle()) && !ObjectHelper.isEmpty(item.getControlData().getStyle().getWeight())) {

                        if ("BOLD".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            uploadButton.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            uploadButton.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(item.getControlData().getStyle().getWeight())) {
                            uploadButton.setPaintFlags(uploadButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                    }
                    if (ObjectHelper.isEmpty(item.getStyle()) || ObjectHelper.isEmpty(item.getStyle().getSize())) {
                        addAttachmentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        addAttachmentView.setTextSize(item.getStyle().getSize());
                    }
                    if (!ObjectHelper.isEmpty(item.getStyle()) && !ObjectHelper.isEmpty(item.getStyle().getWeight())) {
                        if ("BOLD".equalsIgnoreCase(item.getStyle().getWeight())) {
                            addAttachmentView.setTypeface(null, Typeface.BOLD);
                        } else if ("ITALIC".equalsIgnoreCase(item.getStyle().getWeight())) {
                            addAttachmentView.setTypeface(null, Typeface.ITALIC);
                        } else if ("UNDERLINE".equalsIgnoreCase(item.getStyle().getWeight())) {
                            addAttachmentView.setPaintFlags(addAttachmentView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        }

                    }
                    // Uses the same 0.4 dim as saveData, so a rebuilt row of a sent post looks the
                    // same as one locked in place.
                    if (currentPost.isPostCreatedToServer()) {
                        uploadButton.setEnabled(false);
                        uploadButton.setAlpha(0.4f);
                    } else {
                        uploadButton.setEnabled(true);
                        uploadButton.setAlpha(1.0f);
                    }


                    BotPostControlData botPostControlData = item.getControlData();

                    // The control data is captured once, so a click sends the data the row was
                    // built with.
                    uploadButton.setOnClickListener((v) -> {
                        onUploadClick(botPostControlData, v);
                    });
                    type = TYPE_FILE;
                } else if (TYPE_UPLOAD.equalsIgnoreCase(item.getType())) {
                    // The attachment view is created in code and its root added to the download
                    // container at wrap-content size. Its close control deletes the attachment,
                    // and its size text triggers a retry.
                    downloadView = view.findViewById(R.id.download_view);
                    downloadView.setVisibility(View.VISIBLE);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    attachmentView = new AttachmentView(getContext());
                    attachmentView.isViewFromBot(true);
                    attachmentView.setData(item.getAttachment(), 0);
                    BotPostControlData botPostControlData = item.getControlData();
                    // A sent post hides the close control, as saveData does.
                    if (currentPost.isPostCreatedToServer()) {
                        attachmentView.fileClose.setVisibility(View.GONE);
                    }
                    attachmentView.fileClose.setOnClickListener((v) -> {
                        onDeleteAttachmentClick(item, botPostControlData, v);
                    });
                    attachmentView.fileSize.setOnClickListener((v) -> {
                        onRetryClick(item,  v);
                    });
                    downloadView.addView(attachmentView.getRootView(), params);
                    if (addAttachmentView != null) {
                        addAttachmentView.setVisibility(GONE);
                    }
                    if (uploadButton != null) {
                        uploadButton.setVisibility(GONE);
                    }
                    SCLogsManager.getSCLogger().logDebug("Bot Upload " + item.getAttachment().toString());

                    serverResponseData = item.getServerResponseData();
                    downloadView.setTag(key);
                    type = TYPE_UPLOAD;
                }
                clearFocus();
            } catch (Exception e) {
                SCLogsManager.getSCLogger().logDebug("customview " + e.getMessage());
                SCLogsManager.getSCLogger().logWarn(e);
                // Rethrows so that addRow's catch drops this row instead of showing it half built.
                throw new RuntimeException(e);
            }

        }

        /**
         * Drops focus from every held row, then asks a listener to open the upload sheet for this
         * control and post.
         */
        private void onUploadClick(BotPostControlData botPostControlData, View v) {
            clearFocus();
            SCLogsManager.getSCLogger().logDebug("upload clicked");
            BusProvider.getInstance().post(new OpenBottomSheetEvent(botPostControlData, currentPost));
        }

        /**
         * Offline taps only show a toast. Online, it first posts the delete request with the
         * server data and attachment id. It then posts a cancel keyed by post id and attachment id
         * joined with "|", for example "p1|a7".
         */
        private void onDeleteAttachmentClick(BotPostInnerCustomData item, BotPostControlData data, View v) {
            if (NetworkUtils.isSocketConnected()) {
                SCLogsManager.getSCLogger().logDebug("delete clicked");
                BusProvider.getInstance().post(new DeleteBotPostAttachment(currentPost, item.getServerResponseData(), item.getAttachment().getAttachmentId(), data));
                CancelUploadToServer cancelUploadToServer = new CancelUploadToServer(currentPost.get_id() + "|" + item.getAttachment().getAttachmentId(), true);
                cancelUploadToServer.setCancelUpload(true);
                BusProvider.getInstance().post(cancelUploadToServer);
            } else {
                Toast.makeText(attachmentView.fileSize.getContext(), BotPostCustomDataVerticalView.this.getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Offline taps show the same toast as delete. Online, it posts a retry event with the post
         * and attachment id.
         */
        private void onRetryClick(BotPostInnerCustomData item,  View v) {
            if (NetworkUtils.isSocketConnected()) {
                SCLogsManager.getSCLogger().logDebug("tap to retry clicked");
                BusProvider.getInstance().post(new UpdatePostOnRetry(currentPost, item.getAttachment().getAttachmentId()));
            } else {
                Toast.makeText(attachmentView.fileSize.getContext(), BotPostCustomDataVerticalView.this.getContext().getString(R.string.no_internet_conn), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Two holders are equal when their item and row key are equal. This matches hashCode
         * below.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            RowHolder rowHolder = (RowHolder) o;
            return (Objects.equals(data, rowHolder.data) && Objects.equals(rowKey, rowHolder.rowKey));
        }

        @Override
        protected void finalize() throws Throwable {
            BusProvider.getInstance().unregister(this);
            super.finalize();
        }

        @Override
        public int hashCode() {
            return Objects.hash(data, rowKey);
        }
    }
}
