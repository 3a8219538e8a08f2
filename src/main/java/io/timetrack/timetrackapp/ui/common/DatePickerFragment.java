/*
 * Shows a date picker dialog seeded from the "date" argument and reports the chosen day to the
 * hosting activity through DatePickerListener, tagged with the "id" argument. The result is sent
 * from a custom positive button rather than onDateSet. The original time of day is kept while
 * year, month and day are replaced.
 */
package io.timetrack.timetrackapp.ui.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.DatePicker;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment
        extends AbstractDialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Set in onCreateDialog and read later by the positive button, which takes its time-of-day
     * fields from it.
     */
    protected Date date;

    public interface DatePickerListener {
        void onDateChange(int id, Date date);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing "date" argument reads as 0, the epoch.
        date = new Date(getArguments().getLong("date"));
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        // A dark effective theme picks the Holo dark dialog; any other theme gets the Holo light
        // one.
        String appTheme = ContextUtils.getEffectiveTheme(getActivity());
        if ("dark".equals(appTheme)) {
            dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);
        } else {
            dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog, this, year, month, day);
        }
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.action_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker datePicker;
                // Before Honeycomb DatePickerDialog had no getDatePicker, so the picker is read
                // from its private mDatePicker field by reflection.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    datePicker = null;
                    try {
                        Field field = dialogInterface.getClass().getDeclaredField("mDatePicker");
                        field.setAccessible(true);
                        datePicker = (DatePicker) field.get(dialogInterface);
                    } catch (Exception ignored) {
                    }
                } else {
                    final DatePickerDialog datePickerDialog = (DatePickerDialog) dialogInterface;
                    datePicker = datePickerDialog.getDatePicker();
                }
                // Starting from date keeps its hour, minute and second; with a stored time of
                // 09:15, any picked day comes back at 09:15.
                final Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.YEAR, datePicker.getYear());
                calendar.set(Calendar.MONTH, datePicker.getMonth());
                calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                // The host activity must implement DatePickerListener, or this cast throws
                // ClassCastException.
                final DatePickerListener dateListener = (DatePickerListener) getActivity();
                dateListener.onDateChange(getArguments().getInt("id"), calendar.getTime());
            }
        });

        // Color 0 is fully transparent, so the window draws no background of its own behind the
        // Holo dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return dialog;
    }

    /**
     * Left empty because the positive-button listener delivers the result.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
    }
}
