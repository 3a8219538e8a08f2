/*
 * Manages Field definitions on top of a FieldRepository. Every write (save, update or delete)
 * first stamps the field as dirty with the current time, then hands it to the repository, then
 * posts a FieldChangeEvent. Reads go straight to the repository, and the two single-field lookups
 * scan the full list returned by findAll.
 */
package io.timetrack.timetrackapp.core.managers.impl;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.event.FieldChangeEvent;
import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.TypeField;
import io.timetrack.timetrackapp.core.repository.FieldRepository;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DefaultFieldManager implements FieldManager {

    private final FieldRepository fieldRepository;
    private final EventBus bus;

    public DefaultFieldManager(FieldRepository fieldRepository, EventBus bus) {
        this.bus = bus;

        this.fieldRepository = fieldRepository;
    }

    /**
     * Modified date is in whole seconds since the epoch: 1700000000123 ms becomes 1700000000. The
     * flags are set before the repository call so the stored record carries them.
     */
    private void fillChangedFields(Field field) {
        field.setDirty(true);
        field.setModifiedDate(System.currentTimeMillis() / 1000);
    }

    private void invalidateAndNotify() {
        // The bus may be null; writes then still persist, but no listener is told.
        if (bus != null) {
            bus.post(new FieldChangeEvent());
        }
    }

    @Override
    public void delete(Field field) {
        fillChangedFields(field);
        // Deletes are stamped too, so the object passed in is mutated even though it is being
        // removed.
        fieldRepository.delete(field);
        invalidateAndNotify();
    }

    @Override
    public List<Field> findAll() {
        return fieldRepository.findAll();
    }

    @Override
    public Field findByGuid(String guid) {
        // Linear scan over all fields, returning the first GUID match or null; a null guid
        // argument never matches.
        for (Field field : findAll()) {
            if (field.getGuid().equals(guid)) {
                return field;
            }
        }

        return null;
    }

    @Override
    public Field findById(Long fieldId) {
        for (Field field : findAll()) {
            if (field.getId() == fieldId) {
                return field;
            }
        }

        return null;
    }

    @Override
    public List<ActivityField> getFields(ActivityLog activityLog) {
        return fieldRepository.getFields(activityLog);
    }

    @Override
    public TypeField getTypeField(Long typeId, Long fieldId) {
        return fieldRepository.getTypeField(typeId, fieldId);
    }

    @Override
    public void save(Field field) {
        fillChangedFields(field);

        fieldRepository.save(field);
        invalidateAndNotify();
    }

    @Override
    public void update(Field field) {
        fillChangedFields(field);

        fieldRepository.update(field);
        invalidateAndNotify();
    }
}
