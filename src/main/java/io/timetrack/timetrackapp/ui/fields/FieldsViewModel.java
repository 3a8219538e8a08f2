/*
 * Keeps the list of all fields from FieldManager, loaded lazily on the first getFields call. A
 * FieldChangeEvent from the event bus clears the list and tells the listener, and the next
 * getFields then reloads it.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.content.Context;

import io.timetrack.timetrackapp.core.managers.FieldManager;
import io.timetrack.timetrackapp.core.managers.event.FieldChangeEvent;
import io.timetrack.timetrackapp.core.model.Field;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FieldsViewModel {

    protected final Listener listener;

    private final FieldManager fieldManager;

    protected final Context context;

    private List<Field> fields;

    public FieldsViewModel(Context context, Listener listener, FieldManager fieldManager) {
        this.context = context;
        this.listener = listener;
        this.fieldManager = fieldManager;
    }

    private List<Field> loadFields() {
        return fieldManager.findAll();
    }

    /**
     * Synchronized so that two callers cannot both see null and load twice.
     */
    public synchronized List<Field> getFields() {
        if (this.fields == null) {
            this.fields = loadFields();
        }
        return this.fields;
    }

    /**
     * EventBus only delivers this while the model is registered with a bus.
     */
    @Subscribe
    public void onChange(FieldChangeEvent event) {
        // Clearing instead of reloading leaves the query to the next getFields call.
        this.fields = null;
        this.listener.onModelChange(this);
    }

    public interface Listener {
        void onModelChange(FieldsViewModel model);
    }
}
