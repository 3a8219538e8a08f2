/*
 * Bridges the app and the Android calendar provider through CalendarContract. Calendar and
 * occurrence queries return empty lists unless both calendar permissions are granted. Events are
 * inserted, updated or cancelled through the Events and exception URIs, and each write posts
 * EventChangeEvent on the bus. Per-calendar export settings are a JSON list in the default
 * preferences: getCalendarsAndSettings reads it and saveCalendarAndSettings replaces entries by
 * calendar id. After register(), pause and stop log events are written as new events into each
 * calendar whose settings select the log's type or an enclosing group, and every insert is
 * recorded through EventManager.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.EventManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.EventChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PauseLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StopLogEvent;
import io.timetrack.timetrackapp.core.model.ApplicationEvent;
import io.timetrack.timetrackapp.core.model.Calendar;
import io.timetrack.timetrackapp.core.model.CalendarAndSettings;
import io.timetrack.timetrackapp.core.model.CalendarSetting;
import io.timetrack.timetrackapp.core.model.Event;
import io.timetrack.timetrackapp.core.model.Instance;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The device calendars through CalendarContract: listing calendars and their export settings,
 * reading and editing events, and writing each finished run of an activity into the calendars
 * whose settings ask for its type. The settings are kept as JSON in the default preferences.
 */
public class DefaultCalendarManager {

    private static final Logger LOG = LoggerFactory.getLogger(DefaultCalendarManager.class);

    /**
     * Preference key holding the JSON array of CalendarSetting objects.
     */
    private static final String SETTINGS_KEY = "calendar_settings";
    /**
     * Edit modes, as the calendar app numbers them: only the selected occurrence, or the series.
     */
    private static final int MODIFY_SELECTED = 1;
    /**
     * Window of findCurrentInstances in days; being a long, it keeps the millisecond product in
     * long arithmetic.
     */
    private static final long CURRENT_DAYS = 30;

    private final Context context;
    private final EventManager eventManager;
    private final TypeManager typeManager;
    private final EventBus bus;

    public DefaultCalendarManager(Context context, EventManager eventManager, ActivityManager activityManager,
                                  TypeManager typeManager, UserManager userManager, EventBus bus) {
        this.context = context;
        this.eventManager = eventManager;
        this.typeManager = typeManager;
        this.bus = bus;
    }

    /**
     * Starts listening for finished runs to export.
     */
    public void register() {
        // Until this runs, the @Subscribe methods receive nothing and no run is exported.
        bus.register(this);
    }

    public boolean needsPermissions() {
        // Both permissions are needed; lacking either counts as needing them. findCalendars,
        // findInstances, saveEvent and export check this first.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED;
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }

    public List<Calendar> findCalendars() {
        List<Calendar> result = new ArrayList<>();
        if (needsPermissions()) {
            return result;
        }
        // Ordered by id so the calendar list keeps a stable order across calls.
        try (Cursor c = resolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME},
                null, null, CalendarContract.Calendars._ID)) {
            // try-with-resources skips closing a null resource, and a null cursor yields an empty
            // list.
            while (c != null && c.moveToNext()) {
                result.add(new Calendar(c.getLong(0), c.getString(1)));
            }
        }
        return result;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private List<CalendarSetting> loadSettings() {
        // An absent key parses as an empty array. A stored JSON null gives null, which is replaced
        // by an empty list.
        List<CalendarSetting> settings = new Gson().fromJson(preferences().getString(SETTINGS_KEY, "[]"),
                new TypeToken<List<CalendarSetting>>() {
                }.getType());
        return settings != null ? settings : new ArrayList<>();
    }

    /**
     * Returns the stored setting for the calendar, with a missing types list replaced by an empty
     * one, or else a fresh setting with no types that is not added to the list. Changes to the
     * returned object do not reach the preferences until saveCalendarAndSettings.
     */
    private CalendarSetting findSetting(List<CalendarSetting> settings, Long calendarId) {
        for (CalendarSetting setting : settings) {
            if (calendarId.equals(setting.getCalendarId())) {
                if (setting.getTypes() == null) {
                    setting.setTypes(new ArrayList<>());
                }
                return setting;
            }
        }
        CalendarSetting setting = new CalendarSetting();
        setting.setCalendarId(calendarId);
        setting.setTypes(new ArrayList<>());
        return setting;
    }

    public List<CalendarAndSettings> getCalendarsAndSettings() {
        List<CalendarSetting> settings = loadSettings();
        List<CalendarAndSettings> result = new ArrayList<>();
        for (Calendar calendar : findCalendars()) {
            CalendarAndSettings item = new CalendarAndSettings();
            item.setCalendar(calendar);
            item.setSetting(findSetting(settings, calendar.getId()));
            result.add(item);
        }
        return result;
    }

    /**
     * Rebuilds the full list from the provider and the preferences to find one calendar. Returns
     * null when that calendar is not listed, including when permissions are missing.
     */
    public CalendarAndSettings getCalendarAndSettings(long calendarId) {
        for (CalendarAndSettings item : getCalendarsAndSettings()) {
            if (item.getCalendar().getId() == calendarId) {
                return item;
            }
        }
        return null;
    }

    public void saveCalendarAndSettings(CalendarAndSettings calendarAndSettings) {
        List<CalendarSetting> settings = loadSettings();
        CalendarSetting setting = calendarAndSettings.getSetting();
        // Removing every entry with this calendar id before adding leaves exactly one setting for
        // the calendar, now at the end of the list.
        settings.removeIf(s -> setting.getCalendarId().equals(s.getCalendarId()));
        settings.add(setting);
        preferences().edit().putString(SETTINGS_KEY, new Gson().toJson(settings)).apply();
    }

    /**
     * Occurrences from the start of today for the next 30 days, each with the app's record of its
     * event and that record's type.
     */
    public List<Instance> findCurrentInstances() {
        // 30 days are 30 × 86,400,000 = 2,592,000,000 ms, beyond the int range, which is why the
        // long constant matters.
        long from = DateUtils.getStartOfDay(new Date()).getTime();
        List<Instance> result = findInstances(from, from + CURRENT_DAYS * 24 * 3600 * 1000L, null, null);
        for (Instance instance : result) {
            // One lookup per occurrence by its event id. Occurrences the app did not create get a
            // null record, and a record with a type id also gets its type loaded.
            ApplicationEvent applicationEvent = eventManager.findByCalendarItemId(instance.getEventId());
            if (applicationEvent != null && applicationEvent.getTypeId() != null) {
                applicationEvent.setType(typeManager.findById(applicationEvent.getTypeId()));
            }
            instance.setApplicationEvent(applicationEvent);
        }
        return result;
    }

    public Instance findInstanceById(Long instanceId, Long eventId, Long from, Long to) {
        // The two arguments fill the placeholders in order: instance id first, then event id. The
        // search is limited to the from..to window.
        List<Instance> instances = findInstances(from, to, CalendarContract.Instances._ID + " = ? AND "
                + CalendarContract.Instances.EVENT_ID + " = ?", new String[]{String.valueOf(instanceId), String.valueOf(eventId)});
        return instances.isEmpty() ? null : instances.get(0);
    }

    private List<Instance> findInstances(long from, long to, String selection, String[] args) {
        List<Instance> result = new ArrayList<>();
        if (needsPermissions()) {
            return result;
        }
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the window start and end in milliseconds as path segments. The
        // provider expands repeating events into their occurrences within that window.
        ContentUris.appendId(builder, from);
        ContentUris.appendId(builder, to);
        try (Cursor c = resolver().query(builder.build(), Instance.INSTANCES_PROJECTION, selection, args,
                CalendarContract.Instances.BEGIN)) {
            // The indexes follow Instance.INSTANCES_PROJECTION; reordering that projection means
            // changing these reads too.
            while (c != null && c.moveToNext()) {
                Instance instance = new Instance();
                instance.setId(c.getLong(0));
                instance.setTitle(c.getString(1));
                instance.setFrom(new Date(c.getLong(2)));
                instance.setTo(new Date(c.getLong(3)));
                instance.setEventId(c.getLong(4));
                instance.setCalendarId(c.getLong(5));
                instance.setCalendarTitle(c.getString(6));
                instance.setCalendarColor(c.getInt(7));
                result.add(instance);
            }
        }
        return result;
    }

    public Event findEventById(Long id) {
        try (Cursor c = resolver().query(CalendarContract.Events.CONTENT_URI, Event.EVENTS_PROJECTION,
                CalendarContract.Events._ID + " = ?", new String[]{String.valueOf(id)}, null)) {
            // Returns null when no event has this id or the cursor is null.
            if (c != null && c.moveToFirst()) {
                return Event.build(c);
            }
        }
        return null;
    }

    /**
     * Inserts a new event, or updates an existing one. In a repeating series the change moves the
     * whole series (mode 3) by what the edited occurrence moved, or, with mode 1, replaces just
     * that occurrence by an exception. An unchanged event writes nothing.
     */
    public boolean saveEvent(Event event, Event originalEvent, Instance instance, int mode) {
        if (needsPermissions()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, event.calendarId);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // Only the stored event's rule decides whether this is a repeating edit. A rule newly
        // added to a single event takes the plain update path.
        boolean repeating = originalEvent != null && StringUtils.isNotBlank(originalEvent.recurrenceRule);
        // An id of null or 0 means a new event. It is inserted with its own times, and the
        // provider's id is written back into event.id.
        if (event.id == null || event.id == 0) {
            putTimes(values, event.from.getTime(), event.to.getTime(), event.recurrenceRule);
            Uri uri = resolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            event.id = ContentUris.parseId(uri);
        } else if (instance != null && instance.getFrom().equals(event.from) && instance.getTo().equals(event.to)
                && event.isUnchanged(originalEvent)) {
            // The occurrence kept its times and isUnchanged reports no other change. This returns
            // true without writing or posting EventChangeEvent.
            return true;
        } else if (repeating && mode == MODIFY_SELECTED) {
            // ORIGINAL_INSTANCE_TIME names the occurrence the exception replaces. instance is
            // dereferenced here, so mode 1 on a repeating event needs it non-null.
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instance.getFrom().getTime());
            values.put(CalendarContract.Events.DTSTART, event.from.getTime());
            values.put(CalendarContract.Events.DTEND, event.to.getTime());
            // The exception carries plain DTSTART and DTEND values, so only this occurrence takes
            // the edited times and the series keeps its own.
            if (resolver().insert(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, event.id), values) == null) {
                return false;
            }
        } else {
            long start = event.from.getTime();
            if (repeating && instance != null) {
                // The series start moves by the same shift as the edited occurrence: an occurrence
                // moved from 10:00 to 11:00 moves the original series start forward one hour.
                start = originalEvent.from.getTime() + (event.from.getTime() - instance.getFrom().getTime());
            }
            // The duration comes from the edited event: 10:00 to 11:30 gives an end of start plus
            // 90 minutes.
            putTimes(values, start, start + event.to.getTime() - event.from.getTime(), event.recurrenceRule);
            resolver().update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id), values, null, null);
        }
        // Reached only by the insert, exception and update paths; the unchanged shortcut and
        // failed inserts return before this point.
        bus.post(new EventChangeEvent());
        return true;
    }

    /**
     * A repeating event has a duration instead of an end.
     */
    private static void putTimes(ContentValues values, long start, long end, String recurrenceRule) {
        values.put(CalendarContract.Events.DTSTART, start);
        if (StringUtils.isNotBlank(recurrenceRule)) {
            values.put(CalendarContract.Events.RRULE, recurrenceRule);
            // The duration is P, whole seconds, then S, with any fraction truncated: 90 minutes
            // becomes P5400S. Each branch nulls the fields the other uses, so switching between
            // repeating and single clears the stale values.
            values.put(CalendarContract.Events.DURATION, "P" + (end - start) / 1000 + "S");
            values.putNull(CalendarContract.Events.DTEND);
        } else {
            values.putNull(CalendarContract.Events.RRULE);
            values.putNull(CalendarContract.Events.DURATION);
            values.put(CalendarContract.Events.DTEND, end);
        }
    }

    public void deleteEvent(Event event) {
        // Deleting the event row removes the event with all its occurrences; no permission check
        // is made here.
        resolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id), null, null);
        bus.post(new EventChangeEvent());
    }

    /**
     * Mode 1 cancels only the given occurrence; any other mode deletes the whole series.
     */
    public void deleteRepeatingEvent(Event event, Instance instance, int mode) {
        // Cancelling inserts an exception with STATUS_CANCELED at the occurrence's original time
        // rather than deleting a row. Without an instance, even mode 1 deletes the whole series.
        if (mode == MODIFY_SELECTED && instance != null) {
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, instance.getFrom().getTime());
            values.put(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED);
            resolver().insert(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_EXCEPTION_URI, event.id), values);
            bus.post(new EventChangeEvent());
        } else {
            deleteEvent(event);
        }
    }

    @Subscribe
    public void onLogPause(PauseLogEvent event) {
        // A pause exports the same way as a stop, so every paused stretch of a run becomes its own
        // calendar event.
        export(event.getTypeId(), event.getStart(), event.getFinish(), event.getComment());
    }

    @Subscribe
    public void onLogStop(StopLogEvent event) {
        export(event.getTypeId(), event.getStart(), event.getFinish(), event.getComment());
    }

    /**
     * Writes one finished run into every calendar that exports its type or one of its groups.
     */
    private void export(Long typeId, Date start, Date finish, String comment) {
        // Missing ids or times, or missing permissions, drop the export without a trace.
        if (typeId == null || start == null || finish == null || needsPermissions()) {
            return;
        }
        Type type = typeManager.findById(typeId);
        if (type == null) {
            return;
        }
        List<String> guids = new ArrayList<>();
        // Collects guids from the type up through its parents, stopping at a null or non-positive
        // parent id or a parent findById cannot find. For example, type Email inside group Work
        // yields Email's guid, then Work's.
        for (Type t = type; t != null; t = t.getParentId() != null && t.getParentId() > 0 ? typeManager.findById(t.getParentId()) : null) {
            guids.add(t.getGuid());
        }
        for (CalendarSetting setting : loadSettings()) {
            // A setting applies when saving is on and its types include any guid from that chain,
            // so selecting a group exports every type beneath it.
            if (!setting.isSaveToCalendar() || setting.getTypes() == null
                    || setting.getTypes().stream().noneMatch(guids::contains)) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, setting.getCalendarId());
            // The title is the logged type's own name, even when the match came through a group.
            values.put(CalendarContract.Events.TITLE, type.getName());
            // The comment goes in only when the setting asks for it and the run has one.
            if (setting.isSaveComment() && comment != null) {
                values.put(CalendarContract.Events.DESCRIPTION, comment);
            }
            values.put(CalendarContract.Events.DTSTART, start.getTime());
            values.put(CalendarContract.Events.DTEND, finish.getTime());
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // Failures are caught per calendar, so one failing calendar does not stop the rest.
            try {
                Uri uri = resolver().insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    // The app's record ties the new event id to the type; findCurrentInstances
                    // later reads this record to show each occurrence's type.
                    ApplicationEvent applicationEvent = new ApplicationEvent();
                    applicationEvent.setEventId(ContentUris.parseId(uri));
                    applicationEvent.setTypeId(typeId);
                    eventManager.save(applicationEvent);
                }
            } catch (RuntimeException e) {
                LOG.error("Can't write to calendar {}: {}", setting.getCalendarId(), e.getMessage());
            }
        }
    }
}
