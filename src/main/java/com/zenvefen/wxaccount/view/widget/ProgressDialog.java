/*
 * A DialogFragment that shows a spinner layout with one line of text. newInstance stores the
 * message in the arguments Bundle, and onCreateView reads it back from there into the layout's
 * text view.
 */
package com.zenvefen.wxaccount.view.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvefen.wxaccount.R;

/**
 * A spinner with a message; shown with show(FragmentManager, tag) and closed with dismiss().
 */
public class ProgressDialog extends DialogFragment {

    public static ProgressDialog newInstance(String message) {
        ProgressDialog dialog = new ProgressDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        ((TextView) view.findViewById(R.id.dialog_progress_tv)).setText(getArguments().getString("message"));
        return view;
    }
}
