package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.List;

/**
 * A single-choice type picker that walks into groups. A null root group means the top level.
 */
public interface ISelectTypeViewModel {

    Group getRootGroup();

    List<Type> getTypes();

    void load();

    /**
     * Opens a group, goes up a level, or reports a plain type through onTypeSelected.
     */
    void pressOnType(Type type);

    interface Listener {
        void onModelChange(ISelectTypeViewModel viewModel);

        void onTypeSelected(Type type, boolean next);
    }
}
