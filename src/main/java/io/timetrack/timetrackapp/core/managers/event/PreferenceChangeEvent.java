package io.timetrack.timetrackapp.core.managers.event;

/**
 * Carries the changed preference key; not an AbstractChangeEvent.
 */
public class PreferenceChangeEvent {
    private String key;

    public PreferenceChangeEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
