package io.timetrack.timetrackapp.core.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.sync.SyncManager;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps no mutable state of its own: the repositories passed in do the per-entity reads and
 * writes, while this class owns the transaction boundaries and the id/GUID translation between
 * them.
 */
public class SyncRepository extends BaseRepository {

    private static final Logger LOG = LoggerFactory.getLogger(SyncRepository.class);

    //database table name for daily todo completions
    private static final String TABLE_TODO_COMPLETION = "todo_daily_completion";

    /**
     * Per-entity repositories. Most calls below pass them the SQLiteDatabase whose transaction is
     * open here, so their work commits or rolls back together with it.
     */
    protected final TypeRepository typeRepository;
    protected final ActivityLogRepository activityLogRepository;
    protected final GoalRepository goalRepository;
    protected final ReportRepository reportRepository;
    protected final FieldRepository fieldRepository;
    protected final TodoRepository todoRepository;
    protected final TodoDailyCompletionRepository completionRepository;

    /**
     * Takes every collaborator ready-made, and the methods below call them without null checks, so
     * all seven repositories must be non-null before any sync or count method runs.
     */
    public SyncRepository(DatabaseHelper helper,
                          TypeRepository typeRepository,
                          ActivityLogRepository activityLogRepository,
                          GoalRepository goalRepository,
                          ReportRepository reportRepository,
                          FieldRepository fieldRepository,
                          TodoRepository todoRepository,
                          TodoDailyCompletionRepository completionRepository) {
        // The base class keeps the helper, which later supplies getReadableDatabase,
        // getWritableDatabase and the databaseHelper that a restore uses to wipe data.
        super(helper);
        this.typeRepository = typeRepository;
        this.activityLogRepository = activityLogRepository;
        this.goalRepository = goalRepository;
        this.reportRepository = reportRepository;
        this.fieldRepository = fieldRepository;
        this.todoRepository = todoRepository;
        this.completionRepository = completionRepository;
    }

    /**
     * Holder for one outgoing batch. It stores the seven lists as given, so the getters return the
     * same list objects the finders built, already carrying the GUID references filled in by
     * findUnsyncedEntities or findAllEntities.
     */
    public static class SyncEntities {
        private final List<Type> types;
        private final List<ActivityLog> activityLogs;
        private final List<Goal> goals;
        private final List<Report> reports;
        private final List<Field> fields;
        private final List<Todo> todos;
        private final List<TodoDailyCompletion> completions;

        public SyncEntities(List<Type> types,
                          List<ActivityLog> activityLogs,
                          List<Goal> goals,
                          List<Report> reports,
                          List<Field> fields,
                          List<Todo> todos,
                          List<TodoDailyCompletion> completions) {
            this.types = types;
            this.activityLogs = activityLogs;
            this.goals = goals;
            this.reports = reports;
            this.fields = fields;
            this.todos = todos;
            this.completions = completions;
        }

        public List<ActivityLog> getActivityLogs() {
            return activityLogs;
        }

        public List<TodoDailyCompletion> getCompletions() {
            return completions;
        }

        public List<Field> getFields() {
            return fields;
        }

        public List<Goal> getGoals() {
            return goals;
        }

        public List<Report> getReports() {
            return reports;
        }

        public List<Todo> getTodos() {
            return todos;
        }

        public List<Type> getTypes() {
            return types;
        }
    }

    /**
     * Selects how sync treats incoming rows. DEFAULT matches each entity to an existing local row
     * by id or GUID and updates it. The other two never look up local rows and always insert, and
     * RESTORE_BACKUP also wipes local data first. Only DEFAULT returns early on an all-empty
     * batch.
     */
    public enum SyncMode {
        FIRST_SYNC,
        RESTORE_BACKUP,
        DEFAULT
    }

    /**
     * Overload for the ordinary incremental case. It behaves exactly like the full sync with
     * SyncMode.DEFAULT, including the early return of 0 when every list is empty.
     */
    public int sync(List<Type> types,
                    List<ActivityLog> activityLogs,
                    List<Goal> goals,
                    List<Report> reports,
                    List<Field> fields,
                    List<Todo> todos,
                    List<TodoDailyCompletion> completions,
                    Integer revision) {
        return sync(types, activityLogs, goals, reports, fields, todos, completions, revision, SyncMode.DEFAULT);
    }

    private List<TodoDailyCompletion> findUnsyncedCompletions(Integer revision, SQLiteDatabase database) {
        List<TodoDailyCompletion> completions = completionRepository.findCompletions(revision, database);
        
        if (completions.isEmpty()) {
            return new ArrayList<>();
        }
        
        List<Todo> todos = todoRepository.findTodos(null, database);
        Map<Long, String> todoIdToGuidMap = new HashMap<>();
        for (Todo todo : todos) {
            todoIdToGuidMap.put(todo.getId(), todo.getGuid());
        }
        
        // Populate todoGuid for each completion
        for (TodoDailyCompletion completion : completions) {
            String todoGuid = todoIdToGuidMap.get(completion.getTodoId());
            if (todoGuid != null) {
                completion.setTodoGuid(todoGuid);
            } else {
                LOG.warn("Todo GUID not found for todoId: {}", completion.getTodoId());
            }
        }
        
        return completions;
    }

    /**
     * Loads goals for the revision and replaces each goal's type GUID list with GUIDs looked up
     * from its type ids. Ids with no matching type are dropped, so the list can be shorter:
     * typeIds [3, 7] with only type 3 stored yield one GUID. The list is rebuilt from scratch, so
     * any GUIDs the goal already held are discarded.
     */
    private List<Goal> findUnsyncedGoals(Integer revision, SQLiteDatabase database) {
        List<Goal> goals = goalRepository.findGoals(revision, database);
        
        if (goals.isEmpty()) {
            return new ArrayList<>();
        }
        
        ArrayList<Type> types = typeRepository.findAll(false, database);
        Map<Long, String> typeIdToGuidMap = new HashMap<>();
        for (Type type : types) {
            typeIdToGuidMap.put(type.getId(), type.getGuid());
        }

        // Sync typeIds -> typeGuids
        for (Goal goal : goals) {
            List<String> typeGuids = new ArrayList<>();
            for (Long typeId : goal.getTypeIds()) {
                String guid = typeIdToGuidMap.get(typeId);
                if (guid != null) {
                    typeGuids.add(guid);
                }
            }
            goal.setTypeGuids(typeGuids);
        }

        return goals;
    }

    private List<Todo> findUnsyncedTodos(Integer revision, SQLiteDatabase database) {
        List<Todo> todos = todoRepository.findTodos(revision, database);
        
        if (todos.isEmpty()) {
            return new ArrayList<>();
        }
        
        ArrayList<Type> types = typeRepository.findAll(false, database);
        Map<Long, String> typeIdToGuidMap = new HashMap<>();
        for (Type type : types) {
            typeIdToGuidMap.put(type.getId(), type.getGuid());
        }

        // Sync typeId -> typeGuid
        for (Todo todo : todos) {
            String typeGuid = typeIdToGuidMap.get(todo.getTypeId());
            if (typeGuid != null) {
                todo.setTypeGuid(typeGuid);
            } else {
                LOG.warn("Type GUID not found for typeId: {}", todo.getTypeId());
            }
        }

        return todos;
    }

    private Long getCompletionId(TodoDailyCompletion completion, SQLiteDatabase database) {
        if (completion.getId() > 0) {
            return completion.getId();
        }
        // The GUID is passed as a bound argument. If several rows shared a GUID, moveToFirst takes
        // the first row the query returns.
        Cursor cursor = database.rawQuery("SELECT id FROM " + TABLE_TODO_COMPLETION + " WHERE guid = ?",
                new String[]{completion.getGuid()});
        // Stays null when the cursor is empty, so the caller falls through to save.
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Field variant of the id lookup: a positive id first, otherwise the field table by GUID,
     * otherwise null.
     */
    private Long getFieldId(Field field, SQLiteDatabase database) {
        if (field.getId() > 0) {
            return field.getId();
        }
        Cursor cursor = database.rawQuery("SELECT id FROM field WHERE guid = ?", new String[]{field.getGuid()});
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Goal variant of the id lookup, querying the goal table by GUID when the object has no
     * positive id.
     */
    private Long getGoalId(Goal goal, SQLiteDatabase database) {
        if (goal.getId() > 0) {
            return goal.getId();
        }
        Cursor cursor = database.rawQuery("SELECT id FROM goal WHERE guid = ?", new String[]{goal.getGuid()});
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Counts how many ancestors of a type are reachable through parent GUIDs in the given map,
     * climbing one parent per recursive call. A root (null or empty parent GUID) has level 0. With
     * A a root, B under A and C under B, C's call climbs B, then A, and returns 2. A parent GUID
     * not in the map still adds one and stops, so a type whose parent is absent from the list gets
     * level 1.
     */
    private int getLevel(Type type, int level, Map<String, Type> allTypes) {
        if (type.getParentGuid() != null && !type.getParentGuid().isEmpty()) {
            Type parentType = allTypes.get(type.getParentGuid());
            if (parentType != null) {
                level += 1;
                return getLevel(parentType, level, allTypes);
            } else {
                return level + 1;
            }
        } else {
            return level;
        }
    }

    /**
     * Log variant of the id lookup, querying the log table by GUID when the object has no positive
     * id.
     */
    private Long getLogId(ActivityLog activityLog, SQLiteDatabase database) {
        if (activityLog.getId() > 0) {
            return activityLog.getId();
        }
        Cursor cursor = database.rawQuery("SELECT id FROM log WHERE guid = ?", new String[]{activityLog.getGuid()});
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Report variant of the id lookup, querying the report table by GUID when the object has no
     * positive id.
     */
    private Long getReportId(Report report, SQLiteDatabase database) {
        if (report.getId() > 0) {
            return report.getId();
        }
        Cursor cursor = database.rawQuery("SELECT id FROM report WHERE guid = ?", new String[]{report.getGuid()});
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    private Long getTodoId(Todo todo, SQLiteDatabase database) {
        if (todo.getId() > 0) {
            return todo.getId();
        }
        Cursor cursor = database.rawQuery("SELECT id FROM todo WHERE guid = ?", new String[]{todo.getGuid()});
        Long id = null;
        if (cursor.moveToFirst()) {
            id = cursor.getLong(0);
        }
        cursor.close();
        return id;
    }

    private void populateTodoGuidsOnLogs(List<io.timetrack.timetrackapp.core.model.ActivityLog> activityLogs, 
                                         List<io.timetrack.timetrackapp.core.model.Todo> todos,
                                         SQLiteDatabase database) {
        // Get all todos with their GUIDs for lookup
        List<io.timetrack.timetrackapp.core.model.Todo> allTodos = todoRepository.findAll();
        Map<Long, String> todoIdToGuidMap = new HashMap<>();
        for (io.timetrack.timetrackapp.core.model.Todo todo : allTodos) {
            todoIdToGuidMap.put(todo.getId(), todo.getGuid());
        }
        
        // Populate todoGuid on activity logs
        for (io.timetrack.timetrackapp.core.model.ActivityLog log : activityLogs) {
            if (log.getTodoId() > 0) {
                String todoGuid = todoIdToGuidMap.get(log.getTodoId());
                if (todoGuid != null) {
                    log.setTodoGuid(todoGuid);
                }
            }
        }
    }

    /**
     * Orders types so that each one comes after its ancestors in the list. sync and firstSync rely
     * on this because a child's parent id is resolved from ids recorded when earlier types were
     * saved. Collections.sort is stable, so types of equal level keep their input order: [C(2),
     * A(0), B(1)] becomes [A, B, C]. The caller's list is sorted in place.
     */
    private void sortByLevel(List<Type> types) {
        Map<Type, Integer> typeLevelMap = new HashMap<>();
        Map<String, Type> typeGuidMap = new HashMap<>();
        
        // Create a map with GUIDs as keys
        for (Type type : types) {
            typeGuidMap.put(type.getGuid(), type);
        }
        
        // Calculate levels using GUIDs
        for (Type type : types) {
            int level = getLevel(type, 0, typeGuidMap);
            typeLevelMap.put(type, level);
        }

        // Levels are computed once into the map, so the comparator does no recursion. Every type
        // in the list has an entry, so l1 and l2 are not null.
        Collections.sort(types, (o1, o2) -> {
            Integer l1 = typeLevelMap.get(o1);
            Integer l2 = typeLevelMap.get(o2);
            return l1.compareTo(l2);
        });
    }

    /**
     * Builds an outgoing batch the same way as findUnsyncedEntities but passes null instead of a
     * revision to every finder. The transaction is ended without being marked successful, so any
     * change made inside it would be rolled back.
     */
    public SyncEntities findAllEntities() {
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        ArrayList<io.timetrack.timetrackapp.core.model.Type> types = typeRepository.findTypes(null, database);
        List<io.timetrack.timetrackapp.core.model.ActivityLog> activityLogs = activityLogRepository.findLogs2(null, database);
        List<io.timetrack.timetrackapp.core.model.Goal> goals = findUnsyncedGoals(null, database);
        ArrayList<io.timetrack.timetrackapp.core.model.Report> reports = reportRepository.findReports(null, database);
        ArrayList<io.timetrack.timetrackapp.core.model.Field> fields = fieldRepository.findFields(null, database);
        List<io.timetrack.timetrackapp.core.model.Todo> todos = findUnsyncedTodos(null, database);
        List<io.timetrack.timetrackapp.core.model.TodoDailyCompletion> completions = findUnsyncedCompletions(null, database);
        
        // Populate todoGuid on activity logs after fetching todos
        populateTodoGuidsOnLogs(activityLogs, todos, database);
        
        database.endTransaction();
        return new SyncEntities(types, activityLogs, goals, reports, fields, todos, completions);
    }

    public SyncEntities findUnsyncedEntities(Integer revision) {
        SQLiteDatabase database = getReadableDatabase();
        database.beginTransaction();
        ArrayList<io.timetrack.timetrackapp.core.model.Type> types = typeRepository.findTypes(revision, database);
        List<io.timetrack.timetrackapp.core.model.ActivityLog> activityLogs = activityLogRepository.findLogs2(revision, database);
        List<io.timetrack.timetrackapp.core.model.Goal> goals = findUnsyncedGoals(revision, database);
        ArrayList<io.timetrack.timetrackapp.core.model.Report> reports = reportRepository.findReports(revision, database);
        ArrayList<io.timetrack.timetrackapp.core.model.Field> fields = fieldRepository.findFields(revision, database);
        List<io.timetrack.timetrackapp.core.model.Todo> todos = findUnsyncedTodos(revision, database);
        List<io.timetrack.timetrackapp.core.model.TodoDailyCompletion> completions = findUnsyncedCompletions(revision, database);
        
        // Populate todoGuid on activity logs after fetching todos
        populateTodoGuidsOnLogs(activityLogs, todos, database);
        
        // Ending without setTransactionSuccessful rolls back, which leaves the database as it was;
        // the returned lists are already in memory.
        database.endTransaction();
        return new SyncEntities(types, activityLogs, goals, reports, fields, todos, completions);
    }

    public Pair<Long, User.AccountType> firstSync(Reader reader, SyncManager.SyncManagerProgressListener listener) throws IOException {
        JsonReader jsonReader = new JsonReader(reader);
        SQLiteDatabase database = getWritableDatabase();
        // Stays 0 if the document has no updateRevision key.
        long revision = 0;
        Map<String, Long> typeIds = new HashMap<>();
        // Maps GUID to local id for imported fields; activity field values and reports read it.
        Map<String, Long> fieldIds = new HashMap<>();
        Map<String, String> logIdToTodoGuidMap = new HashMap<>();

        // Top-level keys of the snapshot object. Any other key except accountType is skipped
        // whole.
        final String UPDATE_REVISION_KEY = "updateRevision";
        final String ACTIVITY_TYPES_KEY = "activityTypes";
        final String ACTIVITIES_KEY = "activities";
        final String FIELDS_KEY = "fields";
        final String GOALS_KEY = "goals";
        final String REPORTS_KEY = "reports";
        final String TODOS_KEY = "todos";
        final String TODO_COMPLETIONS_KEY = "todoDailyCompletions";

        // Returned when the document has no accountType key or when its value fails to parse.
        User.AccountType accountType = User.AccountType.PREMIUM_NO_SYNC;

        // One Gson instance turns each array element into a generic Map. Numbers in such maps come
        // back as Double, which is why field values below are cast to Double.
        Gson gson = new Gson();

        try {
            // The transaction opens before any token is read, so an exception anywhere in parsing
            // or saving leaves the tables unchanged once finally ends it.
            database.beginTransaction();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();
                if (UPDATE_REVISION_KEY.equals(name)) {
                    revision = jsonReader.nextLong();
                } else if (ACTIVITY_TYPES_KEY.equals(name)) {
                    jsonReader.beginArray();
                    List<Type> types = new ArrayList<>();
                    while (jsonReader.hasNext()) {
                        // Each element becomes a Map, and Type.fromJson builds the model from it.
                        // All types are collected before any is saved so the list can be sorted by
                        // depth.
                        Map<String, Object> typeData = gson.fromJson(jsonReader, Map.class);
                        Type type = Type.fromJson(typeData);
                        types.add(type);
                    }
                    // Sorting puts each type after the ancestors found in this list, so in the
                    // loop below a parent's id is already in typeIds when its child is saved. A
                    // parent missing from the document gives a null parent id.
                    sortByLevel(types);
                    for (Type type : types) {
                        // Resolve parent GUID to ID for parent-child relationships
                        Long parentId = typeIds.get(type.getParentGuid());
                        type.setParentId(parentId);
                        // Other sections use the id returned by save for this GUID.
                        Long typeId = typeRepository.save(type, database);
                        typeIds.put(type.getGuid(), typeId);
                    }
                    // parent-child relationship for activity types
                    for (Type type : types) {
                        // A second pass re-resolves each parent against the complete typeIds map
                        // and writes it with update(type). This covers any child saved before its
                        // parent's id was known.
                        if (StringUtils.isNotEmpty(type.getParentGuid())) {
                            Long parentId = typeIds.get(type.getParentGuid());
                            type.setParentId(parentId);
                            typeRepository.update(type);
                        }
                    }
                    // Progress stage 1 is reported once, after all types are stored, with a count
                    // of 0.
                    if (listener != null) {
                        listener.didUpdateProgress(1, 0);
                    }
                    jsonReader.endArray();
                } else if (FIELDS_KEY.equals(name)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Map<String, Object> fieldData = gson.fromJson(jsonReader, Map.class);
                        Field field = Field.fromJson(fieldData);
                        
                        // Resolve type GUIDs to type IDs for TypeField relationships
                        for (TypeField typeField : field.getTypeFields()) {
                            // A type GUID not imported earlier in this document leaves the
                            // TypeField's type id as it was, and a warning is logged.
                            Long typeId = typeIds.get(typeField.getTypeGuid());
                            if (typeId != null) {
                                typeField.setTypeId(typeId);
                            } else {
                                LOG.warn("Type GUID not found for TypeField: {} in Field: {}", typeField.getTypeGuid(), field.getGuid());
                            }
                        }
                        
                        // fieldIds records whatever id the field carries after save returns.
                        fieldRepository.save(field);
                        fieldIds.put(field.getGuid(), field.getId());
                    }
                    jsonReader.endArray();
                } else if (ACTIVITIES_KEY.equals(name)) {
                    jsonReader.beginArray();
                    // Counts stored logs only, for progress reporting.
                    int count = 0;
                    while (jsonReader.hasNext()) {
                        // Activities are read token by token rather than through Gson, so each
                        // property can be converted as it arrives.
                        jsonReader.beginObject();
                        ActivityLog activityLog = new ActivityLog();
                        while(jsonReader.hasNext()) {
                            String propertyName = jsonReader.nextName();
                            // JSON nulls are consumed and skipped before the property checks. So
                            // nextString or nextLong below never meets a null, the setter is not
                            // called, and the model keeps its default.
                            if(jsonReader.peek() == JsonToken.NULL) {
                                jsonReader.skipValue();
                                continue;
                            }

                            if(propertyName.equals("guid")) {
                                activityLog.setGuid(jsonReader.nextString().toLowerCase());
                            } else if(propertyName.equals("categoryGuid")) {
                                activityLog.setTypeGuid(jsonReader.nextString().toLowerCase());
                            } else if(propertyName.equals("pomodoroType")) {
                                activityLog.setPomodoroType(ActivityLog.pomodoroTypeFromString(jsonReader.nextString()));
                            } else if(propertyName.equals("deleted")) {
                                activityLog.setDeleted(jsonReader.nextBoolean());
                            } else if(propertyName.equals("state")) {
                                // The state arrives as a string and is stored as the integer code
                                // ActivityLog.intState returns for it.
                                activityLog.setStateInt(ActivityLog.intState(jsonReader.nextString()));
                            } else if(propertyName.equals("startDate")) {
                                activityLog.setStartInSeconds(jsonReader.nextLong());
                            } else if(propertyName.equals("updatedOn")) {
                                activityLog.setModifiedDate(jsonReader.nextLong());
                            } else if(propertyName.equals("updateRevision")) {
                                activityLog.setRevision(jsonReader.nextLong());
                            } else if(propertyName.equals("comment")) {
                                activityLog.setComment(jsonReader.nextString());
                            } else if(propertyName.equals("tags")) {
                                jsonReader.beginArray();
                                // tags stays null for an empty array and becomes a list only once
                                // a first tag is read: [] sets null, and ["a"] sets a one-element
                                // list.
                                List<String> tags = null;
                                while (jsonReader.hasNext()) {
                                    if(tags == null) {
                                        tags = new ArrayList<>();
                                    }
                                    tags.add(jsonReader.nextString());
                                }
                                jsonReader.endArray();
                                activityLog.setTags(tags);
                            } else if(propertyName.equals("fieldValues")) {
                                List<ActivityField> activityFields = new ArrayList<>();
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    // Each value is a Gson Map: value is a Double, and fieldGuid
                                    // and predefinedValue are strings. An entry is kept only if
                                    // its fieldGuid was imported in the fields section and it has
                                    // a numeric value; other entries are dropped without a log.
                                    Map<String, Object> fieldValueMap = gson.fromJson(jsonReader, Map.class);
                                    Double value = (Double) fieldValueMap.get("value");
                                    String fieldGuid = (String) fieldValueMap.get("fieldGuid");
                                    String predefinedValue = (String) fieldValueMap.get("predefinedValue");
                                    Long fieldId = fieldIds.get(fieldGuid);
                                    if(fieldId != null) {
                                        if(value != null) {
                                            ActivityField activityField = new ActivityField(value.floatValue(), predefinedValue, 0L, fieldId);
                                            activityFields.add(activityField);
                                        }
                                    }
                                }
                                activityLog.setFields(activityFields);
                                jsonReader.endArray();
                            } else if(propertyName.equals("intervals")) {
                                List<ActivityLogInterval> intervals = new ArrayList<>();
                                jsonReader.beginArray();
                                while (jsonReader.hasNext()) {
                                    jsonReader.beginObject();
                                    ActivityLogInterval interval = new ActivityLogInterval();
                                    while (jsonReader.hasNext()) {
                                        String name3 = jsonReader.nextName();
                                        // Interval keys not listed here fall to default and are
                                        // skipped.
                                        switch (name3) {
                                            case "guid":
                                                interval.setGuid(jsonReader.nextString().toLowerCase()); break;
                                            case "start":
                                                interval.setFromSeconds(jsonReader.nextLong()); break;
                                            case "finish":
                                                interval.setToSeconds(jsonReader.nextLong()); break;
                                            case "pomodoroType":
                                                interval.setPomodoroType(ActivityLog.pomodoroTypeFromString(jsonReader.nextString())); break;
                                            case "updatedOn":
                                                interval.setModifiedDate(jsonReader.nextLong()); break;
                                            case "updateRevision":
                                                interval.setRevision(jsonReader.nextLong()); break;
                                            case "deleted":
                                                interval.setDeleted(jsonReader.nextBoolean()); break;
                                            default:
                                                jsonReader.skipValue();
                                        }
                                    }
                                    jsonReader.endObject();
                                    intervals.add(interval);
                                }
                                jsonReader.endArray();
                                activityLog.setIntervals(intervals);
                            } else if(propertyName.equals("todoGuid")) {
                                activityLog.setTodoGuid(jsonReader.nextString().toLowerCase());
                            } else {
                                jsonReader.skipValue();
                            }
                        }
                        // The log's type must have been imported earlier in this document. A
                        // missing or non-positive id throws SQLException, which aborts the whole
                        // import: the catch below logs it, the transaction rolls back, and no
                        // revision is returned.
                        Long typeId = typeIds.get(activityLog.getTypeGuid());
                        if(typeId != null && typeId > 0) {
                            activityLog.setTypeId(typeId);
                            activityLogRepository.save(activityLog, database, true);
                            if (activityLog.getTodoGuid() != null) {
                                logIdToTodoGuidMap.put(activityLog.getGuid(), activityLog.getTodoGuid());
                            }
                            count++;
                            // With 250 logs, progress stage 2 is reported at 100 and at 200; the
                            // last 50 are not reported separately.
                            if (count % 100 == 0 && listener != null) {
                                listener.didUpdateProgress(2, count);
                            }
                        } else {
                            throw new SQLException("activityTypeId not found for guid: " + activityLog.getTypeGuid());
                        }
                        jsonReader.endObject();
                    }
                    jsonReader.endArray();
                } else if (GOALS_KEY.equals(name)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Map<String, Object> goalData = gson.fromJson(jsonReader, Map.class);
                        Goal goal = Goal.fromJson(goalData);
                        
                        // Resolve type GUIDs to type IDs for goal relationships
                        List<Long> typeIdsList = new ArrayList<>();
                        for (String typeGuid : goal.getTypeGuids()) {
                            // An unknown type GUID adds null to the list, so the id list keeps one
                            // entry per GUID, in the same order.
                            Long typeId = typeIds.get(typeGuid);
                            typeIdsList.add(typeId);
                        }
                        goal.setTypeIds(typeIdsList);
                        
                        goalRepository.save(goal, database);
                    }
                    jsonReader.endArray();
                } else if (REPORTS_KEY.equals(name)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Map<String, Object> reportData = gson.fromJson(jsonReader, Map.class);
                        Report report = Report.fromJson(reportData);
                        
                        // Resolve field GUID to field ID
                        if (StringUtils.isNotEmpty(report.getFieldGuid())) {
                            Long fieldId = fieldIds.get(report.getFieldGuid());
                            // With no matching field, the report keeps the field id
                            // Report.fromJson gave it.
                            if (fieldId != null) {
                                report.setFieldId(fieldId);
                            }
                        }
                        
                        reportRepository.save(report, database);
                    }
                    jsonReader.endArray();
                } else if (TODOS_KEY.equals(name)) {
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Map<String, Object> todoData = gson.fromJson(jsonReader, Map.class);
                        Todo todo = Todo.fromJson(todoData);
                        
                        // Resolve type GUID to type ID
                        Long typeId = typeIds.get(todo.getTypeGuid());
                        if (typeId != null) {
                            todo.setTypeId(typeId);
                        }
                        
                        todoRepository.save(todo, database);
                    }
                    jsonReader.endArray();
                } else if (TODO_COMPLETIONS_KEY.equals(name)) {
                    // Build mapping of todo GUIDs to todo IDs from existing items in DB
                    Map<String, Long> todoIdToGuidMap = new HashMap<>();
                    Cursor cursor = database.rawQuery("SELECT guid, id FROM todo", null);
                    if (cursor.moveToFirst()) {
                        do {
                            String guid = cursor.getString(0);
                            long id = cursor.getLong(1);
                            todoIdToGuidMap.put(guid, id);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        Map<String, Object> completionData = gson.fromJson(jsonReader, Map.class);
                        TodoDailyCompletion completion = TodoDailyCompletion.fromJson(completionData);
                        
                        // Resolve todo GUID to todo ID
                        Long todoId = todoIdToGuidMap.get(completion.getTodoGuid());
                        if (todoId != null) {
                            completion.setTodoId(todoId);
                        }
                        
                        completionRepository.save(completion, database);
                    }
                    jsonReader.endArray();
                } else if (!"accountType".equals(name)) {
                    jsonReader.skipValue();
                } else {
                    try {
                        // A failure in valueOfName is logged and leaves the previous value, which
                        // is PREMIUM_NO_SYNC unless an earlier accountType key set another.
                        accountType = User.AccountType.valueOfName(jsonReader.nextString());
                        if(accountType == User.AccountType.FREE) {
                            // a FREE account is treated as premium without sync
                            accountType = User.AccountType.PREMIUM_NO_SYNC;
                        }
                    } catch (Exception e) {
                        LOG.warn("Failed to parse account type");
                    }
                }
            }
            jsonReader.endObject();

            // Link imported logs to their todos once all todos are stored
            if (!logIdToTodoGuidMap.isEmpty()) {
                Map<String, Long> guidToIdMap = new HashMap<>();
                Cursor cursor = database.rawQuery("SELECT guid, id FROM todo", null);
                if (cursor.moveToFirst()) {
                    do {
                        guidToIdMap.put(cursor.getString(0), cursor.getLong(1));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                for (Map.Entry<String, String> entry : logIdToTodoGuidMap.entrySet()) {
                    String logGuid = entry.getKey();
                    String todoGuid = entry.getValue();
                    Long todoId = guidToIdMap.get(todoGuid);
                    if (todoId != null) {
                        ContentValues values = new ContentValues();
                        values.put("todo_id", todoId);
                        database.update("log", values, "guid = ?", new String[]{logGuid});
                    }
                }
            }

            database.setTransactionSuccessful();
            return Pair.create(revision, accountType);
        } catch (SQLException e) {
            LOG.error("First sync failed", e);
        } finally {
            database.endTransaction();
        }

        // A failed import returns no revision, so none is recorded; the account type is still
        // reported.
        return Pair.create(null, accountType);
    }

    /**
     * Clears the pending state for the GUIDs the server confirmed, one repository per entity kind,
     * in a single transaction. A failure is logged and rolled back, and the method returns true on
     * every path, whether or not the transaction committed.
     */
    public boolean markAsSynced(Set<String> typeGuids,
                                Set<String> activityGuids,
                                Set<String> intervalGuids,
                                Set<String> goalGuids,
                                Set<String> reportGuids,
                                Set<String> fieldGuids,
                                Set<String> todoGuids,
                                Set<String> completionGuids) {
        SQLiteDatabase database = getWritableDatabase();

        // The changed-activity set is fetched before the transaction and cleared only after
        // setTransactionSuccessful, so a failure leaves it as it was.
        Set<String> lastChangedActivities = activityLogRepository.getChangedActivityGuids();
        // Activity GUIDs are passed as a List, while every other kind takes its Set directly.
        List<String> activityGuidsList = new ArrayList<>(activityGuids);

        try {
            database.beginTransaction();
            typeRepository.markAsSynced(typeGuids, database);
            activityLogRepository.markAsSynced(activityGuidsList, database);
            activityLogRepository.markIntervalsAsSynced(intervalGuids, database);
            goalRepository.markAsSynced(goalGuids, database);
            reportRepository.markAsSynced(reportGuids, database);
            fieldRepository.markAsSynced(fieldGuids, database);
            todoRepository.markAsSynced(todoGuids, database);
            completionRepository.markAsSynced(completionGuids, database);
            database.setTransactionSuccessful();

            lastChangedActivities.clear();
        } catch (Exception e) {
            LOG.error(e.getMessage());
        } finally {
            database.endTransaction();
        }
        return true;
    }

    /**
     * Sums the dirty counts of all seven entity kinds. Each count is a separate repository call,
     * with no shared transaction.
     */
    public int numberOfUnsyncedEntities() {
        int result = 0;

        result += typeRepository.numberOfDirtyTypes();
        result += activityLogRepository.numberOfDirtyActivities();
        result += goalRepository.numberOfDirtyGoals();
        result += reportRepository.numberOfDirtyReports();
        result += fieldRepository.numberOfDirtyFields();
        result += todoRepository.numberOfDirtyTodos();
        result += completionRepository.numberOfDirtyCompletions();

        return result;
    }

    /**
     * Applies server entities to the local tables in one transaction and marks each one clean at
     * the given revision. Any exception rolls back the whole batch, is logged and is thrown on, so
     * that the caller records no revision. The result is 0 on every other path.
     */
    public int sync(List<io.timetrack.timetrackapp.core.model.Type> types,
                 List<io.timetrack.timetrackapp.core.model.ActivityLog> activityLogs,
                 List<io.timetrack.timetrackapp.core.model.Goal> goals,
                 List<io.timetrack.timetrackapp.core.model.Report> reports,
                 List<io.timetrack.timetrackapp.core.model.Field> fields,
                 List<io.timetrack.timetrackapp.core.model.Todo> todos,
                 List<TodoDailyCompletion> completions,
                 Integer revision,
                 SyncMode mode) {
        SQLiteDatabase database = getWritableDatabase();

        // The early exit applies only to DEFAULT. A FIRST_SYNC or RESTORE_BACKUP call with empty
        // lists still runs, so restoring an empty backup clears local data. Every list must be
        // non-null, since isEmpty is called on each.
        if(types.isEmpty() && activityLogs.isEmpty() && goals.isEmpty() && reports.isEmpty() && fields.isEmpty() && todos.isEmpty() && completions.isEmpty() && mode == SyncMode.DEFAULT) {
            return 0;
        }

        try {
            database.beginTransaction();

            if(mode == SyncMode.RESTORE_BACKUP) {
                // Clearing happens inside the same transaction, so a failure later in the batch
                // brings the old data back as well.
                databaseHelper.clearData(database);
            }

            // typeIds starts from the local types and grows as new types are saved, so a parent's
            // id can come from either source.
            List<Type> localTypes = typeRepository.findAll(false, database);
            Map<String, Long> typeIds = new HashMap<>();
            for (Type type : localTypes) {
                typeIds.put(type.getGuid(), type.getId());
            }

            // Parents are ordered before their children so the parent lookups in the loop below
            // find ids saved earlier in this loop.
            sortByLevel(types);

            for (Type type : types) {
                type.setDirty(false);
                type.setRevision(revision);

                // Outside DEFAULT, no local row is looked up, so every type is inserted. In
                // DEFAULT, a GUID that already exists locally makes this an update of that row.
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = typeIds.get(type.getGuid());
                }
                if (localId != null) {
                    // Resolve parent GUID to ID for parent-child relationships
                    type.setParentId(typeIds.get(type.getParentGuid()));
                    if(typeIds.containsKey(type.getParentGuid())) {
                        LOG.debug("Type with group: " + type.getName() + ", groupId:" + type.getParentGuid());
                    }
                    type.setId(localId);
                    typeRepository.update(type, database, true);
                } else {
                    // Resolve parent GUID to ID for parent-child relationships
                    type.setParentId(typeIds.get(type.getParentGuid()));
                    if(typeIds.containsKey(type.getParentGuid())) {
                        LOG.debug("Type with group: " + type.getName() + ", groupId:" + type.getParentGuid());
                    }
                    // Recording the new id lets children later in the sorted list resolve this
                    // type as their parent.
                    Long typeId = typeRepository.save(type, database);
                    typeIds.put(type.getGuid(), typeId);
                }
            }

            // After saving all types, rebuild typeIds map from database
            List<Type> allTypes = typeRepository.findAll(false, database);
            typeIds = new HashMap<>();
            for (Type type : allTypes) {
                typeIds.put(type.getGuid(), type.getId());
            }

            // Process fields
            for (Field field : fields) {
                // Fields, like every entity below, are marked clean and stamped with the batch
                // revision before being written.
                field.setDirty(false);
                field.setRevision(revision);
                
                // Resolve type GUIDs to type IDs for TypeField relationships
                for (TypeField typeField : field.getTypeFields()) {
                    // An unknown type GUID sets the TypeField's type id to null here.
                    Long typeId = typeIds.get(typeField.getTypeGuid());
                    typeField.setTypeId(typeId);
                }
                
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = getFieldId(field, database);
                }
                if (localId != null) {
                    field.setId(localId);
                    fieldRepository.update(field, database);
                } else {
                    fieldRepository.save(field, database);
                }
            }

            // After saving all fields, rebuild fieldIds map from database
            List<Field> allFields = fieldRepository.findAll(false);
            // Rebuilt after the loop so both updated and newly saved fields are present for
            // activity field values and reports.
            Map<String, Long> fieldIds = new HashMap<>();
            for (Field field : allFields) {
                fieldIds.put(field.getGuid(), field.getId());
            }

            // Build mapping of todo GUIDs to todo IDs from existing items in DB
            Map<String, Long> todoIdToGuidMap = new HashMap<>();
            Cursor cursor = database.rawQuery("SELECT guid, id FROM todo", null);
            if (cursor.moveToFirst()) {
                do {
                    String guid = cursor.getString(0);
                    long id = cursor.getLong(1);
                    todoIdToGuidMap.put(guid, id);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Process activity logs
            for (ActivityLog activityLog : activityLogs) {
                // Unlike firstSync, a log whose type GUID has no local type is skipped with a
                // debug message instead of failing the batch.
                Long typeId = typeIds.get(activityLog.getTypeGuid());
                if(typeId != null && typeId > 0) {
                    activityLog.setTypeId(typeId);
                    activityLog.setDirty(false);
                    activityLog.setRevision(revision);
                    
                    // Resolve todoGuid to todoId
                    if (activityLog.getTodoGuid() != null) {
                        Long todoId = todoIdToGuidMap.get(activityLog.getTodoGuid());
                        if (todoId != null) {
                            activityLog.setTodoId(todoId);
                        }
                    }
                    
                    // Resolve field GUIDs to field IDs for activity fields
                    for (ActivityField activityField : activityLog.getFields()) {
                        // An unknown field GUID sets a null field id on that value.
                        Long fieldId = fieldIds.get(activityField.getFieldGuid());
                        activityField.setFieldId(fieldId);
                    }
                    // Intervals are marked clean and stamped with the same revision as their log
                    // before the log is written.
                    for (ActivityLogInterval interval : activityLog.getIntervals()) {
                        interval.setDirty(false);
                        interval.setRevision(revision);
                    }
                    Long localId = null;
                    if(mode == SyncMode.DEFAULT) {
                        localId = getLogId(activityLog, database);
                    }
                    if (localId != null) {
                        activityLog.setId(localId);
                        activityLogRepository.update(activityLog, database, true);
                    } else {
                        activityLogRepository.save(activityLog, database);
                    }
                } else {
                    LOG.debug("activityTypeId not found for guid: " + activityLog.getTypeGuid());
                }
            }

            // Process goals
            for (Goal goal : goals) {
                goal.setDirty(false);
                goal.setRevision(revision);
                
                // Resolve type GUIDs to type IDs
                List<Long> typeIdsList = new ArrayList<>();
                for (String typeGuid : goal.getTypeGuids()) {
                    Long typeId = typeIds.get(typeGuid);
                    typeIdsList.add(typeId);
                }
                goal.setTypeIds(typeIdsList);
                
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = getGoalId(goal, database);
                }
                if (localId != null) {
                    goal.setId(localId);
                    goalRepository.update(goal, database);
                } else {
                    goalRepository.save(goal, database);
                }
            }

            // Process reports
            for (Report report : reports) {
                report.setDirty(false);
                report.setRevision(revision);
                
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = getReportId(report, database);
                }
                // The field GUID is resolved to a local field id both when an existing report is
                // updated and when a new report is saved.
                if (localId != null) {
                    report.setId(localId);
                    
                    // Resolve field GUID to field ID
                    if (StringUtils.isNotEmpty(report.getFieldGuid()) && fieldIds.get(report.getFieldGuid()) != null) {
                        Long fieldId = fieldIds.get(report.getFieldGuid());
                        report.setFieldId(fieldId);
                    }
                    
                    reportRepository.update(report, database);
                } else {
                    // A report whose field GUID is empty or unknown keeps the field id it arrived
                    // with.
                    if (StringUtils.isNotEmpty(report.getFieldGuid()) && fieldIds.get(report.getFieldGuid()) != null) {
                        report.setFieldId(fieldIds.get(report.getFieldGuid()));
                    }
                    reportRepository.save(report, database);
                }
            }

            // Process todos
            for (Todo todo : todos) {
                todo.setDirty(false);
                todo.setRevision(revision);
                
                // Resolve type GUID to type ID
                Long typeId = typeIds.get(todo.getTypeGuid());
                if (typeId != null) {
                    todo.setTypeId(typeId);
                } else {
                    LOG.warn("Type GUID not found for Todo: {}", todo.getTypeGuid());
                }
                
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = getTodoId(todo, database);
                }
                if (localId != null) {
                    todo.setId(localId);
                    todoRepository.update(todo, database);
                } else {
                    todoRepository.save(todo, database);
                }
            }

            // Build mapping of todo GUIDs to todo IDs after processing todos
            Map<String, Long> todoIdsAfter = new HashMap<>();
            cursor = database.rawQuery("SELECT guid, id FROM todo", null);
            if (cursor.moveToFirst()) {
                do {
                    String guid = cursor.getString(0);
                    long id = cursor.getLong(1);
                    todoIdsAfter.put(guid, id);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Process completions
            for (TodoDailyCompletion completion : completions) {
                completion.setDirty(false);
                completion.setRevision(revision);
                
                // Resolve todo GUID to todo ID
                Long todoId = todoIdsAfter.get(completion.getTodoGuid());
                if (todoId != null) {
                    completion.setTodoId(todoId);
                } else {
                    LOG.warn("Todo GUID not found for Completion (todoGuid: {})", completion.getTodoGuid());
                }
                
                Long localId = null;
                if(mode == SyncMode.DEFAULT) {
                    localId = getCompletionId(completion, database);
                }
                if (localId != null) {
                    completion.setId(localId);
                    completionRepository.update(completion, database);
                } else {
                    completionRepository.save(completion, database);
                }
            }

            // Reached only when every entity was written; the finally block then commits.
            database.setTransactionSuccessful();
            return 0;
        } catch (Exception e) {
            LOG.error("Sync failed", e);
            // Wrapping keeps the original cause. Because setTransactionSuccessful was not reached,
            // endTransaction discards the whole batch, including a restore wipe.
            throw new IllegalStateException("Sync failed", e);
        } finally {
            database.endTransaction();
        }
    }
}
