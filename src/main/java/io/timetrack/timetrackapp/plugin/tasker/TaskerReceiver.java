/*
 * Carries out a saved action on a type's activity logs when the host broadcasts its fire intent.
 * onReceive injects its managers first. It then reads the action, type id and comment from the
 * host bundle, or, when the bundle is missing, from plain intent extras with an empty comment. It
 * looks the type up, and only a type that exists, is not deleted and is not a Group goes on. Each
 * action code then checks findCurrentActivities and starts, resumes, pauses or stops logs through
 * ActivityManager; an unknown action code falls through and does nothing.
 */
package io.timetrack.timetrackapp.plugin.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.ActivityLog;
import io.timetrack.timetrackapp.core.model.ActivityLogInterval;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Model;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskerReceiver extends BroadcastReceiver {

    private final static Logger LOG = LoggerFactory.getLogger(TaskerReceiver.class);

    @Inject
    protected TypeManager typeService;

    @Inject
    protected ActivityManager logService;

    @Override
    public void onReceive(Context context, Intent originalIntent) {
        // Fills typeService and logService before they are used below.
        MainApplication.inject(this);

        // Broadcasts with any other action are ignored.
        if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(originalIntent.getAction())) {
            String action;
            Long typeId;
            String comment;
            BaseBundle data = originalIntent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
            if (data != null) {
                action = data.getString("io.timetrack.timetrackio.ACTION");
                // getLong returns 0 when the key is missing, and that 0 is still passed to
                // findById.
                typeId = data.getLong("io.timetrack.timetrackio.ACTIVITY_TYPE_ID");
                comment = data.getString("io.timetrack.timetrackio.COMMENT_ID");
                LOG.debug("action: {}, typeId: {}, comment: {}", action, typeId, comment);
            }
            else {
                LOG.debug("missing bundle");
                // Fallback for senders that put the values straight on the intent; the comment is
                // then always empty.
                action = originalIntent.getStringExtra("io.timetrack.timetrackio.ACTION");
                typeId = originalIntent.getLongExtra("io.timetrack.timetrackio.ACTIVITY_TYPE_ID", 0);
                comment = "";
            }

            Model type = (Type) typeService.findById(typeId);
            if (type != null && !type.isDeleted() && !(type instanceof Group)) {

                // A running log of this type blocks a new start, but a paused log of the same type
                // does not.
                if ("io.timetrack.timetrackio.START".equals(action)) {
                    for (ActivityLog activity : logService.findCurrentActivities()) {
                        if (activity.getTypeId() == typeId && activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                            return;
                        }
                    }
                    logService.start(typeId, comment);
                }
                else if ("io.timetrack.timetrackio.START_OR_RESUME".equals(action)) {
                    for (ActivityLog activity : logService.findCurrentActivities()) {
                        if (activity.getTypeId() == typeId) {
                            if (activity.getState() == ActivityLog.ActivityLogState.PAUSED) {
                                logService.resume(activity, comment, false);
                                return;
                            }
                            else if (activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                                // already running
                                return;
                            }
                        }
                    }
                    logService.start(typeId, comment);
                }
                else if ("io.timetrack.timetrackio.START_AND_STOP".equals(action)) {
                    List<ActivityLog> activities = logService.findCurrentActivities();

                    for (ActivityLog activity : activities) {
                        if (activity.getTypeId() == typeId && activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                            // already running
                            return;
                        }
                    }
                    for (ActivityLog activityLog : activities) {
                        logService.stop(activityLog, null, false);
                    }
                    logService.start(typeId, comment);
                }
                else if ("io.timetrack.timetrackio.START_AND_PAUSE".equals(action)) {
                    List<ActivityLog> activities = logService.findCurrentActivities();

                    for (ActivityLog activity : activities) {
                        if (activity.getTypeId() == typeId && activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                            // already running
                            return;
                        }
                    }
                    for (ActivityLog activityLog : activities) {
                        if (activityLog.getState().equals(ActivityLog.ActivityLogState.RUNNING)) {
                            logService.pause(activityLog, null, false);
                        }
                    }
                    logService.start(typeId, comment);

                }
                else if ("io.timetrack.timetrackio.STOP".equals(action)) {
                    for (ActivityLog activity : logService.findCurrentActivities()) {
                        if (activity.getTypeId() == typeId) {
                            logService.stop(activity, comment);
                            return;
                        }
                    }
                }
                else if ("io.timetrack.timetrackio.PAUSE".equals(action)) {
                    for (ActivityLog activity : logService.findCurrentActivities()) {
                        if (activity.getTypeId() == typeId && activity.getState() == ActivityLog.ActivityLogState.RUNNING) {
                            logService.pause(activity, comment);
                            return;
                        }
                    }
                }
                else if ("io.timetrack.timetrackio.START_POMODORO".equals(action)) {
                    logService.start(type.getId(), comment, ActivityLogInterval.PomodoroType.Work);
                }
                else if ("io.timetrack.timetrackio.START_BREAK".equals(action)) {
                    logService.start(type.getId(), comment, ActivityLogInterval.PomodoroType.ShortBreak);
                }
            }
        }

    }
}
