/*
 * Carries the outcome of one merge for SyncManager: for each of seven record kinds, one list of
 * records the client must write and one list the server must receive. SyncManager passes every
 * OnClient list to SyncRepository.sync, serializes every OnServer list into the post, and
 * afterwards marks the OnServer guids as synced. Fields start null and are filled only through
 * setters; SyncManager calls isEmpty on every OnServer list and on several OnClient lists, so a
 * merge must set all of them to non-null lists. Nothing is copied, so callers share the very lists
 * they pass in and read out.
 */
package io.timetrack.timetrackapp.core.sync;

import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.List;

public class SyncMergeResult {
    /**
     * Types written locally also trigger a typeManager cache reset, and types sent to the server
     * are posted under the activityTypes key.
     */
    private List<Type> typesToUpdateOnClient;
    private List<Type> typesToUpdateOnServer;

    /**
     * For logs sent to the server, the guids of their intervals are marked synced together with
     * the logs.
     */
    private List<ActivityLog> logsToUpdateOnClient;
    private List<ActivityLog> logsToUpdateOnServer;

    /**
     * The OnClient goals are always handed to goal cache invalidation, even when the list is
     * empty.
     */
    private List<Goal> goalsToUpdateOnClient;
    private List<Goal> goalsToUpdateOnServer;

    /**
     * Reports written locally neither reset a cache nor trigger a SyncEvent by themselves.
     */
    private List<Report> reportsToUpdateOnClient;
    private List<Report> reportsToUpdateOnServer;

    private List<Field> fieldsToUpdateOnClient;
    private List<Field> fieldsToUpdateOnServer;

    private List<Todo> todosToUpdateOnClient;
    private List<Todo> todosToUpdateOnServer;

    private List<TodoDailyCompletion> completionsToUpdateOnClient;
    private List<TodoDailyCompletion> completionsToUpdateOnServer;

    /**
     * Getters return the stored lists themselves, so changes made through a returned list show up
     * in this result.
     */
    public List<TodoDailyCompletion> getCompletionsToUpdateOnClient() {
        return completionsToUpdateOnClient;
    }

    public List<TodoDailyCompletion> getCompletionsToUpdateOnServer() {
        return completionsToUpdateOnServer;
    }

    public List<Field> getFieldsToUpdateOnClient() {
        return fieldsToUpdateOnClient;
    }

    public List<Field> getFieldsToUpdateOnServer() {
        return fieldsToUpdateOnServer;
    }

    public List<Goal> getGoalsToUpdateOnClient() {
        return goalsToUpdateOnClient;
    }

    public List<Goal> getGoalsToUpdateOnServer() {
        return goalsToUpdateOnServer;
    }

    public List<ActivityLog> getLogsToUpdateOnClient() {
        return logsToUpdateOnClient;
    }

    public List<ActivityLog> getLogsToUpdateOnServer() {
        return logsToUpdateOnServer;
    }

    public List<Report> getReportsToUpdateOnClient() {
        return reportsToUpdateOnClient;
    }

    public List<Report> getReportsToUpdateOnServer() {
        return reportsToUpdateOnServer;
    }

    public List<Todo> getTodosToUpdateOnClient() {
        return todosToUpdateOnClient;
    }

    public List<Todo> getTodosToUpdateOnServer() {
        return todosToUpdateOnServer;
    }

    public List<Type> getTypesToUpdateOnClient() {
        return typesToUpdateOnClient;
    }

    public List<Type> getTypesToUpdateOnServer() {
        return typesToUpdateOnServer;
    }

    public void setCompletionsToUpdateOnClient(List<TodoDailyCompletion> completionsToUpdateOnClient) {
        this.completionsToUpdateOnClient = completionsToUpdateOnClient;
    }

    public void setCompletionsToUpdateOnServer(List<TodoDailyCompletion> completionsToUpdateOnServer) {
        this.completionsToUpdateOnServer = completionsToUpdateOnServer;
    }

    public void setFieldsToUpdateOnClient(List<Field> fieldsToUpdateOnClient) {
        this.fieldsToUpdateOnClient = fieldsToUpdateOnClient;
    }

    public void setFieldsToUpdateOnServer(List<Field> fieldsToUpdateOnServer) {
        this.fieldsToUpdateOnServer = fieldsToUpdateOnServer;
    }

    public void setGoalsToUpdateOnClient(List<Goal> goalsToUpdateOnClient) {
        this.goalsToUpdateOnClient = goalsToUpdateOnClient;
    }

    public void setGoalsToUpdateOnServer(List<Goal> goalsToUpdateOnServer) {
        this.goalsToUpdateOnServer = goalsToUpdateOnServer;
    }

    public void setLogsToUpdateOnClient(List<ActivityLog> logsToUpdateOnClient) {
        this.logsToUpdateOnClient = logsToUpdateOnClient;
    }

    public void setLogsToUpdateOnServer(List<ActivityLog> logsToUpdateOnServer) {
        this.logsToUpdateOnServer = logsToUpdateOnServer;
    }

    public void setReportsToUpdateOnClient(List<Report> reportsToUpdateOnClient) {
        this.reportsToUpdateOnClient = reportsToUpdateOnClient;
    }

    public void setReportsToUpdateOnServer(List<Report> reportsToUpdateOnServer) {
        this.reportsToUpdateOnServer = reportsToUpdateOnServer;
    }

    public void setTodosToUpdateOnClient(List<Todo> todosToUpdateOnClient) {
        this.todosToUpdateOnClient = todosToUpdateOnClient;
    }

    public void setTodosToUpdateOnServer(List<Todo> todosToUpdateOnServer) {
        this.todosToUpdateOnServer = todosToUpdateOnServer;
    }

    public void setTypesToUpdateOnClient(List<Type> typesToUpdateOnClient) {
        this.typesToUpdateOnClient = typesToUpdateOnClient;
    }

    public void setTypesToUpdateOnServer(List<Type> typesToUpdateOnServer) {
        this.typesToUpdateOnServer = typesToUpdateOnServer;
    }
}
