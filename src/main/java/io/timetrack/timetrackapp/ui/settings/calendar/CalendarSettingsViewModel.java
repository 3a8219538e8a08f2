/*
 * Holds one calendar's CalendarAndSettings for the settings screen and reports every change to its
 * Listener. load must run before the other methods that touch the settings, since they dereference
 * the loaded object. The setters change the save-comment flag, the post-to-calendar flag or the
 * type list, then call onModelChange. Only save hands the object to the calendar manager, after
 * which onSave fires. Types are stored as GUIDs and converted to and from numeric ids at the
 * edges.
 */
package io.timetrack.timetrackapp.ui.settings.calendar;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.CalendarAndSettings;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.List;

public class CalendarSettingsViewModel {

    private final DefaultCalendarManager calendarManager;
    private final long calendarId;
    private final Listener listener;
    private final TypeManager typeManager;
    private CalendarAndSettings calendarAndSettings;

    /**
     * The boxed id is unboxed into the primitive calendarId field.
     */
    public CalendarSettingsViewModel(Long calendarId, Listener listener, DefaultCalendarManager calendarManager, TypeManager typeManager) {
        this.calendarId = calendarId;
        this.calendarManager = calendarManager;
        this.listener = listener;
        this.typeManager = typeManager;
    }

    public CalendarAndSettings getCalendarAndSettings() {
        return calendarAndSettings;
    }

    /**
     * Maps each stored GUID through typeManager.findByGuid and keeps only types that exist and are
     * not deleted, then copies their ids into a primitive array. For example, GUIDs a, b and c
     * with b deleted give a two-element array holding the ids of a and c.
     */
    public long[] getTypes() {
        List<String> typesIds = this.calendarAndSettings.getSetting().getTypes();
        List<Long> ids = new ArrayList<>();
        for (String typeId : typesIds) {
            Type type = typeManager.findByGuid(typeId);
            if (type != null && !type.isDeleted()) {
                ids.add(type.getId());
            }
        }
        long[] result = new long[ids.size()];
        int i = 0;
        for (Long id : ids) {
            result[i++] = id;
        }
        return result;
    }

    public void load() {
        this.calendarAndSettings = this.calendarManager.getCalendarAndSettings(this.calendarId);
        listener.onModelChange(this);
    }

    /**
     * Only notifies the listener; no call is made on the calendar manager here.
     */
    public void remove() {
        listener.deleteCompleted();
    }

    public void save() {
        calendarManager.saveCalendarAndSettings(calendarAndSettings);
        listener.onSave();
    }

    /**
     * Ids that findById cannot resolve are dropped, while deleted types are kept. The resulting
     * GUID list replaces the previous one, so an empty array clears the selection.
     */
    public void selectTypes(long[] typeIds) {
        List<String> types = new ArrayList<>();
        for (long id : typeIds) {
            Type type = this.typeManager.findById(id);
            if (type != null) {
                types.add(type.getGuid());
            }
        }
        this.calendarAndSettings.getSetting().setTypes(types);
        listener.onModelChange(this);
    }

    public void setPostTypes(boolean postTypes) {
        this.calendarAndSettings.getSetting().setSaveToCalendar(postTypes);
        listener.onModelChange(this);
    }

    public void setSaveComment(boolean saveComment) {
        this.calendarAndSettings.getSetting().setSaveComment(saveComment);
        listener.onModelChange(this);
    }

    public void setTypes(List<Type> types) {
        List<String> typeIds = new ArrayList<>();
        for (Type type : types) {
            typeIds.add(type.getGuid());
        }
        this.calendarAndSettings.getSetting().setTypes(typeIds);
        listener.onModelChange(this);
    }

    public interface Listener {
        void deleteCompleted();

        void onModelChange(CalendarSettingsViewModel viewModel);

        void onSave();
    }

}
