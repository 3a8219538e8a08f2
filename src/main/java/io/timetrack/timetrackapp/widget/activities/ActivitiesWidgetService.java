/*
 * Supplies the list factory for activities widgets. The constructor injects the two view models
 * and the user manager, and each onGetViewFactory call wraps them with the application context in
 * a new ActivitiesRemoteViewsFactory.
 */
package io.timetrack.timetrackapp.widget.activities;

import android.content.Intent;
import android.widget.RemoteViewsService;

import io.timetrack.timetrackapp.MainApplication;
import io.timetrack.timetrackapp.core.managers.UserManager;

import javax.inject.Inject;

public class ActivitiesWidgetService extends RemoteViewsService {
    @Inject WidgetActivitiesViewModel widgetActivitiesViewModel;
    @Inject WidgetPomodoroViewModel widgetPomodoroViewModel;
    @Inject UserManager userManager;

    public ActivitiesWidgetService() {
        MainApplication.inject(this);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {

        return new ActivitiesRemoteViewsFactory(this.getApplicationContext(), widgetActivitiesViewModel, widgetPomodoroViewModel, userManager);
    }
}
