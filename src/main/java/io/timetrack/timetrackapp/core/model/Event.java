/*
 * Event holds one row of the Android calendar provider's Events table. EVENTS_PROJECTION lists the
 * columns to query, and build reads a row from such a query by fixed column index, so the array
 * order and the indices in build must stay in step. isUnchanged compares two events:
 * checkOriginalModelFields checks flags, ids, colors and reminders, and then titles, duration,
 * recurrence rule, dates and description are compared. ReminderEntry is an immutable
 * minutes/method pair whose equality treats the default and alert methods as the same.
 */
package io.timetrack.timetrackapp.core.model;

import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import io.timetrack.timetrackapp.core.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class Event {

	/**
	 * Immutable reminder setting: minutes before the event and a Reminders method constant.
	 * Instances come only from valueOf, since the constructor is private.
	 */
	public static class ReminderEntry implements Comparable<ReminderEntry>, Serializable{

		/**
		 * Uses method 0, which is Reminders.METHOD_DEFAULT.
		 */
		public static ReminderEntry valueOf(int minutes) {
			return valueOf(minutes, 0);
		}

		private final int mMinutes;
		private final int mMethod;

		private ReminderEntry(int minutes, int method) {
			mMinutes = minutes;
			mMethod = method;
		}

		public static ReminderEntry valueOf(int minutes, int method) {
			return new ReminderEntry(minutes, method);
		}

		/**
		 * Orders by minutes descending, then by method ascending. Example: comparing a 10-minute
		 * entry with a 30-minute one gives 30 - 10 = 20, so the 10-minute entry sorts after the
		 * 30-minute one.
		 */
		@Override
		public int compareTo(ReminderEntry another) {
			if (another.mMinutes != mMinutes) {
				return another.mMinutes - mMinutes;
			}
			if (another.mMethod != mMethod) {
				return mMethod - another.mMethod;
			}
			return 0;
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			if (!(object instanceof ReminderEntry)) {
				return false;
			}

			ReminderEntry another = (ReminderEntry) object;

			if (another.mMinutes != mMinutes) {
				return false;
			}

			// Methods match when they are equal, or when one is METHOD_DEFAULT and the other is
			// METHOD_ALERT.
			if (another.mMethod != mMethod &&
					!(another.mMethod == Reminders.METHOD_DEFAULT && mMethod == Reminders.METHOD_ALERT) &&
					!(another.mMethod == Reminders.METHOD_ALERT && mMethod == Reminders.METHOD_DEFAULT)) {
				return false;
			}

			return true;
		}

		public int getMethod() {
			return mMethod;
		}

		public int getMinutes() {
			return mMinutes;
		}

		@Override
		public int hashCode() {
			// Folds METHOD_DEFAULT into METHOD_ALERT so that entries equals treats as the same
			// also hash the same. Example: 15 minutes with the default method gives 15 * 10 + 1 =
			// 151, the same as 15 minutes with alert.
			int method = mMethod == Reminders.METHOD_DEFAULT ? Reminders.METHOD_ALERT : mMethod;
			return mMinutes * 10 + method;
		}

		@Override
		public String toString() {
			return "ReminderEntry min=" + mMinutes + " meth=" + mMethod;
		}
	}

	/**
	 * build reads columns by position, so this order fixes its indices: 0 _ID, 4 CALENDAR_ID, 22
	 * DELETED, 23 STATUS, 24 EVENT_TIMEZONE, 25 _SYNC_ID, 28 DESCRIPTION. Inserting or moving an
	 * entry before index 28 shifts what build reads.
	 */
	public static final String[] EVENTS_PROJECTION = new String[] {
			Events._ID,                         // 0
			Events.TITLE,
			Events.DTSTART,
			Events.DTEND,
			Events.CALENDAR_ID,                  // 4
			Events.CALENDAR_COLOR,
			Events.CALENDAR_COLOR_KEY,
			Events.CALENDAR_DISPLAY_NAME,
			Events.RRULE,
			Events.RDATE,
			Events.EXRULE,
			Events.EXDATE,
			Events.DURATION,
			Events.ALLOWED_REMINDERS,
			Events.CALENDAR_ACCESS_LEVEL,
			Events.CAN_MODIFY_TIME_ZONE,
			Events.CAN_ORGANIZER_RESPOND,
			Events.MAX_REMINDERS,
			Events.OWNER_ACCOUNT,
			Events.VISIBLE,
			Events.ACCOUNT_NAME,
			Events.ACCOUNT_TYPE,
			Events.DELETED,
			Events.STATUS,
			Events.EVENT_TIMEZONE,//24
			Events._SYNC_ID,//25
			Events.ACCESS_LEVEL,
			Events.ALL_DAY,
			Events.DESCRIPTION,
			Events.CUSTOM_APP_URI,
			Events.AVAILABILITY,
			Events.EVENT_COLOR,
			Events.EVENT_COLOR_KEY,
			Events.EVENT_END_TIMEZONE,
			Events.EVENT_LOCATION,
			Events.EXDATE,
			Events.EXRULE,
			Events.HAS_ALARM,
			Events.LAST_DATE,
			Events.ORGANIZER,
			Events.ORIGINAL_ALL_DAY,
			Events.ORIGINAL_ID,
			Events.ORIGINAL_INSTANCE_TIME,
			Events.ORIGINAL_SYNC_ID,
			Events.SELF_ATTENDEE_STATUS

	};

	public int accessLevel;

	public boolean allDay;

	public String allowedReminders;

	public int availability;

	public int calendarAccessLevel;

	public int calendarColor;

	public String calendarColorKey;
	public Long calendarId;

	public String calendarTitle;

	public boolean deleted;
	public String description;
	public String duration;

	public int eventColor;

	public String eventColorKey;

	public String eventTimeZone;

	public String exceptionRecurrenceDate;

	public String exceptionRecurrenceRule;

	public Date from;

	public boolean hasAlarm;

	public Long id;

	public String originalSyncId;

	/**
	 * build never sets originalStart or originalEnd, so they hold -1 unless some other code
	 * assigns them.
	 */
	public long originalStart = -1;

	public long originalEnd = -1;

	public String recurrenceDate;

	public String recurrenceRule;

	/**
	 * Starts empty, and build doesn't fill it. checkOriginalModelFields compares it with
	 * List.equals, which is order-sensitive and uses ReminderEntry.equals.
	 */
	public List<ReminderEntry> reminders = new ArrayList<>();

	public int status;

	public String syncId;

	public String title;

	public Date to;

	public String uri;

	/**
	 * Reads the cursor's current row, which the caller must position and which must come from a
	 * query using EVENTS_PROJECTION. DTSTART and DTEND are epoch milliseconds. Fields the method
	 * doesn't read, such as allDay, hasAlarm, accessLevel and eventColor, keep their defaults.
	 */
	public static Event build(Cursor cursor) {
		Event event = new Event();
		event.id = cursor.getLong(0);
		event.title = cursor.getString(1);
		event.calendarId = cursor.getLong(4);
		event.calendarColor = cursor.getInt(5);
		event.calendarColorKey = cursor.getString(6);
		event.calendarTitle = cursor.getString(7);
		event.from = new Date(cursor.getLong(2));
		event.to = new Date(cursor.getLong(3));
		event.recurrenceRule = cursor.getString(8);
		event.recurrenceDate = cursor.getString(9);
		event.exceptionRecurrenceRule = cursor.getString(10);
		event.exceptionRecurrenceDate = cursor.getString(11);
		event.duration = cursor.getString(12);
		event.allowedReminders = cursor.getString(13);
		event.calendarAccessLevel = cursor.getInt(14);
		event.eventTimeZone = cursor.getString(24);
		event.syncId = cursor.getString(25);
		event.description = cursor.getString(28);
		// Any positive DELETED value counts as deleted.
		event.deleted = cursor.getInt(22) > 0;
		event.status = cursor.getInt(23);
		return event;
	}

	/**
	 * Compares some of the simpler fields of two Event objects.
	 * @return true if the Events are basically equal.
	 */
	public boolean checkOriginalModelFields(Event event) {
		if (allDay != event.allDay) {
			return false;
		}

		// A null calendarId on this side skips the check, so it matches any value on the other
		// event; the same holds for id below. The argument must not be null, because its fields
		// are read directly.
		if (this.calendarId != null &&
				!this.calendarId.equals(event.calendarId)) {
			return false;
		}

		if (calendarColor != event.calendarColor) {
			return false;
		}

		if (calendarAccessLevel != event.calendarAccessLevel) {
			return false;
		}

		if (hasAlarm != event.hasAlarm) {
			return false;
		}

		if (this.id != null && !this.id.equals(event.id)) {
			return false;
		}

		if (!reminders.equals(event.reminders)) {
			return false;
		}
		if (accessLevel != event.accessLevel) {
			return false;
		}
		if (eventColor != event.eventColor) {
			return false;
		}
		return true;
	}

	/**
	 * Checks identity, then null, and only then the fields. StringUtils.equals treats two nulls as
	 * equal and a null against a non-null value as different.
	 */
	public boolean isUnchanged(Event event) {
		if (this == event) {
			return true;
		}

		if (event == null) {
			return false;
		}

		if (!checkOriginalModelFields(event)) {
			return false;
		}

		if (!(StringUtils.equals(this.title, event.title))){
			return false;
		}

		if (!(StringUtils.equals(this.duration, event.duration))){
			return false;
		}
		if (!(StringUtils.equals(this.recurrenceRule, event.recurrenceRule))){
			return false;
		}

		if (!(DateUtils.equals(this.from, event.from))){
			return false;
		}

		if (!(DateUtils.equals(this.to, event.to))){
			return false;
		}

		if (!(StringUtils.equals(this.description, event.description))){
			return false;
		}

		return true;
	}

}
