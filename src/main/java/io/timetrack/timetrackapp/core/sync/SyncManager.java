/*
 * Pulls remote changes from the sync server, merges them with locally changed records and pushes
 * the merged result back, keeping the user's stored revision in step. sync() fetches changes since
 * the user's revision and converts each JSON list into model objects. It then applies account data
 * (permissions, account type, premium expiration, license) to the current user, and either stops
 * on a refused account or hands everything to the private sync overload. That overload gathers
 * local records from SyncRepository, merges them through MergeUtils, posts what the server lacks
 * and writes what the client lacks, then advances the revision, clears manager caches and posts a
 * SyncEvent on the bus. firstSync() instead streams a full download into the repository with
 * progress callbacks, and the repository's lastUpdated stamp is compared around each network round
 * trip so that local edits made meanwhile skip or abort the run.
 */
package io.timetrack.timetrackapp.core.sync;

import android.util.Pair;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.GoalManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Device;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Goal;
import io.timetrack.timetrackapp.core.model.License;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Report;
import io.timetrack.timetrackapp.core.model.Todo;
import io.timetrack.timetrackapp.core.model.TodoDailyCompletion;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.User.AccountType;
import io.timetrack.timetrackapp.core.repository.SyncRepository;
import io.timetrack.timetrackapp.core.repository.SyncRepository.SyncEntities;
import io.timetrack.timetrackapp.core.repository.SyncRepository.SyncMode;
import io.timetrack.timetrackapp.utils.EventUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class SyncManager {

    private final SyncRepository syncRepository;
    private final ActivityManager activityManager;
    private final UserManager userManager;
    private final TypeManager typeManager;
    private final GoalManager goalManager;
    private final TodoManager todoManager;
    private final EventBus bus;
    private final SyncClient syncClient;

    /**
     * Version string sent with every download and changes request and inside the posted payload;
     * setAppVersion replaces it.
     */
    private String appVersion = "1.5.141";
    private static final Logger LOG = LoggerFactory.getLogger(SyncManager.class);
    /**
     * Volatile because setListener may run on a different thread than firstSync; the progress
     * callback copies it into a local once, so the null check and the call see the same listener.
     */
    private volatile SyncManagerProgressListener listener;
    /**
     * Receives the progress and total counts exactly as the repository reports them during the
     * first-sync import.
     */
    public interface SyncManagerProgressListener {
        void didUpdateProgress(int progress, int total);
    }

    public SyncManager(SyncRepository syncRepository,
                       ActivityManager activityManager,
                       TypeManager typeManager,
                       GoalManager goalManager,
                       TodoManager todoManager,
                       UserManager userManager,
                       SyncClient syncClient,
                       EventBus bus) {
        this.syncRepository = syncRepository;
        this.activityManager = activityManager;
        this.userManager = userManager;
        this.typeManager = typeManager;
        this.goalManager = goalManager;
        this.todoManager = todoManager;
        this.bus = bus;
        this.syncClient = syncClient;
    }

    /**
     * Posts an empty map to the account deletion call; any non-2xx status is logged with its code
     * and surfaces as a RuntimeException, while a 2xx response returns without reading the body.
     */
    public synchronized void deleteAccount() throws Exception {
        final Response<Map> response = getClient().deleteAccount(new HashMap<>()).execute();
        if (!response.isSuccessful()) {
            LOG.error("Error deleting account: " + response.code());
            throw new RuntimeException("Error deleting account");
        }
    }

    /**
     * Downloads the whole data set starting from revision 0 and lets the repository import it
     * straight from the response stream; the repository returns the server revision and the
     * account type it found.
     */
    public synchronized void firstSync() throws Exception {
        final Response<ResponseBody> responseBodyResponse = syncClient.downloadData(0, appVersion).execute();
        // try-with-resources closes the body and its stream after the import or on failure; a null
        // body skips everything, including the user update.
        try (final ResponseBody body = responseBodyResponse.body()) {
            if (body != null) {
                final InputStreamReader reader = new InputStreamReader(body.byteStream());
                final Pair<Long, AccountType> syncResult = syncRepository.firstSync(reader, (progress, total) -> {
                    LOG.debug("Progress: " + progress + "/" + total);
                    final SyncManagerProgressListener currentListener = this.listener;
                    if (currentListener != null) {
                        currentListener.didUpdateProgress(progress, total);
                    }
                });
                // With no current user the imported data stays in the repository but no revision
                // or sync time is recorded.
                final User user = userManager.currentUser();
                if (user != null) {
                    user.setLastSync(new Date().getTime());
                    // The account type is only ever raised: it is replaced when the downloaded
                    // type's enum ordinal is higher than the stored one, and a lower one is
                    // ignored.
                    if (syncResult.second.ordinal() > user.getAccountType().ordinal()) {
                        user.setAccountType(syncResult.second);
                    }
                    // A null revision means the import did not complete; the user is still saved
                    // so lastSync and any raised account type persist, then an IOException reports
                    // the failure with the revision left unchanged.
                    if (syncResult.first == null) {
                        userManager.save(user);
                        throw new IOException("First sync failed");
                    }
                    // The stored revision is the base that the next sync() sends with its changes
                    // request.
                    user.setRevision(syncResult.first.intValue());
                    userManager.save(user);
                }
            }
        }
    }

    /**
     * Incremental sync entry point. Any exception other than SyncPostFailureException is logged
     * here before being rethrown; SyncPostFailureException goes straight through because the inner
     * code has already logged the server failure.
     */
    @SuppressWarnings("unchecked")
    public synchronized void sync() throws Exception {
        try {
            final int lastRevision = getRevision();
            final SyncClient syncClient = getClient();
            // lastUpdated is read before and after the blocking request; equal stamps mean no
            // local write happened while waiting for the server.
            final long lastUpdated = syncRepository.lastUpdated();
            final Response<Map> execute = syncClient.changes(lastRevision, appVersion).execute();
            final long afterResponse = syncRepository.lastUpdated();
            final Map<String, Object> responseMap = execute.body();
            // Retrofit gives a null body for a non-2xx response, so a server error surfaces here
            // as IllegalArgumentException.
            if (responseMap == null) {
                throw new IllegalArgumentException("responseMap is null");
            }
            // Local data changed during the request, so the merge would be computed against a
            // different local state; returning here leaves the revision untouched and a later sync
            // starts over.
            if (lastUpdated != afterResponse) {
                // data was updated, skip this sync.
                return;
            }
            // Numbers in the decoded response map are Doubles, so the revision is cast to Double
            // and truncated; for example, 42.0 becomes 42.
            final int updateRevision = ((Double) responseMap.get("updateRevision")).intValue();
            final List<Map> activityTypes = (List<Map>) responseMap.get("activityTypes");
            final ArrayList<Type> convertedActivityTypes = convertTypes(activityTypes);
            final List<Map> activities = (List<Map>) responseMap.get("activities");
            final ArrayList<ActivityLog> convertedAndRemoteActivities = convertActivityLogs(activities);
            final List<Map> goals = (List<Map>) responseMap.get("goals");
            final ArrayList<Goal> convertedGoals = convertGoals(goals);
            final List<Map> reports = (List<Map>) responseMap.get("reports");
            final ArrayList<Report> convertedReports = convertReports(reports);
            final List<Map> fields = (List<Map>) responseMap.get("fields");
            final ArrayList<Field> convertedFields = convertFields(fields);
            final ArrayList<Todo> convertedTodos;
            final List<Map> todos = (List<Map>) responseMap.get("todos");
            if (todos != null) {
                convertedTodos = convertTodos(todos);
            } else {
              convertedTodos = new ArrayList<>();
            }
            final ArrayList<TodoDailyCompletion> convertedCompletions;
            final List<Map> completions = (List<Map>) responseMap.get("todoDailyCompletions");
            if (completions != null) {
                convertedCompletions = convertCompletions(completions);
            } else {
                convertedCompletions = new ArrayList<>();
            }

            // Account data
            final List<String> permissions = (List<String>) responseMap.get("permissions");
            final AccountType accountType = accountTypeFromResponse(responseMap);
            final User user = userManager.currentUser();
            boolean userChanged = false;
            // Permissions are replaced only when the response carries them and List.equals finds a
            // difference, meaning other elements or another order.
            if (permissions != null && !permissions.equals(user.getPermissions())) {
                user.setPermissions(permissions);
                userChanged = true;
            }
            // The same upgrade-only ordinal rule as in firstSync applies, and each upgrade is
            // tracked as an event.
            if (accountType.ordinal() > user.getAccountType().ordinal()) {
                EventUtils.trackEvent("change-account-type", "sync");
                user.setAccountType(accountType);
                userChanged = true;
            }
            long previousExpiration = userManager.currentUser().getExpiration();
            if (responseMap.containsKey("premiumExpiration")) {
                final Double premiumExpiration = (Double) responseMap.get("premiumExpiration");
                // premiumExpiration arrives in seconds and values of 1000 or less are ignored; for
                // example, 2000.0 seconds becomes 2,000,000 ms.
                if (premiumExpiration > 1000) {
                    final Date premiumDate = new Date(premiumExpiration.longValue() * 1000);

                    // With a stored expiration, the new one is taken only if it is more than
                    // 60,000 ms later: a stored 2,000,000 and a received 2,030,000 differ by
                    // 30,000, so nothing changes, and an earlier date is never applied. A stored 0
                    // always takes the new value.
                    if (previousExpiration != 0) {
                        final long difference = premiumDate.getTime() - previousExpiration;
                        if (difference > 1000 * 60) {
                            user.setExpiration(premiumDate.getTime());
                            userChanged = true;
                        }
                    } else {
                        user.setExpiration(premiumDate.getTime());
                        userChanged = true;
                    }
                }
            }
            // Sync is refused only when the user manager denies syncing, the server type is
            // neither PREMIUM nor PREMIUM_PLUS, and the expiration (possibly just updated above)
            // is now or in the past.
            if (!userManager.canSync() &&
                    accountType != AccountType.PREMIUM &&
                    accountType != AccountType.PREMIUM_PLUS &&
                    user.getExpiration() <= new Date().getTime()) {
                // The refusal is tracked for roughly one call in ten.
                if (Math.random() < .1f) {
                    EventUtils.trackEvent("sync_forbidden", user.getEmail() + "-" + accountType.getName());
                }
                // Subscribers learn of the refusal through SyncForbiddenEvent; account changes
                // made above are still saved, but no records are merged and a license in the
                // response is not applied on this path.
                bus.post(new SyncForbiddenEvent(user.getEmail()));
                if (userChanged) {
                    userManager.save(user);
                }
                return;
            }
            if (responseMap.containsKey("license")) {
                final License license = new License((Map<String, Object>) responseMap.get("license"));
                // The license is replaced only when the received one expires later than the stored
                // one.
                if (user.getLicense().getExpiration() < license.getExpiration()) {
                    user.setLicense(license);
                    userChanged = true;
                }
            }
            if (userChanged) {
                userManager.save(user);
            }

            // lastRevision selects the local records changed since the last sync, and lastUpdated
            // lets the overload detect local edits made during the post.
            sync(convertedActivityTypes,
                    convertedAndRemoteActivities,
                    convertedGoals, convertedReports,
                    convertedFields,
                    convertedTodos,
                    convertedCompletions,
                    updateRevision,
                    lastRevision,
                    lastUpdated);
        } catch (SyncPostFailureException e) {
            throw e;
        } catch (Exception e) {
            LOG.error("Exception during sync: " + e);
            throw e;
        }
    }

    /**
     * Parses accountType by name; a missing key, a value that makes valueOfName or the String cast
     * throw, or a null result all yield PREMIUM_NO_SYNC.
     */
    private User.AccountType accountTypeFromResponse(Map<String, Object> responseMap) {
        AccountType accountType = AccountType.PREMIUM_NO_SYNC;
        if (responseMap.containsKey("accountType")) {
            try {
                accountType = AccountType.valueOfName((String) responseMap.get("accountType"));
            } catch (Exception ignored) {
            }
        }
        if (accountType == null) {
            accountType = AccountType.PREMIUM_NO_SYNC;
        }
        return accountType;
    }

    /**
     * Builds the guid set of pushed records for markAsSynced; a null collection gives an empty
     * set, and duplicate guids collapse into one entry.
     */
    private Set<String> collectGuids(Collection<? extends Model> entities) {
        final HashSet<String> guids = new HashSet<>();
        if (entities == null) {
            return guids;
        }
        for (Model entity : entities) {
            guids.add(entity.getGuid());
        }
        return guids;
    }

    /**
     * Gathers the guid of every interval in each log, so the intervals of pushed logs are marked
     * synced along with the logs themselves.
     */
    private Set<String> collectIntervalGuids(Collection<ActivityLog> logs) {
        final HashSet<String> guids = new HashSet<>();
        if (logs == null) {
            return guids;
        }
        for (ActivityLog log : logs) {
            for (ActivityLogInterval interval : log.getIntervals()) {
                guids.add(interval.getGuid());
            }
        }
        return guids;
    }

    /**
     * Each convert method maps the raw JSON maps one to one through the model's fromJson, keeping
     * response order; a null list throws NullPointerException at the loop.
     */
    private ArrayList<ActivityLog> convertActivityLogs(List<Map> activities) {
        final ArrayList<ActivityLog> convertedAndRemoteActivities = new ArrayList<>();
        for (Map activity : activities) {
            final ActivityLog activityLog = ActivityLog.fromJson(activity);
            convertedAndRemoteActivities.add(activityLog);
        }
        return convertedAndRemoteActivities;
    }

    private ArrayList<TodoDailyCompletion> convertCompletions(List<Map> todos) {
        final ArrayList<TodoDailyCompletion> converted = new ArrayList<>();
        for (Map todo : todos) {
            final TodoDailyCompletion completion = TodoDailyCompletion.fromJson(todo);
            converted.add(completion);
        }
        return converted;
    }

    private ArrayList<Field> convertFields(List<Map> fields) {
        final ArrayList<Field> convertedFields = new ArrayList<>();
        for (Map field : fields) {
            convertedFields.add(Field.fromJson(field));
        }
        return convertedFields;
    }

    private ArrayList<Goal> convertGoals(List<Map> goals) {
        final ArrayList<Goal> convertedGoals = new ArrayList<>();
        for (Map goal : goals) {
            convertedGoals.add(Goal.fromJson(goal));
        }
        return convertedGoals;
    }

    private ArrayList<Report> convertReports(List<Map> reports) {
        final ArrayList<Report> convertedReports = new ArrayList<>();
        for (Map report : reports) {
            convertedReports.add(Report.fromJson(report));
        }
        return convertedReports;
    }

    private ArrayList<Todo> convertTodos(List<Map> todos) {
        final ArrayList<Todo> converted = new ArrayList<>();
        for (Map todo : todos) {
            final Todo todoEntity = Todo.fromJson(todo);
            converted.add(todoEntity);
        }
        return converted;
    }

    private ArrayList<Type> convertTypes(List<Map> types) {
        final ArrayList<Type> convertedActivityTypes = new ArrayList<>();
        for (Map activityType : types) {
            convertedActivityTypes.add(Type.fromJson(activityType));
        }
        return convertedActivityTypes;
    }

    /**
     * Builds the post payload from the revision the changes were based on and the JSON of every
     * record the merge marked for the server, under the same keys the changes response uses. It
     * also adds device, app version, premium expiration and account type, and every list key is
     * present even when its list is empty.
     */
    private Map<String, Object> createApplyResultsMap(int updateRevision,
                                                      List<Type> typesToUpdateOnServer,
                                                      List<ActivityLog> logsToUpdateOnServer,
                                                      List<Goal> goalsToUpdateOnServer,
                                                      List<Report> reportsToUpdateOnServer,
                                                      List<Field> fieldsToUpdateOnServer,
                                                      List<Todo> todosToUpdateOnServer,
                                                      List<TodoDailyCompletion> completionsToUpdateOnServer) {
        final HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("updateRevision", updateRevision);
        final ArrayList<Object> serializedTypes = new ArrayList<>();
        for (Type type : typesToUpdateOnServer) {
            serializedTypes.add(type.toJson());
        }
        resultMap.put("activityTypes", serializedTypes);
        final ArrayList<Object> serializedLogs = new ArrayList<>();
        for (ActivityLog activityLog : logsToUpdateOnServer) {
            serializedLogs.add(activityLog.toJson());
        }
        resultMap.put("activities", serializedLogs);
        final ArrayList<Object> serializedGoals = new ArrayList<>();
        for (Goal goal : goalsToUpdateOnServer) {
            serializedGoals.add(goal.toJson());
        }
        resultMap.put("goals", serializedGoals);
        final ArrayList<Object> serializedReports = new ArrayList<>();
        for (Report report : reportsToUpdateOnServer) {
            serializedReports.add(report.toJson());
        }
        resultMap.put("reports", serializedReports);
        final ArrayList<Object> serializedFields = new ArrayList<>();
        for (Field field : fieldsToUpdateOnServer) {
            serializedFields.add(field.toJson());
        }
        resultMap.put("fields", serializedFields);
        final ArrayList<Object> serializedTodos = new ArrayList<>();
        for (Todo todo : todosToUpdateOnServer) {
            serializedTodos.add(todo.toJson());
        }
        resultMap.put("todos", serializedTodos);
        final ArrayList<Object> serializedTDCs = new ArrayList<>();
        for (TodoDailyCompletion completion : completionsToUpdateOnServer) {
            serializedTDCs.add(completion.toJson());
        }
        resultMap.put("todoDailyCompletions", serializedTDCs);

        // send device info back to server
        final Device device = userManager.currentUser().getDevice();
        // The device entry is omitted when the user has none.
        if (device != null) {
            final Map<String, String> deviceMap = device.toJson();
            resultMap.put("device", deviceMap);
        }
        resultMap.put("appVersion", appVersion);
        // The expiration is stored in ms and sent in seconds by integer division, the reverse of
        // the conversion in sync(); for example, 2,030,500 ms is sent as 2030.
        resultMap.put("premiumExpiration", (userManager.currentUser().getExpiration() / 1000));
        resultMap.put("accountType", userManager.currentUser().getAccountType().getName());
        return resultMap;
    }

    /**
     * clientTypes through clientChecks hold the records converted from the changes response, while
     * local records come from the repository. newServerRevision starts as the response's
     * updateRevision and may be replaced by the post reply, syncRevision is the revision the
     * request was based on, and updatedAt is the lastUpdated stamp taken before the request.
     */
    private void sync(List<Type> clientTypes,
                      List<ActivityLog> clientLogs,
                      List<Goal> clientGoals,
                      List<Report> clientReports,
                      List<Field> clientFields,
                      List<Todo> clientTodos,
                      List<TodoDailyCompletion> clientChecks,
                      int newServerRevision,
                      int syncRevision,
                      long updatedAt) throws Exception {
        LOG.debug("Sync started...");
        final int currentRevision = userManager.currentUser().getRevision();
        final SyncEntities syncEntities;
        // Revision 0 means nothing has been synced yet, so every local entity enters the merge
        // instead of only those changed since syncRevision.
        if (currentRevision == 0) {
            syncEntities = syncRepository.findAllEntities();
        } else {
            syncEntities = syncRepository.findUnsyncedEntities(syncRevision);
        }
        final List<Type> types = syncEntities.getTypes();
        // Local types reference their parent by numeric id; parent guids are filled in before
        // merging so that types pushed to the server carry their parent's guid.
        populateParentGuidsForLocalTypes(types);

        final List<ActivityLog> logs = syncEntities.getActivityLogs();
        final List<Goal> goals = syncEntities.getGoals();
        final List<Report> reports = syncEntities.getReports();
        final List<Field> fields = syncEntities.getFields();
        final List<Todo> todos = syncEntities.getTodos();
        final List<TodoDailyCompletion> completions = syncEntities.getCompletions();
        // The run exits early only when both sides are empty and the user has synced before; at
        // revision 0 it continues, so lastSync and the revision still get recorded.
        if (clientTypes.isEmpty() &&
                types.isEmpty() &&
                clientLogs.isEmpty() &&
                logs.isEmpty() &&
                clientGoals.isEmpty() &&
                clientReports.isEmpty() &&
                goals.isEmpty() &&
                clientFields.isEmpty() &&
                fields.isEmpty() &&
                reports.isEmpty() &&
                clientTodos.isEmpty() &&
                todos.isEmpty() &&
                clientChecks.isEmpty() &&
                completions.isEmpty() &&
                syncRevision > 0) {
            // No data to sync.
            LOG.warn("No data to sync, skipping.");
            return;
        }

        final SyncMergeResult result = MergeUtils.merge(
                clientTypes,
                types,
                clientLogs,
                logs,
                clientGoals,
                goals,
                clientReports,
                reports,
                clientFields,
                fields,
                clientTodos,
                todos,
                clientChecks,
                completions
        );
        // When nothing needs pushing, only local writes happen, using FIRST_SYNC mode when the
        // request was based on revision 0, and the response's updateRevision is kept.
        if (result.getTypesToUpdateOnServer().isEmpty() &&
                result.getLogsToUpdateOnServer().isEmpty() &&
                result.getGoalsToUpdateOnServer().isEmpty() &&
                result.getReportsToUpdateOnServer().isEmpty() &&
                result.getFieldsToUpdateOnServer().isEmpty() &&
                result.getTodosToUpdateOnServer().isEmpty() &&
                result.getCompletionsToUpdateOnServer().isEmpty()) {
            LOG.debug("No updates, only saving on the client");
            syncRepository.sync(result.getTypesToUpdateOnClient(),
                    result.getLogsToUpdateOnClient(),
                    result.getGoalsToUpdateOnClient(),
                    result.getReportsToUpdateOnClient(),
                    result.getFieldsToUpdateOnClient(),
                    result.getTodosToUpdateOnClient(),
                    result.getCompletionsToUpdateOnClient(),
                    newServerRevision,
                    syncRevision == 0 ? SyncMode.FIRST_SYNC : SyncMode.DEFAULT);
        } else {
            final Map<String, Object> resultMap = createApplyResultsMap(newServerRevision,
                    result.getTypesToUpdateOnServer(),
                    result.getLogsToUpdateOnServer(),
                    result.getGoalsToUpdateOnServer(),
                    result.getReportsToUpdateOnServer(),
                    result.getFieldsToUpdateOnServer(),
                    result.getTodosToUpdateOnServer(),
                    result.getCompletionsToUpdateOnServer()
            );

            // The blocking post returns a success flag and a data map that holds the revision
            // after the server applied the changes.
            final Response<Map> postChangesResponse = getClient().postChanges(resultMap).execute();
            final Map<String, Object> applyResponseMap = postChangesResponse.body();
            // A missing body or a false success flag aborts before any local write.
            if (applyResponseMap == null || !(boolean) applyResponseMap.get("success")) {
                LOG.error("Sync failure on server side");
                throw new SyncPostFailureException("Server returned failure while sync ");
            }
            // Local edits made since the changes request would be overwritten by the client writes
            // below, so the run stops with SyncDataChangedException even though the server
            // accepted the post; the local revision is not advanced.
            if (syncRepository.lastUpdated() != updatedAt) {
                LOG.debug("Data changed during the sync process");
                // client data changed while syncing
                throw new SyncDataChangedException();
            }
            final Map<String, Object> data = (Map<String, Object>) applyResponseMap.get("data");
            // The revision from the post reply replaces updateRevision and is truncated from its
            // Double value like the one in sync().
            newServerRevision = ((Double) data.get("syncRevision")).intValue();
            LOG.debug("Apply results made on an server side, updating client revision to " + newServerRevision);
            // apply results on the client
            syncRepository.sync(result.getTypesToUpdateOnClient(),
                    result.getLogsToUpdateOnClient(),
                    result.getGoalsToUpdateOnClient(),
                    result.getReportsToUpdateOnClient(),
                    result.getFieldsToUpdateOnClient(),
                    result.getTodosToUpdateOnClient(),
                    result.getCompletionsToUpdateOnClient(),
                    newServerRevision);

            // Flagging happens only after the post and the local writes have both succeeded, so a
            // failed post leaves the pushed records unflagged.
            syncRepository.markAsSynced(
                    collectGuids(result.getTypesToUpdateOnServer()),
                    collectGuids(result.getLogsToUpdateOnServer()),
                    collectIntervalGuids(result.getLogsToUpdateOnServer()),
                    collectGuids(result.getGoalsToUpdateOnServer()),
                    collectGuids(result.getReportsToUpdateOnServer()),
                    collectGuids(result.getFieldsToUpdateOnServer()),
                    collectGuids(result.getTodosToUpdateOnServer()),
                    collectGuids(result.getCompletionsToUpdateOnServer()));
        }
        // Reached on both paths; it saves lastSync together with either the response's revision or
        // the one returned by the post.
        final User user = userManager.currentUser();
        user.setLastSync(new Date().getTime());
        user.setRevision(newServerRevision);
        userManager.save(user);

        // Each manager cache is cleared only for kinds that changed locally;
        // hasClientProjectChanges decides whether a SyncEvent is posted, and isIntervalInvalidated
        // is forwarded inside it.
        boolean isIntervalInvalidated = false;
        boolean hasClientProjectChanges = false;
        if (!result.getTypesToUpdateOnClient().isEmpty()) {
            typeManager.invalidateCache();
            hasClientProjectChanges = true;
            // A true result from goalManager sets isIntervalInvalidated, which the SyncEvent
            // passes on to subscribers.
            if (goalManager.invalidateCache(new ArrayList<>(), result.getTypesToUpdateOnClient())) {
                isIntervalInvalidated = true;
                hasClientProjectChanges = true;
            }
        }
        if (!result.getLogsToUpdateOnClient().isEmpty()) {
            activityManager.invalidateCache();
            hasClientProjectChanges = true;
            if (goalManager.invalidateCache(result.getLogsToUpdateOnClient(), new ArrayList<Type>())) {
                if (!isIntervalInvalidated) {
                    isIntervalInvalidated = true;
                }
                hasClientProjectChanges = true;
            }
        }
        // Called on every run, even with an empty goal list; its boolean result alone decides
        // whether goals count as a change.
        if (goalManager.invalidateGoalsCache(result.getGoalsToUpdateOnClient(), true)) {
            hasClientProjectChanges = true;
        }
        if (!result.getTodosToUpdateOnClient().isEmpty() || !result.getCompletionsToUpdateOnClient().isEmpty()) {
            todoManager.invalidateCache();
            hasClientProjectChanges = true;
        }
        if (hasClientProjectChanges) {
            bus.post(new SyncEvent(
                    result.getTypesToUpdateOnClient().size(),
                    result.getLogsToUpdateOnClient().size(),
                    result.getGoalsToUpdateOnClient().size(),
                    result.getFieldsToUpdateOnClient().size(),
                    result.getTodosToUpdateOnClient().size() +
                            result.getCompletionsToUpdateOnClient().size(),
                    isIntervalInvalidated
            ));
        }
    }

    /**
     * Resolves each local type's numeric parent id to the parent's guid through typeManager; a
     * null or non-positive id means no parent. A parent that cannot be found is logged, and the
     * type keeps whatever parent guid it already had.
     */
    private void populateParentGuidsForLocalTypes(List<Type> localTypes) {
        for (Type localType : localTypes) {
            if (localType.getParentId() != null && localType.getParentId() > 0) {
                final Type parentType = (Type) typeManager.findById(localType.getParentId());
                if (parentType != null) {
                    localType.setParentGuid(parentType.getGuid());
                } else {
                    LOG.error("Cannot find parentType for type=" + localType.getName());
                }
            }
        }
    }

    /**
     * Returns the injected client; sync and deleteAccount go through this getter, while firstSync
     * uses the field directly.
     */
    public SyncClient getClient() {
        return syncClient;
    }

    public int getRevision() {
        return userManager.currentUser().getRevision();
    }

    /**
     * A missing current user counts as offline.
     */
    public boolean isOffline() {
        final User user = userManager.currentUser();
        return user == null || user.isOffline();
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setListener(SyncManagerProgressListener listener) {
        this.listener = listener;
    }

    public int unsyncedRecordsCount() {
        return syncRepository.numberOfUnsyncedEntities();
    }
}
