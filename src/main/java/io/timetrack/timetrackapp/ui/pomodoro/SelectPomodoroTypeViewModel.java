/*
 * Backs a type picker for pomodoros. The list of types is resolved once, when the object is built,
 * from the GUIDs it is given. Pressing the "up" entry or a group moves rootGroup and notifies the
 * listener. Pressing any other type ends the choice: it is passed to the listener together with
 * the startNew flag.
 */
package io.timetrack.timetrackapp.ui.pomodoro;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.types.ISelectTypeViewModel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectPomodoroTypeViewModel implements ISelectTypeViewModel {

    private Group rootGroup;

    private final Listener listener;

    private static final Logger LOG = LoggerFactory.getLogger(SelectPomodoroTypeViewModel.class);

    private final TypeManager typeManager;

    private final boolean startNew;

    private List<Type> types;

    public SelectPomodoroTypeViewModel(TypeManager typeManager, List<String> typeGuids, boolean startNew, Listener listener) {
        this.typeManager = typeManager;
        this.listener = listener;
        this.startNew = startNew;
        // The GUIDs are first turned into ids, then the matching types are looked up. GUIDs that
        // map to no id simply yield fewer entries.
        types = typeManager.findByIds(typeManager.idsFromGuids(typeGuids), false);
    }

    public List<Type> getTypes() {
        return types;
    }

    public Group getRootGroup() {
        return null;
    }

    public void pressOnType(Type type) {
        LOG.debug("Pressed on type: " + type.getName());
        // Checks identity against Type.upType(), so only that exact object counts as "up". Reading
        // the parent id needs a rootGroup set by an earlier group press.
        if (type == Type.upType()) {
            rootGroup = (Group) typeManager.findById(rootGroup.getParentId());
            load();
            listener.onModelChange(this);
            return;
        }
        if (type instanceof Group) {
            rootGroup = (Group) type;
            load();
            listener.onModelChange(this);
            return;
        }
        // startNew is passed through unchanged, so the listener decides what a selection means in
        // each mode.
        listener.onTypeSelected(type, startNew);
    }

    public void load() {

    }
}
