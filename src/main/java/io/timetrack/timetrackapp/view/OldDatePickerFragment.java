/*
 * Date picker dialog that reports the chosen day back to its activity. newInstance stores the
 * start date and a caller id in the fragment arguments. onCreateDialog reads them to open a themed
 * picker. The positive button merges the picked date into the original time and passes it with the
 * id to the activity, which must implement DatePickerListener.
 */
package io.timetrack.timetrackapp.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.DatePicker;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog for date selection window
 */
public class OldDatePickerFragment extends OldAbstractDialogFragment implements DatePickerDialog.OnDateSetListener{

    public interface DatePickerListener {
        public void onOldDateChange(int id, Date date);
    }

    protected Date date;

    /**
     * The date is stored as epoch milliseconds and the id as an int in the arguments bundle, so
     * both survive fragment recreation. A null date throws here.
     */
    public static OldDatePickerFragment newInstance(int id, Date date) {
        OldDatePickerFragment f = new OldDatePickerFragment();

        Bundle args = new Bundle();
        args.putLong("date", date.getTime());
        args.putInt("id", id);

        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        date = new Date(getArguments().getLong("date"));

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog;
        // Holo Light is used unless the app is in dark theme, in which case the dark Holo dialog
        // style is used.
        if (!ContextUtils.isDarkTheme(getContext())) {
            datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog,this, year, month, day);
        } else {
            datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog,this, year, month, day);
        }

        // Setting the positive button replaces the dialog's default set action. The result is
        // built from the picker's current fields when the button is pressed.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.dialog_timepicker_set), (dialog, which) -> {

            DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();

            Calendar calendar = Calendar.getInstance();
            // Starting from the original date keeps its time of day. Picking 10 June for a date of
            // 3 May at 14:30 gives 10 June at 14:30. Both Calendar and DatePicker count months
            // from 0.
            calendar.setTime(date);

            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

            ((DatePickerListener)getActivity()).onOldDateChange(getArguments().getInt("id"), calendar.getTime());
        });

        // A transparent window background lets the Holo dialog's own background show without the
        // default window frame behind it.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return datePickerDialog;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
    }
}
