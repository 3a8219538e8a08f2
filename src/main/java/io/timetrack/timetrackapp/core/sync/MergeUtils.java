package io.timetrack.timetrackapp.core.sync;

import com.google.android.gms.common.util.CollectionUtils;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MergeUtils {

    private static final Logger LOG = LoggerFactory.getLogger(MergeUtils.class);

    private static Goal resolve(Goal client, Goal server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    private static Report resolve(Report client, Report server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    private static Todo resolve(Todo client, Todo server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    private static TodoDailyCompletion resolve(TodoDailyCompletion client, TodoDailyCompletion server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    private static Field resolve(Field client, Field server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    private static Type resolve(Type client, Type server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() <= server.getModifiedDate()) {
                return server;
            }
        }
        return client;
    }

    /**
     * Differs from the overloads above: ties go to the client, and a zero date on either side
     * returns the server. For example, client 200 vs server 200 gives the client, and client 0 vs
     * server 50 gives the server.
     */
    private static ActivityLogInterval resolve(ActivityLogInterval client, ActivityLogInterval server) {
        if (client.getModifiedDate() != 0 && server.getModifiedDate() != 0) {
            if (client.getModifiedDate() < server.getModifiedDate()) {
                return server;
            } else {
                return client;
            }
        } else {
            return server;
        }
    }

    public MergeUtils() {
    }

    /**
     * Builds the path by recursing up parent GUIDs, so a type "Run" whose parent group "Sport" has
     * no parent yields "Sport/Run". A parent GUID that is blank or absent from the map ends the
     * path at this type's own name.
     */
    private static String calculateFullPathName(Type type, Map<String, Type> map) {

        if (StringUtils.isNotBlank(type.getParentGuid())) {
            Type parentType = map.get(type.getParentGuid());
            if (parentType != null) {
                // The parent is cast to Group, so a parent of any other Type subclass throws
                // ClassCastException.
                return String.format("%1$s/%2$s", calculateFullPathName((Group)parentType, map), type.getName());
            }
        }
        return type.getName();
    }

    /**
     * Deleted types are left out. If two live types share a path, the later one in HashMap
     * iteration order overwrites the earlier, so which one survives is not fixed.
     */
    private static Map<String, Type> getFullPathMap(Map<String, Type> map) {
        Map<String, Type> fullPath = new HashMap<String, Type>();
        for (Type object : map.values()) {
            if (!object.isDeleted()) {
                fullPath.put(calculateFullPathName(object, map), object);
            }
        }
        return fullPath;
    }

    /**
     * Keys items by GUID. With duplicate GUIDs the last item in list order wins, and a null list
     * throws NullPointerException in the loop.
     */
    private static <T extends Model> Map<String, T> mapCollection(List<T> collection) {
        Map<String, T> map = new HashMap<String, T>();
        for (T item : collection) {
            map.put(item.getGuid(), item);
        }
        return map;
    }

    /**
     * Returns a new list in the same order, swapping replaced GUIDs. For example, ["B","X"] with
     * {B→A} gives ["A","X"]. A null or empty input yields an empty list, not null.
     */
    private static List<String> mapGuids(List<String> list, Map<String, String> replacements) {
        List<String> newList = new ArrayList<String>();
        if (!CollectionUtils.isEmpty(list)) {
            for (String entry : list) {
                if (replacements.containsKey(entry)) {
                    newList.add(replacements.get(entry));
                } else {
                    newList.add(entry);
                }
            }
        }
        return newList;
    }

    /**
     * The type pairing and GUID rewriting must run before the per-collection merges, so that the
     * rewritten server references are what land in the result lists.
     */
    public static SyncMergeResult merge(
            List<Type> clientTypes,
            List<Type> serverTypes,
            List<ActivityLog> clientLogs,
            List<ActivityLog> serverLogs,
            List<Goal> clientGoals,
            List<Goal> serverGoals,
            List<Report> clientReports,
            List<Report> serverReports,
            List<Field> clientFields,
            List<Field> serverFields,
            List<Todo> clientTodos,
            List<Todo> serverTodos,
            List<TodoDailyCompletion> clientCompletions,
            List<TodoDailyCompletion> serverCompletions) {

        SyncMergeResult result = new SyncMergeResult();
        Map<String, String> replacedGuids = new HashMap<String, String>();

        Map<String, Type> clientTypesMap = mapCollection(clientTypes);
        Map<String, Type> serverTypesMap = mapCollection(serverTypes);
        // Both path maps are built before any type is marked deleted, so the pairing below sees
        // the original deleted flags.
        Map<String, Type> clientTypesFullPath = getFullPathMap(clientTypesMap);
        Map<String, Type> serverTypesFullPath = getFullPathMap(serverTypesMap);

        // Find types with the same path definitions but different GUID
        for (Map.Entry<String, Type> entry : clientTypesFullPath.entrySet()) {
            Type object = serverTypesFullPath.get(entry.getKey());
            // The client GUID wins for a shared path. The server type is flagged deleted in place,
            // so it still flows into the server-side type list below as a deleted item.
            if (object != null && !object.getGuid().equals(entry.getValue().getGuid())  && !entry.getValue().isDeleted()) {
                replacedGuids.put(object.getGuid(), entry.getValue().getGuid());
                object.setDeleted(true);
            }
        }

        // Use the client TypeGUID in log, goal and reports
        for (ActivityLog log : serverLogs) {
            if (replacedGuids.containsKey(log.getTypeGuid())) {
                log.setTypeGuid(replacedGuids.get(log.getTypeGuid()));
            }
        }

        for (Goal goal : serverGoals) {
            // mapGuids always returns a new list, so a goal with null type GUIDs ends up with an
            // empty list.
            goal.setTypeGuids(mapGuids(goal.getTypeGuids(), replacedGuids));
        }

        for (Report report : serverReports) {
            report.setTypeGuids(mapGuids(report.getTypeGuids(), replacedGuids));
        }

        for (Todo todo : serverTodos) {
            if (todo.getTypeGuid() != null && replacedGuids.containsKey(todo.getTypeGuid())) {
                todo.setTypeGuid(replacedGuids.get(todo.getTypeGuid()));
            }
        }

        for (Field field : serverFields) {
            for (TypeField typeField : field.getTypeFields()) {
                if (replacedGuids.containsKey(typeField.getTypeGuid())) {
                    typeField.setTypeGuid(replacedGuids.get(typeField.getTypeGuid()));
                }
            }
        }

        // Types
        List<Type> clientUpdates = new ArrayList<Type>();
        List<Type> serverUpdates = new ArrayList<Type>();
        List<Type> existing = new ArrayList<Type>();

        // Each collection follows this pattern: a server item with no client match goes to the
        // server list, and a matched pair is resolved and added to both lists.
        for (Type serverType : serverTypes) {
            Type clientType = clientTypesMap.get(serverType.getGuid());
            if (clientType != null) {
                // Removing the match leaves only client-only items in the map, and those are
                // collected after the loop.
                clientTypesMap.remove(serverType.getGuid());
                // Arguments are passed server first, so the client copy wins ties, and the server
                // copy wins when either date is zero.
                existing.add(resolve(serverType, clientType));
            } else {
                serverUpdates.add(serverType);
            }
        }
        // Client list order is client-only items first, then resolved shared items.
        List<Type> clientTypes1 = new ArrayList<Type>(clientTypesMap.values());
        clientUpdates.addAll(clientTypes1);
        clientUpdates.addAll(existing);
        serverUpdates.addAll(existing);

        result.setTypesToUpdateOnClient(clientUpdates);
        result.setTypesToUpdateOnServer(serverUpdates);

        // Logs
        Map<String, ActivityLog> clientLogsMap = mapCollection(clientLogs);
        List<ActivityLog> clientLogUpdates = new ArrayList<ActivityLog>();
        List<ActivityLog> serverLogUpdates = new ArrayList<ActivityLog>();
        List<ActivityLog> existingLogs = new ArrayList<ActivityLog>();
        List<ActivityLog> clientExistingLogs = new ArrayList<ActivityLog>();

        for (ActivityLog serverLog : serverLogs) {
            ActivityLog clientLog = clientLogsMap.get(serverLog.getGuid());
            if (clientLog != null) {
                clientLogsMap.remove(serverLog.getGuid());
                // Here the client copy is passed first, matching the parameter names of the log
                // overload.
                ActivityLog resolvedLog = resolve(clientLog, serverLog);
                // A null result means the two logs are equal. In that case the client copy goes
                // only to the client list and nothing is sent to the server list for this GUID.
                if (resolvedLog != null) {
                    existingLogs.add(resolvedLog);
                } else {
                    clientExistingLogs.add(clientLog);
                }
            } else {
                serverLogUpdates.add(serverLog);
            }
        }

        List<ActivityLog> clientLogs1 = new ArrayList<ActivityLog>(clientLogsMap.values());
        clientLogUpdates.addAll(clientLogs1);
        clientLogUpdates.addAll(existingLogs);
        clientLogUpdates.addAll(clientExistingLogs);
        serverLogUpdates.addAll(existingLogs);

        result.setLogsToUpdateOnClient(clientLogUpdates);
        result.setLogsToUpdateOnServer(serverLogUpdates);

        // Goals
        Map<String, Goal> clientGoalsMap = mapCollection(clientGoals);
        List<Goal> clientGoalUpdates = new ArrayList<Goal>();
        List<Goal> serverGoalUpdates = new ArrayList<Goal>();
        List<Goal> existingGoals = new ArrayList<Goal>();

        for (Goal serverGoal : serverGoals) {
            Goal clientGoal = clientGoalsMap.get(serverGoal.getGuid());
            if (clientGoal != null) {
                clientGoalsMap.remove(serverGoal.getGuid());
                existingGoals.add(resolve(serverGoal, clientGoal));
            } else {
                serverGoalUpdates.add(serverGoal);
            }
        }
        List<Goal> clientGoals1 = new ArrayList<Goal>(clientGoalsMap.values());
        clientGoalUpdates.addAll(clientGoals1);
        clientGoalUpdates.addAll(existingGoals);
        serverGoalUpdates.addAll(existingGoals);

        result.setGoalsToUpdateOnClient(clientGoalUpdates);
        result.setGoalsToUpdateOnServer(serverGoalUpdates);

        // Reports
        Map<String, Report> clientReportsMap = mapCollection(clientReports);
        List<Report> clientReportUpdates = new ArrayList<Report>();
        List<Report> serverReportUpdates = new ArrayList<Report>();
        List<Report> existingReports = new ArrayList<Report>();

        for (Report serverReport : serverReports) {
            Report clientReport = clientReportsMap.get(serverReport.getGuid());
            if (clientReport != null) {
                clientReportsMap.remove(serverReport.getGuid());
                existingReports.add(resolve(serverReport, clientReport));
            } else {
                serverReportUpdates.add(serverReport);
            }
        }

        List<Report> clientReports1 = new ArrayList<Report>(clientReportsMap.values());
        clientReportUpdates.addAll(clientReports1);
        clientReportUpdates.addAll(existingReports);
        serverReportUpdates.addAll(existingReports);

        result.setReportsToUpdateOnClient(clientReportUpdates);
        result.setReportsToUpdateOnServer(serverReportUpdates);

        // Fields
        Map<String, Field> clientFieldsMap = mapCollection(clientFields);
        List<Field> clientFieldsUpdate = new ArrayList<Field>();
        List<Field> serverFieldsUpdate = new ArrayList<Field>();
        List<Field> existingFields = new ArrayList<Field>();

        for (Field serverField : serverFields) {
            Field clientField = clientFieldsMap.get(serverField.getGuid());
            if (clientField != null) {
                clientFieldsMap.remove(serverField.getGuid());
                existingFields.add(resolve(serverField, clientField));
            } else {
                serverFieldsUpdate.add(serverField);
            }
        }
        List<Field> clientFields1 = new ArrayList<Field>(clientFieldsMap.values());
        clientFieldsUpdate.addAll(clientFields1);
        clientFieldsUpdate.addAll(existingFields);
        serverFieldsUpdate.addAll(existingFields);

        result.setFieldsToUpdateOnClient(clientFieldsUpdate);
        result.setFieldsToUpdateOnServer(serverFieldsUpdate);

        // Todos
        Map<String, Todo> clientTodosMap = mapCollection(clientTodos);
        List<Todo> clientTodosUpdate = new ArrayList<Todo>();
        List<Todo> serverTodosUpdate = new ArrayList<Todo>();
        List<Todo> existingTodos = new ArrayList<Todo>();

        for (Todo serverTodo : serverTodos) {
            Todo clientTodo = clientTodosMap.get(serverTodo.getGuid());
            if (clientTodo != null) {
                clientTodosMap.remove(serverTodo.getGuid());
                existingTodos.add(resolve(serverTodo, clientTodo));
            } else {
                serverTodosUpdate.add(serverTodo);
            }
        }
        List<Todo> clientTodos1 = new ArrayList<Todo>(clientTodosMap.values());
        clientTodosUpdate.addAll(clientTodos1);
        clientTodosUpdate.addAll(existingTodos);
        serverTodosUpdate.addAll(existingTodos);

        result.setTodosToUpdateOnClient(clientTodosUpdate);
        result.setTodosToUpdateOnServer(serverTodosUpdate);

        // TodoCompletions
        Map<String, TodoDailyCompletion> clientCompletionsMap = mapCollection(clientCompletions);
        List<TodoDailyCompletion> clientCompletionsUpdate = new ArrayList<TodoDailyCompletion>();
        List<TodoDailyCompletion> serverCompletionsUpdate = new ArrayList<TodoDailyCompletion>();
        List<TodoDailyCompletion> existingCompletions = new ArrayList<TodoDailyCompletion>();

        for (TodoDailyCompletion serverCompletion : serverCompletions) {
            TodoDailyCompletion clientCompletion = clientCompletionsMap.get(serverCompletion.getGuid());
            if (clientCompletion != null) {
                clientCompletionsMap.remove(serverCompletion.getGuid());
                existingCompletions.add(resolve(serverCompletion, clientCompletion));
            } else {
                serverCompletionsUpdate.add(serverCompletion);
            }
        }
        List<TodoDailyCompletion> clientCompletions1 = new ArrayList<TodoDailyCompletion>(clientCompletionsMap.values());
        clientCompletionsUpdate.addAll(clientCompletions1);
        clientCompletionsUpdate.addAll(existingCompletions);
        serverCompletionsUpdate.addAll(existingCompletions);

        result.setCompletionsToUpdateOnClient(clientCompletionsUpdate);
        result.setCompletionsToUpdateOnServer(serverCompletionsUpdate);

        return result;
    }

    /**
     * Picks a winning log by date and replaces its intervals with the union of both sides'
     * intervals, returning null when the logs compare equal.
     */
    private static ActivityLog resolve(ActivityLog clientLog, ActivityLog serverLog) {
        // Equal logs skip the interval merge entirely.
        if (clientLog.equals(serverLog)) {
            return null;
        }
        ActivityLog resolvedLog;
        // Ties and a zero date on either side both keep the client log.
        if (clientLog.getModifiedDate() != 0 && serverLog.getModifiedDate() != 0) {
            if (clientLog.getModifiedDate() < serverLog.getModifiedDate()) {
                resolvedLog = serverLog;
            } else {
                resolvedLog = clientLog;
            }
        } else {
            resolvedLog = clientLog;
        }
        List<ActivityLogInterval> clientIntervals = clientLog.getIntervals();
        List<ActivityLogInterval> serverIntervals = serverLog.getIntervals();

        // Intervals are matched by GUID the same way whole collections are: matched entries are
        // removed so the leftovers are client-only.
        Map<String, ActivityLogInterval> clientMap = mapCollection(clientIntervals);

        List<ActivityLogInterval> toAdd = new ArrayList<ActivityLogInterval>();
        List<ActivityLogInterval> toUpdate = new ArrayList<ActivityLogInterval>();

        for (ActivityLogInterval serverInterval : serverIntervals) {
            ActivityLogInterval clientInterval = clientMap.get(serverInterval.getGuid());
            if (clientInterval != null) {
                clientMap.remove(serverInterval.getGuid());
                ActivityLogInterval resolvedInterval = resolve(clientInterval, serverInterval);
                toUpdate.add(resolvedInterval);
            } else {
                toAdd.add(serverInterval);
            }
        }
        List<ActivityLogInterval> clientToAdd = new ArrayList<ActivityLogInterval>(clientMap.values());

        // Merged order is server-only intervals, then client-only, then resolved shared ones.
        List<ActivityLogInterval> resultList = new ArrayList<ActivityLogInterval>();
        resultList.addAll(toAdd);
        resultList.addAll(clientToAdd);
        resultList.addAll(toUpdate);
        // The interval list is set on whichever input log won, so that caller-owned object is
        // modified.
        resolvedLog.setIntervals(resultList);
        return resolvedLog;
    }
}
