/*
 * Shows a date picker dialog whose start date and bounds come from the fragment arguments, and
 * forwards the chosen date to a listener. newInstance stores the day, month, year and both bounds
 * in a Bundle. onCreateDialog reads them back to build the DatePickerDialog. The request code and
 * listener are set separately through setListener, and onDateSet hands the date to that listener
 * together with the request code.
 */
package com.garrivik.milestone.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * A date picker dialog opened on a given day, limited to [minDate, maxDate] (0 means no limit).
 * The chosen date goes to the listener together with the request code given in setListener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The request code lets a single listener tell apart several pickers that share it.
     */
    public interface OnDateSelectListener {
        void onDateSet(int requestCode, DatePicker datePicker, int year, int month, int dayOfMonth);
    }

    private static final String ARG_DAY = "day";
    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";
    private static final String ARG_MIN_DATE = "min_date";
    private static final String ARG_MAX_DATE = "max_date";

    /**
     * Reported back unchanged in onDateSet; it is 0 until setListener is called.
     */
    private int requestCode;
    private OnDateSelectListener listener;

    /**
     * Month follows DatePickerDialog's zero-based numbering, so January is 0. The bounds are epoch
     * milliseconds, and 0 or any negative value means no bound.
     */
    public static DatePickerFragment newInstance(int day, int month, int year, long minDate, long maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DAY, day);
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        args.putLong(ARG_MIN_DATE, minDate);
        args.putLong(ARG_MAX_DATE, maxDate);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(int requestCode, OnDateSelectListener listener) {
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance, because no
        // arguments would have been set.
        Bundle args = requireArguments();
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this,
                args.getInt(ARG_YEAR), args.getInt(ARG_MONTH), args.getInt(ARG_DAY));
        long minDate = args.getLong(ARG_MIN_DATE);
        long maxDate = args.getLong(ARG_MAX_DATE);
        // Only positive bounds are applied. For example, a minDate of 0 leaves the earliest
        // selectable date at the picker's default.
        if (minDate > 0) dialog.getDatePicker().setMinDate(minDate);
        if (maxDate > 0) dialog.getDatePicker().setMaxDate(maxDate);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a listener the chosen date is silently dropped.
        if (listener != null) {
            listener.onDateSet(requestCode, view, year, month, dayOfMonth);
        }
    }
}
