/*
 * Builds a dialog with a spinner DatePicker above a TimePicker, both set to the date from the
 * arguments. newInstance stores that date as epoch milliseconds, along with the minute step, and
 * onCreateDialog reads both back. The result always has zero seconds and milliseconds.
 */
package io.timetrack.timetrackapp.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.utils.ContextUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Old-style (spinner) date and time picker in one dialog. The picked moment goes to the host
 * activity together with this fragment's tag; minutes round down to the given step, so 37 with a
 * step of 15 gives 30.
 */
public class OldDateTimePickerFragment extends OldAbstractDialogFragment {

    /**
     * The Set button casts the host activity to this interface, so a host that does not implement
     * it fails with a ClassCastException.
     */
    public interface DateTimePickerListener {
        void onOldDateSet(String reference, Date date);
    }

    public static OldDateTimePickerFragment newInstance(Date date, int minuteInterval) {
        OldDateTimePickerFragment f = new OldDateTimePickerFragment();
        Bundle args = new Bundle();
        args.putLong("date", date.getTime());
        args.putInt("interval", minuteInterval);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(getArguments().getLong("date")));
        // The step is clamped to at least 1, so a missing or zero interval leaves minutes
        // unchanged instead of dividing by zero.
        int interval = Math.max(1, getArguments().getInt("interval"));

        // Dark or light Holo dialog theme to match the app's theme setting; the pickers are
        // created with this context and so take its style.
        ContextThemeWrapper context = new ContextThemeWrapper(getActivity(), ContextUtils.isDarkTheme(getContext())
                ? android.R.style.Theme_Holo_Dialog : android.R.style.Theme_Holo_Light_Dialog);
        DatePicker datePicker = new DatePicker(context);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(context);
        // The 12- or 24-hour display follows the device's time format setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);

        return getBuilder()
                .setView(layout)
                .setPositiveButton(R.string.dialog_timepicker_set, (dialog, which) -> {
                    // The picker's month is zero-based like Calendar's, so it is passed through
                    // unchanged; with a step of 5, a time of 14:58 becomes 14:55.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute() - timePicker.getMinute() % interval, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    ((DateTimePickerListener) getActivity()).onOldDateSet(getTag(), calendar.getTime());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
