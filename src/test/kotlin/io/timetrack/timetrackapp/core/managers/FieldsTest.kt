/*
 * Checks custom fields through the field manager, the activity manager and the statistics manager.
 * The field helper saves one field tied to a single type by a TypeField that carries a default
 * value and an optional predefined choice. Tests then attach values to logs, rename the field, or
 * ask for field statistics over the day range around at(12). The statistics tests show how
 * per-record values add up and how per-hour values scale with tracked time.
 */
package io.timetrack.timetrackapp.core.managers

import android.app.Application
import io.timetrack.timetrackapp.core.CoreFixture
import io.timetrack.timetrackapp.core.at
import io.timetrack.timetrackapp.core.model.ActivityField
import io.timetrack.timetrackapp.core.model.Field
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.model.TypeField
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.UUID

/** Custom fields: defaults per type, values per log, field statistics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FieldsTest {
    private val f by lazy { CoreFixture("fields-test.db") }
    /**
     * A getter, so the day range is rebuilt on every use through the fixture's date manager.
     */
    private val day get() = f.dateManager.createDayRange(at(12))

    /**
     * default is the type's fallback value; choice is the preset value used by PREDEFINED fields.
     */
    private fun field(name: String, kind: Field.FieldType, type: Type, default: Float, choice: String? = null): Field {
        val field = Field()
        field.guid = UUID.randomUUID().toString()
        field.name = name
        field.fieldType = kind
        // Each field is linked to exactly one type here. The TypeField id is 0 and is given
        // together with the type's id and guid.
        field.typeFields = listOf(TypeField(0, type.id, type.guid, default, choice))
        f.fieldManager.save(field)
        return field
    }

    @Test
    fun fieldKeepsItsTypeDefaultAndTheValueOfALog() {
        val run = f.type("Run")
        val distance = field("Distance", Field.FieldType.PER_RECORD, run, 5f)
        val log = f.log(run, at(9), at(10))
        // An ActivityField sets a value on this one log; it takes effect only after update.
        log.fields = listOf(ActivityField(12f, null, log.id, distance.id))
        f.activityManager.update(log)

        // The type's default stays 5 even though the log itself holds 12.
        assertEquals(5f, f.fieldManager.getTypeField(distance.id, run.id).value, 0f)
        assertEquals(listOf(12f), f.activityManager.findById(log.id)!!.fields.map { it.value })
        assertEquals("Distance", f.fieldManager.findByGuid(distance.guid).name)
    }

    @Test
    fun renamedFieldKeepsItsTypesDefaultChoice() {
        val run = f.type("Run")
        val effort = field("Effort", Field.FieldType.PREDEFINED, run, 0f, choice = "High")
        assertEquals("High", f.fieldManager.getTypeField(effort.id, run.id).predefinedValue)

        effort.name = "Intensity"
        f.fieldManager.update(effort)

        // The choice is stored on the TypeField, and renaming the field through update must keep
        // it.
        assertEquals("High", f.fieldManager.getTypeField(effort.id, run.id).predefinedValue)
    }

    @Test
    fun perRecordStatisticsAddLogValuesFallingBackToTheTypeDefault() {
        val run = f.type("Run")
        val distance = field("Distance", Field.FieldType.PER_RECORD, run, 5f)
        val log = f.log(run, at(9), at(10))
        log.fields = listOf(ActivityField(12f, null, log.id, distance.id))
        f.activityManager.update(log)
        // This second log has no value of its own, so the statistics use the type default for it.
        f.log(run, at(18), at(19))

        val value = f.statisticsManager.getFieldStatistics(day, distance.id).fieldValues.single()

        assertEquals(run.id, value.typeId)
        // The log with a value adds 12 and the log without one adds the default 5, giving 17 for
        // the single type.
        assertEquals(17f, value.value, 0.001f)
    }

    @Test
    fun perHourStatisticsProrateByTrackedTime() {
        val consulting = f.type("Consulting")
        val rate = field("Rate", Field.FieldType.PER_HOUR, consulting, 40f)
        f.log(consulting, at(9), at(9, 30))

        // A per-hour default of 40 is scaled to the tracked time; the asserted 20 is half of it
        // for the short log.
        assertEquals(20f, f.statisticsManager.getFieldStatistics(day, rate.id).fieldValues.single().value, 0.001f)
    }
}
