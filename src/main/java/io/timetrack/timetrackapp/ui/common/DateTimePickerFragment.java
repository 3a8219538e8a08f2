/*
 * Shows a dialog where the user picks a date and a time, switching between a date picker and a
 * time picker, and hands the chosen moment to a listener. The start moment arrives in milliseconds
 * under the "dateTime" argument and is read in onCreate into a shared Calendar. onCreateDialog
 * then seeds both pickers from that Calendar, so the two must run in that order. Picker callbacks
 * keep the Calendar and dateTime current, while the Set button reads the pickers directly and
 * dismisses the dialog. With a minute interval above one, the minute spinner shows only multiples
 * of the interval and works in step indexes, which each minute read or write multiplies or divides
 * by.
 */
package io.timetrack.timetrackapp.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import io.timetrack.timetrackapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimePickerFragment extends AbstractDialogFragment implements View.OnClickListener, TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener {

    /**
     * Receives the tag this dialog was shown with and the chosen moment.
     */
    public interface DateTimePickerListener {
        void onDateSet(String tag, Date dateTime);
    }

    //region picker view
    private DatePicker datePicker;
    private TimePicker timePicker;
    private LinearLayout dateButton;
    private LinearLayout timeButton;
    private LinearLayout nowButton;
    private LinearLayout setButton;
    private View datePickerBottom;
    private View timePickerBottom;
    //endregion

    private DateTimePickerListener listener;
    private Date dateTime;
    private Calendar calendar;
    /**
     * Minutes per step of the minute spinner; onCreateDialog reads it, so setTimePickerInterval
     * has effect only if called before the dialog is created.
     */
    private int timePickerInterval = 1;

    public void setListener(DateTimePickerListener listener) {
        this.listener = listener;
    }

    /**
     * Zero or negative values fall back to 1, which keeps the plain minute spinner.
     */
    public void setTimePickerInterval(int interval) {
        if (interval > 0) {
            timePickerInterval = interval;
        } else {
            timePickerInterval = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs an arguments bundle; a missing "dateTime" key yields 0, the epoch.
        dateTime = new Date(getArguments().getLong("dateTime"));
        calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_datetime_picker, null);
        dateButton = view.findViewById(R.id.dateButton);
        dateButton.setOnClickListener(this);
        timeButton = view.findViewById(R.id.timeButton);
        timeButton.setOnClickListener(this);
        datePicker = view.findViewById(R.id.datePicker);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
        // The date picker and its bottom bar start hidden until the date button is tapped.
        datePicker.setVisibility(View.GONE);
        datePickerBottom = view.findViewById(R.id.datePickerBottom);
        datePickerBottom.setVisibility(View.GONE);
        timePicker = view.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setOnTimeChangedListener(this);
        if (timePickerInterval < 2) {
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        } else {
            try {
                // the minute spinner is only reachable through the internal resource id
                Class<?> timeClass = Class.forName("com.android.internal.R$id");
                Field field = timeClass.getField("minute");
                // The minute spinner is looked up by internal id; any failure from here on lands
                // in the catch below.
                NumberPicker minute = timePicker.findViewById(field.getInt(null));
                minute.setMinValue(0);
                // With an interval of 15 this gives values 0 to 3, shown as 00, 15, 30 and 45.
                minute.setMaxValue((60 / timePickerInterval) - 1);
                List<String> displayedValues = new ArrayList<>();
                for (int i = 0; i < 60; i += timePickerInterval) {
                    displayedValues.add(String.format("%02d", i));
                }
                minute.setDisplayedValues(displayedValues.toArray(new String[0]));
                // The current minute is rounded down to a step index: minute 40 with interval 15
                // gives index 2, shown as 30.
                minute.setValue(calendar.get(Calendar.MINUTE) / timePickerInterval);
                // Each text field inside the spinner is switched to numeric input so typed entries
                // use a number keyboard.
                List<EditText> timeInPuts = findInput(minute);
                for (EditText input : timeInPuts) {
                    input.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Falls back to one-minute steps so the multiplications elsewhere stay correct for
                // the plain spinner.
                timePickerInterval = 1;
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            }
        }
        timePickerBottom = view.findViewById(R.id.timePickerBottom);
        nowButton = view.findViewById(R.id.nowButton);
        nowButton.setOnClickListener(this);
        setButton = view.findViewById(R.id.setButton);
        setButton.setOnClickListener(this);
        return getBuilder()
                .setTitle(getString(R.string.DateAndTime))
                .setView(view)
                .create();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dateTime = calendar.getTime();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // The minute argument is a step index, so it is scaled back to minutes: index 3 with
        // interval 15 sets minute 45.
        calendar.set(Calendar.MINUTE, minute * timePickerInterval);
        dateTime = calendar.getTime();
    }

    @Override
    public void onClick(View v) {
        if (v == dateButton) {
            timePickerBottom.setVisibility(View.GONE);
            timePicker.setVisibility(View.GONE);
            datePickerBottom.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.VISIBLE);
        } else if (v == timeButton) {
            timePickerBottom.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            datePickerBottom.setVisibility(View.GONE);
            datePicker.setVisibility(View.GONE);
        } else if (v == nowButton) {
            // Resets the shared Calendar and moves both pickers to the current moment; the minute
            // becomes a step index, so 40 with interval 15 shows 30.
            calendar.setTime(new Date());
            dateTime = calendar.getTime();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute / timePickerInterval);
        } else if (v == setButton) {
            // Built from the current time, so seconds and milliseconds are those of the moment Set
            // is tapped; only hour, minute, year, month and day come from the pickers.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            cal.set(Calendar.MINUTE, timePicker.getCurrentMinute() * timePickerInterval);
            cal.set(Calendar.YEAR, datePicker.getYear());
            cal.set(Calendar.MONTH, datePicker.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            timePicker.clearFocus();
            datePicker.clearFocus();
            listener.onDateSet(getTag(), cal.getTime());
            getDialog().dismiss();
        }
    }

    /**
     * Walks the view tree depth-first and collects each EditText beneath the given group,
     * descending into nested groups.
     */
    private List<EditText> findInput(ViewGroup viewGroup) {
        List<EditText> result = new ArrayList();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                result.addAll(findInput((ViewGroup) view));
            } else if (view instanceof EditText) {
                result.add((EditText) view);
            }
        }
        return result;
    }

}
