/*
 * Hands the list host a new GoalsRemoteViewsFactory, built with the application context, for each
 * adapter request.
 */
package io.timetrack.timetrackapp.widget.goals;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class GoalsWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return (new GoalsRemoteViewsFactory(this.getApplicationContext(), intent));
    }
}
