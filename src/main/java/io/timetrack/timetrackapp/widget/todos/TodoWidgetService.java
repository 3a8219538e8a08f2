package io.timetrack.timetrackapp.widget.todos;

import android.content.Intent;
import android.widget.RemoteViewsService;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.ActivityManager;
import io.timetrack.timetrackapp.core.managers.TodoManager;
import io.timetrack.timetrackapp.core.managers.TypeManager;

import javax.inject.Inject;

/**
 * Supplies the rows of the todos widget list.
 */
public class TodoWidgetService extends RemoteViewsService {
    @Inject TodoManager todoManager;
    @Inject TypeManager typeManager;
    @Inject ActivityManager activityManager;

    /**
     * Injection runs in the constructor, so all three fields are set before Android can call
     * onGetViewFactory.
     */
    public TodoWidgetService() {
        MainApplication.inject(this);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // No intent extras are read, so every list this service backs gets the same managers.
        return new TodoRemoteViewsFactory(getApplicationContext(), todoManager, typeManager, activityManager);
    }
}
