/*
 * Keeps the state of a pomodoro screen and reports changes to a Listener. load() rebuilds that
 * state from the activity, type and user managers: the current Pomodoro, a view mode, and the list
 * of types the screen offers. Button handlers (pressed*) either ask the listener for an alert or
 * modal, or switch the view mode and type list. Confirmed actions (breakPomodoro, startNew,
 * resumePomodoro, reset, quit) stop, pause, start or resume activity logs, then update
 * currentPomodoro and its duration. EventBus subscribers call load() again on log changes and
 * syncs. Most actions dereference currentPomodoro, so load() or getCurrentPomodoro() must first
 * have found a running pomodoro.
 */
package io.timetrack.timetrackapp.ui.activities;

import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.DateManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.managers.event.LogChangeEvent;
import io.timetrack.timetrackapp.core.managers.event.PreferenceChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Pomodoro;
import io.timetrack.timetrackapp.core.model.PomodoroSettings;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.sync.SyncEvent;
import io.timetrack.timetrackapp.core.util.DateRange;
import io.timetrack.timetrackapp.utils.EventUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Actual business logic for pomodoro - well just everything given access to activity manager,
 * type manager, user manager etc
 */
public class PomodoroViewModel {

    /**
     * Callbacks for redrawing and for prompting the user; the view model only asks for alerts
     * here, and the actions themselves run when reset(), quit() or resumePomodoro() are called.
     */
    public interface Listener {
        void viewModelChanged(PomodoroViewModel vm);

        void showQuitAlert();

        void showResetAlert();

        void showResumeAlert();

        /**
         * Receives a copy of the configured pomodoro type guids, as passed by pressedStartNew().
         */
        void showPomodoroModal(ArrayList<String> availableTypes);

        /**
         * Receives a copy of the configured break type guids, as passed by pressedBreak() when
         * more than one type is offered.
         */
        void showBreakModal(ArrayList<String> availableTypes);

        void showEdit(ActivityLog pomedoroActivity);

        void showWarning(String message);
    }

    /**
     * load() handles these modes differently: WorkTypes and BreakTypes are kept as they are,
     * ShortBreakTypes is kept for 10 seconds after pomodoroViewModeChangeDate, and every other
     * mode is forced back to Working.
     */
    public enum PomodoroViewMode {
        Working,
        ShortBreakTypes,
        BreakTypes,
        WorkTypes,
        Rest
    }

    protected static final Logger LOG = LoggerFactory.getLogger(PomodoroViewModel.class);
    protected final ActivityManager activityManager;
    protected final TypeManager typeManager;
    protected final UserManager userManager;
    protected final DateManager dateManager;

    //result fields
    protected Pomodoro currentPomodoro;
    /**
     * While a group is being browsed, the list holds Type.upType() followed by that group's
     * children.
     */
    protected List<Type> types;
    /**
     * The group currently being browsed; null means the top level, and most actions reset it to
     * null.
     */
    protected Group rootGroup;

    protected PomodoroViewMode pomodoroViewMode;
    /**
     * Start point of the ShortBreakTypes timeout in load(); while it is null that mode never times
     * out.
     */
    protected Date pomodoroViewModeChangeDate;
    protected Listener listener;

    /**
     * Only stores collaborators; currentPomodoro stays null until load() or getCurrentPomodoro()
     * runs.
     */
    public PomodoroViewModel(
            ActivityManager activityManager,
            TypeManager typeManager,
            UserManager userManager,
            DateManager dateManager,
            Listener listener) {
        this.activityManager = activityManager;
        this.typeManager = typeManager;
        this.userManager = userManager;
        this.dateManager = dateManager;
        this.listener = listener;
    }

    /**
     * Recursive: keeps every non-occurrence leaf, and keeps a group only if at least one
     * descendant survives. A kept group is added as it is, so its own children are not filtered.
     * Example: a group holding only occurrence types is dropped.
     */
    private List<Type> filterOutOccurrenceTypes(List<Type> foundTypes) {
        List<Type> temp = new ArrayList<>();
        for (Type t : foundTypes) {

            if (t instanceof Group) {
                Group g = (Group) t;
                if (!filterOutOccurrenceTypes(g.getChildren()).isEmpty()) {
                    temp.add(t);
                }
            } else if (!t.isOccurrenceType()) {
                temp.add(t);
            }
        }
        return temp;
    }

    /**
     * Counts today's Work intervals that lasted at least the configured pomodoro length. Example:
     * with 1500 s, an interval of 1500 counts and one of 1499 does not.
     */
    private int getCompletedPomodorosCount() {
        DateRange range = dateManager.createDayRange(new Date());
        List<ActivityLogInterval> pomodoros = activityManager.findPomodoros(range.getFrom(), range.getTo());

        int result = 0;
        int pomodoroDuration = getPomodoroSettings().getPomodoroTimeInSeconds();
        for (ActivityLogInterval interval : pomodoros) {
            if (interval.getPomodoroType() == ActivityLogInterval.PomodoroType.Work && interval.getDuration() >= pomodoroDuration) {
                ++result;
            }
        }

        // The running Work pomodoro counts once wall-clock time since its start exceeds the
        // length, e.g. 1,500,001 ms or more for 1500 s.
        if (currentPomodoro != null && currentPomodoro.getActivity() != null) {
            // add the current pomodoro into here
            if (currentPomodoro.getActivity().getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                Date start = currentPomodoro.getActivity().getStart();
                if (start != null) {
                    long currentPomodoroTime = new Date().getTime() - start.getTime();
                    if (currentPomodoroTime > pomodoroDuration * 1000) {
                        ++result;
                    }
                }
            }
        }

        return result;

    }

    /**
     * Read from the current user on every call, so a changed setting applies without a reload.
     */
    private PomodoroSettings getPomodoroSettings() {
        return userManager.currentUser().getPomodoroSettings();
    }

    /**
     * Counts every Work interval today regardless of length; used only to choose between a short
     * and a long break.
     */
    private int getPomodorosCount() {
        DateRange range = dateManager.createDayRange(new Date());
        List<ActivityLogInterval> pomodoros = activityManager.findPomodoros(range.getFrom(), range.getTo());

        int result = 0;
        for (ActivityLogInterval interval : pomodoros) {
            if (interval.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Stays empty until loadDailyStats() runs from load() or resumePomodoro().
     */
    private String completedText = "";

    private void loadDailyStats() {

        int goal = getPomodoroSettings().getDailyGoal();
        // The width specifiers pad the numbers, e.g. 3 completed of goal 8 gives "3 of  8".
        completedText = String.format("%1d of %2d", getCompletedPomodorosCount(), goal);

    }

    /**
     * Uses the per-type length (looked up by type guid) for the activity's pomodoro type. Any
     * other pomodoro type leaves the duration unchanged. Needs a non-null currentPomodoro and
     * activity.
     */
    private void setupDuration() {

        Pomodoro pomodoro = currentPomodoro;
        ActivityLog activityLog = pomodoro.getActivity();

        if (activityLog.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
            pomodoro.setDuration(getPomodoroSettings().getPomodoroTimeInSeconds(activityLog.getTypeGuid()));
        } else if (activityLog.getPomodoroType() == ActivityLogInterval.PomodoroType.ShortBreak) {
            pomodoro.setDuration(getPomodoroSettings().getBreakTimeInSeconds(activityLog.getTypeGuid()));
        } else if (activityLog.getPomodoroType() == ActivityLogInterval.PomodoroType.LongBreak) {
            pomodoro.setDuration(getPomodoroSettings().getLongBreakTimeInSeconds(activityLog.getTypeGuid()));
        }


    }

    /**
     * Stops or pauses the working log according to settings, then starts a break on the chosen
     * type. The old log is kept as the resume activity so resumePomodoro() can return to it.
     */
    public void breakPomodoro(Type type) {
        EventUtils.trackEvent("pomodoro_break");


        ActivityLog oldActivity = currentPomodoro.getActivity();
        boolean stopActivities = getPomodoroSettings().isStopActivities();
        if (stopActivities) {
            activityManager.stop(oldActivity, null, false, true);
        } else {
            activityManager.pause(oldActivity, null, false, true);
        }

        //number of pomodoros today
        int currentPomodorosCount = getPomodorosCount();
        ++currentPomodorosCount;

        int cycles = getPomodoroSettings().getNumberOfCycles();

        // The pomodoro just finished counts toward the cycle. Example: with cycles=4, counts 1 to
        // 4 give short breaks and count 5 gives a long break (5 % 5 == 0). With cycles=0, every
        // break is long.
        boolean shortBreak = (currentPomodorosCount % (cycles + 1)) != 0;

        ActivityLog temp = activityManager.start(type.getId(), null,
                shortBreak ? ActivityLogInterval.PomodoroType.ShortBreak :
                        ActivityLogInterval.PomodoroType.LongBreak);


        pomodoroViewMode = PomodoroViewMode.Working;
        currentPomodoro.setResumeActivity(oldActivity);
        currentPomodoro.setActivity(temp);
        currentPomodoro.setType(typeManager.findById(temp.getTypeId()));
        setupDuration();
        // Next type list starts from the top level.
        rootGroup = null;
    }

    /**
     * Outside strict mode this is always true. In strict mode a break is allowed only when
     * canReset() is false: the Work pomodoro is within 2 s of its end or past it, or the current
     * activity is not Work.
     */
    public boolean canBreak() {
        boolean strict = getPomodoroSettings().isStrictMode();
        boolean complete = canReset();
        return !strict || !complete;
    }

    /**
     * True only for a started Work activity with at least 2 s left. Example: duration 1500 s and
     * 1,498,000 ms elapsed gives 1,500,000 >= 1,500,000, true; one more millisecond gives false.
     * May trigger load() through getCurrentPomodoro().
     */
    public boolean canReset() {
        Pomodoro pomodoro = getCurrentPomodoro();
        if (pomodoro == null) {
            return false;
        }

        ActivityLog log = pomodoro.getActivity();

        if (log != null && log.getStart() != null) {
            long duration = new Date().getTime() - log.getStart().getTime();

            if (log.getPomodoroType() == ActivityLogInterval.PomodoroType.Work) {
                long pomodoroLength = pomodoro.getDuration();
                return pomodoroLength * 1000L >= duration + 2000L;
            }
        }

        return false;
    }

    /**
     * Default break length, not the per-type length that setupDuration() uses.
     */
    public long getBreakDurationMs() {
        return getPomodoroSettings().getBreakTimeInSeconds() * 1000L;
    }

    public int getCompletedCount() {
        return getCompletedPomodorosCount();
    }

    public String getCompletedText() {
        return completedText;
    }

    /**
     * Lazy load; when no pomodoro exists, every call runs load() again and returns null.
     */
    public Pomodoro getCurrentPomodoro() {
        if (currentPomodoro == null) {
            load();
        }
        return currentPomodoro;
    }

    public int getDailyGoal() {
        return getPomodoroSettings().getDailyGoal();
    }

    /**
     * Applies the same short/long rule as breakPomodoro() but with the default lengths, e.g.
     * cycles=4 with 4 Work intervals already today gives the long break.
     */
    public long getNextBreakDurationMs() {
        //number of pomodoros today
        int currentPomodorosCount = getPomodorosCount();
        ++currentPomodorosCount;

        int cycles = getPomodoroSettings().getNumberOfCycles();

        boolean shortBreak = (currentPomodorosCount % (cycles + 1)) != 0;
        int duration;
        if (shortBreak) {
            duration = getPomodoroSettings().getBreakTimeInSeconds();
        } else {
            duration = getPomodoroSettings().getLongBreakTimeInSeconds();
        }

        return duration * 1000L;
    }

    public PomodoroViewMode getPomodoroViewMode() {
        return pomodoroViewMode;
    }

    public List<Type> getTypes() {
        return types;
    }

    public long getWorkDurationMs() {
        return getPomodoroSettings().getPomodoroTimeInSeconds() * 1000L;
    }

    /**
     * Counts the configured break types that are found, without expanding groups or removing
     * occurrence types, unlike updateTypes().
     */
    public boolean hasSingleBreakType() {
        List<String> breakTypes = getPomodoroSettings().getBreakTypes();
        if (breakTypes.isEmpty()) {
            return false;
        }

        List<Long> ids = typeManager.idsFromGuids(breakTypes);
        List<Type> foundTypes = typeManager.findByIds(ids, false);

        return foundTypes.size() == 1;
    }

    public void load() {
        LOG.debug("Loading pomodoro data");

        //find the latest item time tracking item
        currentPomodoro = activityManager.currentPomodoro();

        //no pomodoro - thats all we need to do here
        if (currentPomodoro == null) {
            return;
        }

        // Once set, this flag stays true, which enables the sync and log-change notifications.
        hadPomodoro = true;
        // The type is looked up again by id so that edits to it show up.
        currentPomodoro.setType(typeManager.findById(currentPomodoro.getActivity().getTypeId()));

        // if we are in a break type selection screen we will keep it there

        if (pomodoroViewMode == PomodoroViewMode.WorkTypes
                || pomodoroViewMode == PomodoroViewMode.BreakTypes) {
            // Type pickers keep their mode; only the list is refreshed. Duration and daily stats
            // are not recomputed on this path, and the children come from the cached rootGroup
            // object.
            if (rootGroup == null) {
                updateTypes();
            } else {
                types = new ArrayList<>();
                types.add(Type.upType());
                types.addAll(rootGroup.getChildren());
            }
            return;
        }

        //the short break selection view will keep being displayed until the user selects a break type
        // or  up to 10 seconds has elapsed
        if (pomodoroViewMode == PomodoroViewMode.ShortBreakTypes) {
            // Falls through to Working only when more than 10 s have passed since the mode
            // changed.
            if (pomodoroViewModeChangeDate == null) {
                return;
            }

            Date date = new Date();
            long timeout = 10000L;
            //user may not have chosen short time in time - resume on
            if (date.getTime() - pomodoroViewModeChangeDate.getTime() < timeout) {
                return;
            }
        }

        pomodoroViewMode = PomodoroViewMode.Working;

        setupDuration();
        // In Working mode the top-level list is all types (root groups or a flat list, per user
        // setting), not the configured pomodoro or break types.
        if (rootGroup == null) {
            boolean groupsOnActivitiesTab = userManager.currentUser().getSettings().isGroupsOnActivitiesTab();
            if (groupsOnActivitiesTab) {
                types = typeManager.findRoot();
            } else {
                types = typeManager.getFlatTypes();
            }
        } else {
            types = new ArrayList<>();
            types.add(Type.upType());
            types.addAll(rootGroup.getChildren());
        }

        loadDailyStats();
    }

    @Subscribe
    public void onPrefChange(PreferenceChangeEvent event) {
        // Only this key, compared ignoring case, triggers a redraw; nothing is reloaded.
        if ("keep_screen_on".equalsIgnoreCase(event.getKey())) {
            // also will set the keep screen on if the user did so through pref
            listener.viewModelChanged(this);
        }
    }

    @Subscribe
    public void onSync(SyncEvent event) {
        // Syncs are ignored until some load() has found a pomodoro.
        if (!hadPomodoro) {
            return;
        }
        // Reloads only when the sync changed logs or types.
        if ((event.getNumberOfLogsChanged() > 0 || event.getNumberOfTypesChanged() > 0)
                && listener != null) {

                load();
                listener.viewModelChanged(this);

        }
    }

    @Subscribe
    public void onUpdate(LogChangeEvent event) {
        // Reloads on every log change, even before any pomodoro, so a newly started one sets
        // hadPomodoro and then notifies.
        load();
        if (hadPomodoro) {
            listener.viewModelChanged(this);
        }
    }

    private boolean hadPomodoro = false;

    public void pressOnType(Type type) {
        LOG.debug("Pressed on type: {}", type.getName());
        // Identity comparison, so the up entry must be the same instance that Type.upType() put
        // into types.
        if (type == Type.upType()) {
            // Navigates one level up to the parent of the browsed group.
            rootGroup = (Group) typeManager.findById(rootGroup.getParentId());
            load();
            listener.viewModelChanged(this);
            return;
        }

        if (type instanceof Group) {
            //load types for the element
            Group g = (Group) type;
            rootGroup = g;
            load();
            listener.viewModelChanged(this);
            return;
        }

        // A leaf press acts only in BreakTypes or WorkTypes mode. It does not notify the listener
        // itself.
        if (pomodoroViewMode == PomodoroViewMode.BreakTypes) {
            breakPomodoro(type);
        } else if (pomodoroViewMode == PomodoroViewMode.WorkTypes) {
            startNew(type);
        }

    }

    public void pressedBreak() {
        LOG.debug("pressed break");

        // Strict mode blocks a break while canReset() still holds.
        if (!canBreak()) {
            listener.showWarning("In strict mode you cannot take a break until pomodoro finishes");
            return;
        }

        pomodoroViewMode = PomodoroViewMode.BreakTypes;

        rootGroup = null;
        // With a Work activity, updateTypes() offers the configured break types.
        updateTypes();
        //if there is only one - break to that
        if (types.size() == 1) {
            Type single = types.get(0);
            if (!(single instanceof Group)) {
                pressOnType(single);
            }
            listener.viewModelChanged(this);
        } else {
            // The modal gets the raw configured guids, not the filtered list.
            listener.showBreakModal(new ArrayList<>(getPomodoroSettings().getBreakTypes()));
        }
    }

    public void pressedCancel() {
        LOG.debug("Pressed cancel");
        rootGroup = null;
        pomodoroViewMode = PomodoroViewMode.Working;
        // Reloads the configured types for the top level while returning to Working.
        updateTypes();
        listener.viewModelChanged(this);
    }

    public void pressedEdit() {
        listener.showEdit(currentPomodoro.getActivity());
    }

    public void pressedQuit() {
        listener.showQuitAlert();
    }

    public void pressedReset() {
        LOG.debug("Pressed reset");
        // Also warns when there is no pomodoro or the activity is not Work, since canReset() is
        // false then.
        if (!canReset()) {
            listener.showWarning("You cannot reset as pomodoro complete. Take a break");
        } else {
            listener.showResetAlert();
        }
    }

    public void pressedResume() {
        listener.showResumeAlert();
    }

    public void pressedStartNew() {
        listener.showPomodoroModal(new ArrayList<>(getPomodoroSettings().getPomodoroTypes()));
    }

    /**
     * Marks the current log rather than stopping it, then redraws.
     */
    public void quit() {
        EventUtils.trackEvent("pomodoro_quit");

        pomodoroViewMode = PomodoroViewMode.Working;

        ActivityLog pomo = currentPomodoro.getActivity();
        // With no start the log is marked WorkQuit. Otherwise it becomes WorkQuit once the full
        // length has elapsed, and None before that. Example: a 1500 s pomodoro quit at 1,200,000
        // ms gets None, and at 1,500,000 ms gets WorkQuit.
        if (pomo.getStart() == null) {
            pomo.setPomodoroType(ActivityLogInterval.PomodoroType.WorkQuit);
        } else {
            long duration = new Date().getTime() - pomo.getStart().getTime();
            if (currentPomodoro.getDuration() * 1000L <= duration) {
                pomo.setPomodoroType(ActivityLogInterval.PomodoroType.WorkQuit);
            } else {
                pomo.setPomodoroType(ActivityLogInterval.PomodoroType.None);
            }
        }
        activityManager.update(pomo);

        rootGroup = null;
        listener.viewModelChanged(this);
    }

    public void reset() {
        LOG.debug("Comfirmed reset");
        EventUtils.trackEvent("pomodoro_reset");

        Pomodoro pomo = getCurrentPomodoro();
        ActivityLog log = pomo.getActivity();
        // Checked again at confirmation, so a pomodoro that ran out while the alert was open is
        // not reset.
        if (canReset()) {
            // Pauses the log while it is tagged WorkReset, then tags it Work again and resumes the
            // same log. The listener is not notified here.
            log.setPomodoroType(ActivityLogInterval.PomodoroType.WorkReset);
            activityManager.pause(log, "", false);
            //continue on the current
            log.setPomodoroType(ActivityLogInterval.PomodoroType.Work);
            activityManager.resume(log, null, true);
        }
        rootGroup = null;
        pomodoroViewMode = PomodoroViewMode.Working;
    }

    public void resumePomodoro() {
        LOG.debug("resuming activity");
        EventUtils.trackEvent("pomodoro_resume");

        if (currentPomodoro == null) {
            //just quit - well stop
            pomodoroViewMode = PomodoroViewMode.Working;
            rootGroup = null;
            listener.viewModelChanged(this);
        } else {
            ActivityLog oldActivity = currentPomodoro.getActivity();
            //I need to pause or stop the old activity and then resume the old one
            activityManager.stop(oldActivity, null, false, true);
            //resume the old activity
            ActivityLog log = currentPomodoro.getResumeActivity();
            // With no saved work log, quit() runs on the stopped break log instead.
            if (log == null) {
                ActivityLogInterval.PomodoroType type = currentPomodoro.getActivity().getPomodoroType();
                LOG.error("Resume activity is null. Pomodoro type is: " + type);

                quit();
            } else {
                // The saved log is resumed as Work, and clearing the resume activity keeps a later
                // resume from reusing it.
                log.setPomodoroType(ActivityLogInterval.PomodoroType.Work);
                activityManager.resume(log, null, false, true);
                currentPomodoro.setActivity(log);
                currentPomodoro.setType(typeManager.findById(log.getTypeId()));
                currentPomodoro.setResumeActivity(null);
                setupDuration();
                rootGroup = null;

                updateTypes();

                loadDailyStats();
                listener.viewModelChanged(this);
            }
        }
    }

    /**
     * Ends the current log (stop or pause per settings) and drops any pending resume activity,
     * then starts a fresh Work log on the chosen type. The listener is not notified.
     */
    public void startNew(Type type) {
        LOG.debug("Starting new: {}", type.getName());

        EventUtils.trackEvent("pomodoro_start_new");

        ActivityLog oldActivity = currentPomodoro.getActivity();
        boolean stopActivities = getPomodoroSettings().isStopActivities();
        if (stopActivities) {
            activityManager.stop(oldActivity, null, false);
        } else {
            activityManager.pause(oldActivity, null, false);
        }

        //this is to throw away any resume as you are starting a new activity
        if (currentPomodoro.getResumeActivity() != null) {
            //this should stop the pomodoro from resuming
            activityManager.stop(currentPomodoro.getResumeActivity(), null, false);
        }

        ActivityLog temp = activityManager.start(type.getId(), null, ActivityLogInterval.PomodoroType.Work);
        pomodoroViewMode = PomodoroViewMode.Working;
        currentPomodoro.setActivity(temp);
        currentPomodoro.setType(typeManager.findById(temp.getTypeId()));
        //if i had a resume activity throw it away now as you are starting a new activity
        //this should not really now happen
        currentPomodoro.setResumeActivity(null);
        setupDuration();
        rootGroup = null;

    }

    /**
     * During a Work activity the configured break types are offered; during any other pomodoro
     * type the configured pomodoro types are offered. Occurrence types are removed. Needs a
     * non-null currentPomodoro.
     */
    public void updateTypes() {
        ActivityLogInterval.PomodoroType viewMode = currentPomodoro.getActivity().getPomodoroType();
        List<Type> foundTypes;
        if (viewMode == ActivityLogInterval.PomodoroType.Work) {
            List<Long> ids = typeManager.idsFromGuids(getPomodoroSettings().getBreakTypes());
            foundTypes = typeManager.findByIds(ids, false);
        } else {
            List<Long> ids = typeManager.idsFromGuids(getPomodoroSettings().getPomodoroTypes());
            foundTypes = typeManager.findByIds(ids, false);
        }
        types = filterOutOccurrenceTypes(foundTypes);
    }


}
