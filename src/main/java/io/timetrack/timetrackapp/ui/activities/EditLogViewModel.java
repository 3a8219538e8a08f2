/*
 * Backs a screen that creates or edits one activity log. It holds the log, turns its intervals
 * into display rows, applies user edits, and saves or deletes the log through the manager objects.
 * Both constructors point originalActivityLog and activityLog at the same object, so edits made
 * through either field land on the one log that save later writes. Most mutators change the log,
 * call load() to rebuild the interval rows and the cached image, color, comment and tags, and then
 * call listener.onModelChange. Saving first asks the activity manager for overlaps with other
 * logs, applies the chosen resolutions and only then persists; onStop checks the saveDate that a
 * successful save sets.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogIntervalConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.ActivityLogStartConflict;
import io.timetrack.timetrackapp.ui.activities.conflict.Resolution;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;
import io.timetrack.timetrackapp.ui.common.Sectionable;
import io.timetrack.timetrackapp.utils.DateUtils;
import io.timetrack.timetrackapp.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EditLogViewModel {
    private static final Logger LOG = LoggerFactory.getLogger(EditLogViewModel.class);

    private final Context context;
    private final TypeManager typeManager;
    private final ActivityManager activityManager;
    private final FieldManager fieldManager;
    private final UserManager userManager;
    private final Listener listener;
    /**
     * Mirror of the log's comment. save copies it back onto the log before persisting, so a
     * comment set only on the log and not here would be overwritten at save time.
     */
    private String comment;
    /**
     * Set only after a successful save; onStop reads null here as the screen closing without a
     * save.
     */
    private Date saveDate;

    /**
     * Conflicts the user has already resolved. They are passed with each getConflicts call to the
     * activity manager, alongside the log being checked.
     */
    private final List<ActivityLogConflict> resolvedConflicts = new ArrayList<>();

    /**
     * Both fields refer to the same log object, and neither constructor makes a copy.
     */
    private ActivityLog originalActivityLog;
    private ActivityLog activityLog;
    private String image;
    private int color;

    /**
     * Display rows, rebuilt from scratch by every load() call, one per interval in list order.
     */
    private List<IntervalViewModel> intervals;
    private List<String> tags;
    /**
     * Taken from the current user's display-seconds setting in the id-based constructor. The
     * log-based constructor leaves it false, so its rows show hours and minutes only.
     */
    private boolean showSeconds;

    /**
     * Wraps an existing log as given and builds its rows at once.
     */
    public EditLogViewModel(Context context, Listener listener, ActivityLog activityLog,
                            ActivityManager activityManager, TypeManager typeManager,
                            FieldManager fieldManager, UserManager userManager) {
        this.context = context;
        this.typeManager = typeManager;
        this.activityManager = activityManager;
        this.fieldManager = fieldManager;
        this.userManager = userManager;
        this.listener = listener;

        this.originalActivityLog = activityLog;
        this.activityLog = this.originalActivityLog;

        load();
    }


    /**
     * Loads the log by id. When the id is null it builds a new log with a random guid and empty
     * tags. A running log gets a start of dateFrom or now and no intervals. A stopped log gets one
     * interval whose missing ends default to now, so with both dates null it has zero length, for
     * example 10:15 to 10:15.
     */
    public EditLogViewModel(Context context, Listener listener, Long activityId, boolean running, Date dateFrom, Date dateTo,
                            ActivityManager activityManager, TypeManager typeManager,
                            FieldManager fieldManager, UserManager userManager) {
        this.context = context;
        this.typeManager = typeManager;
        this.activityManager = activityManager;
        this.fieldManager = fieldManager;
        this.userManager = userManager;
        this.listener = listener;

        ActivityLog activityLog;

        Date now = new Date();

        if (activityId != null) {
            activityLog = activityManager.findById(activityId);
        } else {
            // create new
            activityLog = new ActivityLog();
            activityLog.setGuid(UuidUtils.randomUUID());

            final List<ActivityLogInterval> intervals = new ArrayList<>();
            if (running) {
                activityLog.setState(ActivityLog.ActivityLogState.RUNNING);
                if (dateFrom != null) {
                    activityLog.setStart(dateFrom);
                } else {
                    activityLog.setStart(now);
                }
            } else {
                activityLog.setState(ActivityLog.ActivityLogState.STOPPED);
                final ActivityLogInterval interval = new ActivityLogInterval();
                interval.setGuid(UuidUtils.randomUUID());
                if (dateFrom != null) {
                    interval.setFrom(dateFrom);
                } else {
                    interval.setFrom(now);
                }
                if (dateTo != null) {
                    interval.setTo(dateTo);
                } else {
                    interval.setTo(now);
                }
                intervals.add(interval);
            }
            activityLog.setIntervals(intervals);
            activityLog.setTags(new ArrayList<>());
        }

        this.originalActivityLog = activityLog;
        this.activityLog = this.originalActivityLog;

        final User currentUser = userManager.currentUser();
        // A null user means seconds are hidden.
        this.showSeconds = currentUser != null && currentUser.getSettings().isDisplaySeconds();

        load();
    }


    /**
     * Linear search by guid over the log's intervals. It returns null when nothing matches, and
     * callers then treat the interval as having nothing to remove.
     */
    private ActivityLogInterval findByGuid(String guid) {
        for (final ActivityLogInterval i : originalActivityLog.getIntervals()) {
            if (guid.equals(i.getGuid())) {
                return i;
            }
        }
        return null;
    }


    private List<ActivityLogConflict> getConflicts(ActivityLog activityLog) {
        return this.activityManager.getConflicts(activityLog, this.resolvedConflicts);
    }

    /**
     * Treats the duration as seconds and drops leftover seconds: 5,430 gives 1 hour and 30 minutes
     * (5430 % 3600 = 1830, 1830 / 60 = 30). The result is formatted with the duration string
     * resource plus a trailing space.
     */
    private String getDurationString(long duration) {
        final long hours = duration / 3600;
        final long minutes = duration % 3600 / 60;

        final Resources res = this.context.getResources();
        return String.format(res.getString(R.string.duration), hours, minutes).concat(" ");
    }

    /**
     * Keeps the conflicts whose resolution type is still NONE; a null list yields an empty result.
     */
    private List<ActivityLogConflict> getUnresolvedConflicts(List<ActivityLogConflict> conflicts) {
        final List<ActivityLogConflict> unresolvedConflicts = new ArrayList<>();
        if (conflicts != null) {
            for (final ActivityLogConflict conflict : conflicts) {
                if (conflict.getResolution().getResolutionType() == Resolution.ResolutionType.NONE) {
                    unresolvedConflicts.add(conflict);
                }
            }
        }
        return unresolvedConflicts;
    }

    /**
     * The recorded conflict goes to the activity manager on the next conflict lookup in save().
     */
    public void addConflictResolution(ActivityLogConflict conflict) {
        resolvedConflicts.add(conflict);
    }

    /**
     * Appends without checking for overlaps or duplicates; overlaps are only found at save time.
     */
    public void addInterval(ActivityLogInterval interval) {
        this.activityLog.getIntervals().add(interval);
        load();
        this.listener.onModelChange(this);
    }

    /**
     * The comparison is null-safe, so replacing null with null, or a string with an equal string,
     * sends no change event.
     */
    public void changeComment(String newComment) {
        if (!StringUtils.equals(newComment, this.activityLog.getComment())) {
            this.activityLog.setComment(newComment);
            this.comment = newComment;
            this.listener.onModelChange(this);
        }
    }

    /**
     * Unlike most mutators this does not call load(), because the interval rows do not depend on
     * the start.
     */
    public void changeStart(Date date) {
        this.originalActivityLog.setStart(date);
        this.listener.onModelChange(this);
    }

    /**
     * Switching to RUNNING resets the start to now. Leaving RUNNING closes the open period as a
     * new interval from the old start to now; for example, a start of 09:00 stopped at 09:45 adds
     * 09:00 to 09:45. Rows are rebuilt before the new state is stored.
     */
    public void changeState(ActivityLog.ActivityLogState newState) {
        if (newState == ActivityLog.ActivityLogState.RUNNING) {
            activityLog.setStart(new Date());
        } else if (activityLog.getState() == ActivityLog.ActivityLogState.RUNNING) {
            final ActivityLogInterval activityLogInterval = new ActivityLogInterval();
            activityLogInterval.setGuid(UuidUtils.randomUUID());
            activityLogInterval.setFrom(activityLog.getStart());
            activityLogInterval.setTo(new Date());
            activityLog.getIntervals().add(activityLogInterval);
        }
        this.load();
        this.activityLog.setState(newState);
        this.listener.onModelChange(this);
    }

    public void changeTags(List<String> tags) {
        // List.equals is used against the stored tags, so the same tags in a different order still
        // count as a change.
        if (!tags.equals(this.originalActivityLog.getTags())) {
            this.originalActivityLog.setTags(tags);
            this.tags = tags;
            this.listener.onModelChange(this);
        }
    }

    /**
     * Collapses the log to one zero-length interval at the first interval's start and forces
     * STOPPED. For example, [09:00–10:00, 11:00–12:00] becomes [09:00–09:00]. With no intervals,
     * only the state changes.
     */
    public void convertToOccurrence() {
        final List<ActivityLogInterval> intervals = activityLog.getIntervals();
        if (!intervals.isEmpty()) {
            final ActivityLogInterval interval = intervals.get(0);
            interval.setTo(interval.getFrom());
            intervals.clear();
            intervals.add(interval);
        }
        activityLog.setState(ActivityLog.ActivityLogState.STOPPED);
        this.load();
        this.listener.onModelChange(this);
    }

    /**
     * Replaces the interval that has the same guid with the edited copy, which goes to the end of
     * the list. An unknown guid just appends the copy.
     */
    public void editInterval(ActivityLogInterval interval) {
        final ActivityLogInterval originalInterval = findByGuid(interval.getGuid());
        if (originalInterval != null) {
            activityLog.getIntervals().remove(originalInterval);
        }
        activityLog.getIntervals().add(interval);
        load();
        listener.onModelChange(this);
    }


    public ActivityLog getActivityLog() {
        return activityLog;
    }

    public Type getActivityType() {
        // Looks the type up on each call rather than caching it.
        return this.typeManager.findById(this.activityLog.getTypeId());
    }

    public int getColor() {
        return color;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Default value configured for this field on the given type; setFieldValue uses it when a
     * field is reset.
     */
    public float getDefaultValue(long fieldId, long typeId) {
        return this.fieldManager.getTypeField(fieldId, typeId).getValue();
    }

    /**
     * Returns an empty string when the field id is unknown.
     */
    public String getFieldName(long fieldId) {
        final Field field = this.fieldManager.findById(fieldId);
        if (field != null) {
            return field.getName();
        }
        return "";
    }

    /**
     * Strips the type's own name from its full path, so "Work/Projects/Coding" for type "Coding"
     * gives "Work/Projects". A top-level type whose path equals its name, or a null type, gives
     * "".
     */
    public String getGroupPath(Type type) {
        if (type == null) {
            return "";
        }
        final String fullPathName = this.typeManager.getFullPathName(type);
        if (!fullPathName.equals(type.getName())) {
            return StringUtils.substringBeforeLast(fullPathName, "/" + type.getName());
        }
        return "";
    }

    public String getImage() {
        return image;
    }

    public List<IntervalViewModel> getIntervals() {
        return intervals;
    }

    public List<String> getPredefinedValues(ActivityField activityField) {
        final Field field = this.fieldManager.findById(activityField.getFieldId());
        // A field without predefined values yields a new empty list.
        if (field.getPredefinedValues() != null) {
            return field.getPredefinedValues();
        } else {
            return new ArrayList<>();
        }
    }

    public Date getStart() {
        return activityLog.getStart();
    }

    /**
     * Wraps the log's total duration, formatted by getDurationString, in the tracked-time string
     * resource.
     */
    public String getTimeTracked() {
        final Resources res = this.context.getResources();
        final String duration = getDurationString(this.activityLog.getDuration());
        return res.getString(R.string.duration_tracked, duration);
    }

    public UserManager getUserManager() {
        return userManager;
    }

    /**
     * Unknown field ids count as not predefined.
     */
    public boolean isPredefined(long fieldId) {
        final Field field = this.fieldManager.findById(fieldId);
        return field != null && field.getFieldType() == Field.FieldType.PREDEFINED;
    }

    /**
     * Image, color, comment and tags are refreshed only when a type is chosen (typeId > 0).
     * Otherwise tags become an empty list, and image and color keep their earlier values. Each
     * interval becomes a row with formatted times, date strings and a duration.
     */
    public void load() {
        this.intervals = new ArrayList<>();
        if (this.originalActivityLog.getTypeId() > 0) {
            final Type type = this.typeManager.findById(this.originalActivityLog.getTypeId());
            this.image = type.getImageId();
            this.color = type.getColor();
            this.comment = this.originalActivityLog.getComment();
            this.tags = this.originalActivityLog.getTags();
        } else {
            this.tags = new ArrayList<>();
        }

        this.originalActivityLog.getState();

        for (final ActivityLogInterval interval : this.originalActivityLog.getIntervals()) {
            final IntervalViewModel intervalViewModel = new IntervalViewModel();
            intervalViewModel.setInterval(interval);
            intervalViewModel.setFrom(interval.getFrom());
            intervalViewModel.setTo(interval.getTo());

            if (showSeconds) {
                intervalViewModel.setFromTimeString(DateUtils.formatTimeWithSeconds(context, interval.getFrom()));
                intervalViewModel.setToTimeString(DateUtils.formatTimeWithSeconds(context, interval.getTo()));
            } else {
                intervalViewModel.setFromTimeString(DateUtils.formatTime(context, interval.getFrom()));
                intervalViewModel.setToTimeString(DateUtils.formatTime(context, interval.getTo()));
            }

            // The millisecond difference is divided before the cast, so only the seconds must fit
            // in an int. For example, 90,000 ms gives "90". The string
            // is parsed back to an int below.
            final String duration = (int) ((interval.getTo().getTime() - interval.getFrom().getTime()) / 1000) + "";
            final String fromDateString = DateUtils.formatWithOptionalYear(interval.getFrom());
            final String toDateString = DateUtils.formatWithOptionalYear(interval.getTo());
            intervalViewModel.setFromDateString(fromDateString);
            // The end date is shown only when it formats differently from the start date, for
            // example 23:00 to 01:00 on the next day. Intervals within one formatted day get an
            // empty end date.
            if (!fromDateString.equals(toDateString)) {
                intervalViewModel.setToDateString(toDateString);
            } else {
                intervalViewModel.setToDateString("");
            }
            if (showSeconds) {
                intervalViewModel.setDuration(DateUtils.hmsDuration(Integer.parseInt(duration)));
            } else {
                intervalViewModel.setDuration(DateUtils.hmDuration(Integer.parseInt(duration)));
            }
            this.intervals.add(intervalViewModel);
        }

        // Rows are created with position FIRST. This call assigns the real positions once the
        // whole list is known, so it must come after the loop.
        RowPositionUtils.setupPositions(intervals);
    }


    /**
     * A cached pool reuses idle threads and creates new ones as needed for the comment lookups.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Runs previousComments off the main thread and posts the outcome to the main looper, so the
     * callback runs on the UI thread. Any exception is caught and an empty list is posted instead,
     * so the callback is called in both cases.
     */
    public void loadPreviousCommentsAsync(Consumer<List<String>> listener) {
        executor.execute(() -> {
            try {
                final List<String> result = this.previousComments();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> listener.accept(result));
            } catch (Exception e) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> listener.accept(new ArrayList<>()));
            }
        });
    }


    /**
     * Acts only when no save happened. It reloads the stored copy by id. If that copy's comment
     * differs from the in-memory log's comment, ignoring case, it writes the in-memory comment
     * back to storage.
     */
    public void onStop() {
        if (this.saveDate == null) {
            final ActivityLog activityLog = this.activityManager.findById(this.activityLog.getId());
            if (activityLog != null) {
                if (!StringUtils.equalsIgnoreCase(activityLog.getComment(), this.originalActivityLog.getComment())) {
                    activityLog.setComment(this.originalActivityLog.getComment());
                    this.activityManager.update(activityLog);
                }
            }
        }
    }

    /**
     * Suggestions need a signed-in user with autosuggest on and a chosen type; otherwise the list
     * is empty. The lookback is 360 × 24 × 3600 × 1000 = 31,104,000,000 ms, computed as a long
     * because of the 1000L. Each non-blank comment on intervals of this type in that window is
     * counted.
     */
    public List<String> previousComments() {
        User currentUser = this.userManager.currentUser();
        if (currentUser != null && currentUser.getSettings().isDisplayCommentAutosuggest() && this.activityLog.getTypeId() > 0) {
            final Date yearAgo = new Date(new Date().getTime() - 360 * 24 * 3600 * 1000L);
            final List<ActivityLogInterval> history = this.activityManager.findHistory(yearAgo, new Date(), new HashSet<>(Collections.singletonList(this.activityLog.getTypeId())));
            final Map<String, Long> countedComments = new HashMap<>();
            for (ActivityLogInterval activityLogInterval : history) {
                if (StringUtils.isNotBlank(activityLogInterval.getComment())) {
                    final Long count = countedComments.get(activityLogInterval.getComment());
                    if (count != null) {
                        countedComments.put(activityLogInterval.getComment(), count + 1);
                    } else {
                        countedComments.put(activityLogInterval.getComment(), 1L);
                    }
                }
            }

            // most frequent first, ties in alphabetical order
            final TreeSet<Map.Entry<String, Long>> sorted = new TreeSet<>((e1, e2) -> {
                int result = e2.getValue().compareTo(e1.getValue());
                if (result == 0) {
                    return e1.getKey().compareTo(e2.getKey());
                } else {
                    return result;
                }
            });
            // Map keys are distinct, so no two entries compare equal and none is dropped by the
            // set. Counts {a=3, b=5, c=3} come out as b, a, c.
            sorted.addAll(countedComments.entrySet());
            final List<String> comments = new ArrayList<>();
            for (Map.Entry<String, Long> entry : sorted) {
                comments.add(entry.getKey());
            }
            return comments;
        }
        return new ArrayList<>();
    }

    /**
     * New logs were never stored, so only existing ones are deleted. The listener is told in both
     * cases.
     */
    public void remove() {
        if (!this.activityLog.isNew()) {
            this.activityManager.delete(this.activityLog);
        }
        this.listener.deleteCompleted();
    }

    /**
     * Removes by guid from the log's interval list. An unknown guid changes nothing, but the rows
     * are still rebuilt and a change is still sent.
     */
    public void removeInterval(ActivityLogInterval interval) {
        final ActivityLogInterval originalInterval = findByGuid(interval.getGuid());
        if (originalInterval != null) {
            originalActivityLog.getIntervals().remove(originalInterval);
        }
        this.load();
        this.listener.onModelChange(this);
    }

    public void save() {
        // Without a type nothing is checked or saved, and an error is shown instead.
        if (this.activityLog.getTypeId() > 0) {
            List<ActivityLogConflict> conflicts = new ArrayList<>();
            final User currentUser = this.userManager.currentUser();

            UserSettings.ActionOnIntersection action = UserSettings.ActionOnIntersection.NONE;
            if (currentUser != null) {
                action = currentUser.getSettings().getActionOnIntersection();
            }

            // With handling NONE, or with no user, the conflict list stays empty and nothing below
            // alters other logs.
            if (action != UserSettings.ActionOnIntersection.NONE) {
                conflicts = this.getConflicts(this.originalActivityLog);
            }

            // AUTO takes the second offered resolution whenever more than one exists. A conflict
            // with a single option keeps whatever resolution it had and can still stop the save
            // below.
            if (action == UserSettings.ActionOnIntersection.AUTO) {
                for (ActivityLogConflict conflict : conflicts) {
                    if (conflict.getResolutions().size() > 1) {
                        conflict.setResolution(conflict.getResolutions().get(1));
                    }
                }
            }

            final List<ActivityLogConflict> unresolvedConflicts = this.getUnresolvedConflicts(conflicts);
            // Only the first unresolved conflict is shown. The save stops here and must be started
            // again after the user's choice is recorded through addConflictResolution.
            if (!unresolvedConflicts.isEmpty()) {
                this.listener.showIntersectAlert(unresolvedConflicts.get(0));
                return;
            }

            // Intersecting intervals are collected here and written separately through
            // updateIntervals; changes to the current interval are saved with this log.
            final List<ActivityLogInterval> intervalsToUpdate = new ArrayList<>();

            for (ActivityLogConflict conflict : conflicts) {
                if (conflict instanceof ActivityLogIntervalConflict) {
                    final ActivityLogIntervalConflict intervalConflict = (ActivityLogIntervalConflict) conflict;
                    final Resolution resolution = intervalConflict.getResolution();
                    final DateRange range = resolution.getDateRange();
                    if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_CURRENT_INTERVAL) {
                        intervalConflict.getCurrentInterval().setFrom(range.getFrom());
                        intervalConflict.getCurrentInterval().setTo(range.getTo());
                    } else if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL) {
                        intervalConflict.getIntersectingInterval().setFrom(range.getFrom());
                        intervalConflict.getIntersectingInterval().setTo(range.getTo());
                        intervalsToUpdate.add(intervalConflict.getIntersectingInterval());
                    }
                }
                // A start conflict either moves the other interval to the resolution's range or
                // moves this log's start to the resolution's start date.
                if (conflict instanceof ActivityLogStartConflict) {
                    final ActivityLogStartConflict startConflict = (ActivityLogStartConflict) conflict;
                    final Resolution resolution = startConflict.getResolution();
                    final DateRange range = resolution.getDateRange();
                    if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_INTERSECTING_INTERVAL) {
                        startConflict.getIntersectingInterval().setFrom(range.getFrom());
                        startConflict.getIntersectingInterval().setTo(range.getTo());
                        intervalsToUpdate.add(startConflict.getIntersectingInterval());
                    } else if (resolution.getResolutionType() == Resolution.ResolutionType.CHANGE_START_TIME) {
                        this.activityLog.setStart(resolution.getStartDate());
                    }
                }
            }

            // A log that is not running must keep at least one interval. The check runs after
            // resolutions are applied, and returning here skips every storage write.
            if (this.activityLog.getState() != ActivityLog.ActivityLogState.RUNNING && activityLog.getIntervals().isEmpty()) {
                this.listener.showError(this.context.getString(R.string.activity_has_no_intervals));
                return;
            }

            // The collected intervals are written before this log. The isNew check then chooses
            // between insert and update.
            this.activityLog.setComment(this.comment);
            this.activityManager.updateIntervals(intervalsToUpdate);
            if (this.originalActivityLog.isNew()) {
                this.activityManager.save(this.originalActivityLog);
            } else {
                this.activityManager.update(this.originalActivityLog);
            }
            // Marks the save, so onStop leaves the stored data alone.
            this.saveDate = new Date();
            this.listener.onSave();
        } else {
            this.listener.showError(this.context.getString(R.string.select_or_create_activity));
        }
    }

    /**
     * Same as changeComment but without the equality check or a change event.
     */
    public void setComment(String comment) {
        this.activityLog.setComment(comment);
        this.comment = comment;
    }

    /**
     * A null value resets the field to its type default and sets the default flag; any other value
     * clears the flag. Only the first field with a matching id is changed, and the listener is
     * notified even when no field matches.
     */
    public void setFieldValue(long fieldId, Float value) {
        for (final ActivityField field : this.activityLog.getFields()) {
            if (field.getFieldId() == fieldId) {
                if (value == null) {
                    field.setDef(true);
                    field.setValue(this.getDefaultValue(fieldId, this.getActivityType().getId()));
                } else {
                    field.setDef(false);
                    field.setValue(value);
                }
                break;
            }
        }

        this.listener.onModelChange(this);
    }

    public void setPredefinedValue(ActivityField activityField, int position) {
        final List<String> predefinedValues = this.getPredefinedValues(activityField);
        // Positions at or past the end of the list are ignored and send no change event.
        if (position < predefinedValues.size()) {
            activityField.setPredefinedValue(predefinedValues.get(position));
            activityField.setDef(false);
            this.listener.onModelChange(this);
        }
    }

    /**
     * The field list is rebuilt from the field manager only when the type actually changes, so
     * values entered for the same type survive. load() then refreshes the image, color, comment
     * and tags for the type.
     */
    public void setTypeId(Long typeId) {
        final long originalTypeId = this.activityLog.getTypeId();
        this.activityLog.setTypeId(typeId);
        if (typeId != originalTypeId) {
            this.activityLog.setFields(this.fieldManager.getFields(this.activityLog));
        }
        this.load();
        this.listener.onModelChange(this);
    }

    /**
     * Callbacks from the model to its screen. Each one is called synchronously from one of the
     * model's own methods.
     */
    public interface Listener {
        void deleteCompleted();

        void onModelChange(EditLogViewModel model);

        void onSave();

        void showError(String error);

        void showIntersectAlert(ActivityLogConflict conflict);
    }

    /**
     * One display row per interval: the source interval, its dates and preformatted strings, and a
     * row position that RowPositionUtils.setupPositions sets after the rows are built.
     */
    public static class IntervalViewModel implements Sectionable {
        private String duration;
        private Date from;
        private String fromDateString;
        private String fromTimeString;
        private ActivityLogInterval interval;
        private RowPosition rowPosition;
        private Date to;
        private String toDateString;
        private String toTimeString;

        /**
         * FIRST stands until positions are set up for the whole list.
         */
        public IntervalViewModel() {
            this.rowPosition = RowPosition.FIRST;
        }

        public String getDuration() {
            return this.duration;
        }

        public Date getFrom() {
            return this.from;
        }

        public String getFromDateString() {
            return this.fromDateString;
        }

        public String getFromTimeString() {
            return this.fromTimeString;
        }

        public ActivityLogInterval getInterval() {
            return this.interval;
        }

        @Override
        public RowPosition getRowPosition() {
            return this.rowPosition;
        }

        public Date getTo() {
            return this.to;
        }

        public String getToDateString() {
            return this.toDateString;
        }

        public String getToTimeString() {
            return this.toTimeString;
        }


        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setFrom(Date from) {
            this.from = from;
        }

        public void setFromDateString(String fromDateString) {
            this.fromDateString = fromDateString;
        }

        public void setFromTimeString(String fromTimeString) {
            this.fromTimeString = fromTimeString;
        }

        public void setInterval(ActivityLogInterval interval) {
            this.interval = interval;
        }

        @Override
        public void setRowPosition(RowPosition rowPosition) {
            this.rowPosition = rowPosition;
        }

        public void setTo(Date to) {
            this.to = to;
        }

        public void setToDateString(String toDateString) {
            this.toDateString = toDateString;
        }

        public void setToTimeString(String toTimeString) {
            this.toTimeString = toTimeString;
        }
    }
}
