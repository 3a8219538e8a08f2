/*
 * Adds custom-field lookups to BaseManager<Field>: a field's setting for one type, the field
 * entries of an activity log, and lookup by guid.
 */
package io.timetrack.timetrackapp.core.managers;

import io.timetrack.timetrackapp.core.model.ActivityField;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.core.model.TypeField;

import java.util.List;

public interface FieldManager extends BaseManager<Field> {
    TypeField getTypeField(Long fieldId, Long typeId);
    List<ActivityField> getFields(ActivityLog activityLog);
    Field findByGuid(String guid);
}
