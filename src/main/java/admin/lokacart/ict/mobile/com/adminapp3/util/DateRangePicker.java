/*
 * Shows a dialog with two DatePickers and hands both values to the listener when the positive
 * button is tapped. The negative button only closes it. Views are looked up in onCreate, so the
 * button-text setters work only once the dialog has been created, for example after show().
 */
package admin.lokacart.ict.mobile.com.adminapp3.util;

import admin.lokacart.ict.mobile.com.adminapp3.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Locale;

/**
 * A dialog with a start and an end date picker. The positive button hands both dates, as
 * yyyy-MM-dd, to the listener.
 */
public class DateRangePicker extends Dialog {

    public interface OnCalenderClickListener {
        void onDateSelected(String startDate, String endDate);
    }

    private final OnCalenderClickListener listener;
    /**
     * These stay null until onCreate runs, so setBtnPositiveText or setBtnNegativeText called
     * earlier throws a NullPointerException.
     */
    private Button btnPositive, btnNegative;

    public DateRangePicker(Context context, OnCalenderClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_range_picker);
        final DatePicker startPicker = findViewById(R.id.date_picker_range_start);
        final DatePicker endPicker = findViewById(R.id.date_picker_range_end);
        btnPositive = findViewById(R.id.button_date_range_positive);
        btnNegative = findViewById(R.id.button_date_range_negative);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are read at click time, so the last values the user chose are
                // passed, in start-then-end order; the dialog closes only after the listener
                // returns.
                listener.onDateSelected(format(startPicker), format(endPicker));
                dismiss();
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static String format(DatePicker picker) {
        // DatePicker months are 0 to 11, hence the +1, and Locale.US keeps the digits ASCII. For
        // example, month index 2 and day 9 become "-03-09" after the zero-padded four-digit year.
        return String.format(Locale.US, "%04d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    public void setBtnPositiveText(String text) {
        btnPositive.setText(text);
    }

    public void setBtnNegativeText(String text) {
        btnNegative.setText(text);
    }
}
