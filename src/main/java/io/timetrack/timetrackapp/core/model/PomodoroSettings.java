/*
 * Holds pomodoro timer settings: global default lengths in seconds, per-type overrides kept in
 * three name-keyed maps, sounds, alerts, and cycle and goal counts. The typed getters read an
 * override from the matching map and fall back to the global default. A type is therefore
 * configured by putting its name into a map, with the default as the catch-all. Collections start
 * empty and are handed out and replaced by reference, so callers edit the live lists and maps.
 */
package io.timetrack.timetrackapp.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PomodoroSettings {
    /**
     * Global fallbacks in seconds: 300 for a break, 900 for a long break and 1500 for a pomodoro.
     */
    private int breakTimeInSeconds = 5 * 60;
    private int longBreakTimeInSeconds = 15 * 60;
    private int pomodoroTimeInSeconds = 25 * 60;

    private String breakAlert;
    private String breakTickSound;

    /**
     * Type names listed for pomodoros and breaks. The duration maps are keyed separately by name,
     * and nothing here keeps the lists and maps in step.
     */
    private List<String> pomodoroTypes = new ArrayList<>();
    private List<String> breakTypes = new ArrayList<>();

    /**
     * Per-type overrides in seconds, keyed by type name. A missing entry, or a value of zero or
     * less, means the global default is used.
     */
    private Map<String, Long> pomodoroTypeToDuration = new HashMap<>();
    private Map<String, Long> breakTypeToDuration = new HashMap<>();
    private Map<String, Long> longBreakTypeToDuration = new HashMap<>();

    private int numberOfCycles = 4;
    private int dailyGoal = 5;

    /**
     * Defaults: stopActivities on, full screen off, and strict mode off through Java's false
     * default. Sounds and alerts start null.
     */
    private boolean stopActivities = true;
    private boolean fullScreen = false;
    private boolean strictMode;
    private String pomodoroAlert;
    private String pomodoroTickSound;

    public int getBreakTimeInSeconds() {
        return breakTimeInSeconds;
    }

    public int getLongBreakTimeInSeconds() {
        return longBreakTimeInSeconds;
    }

    public int getPomodoroTimeInSeconds() {
        return pomodoroTimeInSeconds;
    }

    public String getBreakAlert() {
        return breakAlert;
    }

    public String getBreakTickSound() {
        return breakTickSound;
    }

    /**
     * Looks up the break override for typeName. For example, with {"deep": 600}, "deep" gives 600,
     * while "other" or a stored 0 gives the 300 default.
     */
    public int getBreakTimeInSeconds(String typeName) {
        Long duration = getBreakTypeToDuration().get(typeName);
        if (duration != null && duration > 0)
            return duration.intValue();
        else
            // return default settings
            return getBreakTimeInSeconds();
    }

    public Map<String, Long> getBreakTypeToDuration() {
        return breakTypeToDuration;
    }

    public List<String> getBreakTypes() {
        return breakTypes;
    }

    public int getDailyGoal() {
        return dailyGoal;
    }

    /**
     * Same lookup against the long-break map. It falls back to 900 seconds, or to whatever
     * setLongBreakTimeInSeconds last stored.
     */
    public int getLongBreakTimeInSeconds(String typeName) {
        Long duration = getLongBreakTypeToDuration().get(typeName);
        if (duration != null && duration > 0)
            return duration.intValue();
        else
            // return default settings
            return getLongBreakTimeInSeconds();
    }

    public Map<String, Long> getLongBreakTypeToDuration() {
        return longBreakTypeToDuration;
    }

    public int getNumberOfCycles() {
        return numberOfCycles;
    }

    public String getPomodoroAlert() {
        return pomodoroAlert;
    }

    public String getPomodoroTickSound() {
        return pomodoroTickSound;
    }

    /**
     * Same lookup against the pomodoro map. With no override, every type runs the global 1500
     * seconds unless setPomodoroTimeInSeconds changed it.
     */
    public int getPomodoroTimeInSeconds(String typeName) {
        Long duration = getPomodoroTypeToDuration().get(typeName);
        if (duration != null && duration > 0)
            return duration.intValue();
        else
            // return default settings
            return getPomodoroTimeInSeconds();
    }

    public Map<String, Long> getPomodoroTypeToDuration() {
        return pomodoroTypeToDuration;
    }

    public List<String> getPomodoroTypes() {
        return pomodoroTypes;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isStopActivities() {
        return stopActivities;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public void setBreakAlert(String breakAlert) {
        this.breakAlert = breakAlert;
    }

    public void setBreakTickSound(String breakTickSound) {
        this.breakTickSound = breakTickSound;
    }

    public void setBreakTimeInSeconds(int breakTimeInSeconds) {
        this.breakTimeInSeconds = breakTimeInSeconds;
    }

    public void setBreakTypeToDuration(Map<String, Long> breakTypeToDuration) {
        this.breakTypeToDuration = breakTypeToDuration;
    }

    public void setBreakTypes(List<String> breakTypes) {
        this.breakTypes = breakTypes;
    }

    public void setDailyGoal(int count) {
        dailyGoal = count;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLongBreakTimeInSeconds(int longBreakTimeInSeconds) {
        this.longBreakTimeInSeconds = longBreakTimeInSeconds;
    }

    public void setLongBreakTypeToDuration(Map<String, Long> longBreakTypeToDuration) {
        this.longBreakTypeToDuration = longBreakTypeToDuration;
    }

    public void setNumberOfCycles(int numberOfCycles) {
        this.numberOfCycles = numberOfCycles;
    }

    public void setPomodoroAlert(String pomodoroAlert) {
        this.pomodoroAlert = pomodoroAlert;
    }

    public void setPomodoroTickSound(String pomodoroTickSound) {
        this.pomodoroTickSound = pomodoroTickSound;
    }

    public void setPomodoroTimeInSeconds(int pomodoroTimeInSeconds) {
        this.pomodoroTimeInSeconds = pomodoroTimeInSeconds;
    }

    public void setPomodoroTypeToDuration(Map<String, Long> pomodoroTypeToDuration) {
        this.pomodoroTypeToDuration = pomodoroTypeToDuration;
    }

    public void setPomodoroTypes(List<String> pomodoroTypes) {
        this.pomodoroTypes = pomodoroTypes;
    }

    public void setStopActivities(boolean stopActivities) {
        this.stopActivities = stopActivities;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
