/*
 * Models one tracked activity, its timed intervals, custom field values, tags and pomodoro type,
 * and converts it to and from the Map/List/Double/String/Boolean shapes a JSON parser yields.
 * fromJson reads the scalar keys, then builds each interval with intervalFromJson and each field
 * value with activityFieldFromJson. toJson walks the same lists in reverse and turns times into
 * whole seconds. The string constants are the keys both directions share. Guid, id, revision,
 * modified date and deleted flag are reached through accessors inherited from Model.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class ActivityLog extends Model {

    /**
     * Key names shared by fromJson, intervalFromJson and toJson.
     */
    public static final String GUID = "guid";
    public static final String POMODORO_TYPE = "pomodoroType";
    public static final String ACTIVITY_GUID = "activityGuid";
    public static final String TODO_GUID = "todoGuid";
    public static final String START = "start";
    public static final String FINISH = "finish";
    public static final String COMMENT = "comment";
    public static final String CATEGORY_GUID = "categoryGuid";
    public static final String FIELD_VALUES = "fieldValues";
    public static final String TAGS = "tags";
    public static final String STATE = "state";
    public static final String START_DATE = "startDate";
    public static final String UPDATE_REVISION = "updateRevision";
    public static final String UPDATED_ON = "updatedOn";
    public static final String DELETED = "deleted";
    public static final String INTERVALS = "intervals";


    /**
     * stateIntValue numbers these 0, 1 and 2 in declaration order.
     */
    public enum ActivityLogState {
        STOPPED,
        RUNNING,
        PAUSED
    }
    private String comment;
    /**
     * Starts as an empty list so fromJson can append to it directly.
     */
    private List<ActivityField> fields = new ArrayList<>();
    private List<ActivityLogInterval> intervals;
    private Date notifyDate;
    private ActivityLogInterval.PomodoroType pomodoroType = ActivityLogInterval.PomodoroType.None;
    private Date start;
    private long startInSeconds;
    private ActivityLogState state;
    private int stateInt;
    private List<String> tags;
    private transient String todoGuid;
    private long todoId;
    private Type type;
    private String typeGuid;
    private long typeId;

    /**
     * Leaves intervals null, unlike the no-arg constructor. Set intervals before calling
     * getDuration or toJson, because both iterate it.
     */
    public ActivityLog(boolean pr) {
    }

    public ActivityLog() {
        intervals = new ArrayList<>();
    }

    /**
     * The "value" entry must be a Double, which is how JSON numbers arrive; it is narrowed to
     * float, so 2.5 becomes 2.5f. If the entry is missing, unboxing throws NullPointerException.
     * fieldId is left 0.
     */
    public static ActivityField activityFieldFromJson(Map value, long activityId) {
        String guid = (String) value.get("fieldGuid");
        String predefinedValue = (String) value.get("predefinedValue");
        float fieldValue = ((Double) value.get("value")).floatValue();
        ActivityField activityField = new ActivityField(fieldValue, predefinedValue, activityId, guid);
        return activityField;
    }

    /**
     * Treats null and empty as the same. null vs [] gives true, and null vs ["a"] gives false.
     * Otherwise it falls back to the collections' own equals, which for lists depends on order.
     */
    private boolean collectionsEqual(Collection a, Collection b) {
        if ((a == null || a.isEmpty()) && (b == null || b.isEmpty())) return true;
        else if ((a == null || a.isEmpty()) || (b == null || b.isEmpty())) return false;
        else return a.equals(b);
    }

    /**
     * The keys guid, categoryGuid, updateRevision and intervals must be present. Without them,
     * toLowerCase, unboxing or the loop throws NullPointerException. Guids are lowercased, so
     * later guid comparisons do not depend on the sender's case.
     */
    public static ActivityLog fromJson(Map activityJson) {
        ActivityLog activityLog = new ActivityLog();
        activityLog.setGuid(((String) activityJson.get(GUID)).toLowerCase());
        activityLog.setTypeGuid(((String) activityJson.get(CATEGORY_GUID)).toLowerCase());
        activityLog.setComment((String) activityJson.get(COMMENT));
        String stringState = (String) activityJson.get(STATE);
        // Any string other than exactly "STOPPED" or "RUNNING", null included, becomes PAUSED.
        activityLog.setState(stateFromString(stringState));

        // The start date is restored only for running logs, so stopped and paused logs keep start
        // null.
        if (activityLog.getState() == ActivityLogState.RUNNING) {
            Double millis = (Double) activityJson.get(START_DATE);
            if (millis != null) {
                // The fraction is dropped before scaling: 12.9 becomes 12, then 12000 ms.
                long stamp = millis.longValue() * 1000;// startDate is in seconds
                activityLog.setStart(new Date(stamp));
            }
        }
        Double curTime = (Double) activityJson.get(UPDATED_ON);
        if (curTime != null) {
            // Unlike startDate, updatedOn is stored without scaling.
            activityLog.setModifiedDate(curTime.longValue());
        }
        activityLog.setPomodoroType(pomodoroTypeFromString((String) activityJson.get(POMODORO_TYPE)));

        activityLog.setRevision(((Double) activityJson.get(UPDATE_REVISION)).longValue());
        activityLog.setDeleted((Boolean) activityJson.get(DELETED));

        List jsonIntervals = (List) activityJson.get(INTERVALS);
        List<ActivityLogInterval> intervals = new ArrayList<>();
        for (Object jsonInterval : jsonIntervals) {
            intervals.add(intervalFromJson((Map) jsonInterval));
        }
        activityLog.setIntervals(intervals);

        // fieldValues is optional. fromJson sets no id before this point, so each field gets
        // whatever id a freshly constructed log reports.
        List jsonFields = (List) activityJson.get(FIELD_VALUES);
        if (jsonFields != null) {
            for (Object jsonField : jsonFields) {
                activityLog.getFields().add(activityFieldFromJson((Map) jsonField, activityLog.getId()));
            }
        }
        List jsonTags = (List) activityJson.get(TAGS);
        // The parsed list is stored as-is and may be null.
        activityLog.setTags(jsonTags);

        if (activityJson.get(TODO_GUID) != null)
            activityLog.setTodoGuid(((String) activityJson.get(TODO_GUID)).toLowerCase());
        return activityLog;
    }

    /**
     * Matches on the first letter only, ignoring case: "Work" gives 1, "ShortBreak" 2, "LongBreak"
     * 3. "WorkReset" and "WorkQuit" also start with W and give 1. Null, empty or other text gives
     * 0.
     */
    public static int intPomodoroTypeFromString(String pomodoroType) {
        if (pomodoroType == null) return 0;
        if (pomodoroType.startsWith("w") || pomodoroType.startsWith("W")) return 1;
        else if (pomodoroType.startsWith("s") || pomodoroType.startsWith("S")) return 2;
        else if (pomodoroType.startsWith("l") || pomodoroType.startsWith("L")) return 3;
        else return 0;
    }

    /**
     * Case-sensitive first-letter test: 'S' gives 0, 'R' gives 1, anything else 2. An empty string
     * throws StringIndexOutOfBoundsException.
     */
    public static int intState(String state) {
        if ('S' == state.charAt(0)) {
            return 0; //stopped
        } else if ('R' == state.charAt(0)) {
            return 1; // running
        } else {
            return 2; // paused
        }
    }

    /**
     * The keys guid, start and finish must be present. start and finish are seconds and are
     * truncated, then multiplied by 1000 for Date.
     */
    public static ActivityLogInterval intervalFromJson(Map jInterval) {
        ActivityLogInterval interval = new ActivityLogInterval();
        interval.setGuid(((String) jInterval.get(GUID)).toLowerCase());
        interval.setComment((String) jInterval.get(COMMENT));
        interval.setFrom(new Date(((Double) jInterval.get(START)).longValue() * 1000L));
        interval.setTo(new Date(((Double) jInterval.get(FINISH)).longValue() * 1000L));
        interval.setPomodoroType(ActivityLog.pomodoroTypeFromString((String) jInterval.get(POMODORO_TYPE)));
        interval.setDeleted((Boolean) jInterval.get(DELETED));

        Double stamp = (Double) jInterval.get(UPDATED_ON);
        if (stamp != null) {
            interval.setModifiedDate(stamp.longValue());
        }
        return interval;
    }

    /**
     * Accepts the underscore spellings case-insensitively. The enum's own name "ShortBreak" does
     * not match "SHORT_BREAK" and falls through to None.
     */
    public static ActivityLogInterval.PomodoroType pomodoroTypeFromString(String typeStr) {
        if (typeStr == null || typeStr.isEmpty()) {
            return ActivityLogInterval.PomodoroType.None;
        } else if (typeStr.equalsIgnoreCase("WORK")) {
            return ActivityLogInterval.PomodoroType.Work;
        } else if (typeStr.equalsIgnoreCase("SHORT_BREAK")) {
            return ActivityLogInterval.PomodoroType.ShortBreak;
        } else if (typeStr.equalsIgnoreCase("LONG_BREAK")) {
            return ActivityLogInterval.PomodoroType.LongBreak;
        } else {
            return ActivityLogInterval.PomodoroType.None;
        }
    }

    /**
     * Exact, case-sensitive match. "running" therefore yields PAUSED.
     */
    public static ActivityLogState stateFromString(String stateString) {
        if ("STOPPED".equals(stateString)) {
            return ActivityLogState.STOPPED;
        } else if ("RUNNING".equals(stateString)) {
            return ActivityLogState.RUNNING;
        } else {
            return ActivityLogState.PAUSED;
        }
    }

    /**
     * Null and PAUSED both give 2.
     */
    public static int stateIntValue(ActivityLogState state) {
        if (state == ActivityLogState.STOPPED) return 0;
        if (state == ActivityLogState.RUNNING) return 1;
        else return 2;
    }

    /**
     * getGuid() on this must be non-null. The type is compared by guid when both sides have one,
     * and by typeId otherwise. start is compared null-safely. Intervals, tags and fields go
     * through collectionsEqual, and intervals in turn use ActivityLogInterval.equals (guid, from,
     * to).
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ActivityLog) {
            ActivityLog obj2 = (ActivityLog) obj;
            if (this.getGuid().equals(obj2.getGuid()) &&
                    this.getState() == obj2.getState() &&
                    (obj2.getTypeGuid() != null && this.getTypeGuid() != null ?
                            Objects.equals(obj2.getTypeGuid(), this.getTypeGuid()) :
                            obj2.getTypeId() == this.getTypeId()) &&
                    collectionsEqual(this.getIntervals(), obj2.getIntervals()) &&
                    ObjectUtils.equals(this.getStart(), obj2.getStart()) &&
                    collectionsEqual(obj2.getIntervals(), this.getIntervals()) &&
                    collectionsEqual(obj2.getTags(), this.getTags()) &&
                    collectionsEqual(obj2.getFields(), this.getFields()) &&
                    StringUtils.equals(obj2.getComment(), this.getComment())) {
                return true;
            } else
                return false;
        }
        return false;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Adds each interval's whole seconds. Intervals of 90 s and 30 s give 120.
     */
    public int getDuration() {
        int sum = 0;
        for (ActivityLogInterval item : this.getIntervals()) {
            sum += item.getDuration();
        }
        return sum;
    }

    public List<ActivityField> getFields() {
        return fields;
    }

    public List<ActivityLogInterval> getIntervals() {
        return intervals;
    }

    public Date getNotifyDate() {
        return notifyDate;
    }

    public ActivityLogInterval.PomodoroType getPomodoroType() {
        return pomodoroType;
    }

    public Date getStart() {
        return start;
    }

    public long getStartInSeconds() {
        return startInSeconds;
    }

    public ActivityLogState getState() {
        return state;
    }

    public int getStateInt() {
        return stateInt;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTodoGuid() {
        return todoGuid;
    }

    public long getTodoId() {
        return todoId;
    }

    public Type getType() {
        return type;
    }

    public String getTypeGuid() {
        return typeGuid;
    }

    public void setTypeGuid(String typeGuid) {
        this.typeGuid = typeGuid;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFields(List<ActivityField> fields) {
        this.fields = fields;
    }

    public void setIntervals(List<ActivityLogInterval> intervals) {
        this.intervals = intervals;
    }

    public void setNotifyDate(Date notifyDate) {
        this.notifyDate = notifyDate;
    }

    public void setPomodoroType(ActivityLogInterval.PomodoroType pomodoroType) {
        this.pomodoroType = pomodoroType;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStartInSeconds(long startInSeconds) {
        this.startInSeconds = startInSeconds;
    }

    public void setState(ActivityLogState state) {
        this.state = state;
    }

    public void setStateInt(int stateInt) {
        this.stateInt = stateInt;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTodoGuid(String todoGuid) {
        this.todoGuid = todoGuid;
    }

    public void setTodoId(long todoId) {
        this.todoId = todoId;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    /**
     * State is written as the number 0, 1 or 2 from stateIntValue, not as a name. updatedOn values
     * are copied unscaled, while start and finish times are converted to seconds.
     */
    public Map toJson() {
        Map<String, Object> activityLog = new HashMap<>();
        activityLog.put(GUID, this.getGuid());
        activityLog.put(CATEGORY_GUID, this.getTypeGuid());
        activityLog.put(STATE, stateIntValue(this.getState()));
        activityLog.put(START_DATE, this.getStart() != null ?
                this.getStart().getTime() / 1000L : null);
        activityLog.put(COMMENT, this.getComment());
        activityLog.put(DELETED, this.isDeleted());
        activityLog.put(UPDATE_REVISION, this.getRevision());
        activityLog.put(UPDATED_ON, this.getModifiedDate());

        List<ActivityLogInterval> intervals = this.getIntervals();
        List<Object> intervalsJson = new ArrayList<>();
        for (ActivityLogInterval interval : intervals) {
            Map<String, Object> intervalJson = new HashMap<>();
            intervalJson.put(GUID, interval.getGuid());
            intervalJson.put(ACTIVITY_GUID, this.getGuid());
            // Converts via the enum name's first letter. ShortBreak gives "ShortBreak", then 'S',
            // then 2.
            intervalJson.put(POMODORO_TYPE, ActivityLog.intPomodoroTypeFromString(interval.getPomodoroType().name()));
            // Interval comments and tags are not written. Only the keys set here go out.
            intervalJson.put(START, interval.getFrom().getTime() / 1000);
            intervalJson.put(FINISH, interval.getTo().getTime() / 1000);
            intervalJson.put(DELETED, interval.isDeleted());
            intervalJson.put(UPDATE_REVISION, interval.getRevision());
            intervalJson.put(UPDATED_ON, interval.getModifiedDate());

            intervalsJson.add(intervalJson);
        }

        List<Object> fieldsJson = new ArrayList<>();
        for (ActivityField field : this.getFields()) {
            Map<String, Object> fieldJson = new HashMap<>();
            fieldJson.put("fieldGuid", field.getFieldGuid());
            fieldJson.put("value", field.getValue());
            fieldJson.put("predefinedValue", field.getPredefinedValue());
            fieldsJson.add(fieldJson);
        }

        activityLog.put(FIELD_VALUES, fieldsJson);
        // The log-level pomodoro type is the enum ordinal: None 0, Work 1, ShortBreak 2, LongBreak
        // 3. These match what intPomodoroTypeFromString gives for those four.
        activityLog.put("pomodoroType", this.getPomodoroType().ordinal());
        activityLog.put("intervals", intervalsJson);
        activityLog.put("tags", this.getTags());
        if (this.getTodoGuid() != null) activityLog.put("todoGuid", this.getTodoGuid());
        return activityLog;
    }
}
