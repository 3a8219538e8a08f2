/*
 * Turns each start, stop, pause or resume into Locale-style query requests for the Tasker host.
 * startCommand maps the event's class to an event name with eventName. It then walks from the
 * event's type up through the parent ids that TypeManager returns, sending one REQUEST_QUERY
 * broadcast per level. Each broadcast carries the event name and that level's type id as
 * pass-through data, so the host can hand them back when it queries the condition.
 */
package io.timetrack.timetrackapp.plugin.tasker.event;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.event.AbstractLogEvent;
import io.timetrack.timetrackapp.core.managers.event.PauseLogEvent;
import io.timetrack.timetrackapp.core.managers.event.ResumeLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StartLogEvent;
import io.timetrack.timetrackapp.core.managers.event.StopLogEvent;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.plugin.tasker.TaskerPlugin;

/**
 * Legacy Locale conditions (EventEditActivity / QueryReceiver): asks the host to query them after
 * a start, stop, pause or resume. One request goes for the activity's type and one for each of its
 * parent groups, so a condition set on a group matches its children too.
 */
public class TaskerEventHandlerService {
    private final Context context;
    private final TypeManager typeManager;

    public TaskerEventHandlerService(Context context, TypeManager typeManager) {
        this.context = context;
        this.typeManager = typeManager;
    }

    /**
     * Gives null for a log event of any other class, which makes startCommand send nothing.
     */
    private static String eventName(AbstractLogEvent logEvent) {
        if (logEvent instanceof StartLogEvent) return "io.timetrack.timetrackio.plugin.tasker.event.start";
        if (logEvent instanceof StopLogEvent) return "io.timetrack.timetrackio.plugin.tasker.event.stop";
        if (logEvent instanceof PauseLogEvent) return "io.timetrack.timetrackio.plugin.tasker.event.pause";
        if (logEvent instanceof ResumeLogEvent) return "io.timetrack.timetrackio.plugin.tasker.event.resume";
        return null;
    }

    public void startCommand(AbstractLogEvent logEvent) {
        String event = eventName(logEvent);
        Long typeId = logEvent.getTypeId();
        // Stops when the event is unknown, or the id is null, zero or negative. Example: type 7
        // with parent 3, whose parent id is 0, sends two broadcasts, first for 7 and then for 3.
        while (event != null && typeId != null && typeId > 0) {
            Intent intent = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
                    .putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", EventEditActivity.class.getName());
            Bundle data = new Bundle();
            data.putString("io.timetrack.timetrackio.plugin.tasker.event.type", event);
            data.putLong("io.timetrack.timetrackio.plugin.tasker.event.type_id", typeId);
            // The message id and the data ride in the intent, so the host returns them with its
            // query.
            TaskerPlugin.Event.addPassThroughMessageID(intent);
            TaskerPlugin.Event.addPassThroughData(intent, data);
            context.sendBroadcast(intent);

            // The lookup comes after sending, so the current level is broadcast even when its type
            // is not found; a missing type then ends the walk.
            Type type = typeManager.findById(typeId);
            typeId = type != null ? type.getParentId() : null;
        }
    }
}
