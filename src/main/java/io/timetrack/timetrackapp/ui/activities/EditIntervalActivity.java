/*
 * Lets the user change the start and end of one ActivityLogInterval and hands it back to the
 * calling screen through setResult. onCreate takes the interval from the "interval" extra or
 * builds a new one at the current instant, then wires the click handlers. Each editing path
 * (minute nudges, the calendar and radial dialogs, or the combined old-style picker chosen by the
 * show_old_picker preference) changes the shared interval field and refreshes the labels and the
 * duration. Picker callbacks tell start from end by the tag the dialog was shown under. save
 * returns RESULT_OK only when the start is not after the end, and remove returns code 10.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.common.DateTimePickerFragment;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;
import io.timetrack.timetrackapp.view.OldDateTimePickerFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements four picker listener interfaces so that every dialog calls back into this activity,
 * which routes each result by tag.
 */
public class EditIntervalActivity extends BaseActivity
        implements DateTimePickerFragment.DateTimePickerListener, CalendarDatePickerDialogFragment.OnDateSetListener, RadialTimePickerDialogFragment.OnTimeSetListener, OldDateTimePickerFragment.DateTimePickerListener {
    /**
     * The interval being edited. Every handler changes this one object in place, and save and
     * remove put the same object into the result Intent.
     */
    private ActivityLogInterval interval;
    @BindView(R.id.editinterval_from_date)
    protected TextView fromDateTextView;
    @BindView(R.id.editinterval_to_date)
    protected TextView toDateTextView;
    @BindView(R.id.editinterval_from_time)
    protected TextView fromTimeTextView;
    @BindView(R.id.editinterval_to_time)
    protected TextView toTimeTextView;
    @BindView(R.id.editinterval_duration)
    protected TextView durationTextView;
    /**
     * Panels holding the start and end minute-nudge controls, shown or hidden by the two
     * plus/minus toggles.
     */
    @BindView(R.id.editinterval_start_plusminus)
    protected LinearLayout startPlusMinus;
    @BindView(R.id.editinterval_end_plusminus)
    protected LinearLayout endPlusMinus;
    @BindView(R.id.delete_button)
    protected ImageButton deleteButton;
    @BindView(R.id.save_button)
    protected ImageButton saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_editinterval);
        ButterKnife.bind(this);
        setupToolbar();
        // An intent with extras means an existing interval is being edited; with no extras, a new
        // interval is built in the else branch.
        if ((this.getIntent() != null) && (this.getIntent().getExtras() != null)) {
            interval = (ActivityLogInterval) getIntent().getExtras()
                    .getSerializable("interval");
            Bundle bundle = getIntent().getExtras();
            // getBoolean returns false when the key is absent, so the delete button is hidden only
            // when the caller sets this flag.
            if (bundle.getBoolean("EDIT_INTERVAL_FROM_HISTORY")) {
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            // A new interval gets a random guid and the same current instant for both ends, so the
            // duration first shows 00:00, and save would accept it because equal ends pass
            // isValid.
            interval = new ActivityLogInterval();
            interval.setGuid(UuidUtils.randomUUID());
            interval.setFrom(new Date());
            interval.setTo(new Date());
            deleteButton.setVisibility(View.GONE);
        }
        fromDateTextView.setOnClickListener(this::onEditStartDate);
        fromTimeTextView.setOnClickListener(this::onEditStartTime);
        toDateTextView.setOnClickListener(this::onEditFinishDate);
        toTimeTextView.setOnClickListener(this::onEditFinishTime);
        saveButton.setOnClickListener(view -> save());
        deleteButton.setOnClickListener(view -> remove());

        startPlusMinus.setOnClickListener(this::onStartPlusMinus);
        endPlusMinus.setOnClickListener(this::onEndPlusMinus);
        // Both nudge panels start visible, whatever state they had in the layout.
        startPlusMinus.setVisibility(View.VISIBLE);
        endPlusMinus.setVisibility(View.VISIBLE);

        // Must run after interval is assigned, because it reads both ends.
        setupUI();

    }

    /**
     * Each nudge handler moves one end by a fixed number of minutes through addToDate, then
     * redraws with setupUI. Nudges do not keep the start before the end; that is checked only in
     * save.
     */
    public void onStartMinusFive(View v) {
        interval.setFrom(addToDate(interval.getFrom(), -5));
        setupUI();
    }

    public void onStartMinusOne(View v) {
        interval.setFrom(addToDate(interval.getFrom(), -1));
        setupUI();
    }

    public void onEndMinusOne(View v) {
        interval.setTo(addToDate(interval.getTo(), -1));
        setupUI();
    }

    /**
     * Switches the start panel between VISIBLE and GONE; GONE also frees the panel's space in the
     * layout. onEndPlusMinus does the same for the end panel.
     */
    public void onStartPlusMinus(View v) {
        if (startPlusMinus.getVisibility() == View.VISIBLE) {
            startPlusMinus.setVisibility(View.GONE);
        } else {
            startPlusMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds amount minutes (a negative amount subtracts) with Calendar.add, which carries into
     * hours and days: 23:58 plus 5 gives 00:03 on the next day.
     */
    private Date addToDate(Date in, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(in);
        c.add(Calendar.MINUTE, amount);
        return c.getTime();
    }

    public void onEndMinusFive(View v) {
        interval.setTo(addToDate(interval.getTo(), -5));
        setupUI();
    }

    public void onStartNow(View v) {
        interval.setFrom(new Date());
        setupUI();
    }

    public void onEndNow(View v) {
        interval.setTo(new Date());
        setupUI();
    }

    public void onStartPlusOne(View v) {
        interval.setFrom(addToDate(interval.getFrom(), 1));
        setupUI();
    }

    public void onEndPlusOne(View v) {
        interval.setTo(addToDate(interval.getTo(), 1));
        setupUI();
    }

    public void onStartPlusFive(View v) {
        interval.setFrom(addToDate(interval.getFrom(), 5));
        setupUI();
    }

    public void onEndPlusFive(View v) {
        interval.setTo(addToDate(interval.getTo(), 5));
        setupUI();
    }

    public void onEndPlusMinus(View v) {
        if (endPlusMinus.getVisibility() == View.VISIBLE) {
            endPlusMinus.setVisibility(View.GONE);
        } else {
            endPlusMinus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws both date and time labels from the interval, then the duration. The nudge handlers
     * and the DateTimePickerFragment callback use it after each change.
     */
    private void setupUI() {
        isValid();

        fromDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getFrom()));

        fromTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getFrom()));

        toDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getTo()));
        toTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getTo()));
        updateDuration();
    }

    private void onEditFinishDate(View v) {
        // The show_old_picker preference, false by default, picks the combined old-style picker
        // over the separate calendar and radial dialogs.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useOldPicker = sp.getBoolean("show_old_picker", false);

        if (useOldPicker) {
            showOldStylePicker("finish", interval.getTo());
        } else {

            // Calendar.MONTH is zero-based. The picker is given that value, and onDateSet writes
            // its monthOfYear straight back into Calendar.MONTH, so the two stay consistent.
            Calendar start = Calendar.getInstance();
            start.setTime(interval.getTo());

            int year = start.get(Calendar.YEAR);
            int monthOfYear = start.get(Calendar.MONTH);
            int dayOfMonth = start.get(Calendar.DAY_OF_MONTH);

            CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();
            cdp.setPreselectedDate(year, monthOfYear, dayOfMonth);
            cdp.setOnDateSetListener(EditIntervalActivity.this);
            // onDateSet reads back the tag "to_date" to know that the end date changed.
            cdp.show(getSupportFragmentManager(), "to_date");
            updateDuration();
        }
    }

    private void onEditFinishTime(View v) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useOldPicker = sp.getBoolean("show_old_picker", false);

        if (useOldPicker) {
            showOldStylePicker("finish", interval.getTo());

        } else {

            // Gives the radial picker the current end time in 24-hour form (HOUR_OF_DAY).
            Calendar start = Calendar.getInstance();
            start.setTime(interval.getTo());

            int hour = start.get(Calendar.HOUR_OF_DAY);
            int minute = start.get(Calendar.MINUTE);

            RadialTimePickerDialogFragment tpd = new RadialTimePickerDialogFragment();
            tpd.setPickerDate(start);
            tpd.setStartTime(hour, minute);
            tpd.setOnTimeSetListener(EditIntervalActivity.this);

            // onTimeSet reads back the tag "to_time" to know that the end time changed.
            tpd.show(getSupportFragmentManager(), "to_time");
            updateDuration();
        }
    }

    private void onEditStartDate(View v) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useOldPicker = sp.getBoolean("show_old_picker", false);

        if (useOldPicker) {
            showOldStylePicker("start", interval.getFrom());
        } else {
            Calendar start = Calendar.getInstance();
            start.setTime(interval.getFrom());

            int year = start.get(Calendar.YEAR);
            int monthOfYear = start.get(Calendar.MONTH);
            int dayOfMonth = start.get(Calendar.DAY_OF_MONTH);

            CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment();
            cdp.setPreselectedDate(year, monthOfYear, dayOfMonth);
            cdp.setOnDateSetListener(EditIntervalActivity.this);
            // The tag "from_date" sends the picked date to the start in onDateSet.
            cdp.show(getSupportFragmentManager(), "from_date");
        }
    }

    private void onEditStartTime(View v) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        boolean useOldPicker = sp.getBoolean("show_old_picker", false);

        if (useOldPicker) {
            showOldStylePicker("start", interval.getFrom());
        } else {

            Calendar start = Calendar.getInstance();
            start.setTime(interval.getFrom());

            int hour = start.get(Calendar.HOUR_OF_DAY);
            int minute = start.get(Calendar.MINUTE);

            RadialTimePickerDialogFragment tpd = new RadialTimePickerDialogFragment();
            tpd.setPickerDate(start);
            tpd.setStartTime(hour, minute);
            tpd.setOnTimeSetListener(EditIntervalActivity.this);
            // The tag "from_time" sends the picked time to the start in onTimeSet.
            tpd.show(getSupportFragmentManager(), "from_time");
        }
    }

    /**
     * True when the start is before or equal to the end, so a zero-length interval counts as
     * valid.
     */
    private boolean isValid() {
        return interval.getFrom().compareTo(interval.getTo()) <= 0;
    }

    /**
     * Returns the interval with result code 10 rather than RESULT_OK, so the caller can tell a
     * delete from a save; no validity check is made here.
     */
    public void remove() {
        Intent data = new Intent();
        data.putExtra("interval", interval);
        setResult(10, data);
        finish();
    }

    public void save() {
        if (isValid()) {
            Intent data = new Intent();
            data.putExtra("interval", interval);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // An invalid interval keeps the activity open and only shows the startafter warning.
            showWarning(getString(R.string.startafter));
        }
    }

    @Override
    public void onDateSet(String number, Date selectedDate) {
        if ("from_date_time".equals(number)) {
            interval.setFrom(selectedDate);
        } else if ("to_date_time".equals(number)) {
            interval.setTo(selectedDate);
        }
        setupUI();
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year,
                          int monthOfYear, int dayOfMonth) {
        // The tag is the one passed to show(). The picked date is merged into the current end, so
        // its time of day is kept: a start at 14:37 moved to another day is still 14:37 there.
        String tag = dialog.getTag();
        if (tag.equals("from_date")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(interval.getFrom());

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            interval.setFrom(calendar.getTime());

            fromDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getFrom()));
            fromTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getFrom()));
        }
        if (tag.equals("to_date")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(interval.getTo());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            interval.setTo(calendar.getTime());

            toDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getTo()));
            toTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getTo()));
        }
        // Runs after both checks, so a tag that matches neither only refreshes the duration.
        updateDuration();

    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        String tag = dialog.getTag();
        if (tag.equals("from_time")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(interval.getFrom());

            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds are cleared so the picked minute is exact: a start of
            // 09:15:42.500 set to 10:00 becomes 10:00:00.000 on the same day.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            interval.setFrom(calendar.getTime());

            fromDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getFrom()));
            fromTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getFrom()));
        }
        if (tag.equals("to_time")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(interval.getTo());
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            interval.setTo(calendar.getTime());

            toDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getTo()));
            toTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getTo()));
        }
        updateDuration();
    }

    private void showOldStylePicker(String title, Date date) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The time_picker_interval_pref string, "1" by default, is parsed as the minute step
        // passed to the old picker; Integer.parseInt throws NumberFormatException if the string is
        // not a whole number.
        int minutes = Integer.parseInt(sp.getString("time_picker_interval_pref", "1"));
        // The title, "start" or "finish", becomes the fragment tag, and those are the names
        // onOldDateSet compares against.
        OldDateTimePickerFragment.newInstance(date, minutes).show(getSupportFragmentManager(), title);
    }

    @Override
    public void onOldDateSet(String number, Date selectedDate) {
        // The comparison ignores case, and the whole selected Date replaces the end it names, date
        // and time together.
        if ("start".equalsIgnoreCase(number)) {
            interval.setFrom(selectedDate);
            fromDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getFrom()));
            fromTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getFrom()));
        }
        if ("finish".equalsIgnoreCase(number)) {
            interval.setTo(selectedDate);
            toDateTextView.setText(DateUtils.formatWithOptionalYear(interval.getTo()));
            toTimeTextView.setText(DateUtils.getTimeFormatter(EditIntervalActivity.this).format(interval.getTo()));
        }
        updateDuration();
    }

    private void updateDuration() {
        // Span in milliseconds. A zero or negative span, where the end is not after the start,
        // shows as 00:00 rather than as a negative time.
        long timeDelta = interval.getTo().getTime() - interval.getFrom().getTime();
        if (timeDelta <= 0) {
            durationTextView.setText("00:00");
        } else {
            // The cast applies to the result of the division. For example, 90 minutes is
            // 5,400,000 ms, which becomes 5,400 seconds.
            durationTextView.setText(DateUtils.hmDuration((int) (timeDelta / 1000)));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

}
