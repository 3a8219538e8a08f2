/*
 * Shows the current calendar instances in a vertical list, grouped under sticky day headers, and
 * opens EditEventActivity to add an event or edit a tapped one. onCreate builds the list,
 * registers with the event bus and then loads data from the injected calendar manager. If the
 * manager needs permissions, loading waits for onRequestPermissionsResult. Each EventChangeEvent
 * on the bus reloads the whole list. The bus registration from onCreate is undone in onDestroy.
 */
package io.timetrack.timetrackapp.ui.events;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.managers.event.EventChangeEvent;
import io.timetrack.timetrackapp.core.managers.impl.DefaultCalendarManager;
import io.timetrack.timetrackapp.core.model.Instance;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

import java.util.Date;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventsActivity extends BaseActivity implements EventsAdapter.EventsClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(EventsActivity.class);

    protected RecyclerView recyclerView;
    protected StickyRecyclerHeadersDecoration headersDecoration;

    @Inject
    protected DefaultCalendarManager calendarManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.events);

        recyclerView = (RecyclerView) findViewById(R.id.events_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        FlexibleItemDecoration mItemDecoration = new FlexibleItemDecoration(this)
                .withDefaultDivider(R.drawable.divider)
                .withDrawOver(true);
        recyclerView.addItemDecoration(mItemDecoration);

        EventsAdapter adapter = new EventsAdapter(this, this);
        // Registering makes onCalendarsUpdate receive EventChangeEvent posts; onDestroy
        // unregisters to stop calls into a destroyed activity.
        bus.register(this);
        recyclerView.setAdapter(adapter);
        // The header decoration takes its grouping from the same adapter's getHeaderId, so it must
        // wrap the adapter set on this list.
        headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.events_fab);
        setupFab(fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewEvent();
            }
        });

        // When permissions are needed, data is never loaded here; loadData runs later from
        // onRequestPermissionsResult if access is granted.
        if (calendarManager.needsPermissions()) {
            // The request is sent only when the system says no rationale is due for either
            // permission; otherwise this path neither asks nor loads.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)) {
                // Request code 100 is what onRequestPermissionsResult accepts, since that method
                // ignores codes below 100.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, 100);
            }
        } else {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        bus.unregister(this);
        super.onDestroy();
    }

    private void addNewEvent() {
        Intent intent = new Intent(this, EditEventActivity.class);
        startActivity(intent);
    }

    private void loadData() {
        // get all relevant instances
        EventsAdapter adapter = (EventsAdapter) recyclerView.getAdapter();
        // The adapter keeps the list it is given and does not notify anyone itself, so the
        // notifyDataSetChanged call below is what redraws the rows and headers.
        adapter.setInstancesList(calendarManager.findCurrentInstances());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode < 100) {
            return;
        }
        // Only the first result, READ_CALENDAR in the request above, decides the outcome; an empty
        // result array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LOG.warn("Permission granted");
            loadData();
        } else {
            LOG.warn("Permission denied");
        }
    }

    @Subscribe
    public void onCalendarsUpdate(EventChangeEvent e) {
        loadData();
    }

    @Override
    public void onInstancePress(Instance instance) {
        new Date().getTime();
        new Date().getTime();

        // Times are sent as epoch milliseconds, so the edit screen receives long values for the
        // instance's start and end.
        Intent intent = new Intent(this, EditEventActivity.class)
            .putExtra("instance_id", instance.getId())
            .putExtra("event_id", instance.getEventId())
            .putExtra("event_from", instance.getFrom().getTime())
            .putExtra("event_to", instance.getTo().getTime());

        startActivity(intent);
    }
}
