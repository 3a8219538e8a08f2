/*
 * Runs the Tasker action that starts, stops, pauses or resumes tracking of one activity type. run
 * injects the managers, looks up the type, turns the stored action number into a StartStopAction
 * and calls one private helper, most of which first read the current activities from logService. A
 * new log returned by a helper becomes the output, given as its start time in seconds.
 */
package io.timetrack.timetrackapp.plugin.tasker.action

import android.content.Context
import com.fenvolia.taskerpluginlibrary.action.TaskerPluginRunnerAction
import com.fenvolia.taskerpluginlibrary.input.TaskerInput
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResult
import com.fenvolia.taskerpluginlibrary.runner.TaskerPluginResultSucess
import io.timetrack.timetrackapp.MainApplication
import io.timetrack.timetrackapp.core.managers.ActivityManager
import io.timetrack.timetrackapp.core.managers.TypeManager
import io.timetrack.timetrackapp.core.model.ActivityLog
import io.timetrack.timetrackapp.core.model.ActivityLogInterval
import io.timetrack.timetrackapp.core.model.Group
import javax.inject.Inject

class StartStopRunner : TaskerPluginRunnerAction<StartStopInput, StartStopOutput>() {
    @Inject
    lateinit var logService: ActivityManager

    @Inject
    lateinit var typeService: TypeManager

    /**
     * Pauses only the first running log of this type found in the current activities; any later
     * running log of that type stays running.
     */
    private fun pause(typeId: Long, comment: String) {
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if ((log.typeId == typeId) && (log.state == ActivityLog.ActivityLogState.RUNNING)) {
                logService.pause(log, comment)
                break
            }
        }
    }

    /**
     * Returns null without starting anything when this type already has a running log, so repeated
     * triggers do not create a duplicate.
     */
    private fun start(typeId: Long, comment: String):ActivityLog? {
        // check if type is already running, if so, don't start again
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if ((log.typeId == typeId) && (log.state == ActivityLog.ActivityLogState.RUNNING))
                return null
        }

        return logService.start(typeId, comment)
    }

    /**
     * Pauses every running log of any type, then starts this one; the check runs first so that
     * nothing is paused when this type is already running.
     */
    private fun startAndPauseRunning(typeId: Long, comment: String):ActivityLog? {
        // check if type is already running, if so, don't start again
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if ((log.typeId == typeId) && (log.state == ActivityLog.ActivityLogState.RUNNING))
                return null
        }

        for (log in logs) {
            if (log.state == ActivityLog.ActivityLogState.RUNNING) {
                logService.pause(log, comment, false)
            }
        }

        return logService.start(typeId, null)
    }

    /**
     * Stops every current log, whatever its type or state, then starts this one, unless this type
     * already has a running log.
     */
    private fun startAndStopRunning(typeId: Long, comment: String):ActivityLog? {
        // check if type is already running, if so, don't start again
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if ((log.typeId == typeId) && (log.state == ActivityLog.ActivityLogState.RUNNING))
                return null
        }

        for (log in logs) {
            logService.stop(log, comment, false)
        }

        return logService.start(typeId, comment)
    }

    /**
     * Neither this nor startPomodoro checks for a running log; the new interval is tagged as a
     * short break.
     */
    private fun startBreak(typeId: Long, comment: String): ActivityLog? {
        return logService.start(typeId, comment, ActivityLogInterval.PomodoroType.ShortBreak)
    }
    /**
     * Acts on the first current log of this type that is paused or running. A paused one is
     * resumed and a running one is left alone, and both return null so the output stays empty. A
     * new log is started only when neither is found.
     */
    private fun startOrResume(typeId: Long, comment: String):ActivityLog? {
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if(log.typeId == typeId) {
                if(log.state == ActivityLog.ActivityLogState.PAUSED) {
                    logService.resume(log, comment, false)
                    return null
                } else if(log.state == ActivityLog.ActivityLogState.RUNNING) {
                    return null
                }
            }
        }
        return logService.start(typeId, comment)
    }

    private fun startPomodoro(typeId: Long, comment: String): ActivityLog? {
        return logService.start(typeId, comment, ActivityLogInterval.PomodoroType.Work)
    }

    /**
     * Stops the first current log of this type, whatever its state.
     */
    private fun stop(typeId: Long, comment: String) {
        val logs = logService.findCurrentActivities()
        for (log in logs) {
            if (log.typeId == typeId) {
                logService.stop(log, comment)
                break
            }
        }
    }

    override fun run(context: Context, input: TaskerInput<StartStopInput>): TaskerPluginResult<StartStopOutput> {
        // Must come first, because reading the lateinit managers before injection fills them
        // throws.
        MainApplication.inject(this)

        val typeId = input.regular.typeId
        val type = typeService.findById(typeId)
        var newLog: ActivityLog? = null
        if (type != null) {
            // The stored integer is taken as the ordinal of StartStopAction.
            val action = StartStopAction.values()[input.regular.action]
            // Deleted types and groups are ignored, yet success is still returned with an empty
            // output.
            if (!type.isDeleted && type !is Group) {
                val comment = input.regular.comment ?: ""
                when (action) {
                    StartStopAction.ACTION_VALUE_START -> newLog = start(type.id, comment)
                    StartStopAction.ACTION_VALUE_START_AND_STOP_RUNNING -> newLog = startAndStopRunning(type.id, comment)
                    StartStopAction.ACTION_VALUE_START_AND_PAUSE_RUNNING -> newLog = startAndPauseRunning(type.id, comment)
                    StartStopAction.ACTION_VALUE_START_OR_RESUME -> newLog = startOrResume(type.id, comment)
                    StartStopAction.ACTION_VALUE_STOP -> stop(type.id, comment)
                    StartStopAction.ACTION_VALUE_PAUSE -> pause(type.id, comment)
                    StartStopAction.ACTION_VALUE_START_POMODORO -> newLog = startPomodoro(type.id, comment)
                    StartStopAction.ACTION_VALUE_START_BREAK -> newLog = startBreak(type.id, comment)
                    else -> {
                    }
                }
            }
        }

        // Start time divided by 1000, so 90000 gives "90"; stop, pause, resume and ignored cases
        // give an empty string.
        val output = StartStopOutput((if(newLog != null) (newLog.start.time / 1000).toString() else ""))
        return TaskerPluginResultSucess(output, null)
    }
}
