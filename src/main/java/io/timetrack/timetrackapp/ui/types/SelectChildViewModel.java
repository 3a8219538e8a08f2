/*
 * Holds a flattened list of types for a selection screen. load() asks the TypeManager for the root
 * type and flattens it with Type.flatten, getTypes() hands that list out, and pressOnType passes
 * the chosen type on to the listener.
 */
package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectChildViewModel {

    private final static Logger LOG = LoggerFactory.getLogger(SelectChildViewModel.class);

    private final TypeManager typeManager;

    private final Listener listener;

    private List<Type> types;

    public SelectChildViewModel(TypeManager typeManager, Listener listener) {
        this.typeManager = typeManager;
        this.listener = listener;
    }

    /**
     * Returns null until load() has run, so load() must come before any read of the list.
     */
    public List<Type> getTypes() {
        return types;
    }

    /**
     * Load the types
     */
    public void load() {
        types = Type.flatten(typeManager.findRoot());
    }

    public void pressOnType(Type type) {
        listener.onTypeSelected(type);
    }


    public interface Listener {
        void onTypeSelected(Type type);
    }
}
