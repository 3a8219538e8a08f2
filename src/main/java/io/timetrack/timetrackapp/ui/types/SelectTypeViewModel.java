/*
 * Holds the single-choice list for the type picker and lets the user walk a tree of groups.
 * rootGroup marks the current level: null means the top, where load() lists either root entries or
 * a flat list. Inside a group, load() lists an up entry followed by that group's children.
 * pressOnType moves up or down and asks the listener to redraw, or reports any other type as the
 * final choice.
 */
package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.managers.UserManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.core.model.User;
import io.timetrack.timetrackapp.core.model.UserSettings;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectTypeViewModel implements ISelectTypeViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(SelectTypeViewModel.class);
    private final Listener listener;
    private final TypeManager typeManager;
    private final UserManager userManager;
    private List<Type> types;
    /**
     * Null at the top level of the hierarchy.
     */
    private Group rootGroup;

    public SelectTypeViewModel(final TypeManager typeManager, UserManager userManager, final Listener listener) {
        this.typeManager = typeManager;
        this.listener = listener;
        this.userManager = userManager;
    }

    @Override
    public Group getRootGroup() {
        return rootGroup;
    }

    @Override
    public List<Type> getTypes() {
        return types;
    }

    public boolean isOnTopOfTypesHierarchy() {
        return rootGroup == null;
    }

    @Override
    public void load() {
        if (rootGroup != null) {
            types = new ArrayList<>();

            types.add(Type.upType());
            types.addAll(rootGroup.getChildren());
        } else {
            User currentUser = userManager.currentUser();
            UserSettings settings = currentUser != null ? currentUser.getSettings() : null;
            // With no current user or no settings, grouped root entries are shown, because the
            // default is true.
            boolean groups_on_activities_tab = settings != null ? settings.isGroupsOnActivitiesTab() : true;
            if (groups_on_activities_tab)
                types = typeManager.findRoot();
            else
                types = typeManager.getFlatTypes();
        }
    }

    @Override
    public void pressOnType(final Type type) {
        LOG.debug("Pressed on type: " + type.getName());
        // The up entry is matched by reference, so Type.upType() must return the same object that
        // load() put in the list. Going up replaces rootGroup with the type found by the parent
        // id, and a null result returns to the top level.
        if (type == Type.upType()) {
            if (rootGroup != null) {
                rootGroup = (Group) typeManager.findById(rootGroup.getParentId());
            }

            load();

            listener.onModelChange(this);
        } else if (type instanceof Group) {
            rootGroup = (Group) type;

            load();

            listener.onModelChange(this);
        } else {
            // Any type that is neither the up entry nor a group ends the selection, always with
            // next set to false.
            listener.onTypeSelected(type, false);
        }
    }
}
