/*
 * Screen for creating or editing a calendar event together with the app's own ApplicationEvent
 * record, which carries a type. With no intent extras it starts a blank event. Otherwise it loads
 * the opened instance, its event and the matching ApplicationEvent through the injected managers.
 * Edits from the text watcher, picker dialogs and the type-selection activity go into the event
 * and applicationEvent fields, and setupUI redraws from them. Save writes the calendar event and
 * then the app record. Delete opens a confirmation dialog, whose buttons come back through
 * onPositiveButtonClicked and onNeutralButtonClicked.
 */
package io.timetrack.timetrackapp.ui.events;

import android.content.ContentUris;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;
import com.codetroopers.betterpickers.recurrencepicker.RecurrencePickerDialogFragment;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.ApplicationEvent;
import io.timetrack.timetrackapp.core.model.Event;
import io.timetrack.timetrackapp.core.model.Instance;
import io.timetrack.timetrackapp.ui.common.BaseActivity;
import io.timetrack.timetrackapp.ui.types.SelectTypeActivity;
import io.timetrack.timetrackapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class EditEventActivity extends BaseActivity implements RecurrencePickerDialogFragment.OnRecurrenceSetListener, RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener
{
    /**
     * Working copy changed by the UI; in edit mode its from and to are replaced by the opened
     * instance's times.
     */
    private Event event;
    /**
     * Separate lookup of the stored event, not touched by edits; null for a new event. Its
     * recurrence rule decides which delete dialog and which delete call are used, and it is passed
     * to saveEvent next to the edited copy.
     */
    private Event originalEvent;
    /**
     * The occurrence that was opened; null for a new event.
     */
    private Instance instance;
    /**
     * App-side record linked to the calendar event by id and holding the chosen type; a blank one
     * is made when none is stored.
     */
    private ApplicationEvent applicationEvent;
    @BindView(R.id.edit_event_calendar)
    protected TextView calendarTextView;
    @BindView(R.id.edit_event_toolbar_save)
    protected ImageButton saveButton;
    @BindView(R.id.edit_event_toolbar_delete)
    protected ImageButton deleteButton;
    @BindView(R.id.edit_event_type)
    protected TextView typeTextView;
    @BindView(R.id.edit_event_name)
    protected EditText titleTextView;
    @BindView(R.id.edit_event_repeat)
    protected TextView repeatTextView;
    @BindView(R.id.edit_event_from_date_text)
    protected TextView fromDateTextView;
    @BindView(R.id.edit_event_from_time_text)
    protected TextView fromTimeTextView;
    @BindView(R.id.edit_event_to_date_text)
    protected TextView toDateTextView;
    @BindView(R.id.edit_event_to_time_text)
    protected TextView toTimeTextView;
    @BindView(R.id.edit_event_type_row)
    protected View typeRow;
    @BindView(R.id.edit_event_repeat_row)
    protected View repeatRow;
    @BindView(R.id.edit_event_calendar_row)
    protected View calendarRow;

    @Inject
    protected DefaultCalendarManager calendarManager;
    @Inject
    protected EventManager eventManager;
    @Inject
    protected TypeManager typeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_edit);
        ButterKnife.bind(this);
        // Any extras bundle selects edit mode, even one lacking the id keys.
        if (getIntent() == null || getIntent().getExtras() == null) {
            this.event = new Event();
            // Start and end both default to now, so a new event has zero length; save accepts this
            // because it only rejects a start after the end.
            this.event.from = new Date();
            this.event.to = new Date();
            // originalStart is set from the start in epoch milliseconds when the screen opens; the
            // date and time pickers do not update it later.
            this.event.originalStart = this.event.from.getTime();
            List<io.timetrack.timetrackapp.core.model.Calendar> calendars = calendarManager.findCalendars();
            // A calendar is preselected only when exactly one exists. Otherwise calendarId stays
            // null, and save returns without saving.
            if (calendars.size() == 1) {
                this.event.calendarId = calendars.get(0).getId();
                this.event.calendarTitle = calendars.get(0).getTitle();
            }
            this.applicationEvent = new ApplicationEvent();
            // A new event has nothing to delete, so the button is hidden and gets no listener.
            this.deleteButton.setVisibility(View.GONE);
        } else {
            // Bundle.getLong returns 0 for a missing key, so absent values arrive here as 0, never
            // null.
            Long instanceId = getIntent().getExtras().getLong("instance_id");
            Long eventId = getIntent().getExtras().getLong("event_id");
            Long from = getIntent().getExtras().getLong("event_from");
            Long to = getIntent().getExtras().getLong("event_to");
            // The instance is found by its own id, its event id and its time window; the event is
            // then loaded by the event id the instance reports.
            this.instance = calendarManager.findInstanceById(instanceId, eventId, from, to);
            this.event = calendarManager.findEventById(this.instance.getEventId());
            // The event's stored times are overwritten with this occurrence's times, so a
            // repeating event is shown and edited at the opened occurrence.
            this.event.from = this.instance.getFrom();
            this.event.to = this.instance.getTo();
            this.originalEvent = calendarManager.findEventById(this.instance.getEventId());
            // Content URI of this event's row, made by appending the event id to the Events
            // content URI; for example, id 42 gives that URI followed by /42.
            this.event.uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, this.event.id).toString();
            this.event.originalStart = this.event.from.getTime();
            this.applicationEvent = eventManager.findByCalendarItemId(this.event.id);
            if (this.applicationEvent == null) {
                this.applicationEvent = new ApplicationEvent();
                this.applicationEvent.setEventId(this.event.id);
            } else {
                // The type object is looked up from the stored type id so that setupUI can show
                // its name.
                applicationEvent.setType(typeManager.findById(applicationEvent.getTypeId()));
            }
            this.deleteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    remove();
                }
            });
        }
        // Copies each keystroke into event.title. Because setupUI runs after this watcher is
        // attached, its setText also fires the watcher; a null title is shown as empty and comes
        // back as an empty string.
        this.titleTextView.addTextChangedListener(new TextWatcher()
        {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                EditEventActivity.this.event.title = s.toString();
            }
        });
        this.repeatRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectRecurrence();
            }
        });
        this.calendarRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectCalendar();
            }
        });
        this.typeRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectType();
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                save();
            }
        });
        this.fromDateTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEditStartDate(v);
            }
        });
        this.fromTimeTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEditStartTime(v);
            }
        });
        this.toDateTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEditFinishDate(v);
            }
        });
        this.toTimeTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onEditFinishTime(v);
            }
        });
        setupUI();
    }

    /**
     * Redraws every field from event and applicationEvent. It is called again after type and
     * recurrence changes; the date and time callbacks update their own views instead.
     */
    private void setupUI()
    {
        this.titleTextView.setText(this.event.title);
        this.calendarTextView.setText(this.event.calendarTitle);
        this.fromDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.from));
        this.fromTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.from));
        this.toDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.to));
        this.toTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.to));
        // With no type, the type view keeps whatever text it had; it is not cleared.
        if (this.applicationEvent.getType() != null) {
            this.typeTextView.setText(applicationEvent.getType().getName());
        }
        // A blank rule shows a fixed label. Otherwise the rule is parsed and formatted by the
        // picker library, with a second fixed label when the formatted text is blank.
        if (StringUtils.isBlank(this.event.recurrenceRule)) {
            this.repeatTextView.setText("No recurrence");
        } else {
            EventRecurrence eventRecurrence = new EventRecurrence();
            eventRecurrence.parse(this.event.recurrenceRule);
            String rruleDisplayString = EventRecurrenceFormatter.getRepeatString(this, getResources(), eventRecurrence, true);
            if (StringUtils.isNotBlank(rruleDisplayString)) {
                this.repeatTextView.setText(rruleDisplayString);
            } else {
                this.repeatTextView.setText("Unknown value");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the type picker's result is handled, under request code 1 as started in selectType.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            long typeId = data.getLongExtra("type_id", 0L);
            // A missing type_id reads as 0 and, like any value that is not positive, leaves the
            // current type in place.
            if (typeId > 0) {
                this.applicationEvent.setTypeId(typeId);
                this.applicationEvent.setType(typeManager.findById(typeId));
                setupUI();
            }
        }
    }

    /**
     * Returns without feedback while no calendar is set or the start is after the end; an equal
     * start and end pass. The calendar event is saved first, because for a new event the id read
     * back from event after saveEvent is what links the app record, which is saved next. If
     * saveEvent returns false, nothing else happens and the screen stays open.
     */
    void save()
    {
        if (this.event.calendarId == null) {
            return;
        }
        if (this.event.from.compareTo(this.event.to) > 0) {
            return;
        }
        // The title is taken from the text field at save time, so the saved title matches what is
        // shown.
        this.event.title = this.titleTextView.getText().toString();
        if (this.event.id != null) {
            StringUtils.isNotEmpty(this.event.recurrenceRule);
        }
        // Taken before saveEvent runs, since a new event may carry an id afterwards; both null and
        // 0 count as new.
        boolean isNew = this.event.id == null || this.event.id == 0;
        if (calendarManager.saveEvent(this.event, this.originalEvent, this.instance, 3)) {
            if (isNew) {
                this.applicationEvent.setEventId(this.event.id);
            }
            eventManager.save(this.applicationEvent);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Opens the recurrence picker with the current start time and rule passed as fragment
     * arguments; the chosen rule comes back through onRecurrenceSet.
     */
    void selectRecurrence()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Bundle b = new Bundle();
        b.putLong("bundle_event_start_time", this.event.from.getTime());
        b.putString("bundle_event_rrule", this.event.recurrenceRule);
        RecurrencePickerDialogFragment frag = new RecurrencePickerDialogFragment();
        frag.setArguments(b);
        frag.setOnRecurrenceSetListener(this);
        frag.show(fragmentManager, "abc");
    }

    void selectCalendar()
    {
        List<String> v = new ArrayList<>();
        List<io.timetrack.timetrackapp.core.model.Calendar> c = calendarManager.findCalendars();
        for (io.timetrack.timetrackapp.core.model.Calendar calendar : c) {
            boolean selected = calendar.getId().equals(this.event.calendarId);
            v.add(calendar.getTitle());
        }
    }

    /**
     * Request code 1 is the value onActivityResult checks for the chosen type.
     */
    void selectType()
    {
        Intent i = new Intent(this, SelectTypeActivity.class);
        startActivityForResult(i, 1);
    }

    @Override
    public void onRecurrenceSet(String rrule)
    {
        this.event.recurrenceRule = rrule;
        setupUI();
    }

    /**
     * Opens the date picker on the start's date. The month is zero-based at both ends, because it
     * comes from Calendar.MONTH here and goes straight into Calendar.MONTH in onDateSet. The tag
     * from_date selects the branch there.
     */
    private void onEditStartDate(View view)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.event.from);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment();
        dialog.setPreselectedDate(year, month, day);
        dialog.setOnDateSetListener(this);
        dialog.show(getSupportFragmentManager(), "from_date");
    }

    /**
     * Opens the time picker at the start's hour and minute; the tag from_time selects the branch
     * in onTimeSet.
     */
    private void onEditStartTime(View view)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.event.from);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        RadialTimePickerDialogFragment f = new RadialTimePickerDialogFragment();
        f.setPickerDate(cal);
        f.setStartTime(hourOfDay, minute);
        f.setOnTimeSetListener(this);
        f.show(getSupportFragmentManager(), "from_time");
    }

    /**
     * Same as the start-date picker but for the end, using the tag to_date.
     */
    private void onEditFinishDate(View view)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.event.to);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment();
        dialog.setPreselectedDate(year, month, day);
        dialog.setOnDateSetListener(this);
        dialog.show(getSupportFragmentManager(), "to_date");
    }

    /**
     * Same as the start-time picker but for the end, using the tag to_time.
     */
    private void onEditFinishTime(View view)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.event.to);
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        RadialTimePickerDialogFragment f = new RadialTimePickerDialogFragment();
        f.setPickerDate(cal);
        f.setStartTime(hourOfDay, minute);
        f.setOnTimeSetListener(this);
        f.show(getSupportFragmentManager(), "to_time");
    }

    /**
     * Replaces only year, month and day and keeps the time of day; the dialog's tag picks which
     * end changes. For example, a start of 10:30 on the 5th with the 12th picked becomes 10:30 on
     * the 12th. Calendar.set recomputes only at getTime, so going from 31 January to 28 February
     * does not roll over. Start and end are not compared here; save rejects a start after the end.
     */
    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth)
    {
        String fragmentTag = dialog.getTag();
        if (fragmentTag.equals("from_date")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(this.event.from);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DATE, dayOfMonth);
            this.event.from = cal.getTime();
            this.fromDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.from));
            this.fromTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.from));
        }
        if (fragmentTag.equals("to_date")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(this.event.to);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DATE, dayOfMonth);
            this.event.to = cal.getTime();
            this.toDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.to));
            this.toTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.to));
        }
    }

    /**
     * Replaces the hour and minute, zeroes the seconds and milliseconds, and keeps the date. For
     * example, 14:05:37 on the 5th with 09:15 picked becomes 09:15:00.000 on the 5th. The dialog's
     * tag picks which end changes.
     */
    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute)
    {
        String fragmentTag = dialog.getTag();
        if (fragmentTag.equals("from_time")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(this.event.from);
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            this.event.from = cal.getTime();
            this.fromDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.from));
            this.fromTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.from));
        }
        if (fragmentTag.equals("to_time")) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(this.event.to);
            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            this.event.to = cal.getTime();
            this.toDateTextView.setText(DateUtils.getDayMonthFormatter().format(this.event.to));
            this.toTimeTextView.setText(DateUtils.getTimeFormatter(this).format(this.event.to));
        }
    }

    /**
     * The stored copy decides the choices: a repeating event gets delete-all, this-only and
     * cancel, and any other event gets delete and cancel. Both dialogs use request code 3, which
     * the button callbacks check.
     */
    void remove()
    {
        if (this.originalEvent != null && StringUtils.isNotBlank(this.originalEvent.recurrenceRule)) {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setRequestCode(3)
                    .setTitle(R.string.common_title_warning)
                    .setMessage(R.string.edit_event_delete_message)
                    .setPositiveButtonText(R.string.edit_event_delete_action_all)
                    .setNeutralButtonText(R.string.edit_event_delete_action_this)
                    .setNegativeButtonText(R.string.common_action_cancel)
                    .show();
        } else {
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
                    .setRequestCode(3)
                    .setTitle(R.string.common_title_warning)
                    .setMessage(R.string.edit_event_delete_message)
                    .setPositiveButtonText(R.string.common_action_delete)
                    .setNegativeButtonText(R.string.common_action_cancel)
                    .show();
        }
    }

    /**
     * The positive button means delete-all for a repeating event and plain delete otherwise. The
     * repeat test matches the one in remove, so the action matches the dialog that was shown.
     * After the delete the screen finishes with RESULT_OK.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode)
    {
        if (requestCode == 3) {
            if (this.originalEvent != null && StringUtils.isNotBlank(this.originalEvent.recurrenceRule)) {
                this.calendarManager.deleteRepeatingEvent(this.event, this.instance, 3);
            } else {
                this.calendarManager.deleteEvent(this.event);
            }
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * Only the repeating-event dialog has a neutral button, labelled for this occurrence; it
     * passes 1 to deleteRepeatingEvent where the positive path passes 3.
     */
    @Override
    public void onNeutralButtonClicked(int requestCode)
    {
        if (requestCode == 3) {
            this.calendarManager.deleteRepeatingEvent(this.event, this.instance, 1);
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
}
