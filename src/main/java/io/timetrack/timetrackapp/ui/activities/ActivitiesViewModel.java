/*
 * Backs the activities screen. It holds the current activity logs and the list of types to show
 * (the top-level types, a flat list, or one group's children), reloads them from the managers, and
 * reports each change to a Listener. Reloads run one at a time on a single-thread executor,
 * started by loadAsync or by EventBus handlers for log, type, sync and group-setting events. A
 * read/write lock guards the lists, and readers get copies. Button presses check the user settings
 * and then either ask the Listener to show an alert or act directly through the accept and start
 * methods. Those methods call ActivityManager and may then ask for comment or field-value prompts.
 */
package io.timetrack.timetrackapp.ui.activities;

import android.content.Context;
import android.preference.PreferenceManager;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.GroupOnActivitiesChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.TypeChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.PomodoroSettings;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;
import io.timetrack.timetrackapp.widget.activities.WidgetActivitiesViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitiesViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(ActivitiesViewModel.class);
    /**
     * Guards currentActivities, types and the flat and old lists while load replaces them.
     * getCurrentActivities and getTypes take the read lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    protected final ActivityManager activityManager;
    protected final TypeManager typeManager;
    protected final FieldManager fieldManager;
    protected final UserManager userManager;
    protected final DateManager dateManager;
    /**
     * A single thread, so reloads queued by several events run one after another in the order they
     * were submitted, never in parallel.
     */
    private final ExecutorService loadExecutor;
    /**
     * Null means the top of the type hierarchy. It is set when a group is pressed, moved up by the
     * up entry, and cleared by start and by onFlatChange.
     */
    protected Group rootGroup;
    private List<ActivityLog> currentActivities;
    private List<ActivityFlat> currentActivitiesFlat;
    /**
     * The flat list from before the latest load, kept so callers can read the previous state next
     * to the new one. After the first load it matches the new list.
     */
    private List<ActivityFlat> oldCurrentActivities;
    private List<Type> types;
    private List<Type> oldTypes;
    private boolean showFullPath;
    private boolean firstLoad = true;
    protected Listener listener;
    protected Context context;

    /**
     * Pauses the log. If the log still exists, each predefined field marked ask-on-pause that is
     * linked to the log's type triggers a value prompt. The break stops at the first matching
     * link, so each field prompts at most once, but several fields can each prompt.
     */
    public void acceptPause(ActivityLog activityLog) {
        activityManager.pause(activityLog, null);
        if (!activityLog.isDeleted()) {
            for (Field f : fieldManager.findAll()) {
                if (f.getFieldType() == Field.FieldType.PREDEFINED && f.isAskOnPause()) {
                    for (TypeField typeField : f.getTypeFields()) {
                        if (typeField.getTypeId() == activityLog.getTypeId()) {
                            // Reloaded from the manager so the prompt gets the log as it is after
                            // the pause.
                            ActivityLog refreshed = activityManager.findById(activityLog.getId());
                            listener.showFieldValues(refreshed, f);
                            break;
                        }
                    }
                }
            }
        }
    }

    public void acceptResume(ActivityLog activityLog) {
        activityManager.resume(activityLog, null);
    }

    public void acceptStart(Type type) {
        start(type);
    }

    /**
     * After stopping, a comment-on-stop prompt for the log's type takes the place of any
     * ask-on-stop field prompts. Field prompts are checked only when no comment is wanted. Missing
     * settings count as an empty list.
     */
    public void acceptStop(ActivityLog activityLog) {
        activityManager.stop(activityLog, null);
        if (!activityLog.isDeleted()) {
            UserSettings settings = getUserSettings();
            List<String> commentOnStopTypes = (settings != null) ? settings.getCommentOnStopTypes() : Collections.<String>emptyList();
            // The comment-on-stop list is matched against type GUIDs, so the log's type id is
            // turned into a GUID first.
            if (!commentOnStopTypes.isEmpty() && commentOnStopTypes.contains(typeGuidById(activityLog.getTypeId()))) {
                listener.showCommentOnStop(activityLog);
            } else {
                for (Field f : fieldManager.findAll()) {
                    if (f.getFieldType() == Field.FieldType.PREDEFINED && f.isAskOnStop()) {
                        for (TypeField typeField : f.getTypeFields()) {
                            if (typeField.getTypeId() == activityLog.getTypeId()) {
                                ActivityLog refreshed = activityManager.findById(activityLog.getId());
                                listener.showFieldValues(refreshed, f);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the type straight away, skipping the pomodoro, countdown and warning checks that
     * pressOnType makes.
     */
    public void forceStart(Long typeId) {
        start(typeManager.findById(typeId));
    }

    /**
     * Returns a new empty list when there is no user, no pomodoro settings, or no break types.
     * Otherwise it returns the type hierarchy filtered to the configured break types.
     */
    public List<Type> getBreakTypeTree() {
        PomodoroSettings settings = getPomodoroSettings();
        if (settings == null) {
            return new ArrayList<Type>();
        }

        List<String> types = settings.getBreakTypes();
        if (types == null || types.isEmpty()) {
            return new ArrayList<Type>();
        }

        return typeManager.buildFilteredHierarchy(types);
    }

    /**
     * Returns a copy taken under the read lock, so the caller can iterate it while a reload
     * replaces the field. It is null until the first load.
     */
    public List<ActivityLog> getCurrentActivities() {
        rwLock.readLock().lock();
        try {
            return (currentActivities != null) ? new ArrayList<ActivityLog>(currentActivities) : null;
        } finally {
            rwLock.readLock().unlock();
        }
    }

    /**
     * Returns the list object itself. load assigns a new list to this field rather than changing
     * the old one in place.
     */
    public List<ActivityFlat> getCurrentActivitiesFlat() {
        return currentActivitiesFlat;
    }

    public List<ActivityFlat> getOldCurrentActivities() {
        return oldCurrentActivities;
    }

    public List<Type> getOldTypes() {
        return oldTypes;
    }

    public List<Type> getPomodoroTypeTree() {
        PomodoroSettings settings = getPomodoroSettings();
        if (settings == null) {
            return new ArrayList<Type>();
        }

        List<String> types = settings.getPomodoroTypes();
        if (types == null || types.isEmpty()) {
            return new ArrayList<Type>();
        }

        return typeManager.buildFilteredHierarchy(types);
    }

    /**
     * Uses the show_full_path preference as read at the most recent load.
     */
    public String getTypeName(Type type) {
        if (showFullPath) {
            return typeManager.getFullPathName(type);
        } else {
            return type.getName();
        }
    }

    public List<Type> getTypes() {
        rwLock.readLock().lock();
        try {
            return (types != null) ? new ArrayList<Type>(types) : null;
        } finally {
            rwLock.readLock().unlock();
        }
    }

    public boolean isInGroup() {
        return rootGroup != null;
    }

    public boolean isOnTopOfTypesHierarchy() {
        return rootGroup == null;
    }

    public ActivitiesViewModel(ActivityManager activityManager, TypeManager typeManager,
                               FieldManager fieldManager, UserManager userManager,
                               DateManager dateManager, Context context, Listener listener) {
        this.loadExecutor = Executors.newSingleThreadExecutor();
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.fieldManager = fieldManager;
        this.userManager = userManager;
        this.dateManager = dateManager;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Works in two passes. The first wraps every log. The second sets each row's position from the
     * original log list and its index, so positions depend on the whole list. An empty input gives
     * an empty list.
     */
    private List<ActivityFlat> convert(List<ActivityLog> l) {
        List<ActivityFlat> r = new ArrayList<ActivityFlat>();
        for (ActivityLog a : l) {
            r.add(new ActivityFlat(a));
        }

        for (int i = 0; i < l.size(); i++) {
            r.get(i).setPosition(RowPositionUtils.getPosition(l, i));
        }

        return r;
    }

    /**
     * Returns the first stopped log whose type GUID is in the comment-on-stop list, or null. So at
     * most one comment prompt follows a start, even when several logs were stopped.
     */
    private ActivityLog getActivitiesRequireCommentOnStop(List<ActivityLog> stopped) {
        UserSettings settings = getUserSettings();
        if (settings == null) {
            return null;
        }

        List<String> commentOnStopTypes = settings.getCommentOnStopTypes();
        if (commentOnStopTypes != null && !commentOnStopTypes.isEmpty()) {
            for (ActivityLog activityLog : stopped) {
                String guid = typeGuidById(activityLog.getTypeId());
                if (commentOnStopTypes.contains(guid)) {
                    return activityLog;
                }
            }
        }

        return null;
    }

    /**
     * Null when no user is signed in. Callers treat that as having no pomodoro settings.
     */
    private PomodoroSettings getPomodoroSettings() {
        User user = userManager.currentUser();
        if (user == null) {
            return null;
        }

        return user.getPomodoroSettings();
    }

    /**
     * Null when there is no current user. Every caller checks for null and falls back to a
     * default.
     */
    private UserSettings getUserSettings() {
        User user = userManager.currentUser();
        if (user == null) {
            return null;
        }

        return user.getSettings();
    }

    private boolean hasPremiumFunctionality() {
        return userManager.hasPremiumFunctionality();
    }

    private String typeGuidById(Long typeId) {
        Type type = typeManager.findById(typeId);
        return (type != null) ? type.getGuid() : null;
    }

    /**
     * Calls the listener on the calling thread, which for the event handlers is the executor
     * thread. No thread switch happens here.
     */
    private void updateInMainThread(final LogChangeEvent event) {
        listener.viewModelChanged(this, event);
    }

    /**
     * Returns early, leaving all state as it was, when there is no user. Under the write lock it
     * saves the previous flat list and types, fetches the current logs, builds the type list,
     * attaches each log's Type, and rebuilds the flat list. The preference is read before the lock
     * is taken.
     */
    public void load() {
        showFullPath = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_full_path", false);

        this.getClass().equals(WidgetActivitiesViewModel.class);
        User user = userManager.currentUser();
        if (user == null) return;

        rwLock.writeLock().lock();
        try {
            oldCurrentActivities = currentActivitiesFlat;
            oldTypes = types;
            currentActivities = activityManager.findCurrentActivities();
            if (rootGroup != null) {
                types = new ArrayList<Type>();
                // The up entry comes first inside a group. pressOnType recognises it by comparing
                // with Type.upType() using ==.
                types.add(Type.upType());
                types.addAll(rootGroup.getChildren());
            } else {
                // At the top level, the user setting picks between root types only (groups shown
                // as entries) and the flat list of all types.
                if (user.getSettings().isGroupsOnActivitiesTab()) {
                    types = typeManager.findRoot();
                } else {
                    types = typeManager.getFlatTypes();
                }
            }
            for (final ActivityLog a : currentActivities) {
                a.setType(typeManager.findById(a.getTypeId()));
            }
            currentActivitiesFlat = convert(currentActivities);
            // On the first load there is no earlier state, so the old lists are set to the new
            // ones and nothing appears changed.
            if (firstLoad) {
                oldCurrentActivities = convert(currentActivities);
                oldTypes = types;
                firstLoad = false;
            }
        } finally {
            rwLock.writeLock().unlock();
        }
    }

    /**
     * Queues a reload and then a notification on the executor. The listener is copied into a local
     * so the null check and the call use the same value.
     */
    public void loadAsync() {
        loadExecutor.execute(() -> {
            load();
            Listener listener1 = listener;
            if (listener1 != null) {
                listener1.viewModelChanged(ActivitiesViewModel.this, null);
            }
        });

    }

    @Subscribe
    public void onFlatChange(GroupOnActivitiesChangeEvent event) {
        // Leaving any open group before reloading makes the new group setting apply from the top
        // level.
        loadExecutor.execute(() -> {
            rootGroup = null;
            load();
            listener.viewModelChanged(ActivitiesViewModel.this, null);
        });
    }


    /**
     * Schedules a reload only while a listener is set, and passes the triggering event on to
     * viewModelChanged.
     */
    @Subscribe
    public void onLogChange(final LogChangeEvent event) {
        if (listener != null) {
            loadExecutor.execute(() -> {
                load();
                updateInMainThread(event);
            });
        }
    }

    /**
     * A sync reloads only if it changed at least one log or type. The notification carries a null
     * event.
     */
    @Subscribe
    public void onSync(SyncEvent event) {
        if ((event.getNumberOfLogsChanged() > 0 || event.getNumberOfTypesChanged() > 0)
                && listener != null) {
            loadExecutor.execute(() -> {
                load();
                updateInMainThread(null);
            });
        }
    }

    @Subscribe
    public void onTypeChange(final TypeChangeEvent event) {
        if (listener != null) {
            loadExecutor.execute(() -> {
                load();
                updateInMainThread(null);
            });
        }
    }

    /**
     * If the warn setting is on, the pause is left to the listener's alert. Otherwise acceptPause
     * runs at once.
     */
    public void pausePressed(final ActivityLog activityLog) {
        UserSettings settings = getUserSettings();
        if (settings != null && settings.isWarnOnStartStopPause()) {
            listener.showPauseAlert(activityLog);
        } else {
            acceptPause(activityLog);
        }
    }

    /**
     * Checks in this order: the up entry moves to the parent group; a group is opened; for any
     * other type with settings, it shows the pomodoro alert (pomodoro mode, type listed, premium),
     * then the countdown alert (countdown on, type listed), then the start alert (warn setting),
     * and otherwise starts. Without settings it starts at once.
     */
    public void pressOnType(final Type type) {
        LOG.info("Pressed on type: " + type.getName());

        if (type == Type.upType()) {
            if (rootGroup != null) {
                // If findById gives null for the parent id, rootGroup becomes null, which is the
                // top level.
                rootGroup = (Group) typeManager.findById(rootGroup.getParentId());
            }
            load();
            listener.viewModelChanged(ActivitiesViewModel.this, null);
        } else {
            if (type instanceof Group) {
                rootGroup = (Group) type;
                load();
                listener.viewModelChanged(ActivitiesViewModel.this, null);
            } else {
                UserSettings settings = getUserSettings();
                PomodoroSettings pomodoroSettings = getPomodoroSettings();
                if (settings != null) {
                    final boolean isPomodoroMode = settings.isPomodoroMode();
                    // True only if pomodoro settings and their type list exist and the list holds
                    // this type's GUID.
                    final boolean pomodoroType = ((pomodoroSettings != null) && (pomodoroSettings.getPomodoroTypes() != null) && (pomodoroSettings.getPomodoroTypes().contains(type.getGuid())));

                    if (isPomodoroMode && pomodoroType && !hasPremiumFunctionality()) {
                    }
                    if (isPomodoroMode && pomodoroType && hasPremiumFunctionality()) {
                        LOG.info("show pomodoro alert : " + type.getName());
                        listener.showPomodoroAlert(type);
                    } else {
                        // Example: pomodoro mode on and the type listed, but no premium. The first
                        // branch fails, so the countdown and warning checks decide, and the type
                        // can start normally.
                        if (settings.getCountdownSettings().getEnabled() &&
                                settings.getCountdownSettings().getTypes().contains(type.getGuid())) {
                            listener.showCountdownAlert(type);
                        } else {
                            if (settings.isWarnOnStartStopPause()) {
                                listener.showStartAlert(type);
                            } else {
                                LOG.info("starting : " + type.getName());
                                start(type);
                            }
                        }

                    }
                } else {
                    start(type);
                }
            }
        }
    }

    /**
     * Prepares a new running log for the edit screen. If something is running, it starts now.
     * Otherwise it starts where today's most recent finished interval ended. For example, with
     * intervals ending at 09:00 and 11:30 and the time now 12:00, the start is 11:30. With no
     * intervals, the start is now.
     */
    public void pressedAdd() {
        ActivityLog activityLog = new ActivityLog();
        activityLog.setState(ActivityLog.ActivityLogState.RUNNING);
        boolean running = false;
        List<ActivityLog> current = getCurrentActivities();
        for (ActivityLog a : (current != null) ? current : Collections.<ActivityLog>emptyList()) {
            if (a.getState() == ActivityLog.ActivityLogState.RUNNING) {
                running = true;
                break;
            }
        }
        final Date d = new Date();
        if (!running) {
            DateRange range = dateManager.createDayRange(d);
            List<ActivityLogInterval> intervals = activityManager.findHistory(range.getFrom(), d);
            ActivityLogInterval mostRecentInterval = null;
            for (ActivityLogInterval i : intervals) {
                // Skips intervals that end after the current moment, so the chosen start is never
                // in the future.
                if (i.getTo().compareTo(d) <= 0) {
                    if (mostRecentInterval == null || i.getTo().compareTo(mostRecentInterval.getTo()) > 0) {
                        mostRecentInterval = i;
                    }
                }
            }
            if (mostRecentInterval != null) {
                activityLog.setStart(mostRecentInterval.getTo());
            } else {
                activityLog.setStart(d);
            }
        } else {
            activityLog.setStart(d);
        }
        listener.showEditActivity(activityLog);
    }

    /**
     * With no current user this returns PrimaryTimerCurrent, the same default as when settings are
     * missing.
     */
    public UserSettings.PrimaryTimer primaryTimer() {
        UserSettings settings = getUserSettings();
        if (settings == null) return UserSettings.PrimaryTimer.PrimaryTimerCurrent;

        return settings.getPrimaryTimer();
    }

    /**
     * A log that is already running is only logged and left alone. For other logs the warn setting
     * picks between an alert and acceptResume.
     */
    public void resumePressed(final ActivityLog activityLog) {
        if (activityLog.getState() != ActivityLog.ActivityLogState.RUNNING) {
            UserSettings settings = getUserSettings();
            if (settings != null && settings.isWarnOnStartStopPause()) {
                listener.showResumeAlert(activityLog);
            } else {
                acceptResume(activityLog);
            }
        } else {
            LOG.info("pressed resume but already running");
        }
    }

    /**
     * Returns SecondaryTimerTotal when no user is signed in; otherwise returns the user's stored
     * choice.
     */
    public UserSettings.SecondaryTimer secondaryTimer() {
        UserSettings settings = getUserSettings();
        if (settings == null) return UserSettings.SecondaryTimer.SecondaryTimerTotal;

        return settings.getSecondaryTimer();
    }

    /**
     * shutdownNow interrupts a load that is running and drops any queued ones. After this,
     * loadAsync and the event handlers cannot schedule work.
     */
    public void shutdown() {
        loadExecutor.shutdownNow();
    }

    /**
     * Clears the open group first so the view goes back to the top. Occurrence types are logged
     * with no duration if the user has premium; otherwise the premium-required prompt opens with
     * the occurrence_log key. Other types are started with the given offset.
     */
    public void start(Type type, long offset) {
        Date d = new Date();

        rootGroup = null;

        UserSettings userSettings = getUserSettings();
        List<String> commentOnStartTypes = (userSettings != null) ? userSettings.getCommentOnStartTypes() : Collections.<String>emptyList();

        boolean commentOnStart = !commentOnStartTypes.isEmpty() && commentOnStartTypes.contains(type.getGuid());

        if (type.isOccurrenceType()) {
            if (hasPremiumFunctionality()) {
                ActivityLog log = activityManager.logOccurrence(type.getId(), null, null);
                LOG.info("milliseconds for starting: " +
                        ((new Date()).getTime() - d.getTime()));

                listener.onOccurrenceLogged(log, type);
            } else {
                listener.showPremiumRequired("occurrence_log");
            }
        } else {
            ActivityManager.StartActivityResult result = activityManager
                    .start(type.getId(), null, offset);
            ActivityLog started = result.getStarted();

        // A comment-on-start prompt replaces all other prompts. Without it, a comment-on-stop
        // prompt for a stopped log and any ask-on-start field prompts can both be requested in the
        // same call.
        if (commentOnStart) {
            listener.showCommentOnStart(started);
        } else {
                ActivityLog log = getActivitiesRequireCommentOnStop(result.getStopped());

            if (log != null) {
                listener.showCommentOnStop(log);
            }

                for (Field f : fieldManager.findAll()) {
                    if (f.getFieldType() == Field.FieldType.PREDEFINED && f.isAskOnStart()) {
                        for (TypeField typeField : f.getTypeFields()) {
                            if (typeField.getTypeId() == started.getTypeId()) {
                                ActivityLog refreshed = activityManager.findById(started.getId());
                                listener.showFieldValues(refreshed, f);
                                break;
                            }
                        }
                    }
                }
            }
            LOG.info("milliseconds for starting: " +
                    ((new Date()).getTime() - d.getTime()));
        }
    }

    /**
     * Starts a Work pomodoro interval directly, with no alerts, prompts or change to rootGroup,
     * and returns the started log.
     */
    public ActivityLog startPomodoroWithType(Type type) {
        return startPomodoroWithTypeId(type.getId());
    }

    public ActivityLog startPomodoroWithTypeId(long typeId) {
        return activityManager.start(typeId, null, ActivityLogInterval.PomodoroType.Work);
    }

    /**
     * Like pausePressed: with the warn setting the stop is left to the listener's alert, and
     * otherwise acceptStop runs at once.
     */
    public void stopPressed(ActivityLog activityLog) {
        UserSettings settings = getUserSettings();
        if (settings != null && settings.isWarnOnStartStopPause()) {
            listener.showStopAlert(activityLog);
        } else {
            acceptStop(activityLog);
        }
    }

    public void start(Type type) {
        start(type, 0);
    }

    /**
     * Saves the comment and notifies the listener on the calling thread without reloading the
     * lists.
     */
    public void updateComment(ActivityLog activityLog, String comment) {
        activityLog.setComment(comment);
        activityManager.update(activityLog);
        listener.viewModelChanged(ActivitiesViewModel.this, null);
    }

    /**
     * Callbacks to the screen. viewModelChanged gets the LogChangeEvent only when a log change
     * caused the reload; otherwise it gets null.
     */
    public interface Listener {
        void onOccurrenceLogged(ActivityLog activityLog, Type type);
        void showCommentOnStart(ActivityLog a);
        void showCommentOnStop(ActivityLog a);
        void showEditActivity(ActivityLog a);
        void showFieldValues(ActivityLog activityLog, Field field);
        void showPauseAlert(ActivityLog a);
        void showPomodoroAlert(Type type);
        void showCountdownAlert(Type type);

        void showPremiumRequired(String featureKey);
        void showResumeAlert(ActivityLog a);
        void showStartAlert(Type type);
        void showStopAlert(ActivityLog a);
        void viewModelChanged(ActivitiesViewModel viewModel, LogChangeEvent event);
    }
}
