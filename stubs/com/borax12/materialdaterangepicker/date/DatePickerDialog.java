/*
 * Where the library shows its own Material calendar views on separate start and end tabs, this
 * stub stacks two platform DatePickers in a scrolling AlertDialog. Both pickers open on the date
 * given to newInstance and both are capped by setMaxDate. The OK button reports the two pickers'
 * dates.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Stand-in for com.borax12.materialdaterangepicker's DatePickerDialog (not served from a registry
 * here): a dialog with a start and an end DatePicker; OK reports both dates to the listener.
 */
public class DatePickerDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private OnDateSetListener callBack;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private String startTitle;
    private String endTitle;
    private Calendar maxDate;
    private DatePicker startPicker;
    private DatePicker endPicker;

    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callBack = callBack;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setStartTitle(String startTitle) {
        this.startTitle = startTitle;
    }

    public void setEndTitle(String endTitle) {
        this.endTitle = endTitle;
    }

    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    private DatePicker addPicker(LinearLayout layout, String title) {
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        layout.addView(titleView);
        DatePicker picker = new DatePicker(getActivity());
        picker.init(year, monthOfYear, dayOfMonth, null);
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        layout.addView(picker);
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        startPicker = addPicker(layout, startTitle);
        endPicker = addPicker(layout, endTitle);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callBack != null) {
            callBack.onDateSet(this, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                    endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
        }
    }
}
