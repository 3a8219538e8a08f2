/*
 * Builds the app's core managers by hand over a database named by dbName, each manager taking ones
 * declared before it. Helpers save types and stopped logs through those managers. Two fixtures
 * with different names have separate databases but share the application context's default shared
 * preferences, so a setting made through one is seen by the other. The at function gives fixed
 * times on one day, so tests can compare them for equality.
 */
package io.timetrack.timetrackapp.core

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.github.pwittchen.prefser.library.Prefser
import io.timetrack.timetrackapp.core.backend.AuthorizationClientImpl
import io.timetrack.timetrackapp.core.managers.DateManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultActivityManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultFieldManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultStatisticsManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultTodoManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultTypeManager
import io.timetrack.timetrackapp.core.managers.impl.DefaultUserManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Group
import io.timetrack.timetrackapp.core.model.Type
import io.timetrack.timetrackapp.core.repository.ActivityLogRepository
import io.timetrack.timetrackapp.core.repository.DatabaseHelper
import io.timetrack.timetrackapp.core.repository.FieldRepository
import io.timetrack.timetrackapp.core.repository.ReportRepository
import io.timetrack.timetrackapp.core.repository.TodoDailyCompletionRepository
import io.timetrack.timetrackapp.core.repository.TodoRepository
import io.timetrack.timetrackapp.core.repository.TypeRepository
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Date
import java.util.UUID

/**
 * The core managers over a real database, joined as core/ApplicationModule.java joins them.
 * Test support only.
 */
class CoreFixture(dbName: String, endpoint: String = DefaultUserManager.DEFAULT_ENDPOINT) {
    val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Initializers run top to bottom, so each manager must stay below everything it is given.
     */
    val helper = DatabaseHelper(context, dbName)
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    val prefser = Prefser(preferences)
    val bus = EventBus()
    /**
     * The client points at endpoint, which defaults to DefaultUserManager.DEFAULT_ENDPOINT. A test
     * can pass another server address.
     */
    val authClient = AuthorizationClientImpl(
        Retrofit.Builder().baseUrl(endpoint).addConverterFactory(GsonConverterFactory.create()).build())
    val userManager = DefaultUserManager(context, helper, authClient, prefser)
    val typeManager = DefaultTypeManager(TypeRepository(helper), bus)
    val dateManager = DateManager(userManager)
    val todoManager = DefaultTodoManager(TodoRepository(helper), TodoDailyCompletionRepository(helper), typeManager, dateManager, bus)
    /**
     * One FieldRepository instance serves both the activity manager and the field manager.
     */
    val fieldRepository = FieldRepository(helper)
    val activityManager = DefaultActivityManager(ActivityLogRepository(helper), fieldRepository, typeManager, todoManager, userManager, context, bus)
    val fieldManager = DefaultFieldManager(fieldRepository, bus)
    /**
     * The report repository is kept as a field so callers can build their own report managers over
     * the same database, as BackupTest does.
     */
    val reportRepository = ReportRepository(helper)
    val statisticsManager = DefaultStatisticsManager(activityManager, typeManager, fieldManager, userManager, dateManager, reportRepository, bus)

    /**
     * commit writes synchronously, so a manager reading the setting right after sees the new
     * value. Values are stored as strings, for example setting("day_offset", "4").
     */
    fun setting(key: String, value: String) = preferences.edit().putString(key, value).commit()

    /**
     * group chooses Group over Type, which matters to callers that cast roots to Group. Every type
     * gets imageId cat_1 and a random guid.
     */
    fun type(name: String, parent: Type? = null, group: Boolean = false, tags: List<String> = emptyList(), occurrence: Boolean = false): Type {
        val type = if (group) Group() else Type()
        type.guid = UUID.randomUUID().toString()
        type.name = name
        type.imageId = "cat_1"
        type.tags = tags
        type.isOccurrenceType = occurrence
        // parent.id is read here, so the parent must already have been saved, for example by an
        // earlier call to type.
        if (parent != null) type.parentId = parent.id
        typeManager.save(type)
        // The returned object is the one passed to save, so callers read its id from it, as log
        // does for typeId.
        return type
    }

    /** A stopped log of one interval, saved through the activity manager. */
    fun log(type: Type, from: Date, to: Date, comment: String? = null, tags: List<String> = emptyList()): ActivityLog {
        val log = ActivityLog()
        log.guid = UUID.randomUUID().toString()
        log.typeId = type.id
        log.comment = comment
        log.tags = tags
        log.state = ActivityLog.ActivityLogState.STOPPED
        log.pomodoroType = ActivityLogInterval.PomodoroType.None
        // The log has one interval from from to to. Nothing here checks that from comes before to.
        val interval = ActivityLogInterval(from, to)
        interval.guid = UUID.randomUUID().toString()
        log.intervals = mutableListOf(interval)
        activityManager.save(log)
        return log
    }
}

/** A time on a fixed day, e.g. at(10, 30) is 10:30 on 2024-03-05 in the default time zone. */
fun at(hour: Int, minute: Int = 0, day: Int = 5): Date {
    val calendar = java.util.Calendar.getInstance()
    calendar.clear()
    calendar.set(2024, java.util.Calendar.MARCH, day, hour, minute)
    return calendar.time
}
