/*
 * Opens a date-range picker that starts on today's date. The order list fragment is passed as the
 * dialog's listener, so the chosen range is reported back to it.
 */
package com.zenvefen.wxaccount.view;

import android.view.View;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import java.util.Calendar;

class DateRangePickerClickListener implements View.OnClickListener {

    final OrderListFragment owner;

    DateRangePickerClickListener(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(owner,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dpd.setStartTitle("起始日期");
        dpd.setEndTitle("截止日期");
        // Caps selectable dates at the current moment, so no range can end in the future.
        dpd.setMaxDate(Calendar.getInstance());
        dpd.show(owner.getActivity().getFragmentManager(), "Datepickerdialog");
    }
}
