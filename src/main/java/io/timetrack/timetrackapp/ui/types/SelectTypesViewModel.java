/*
 * Holds the list of types to display and the set of selected type IDs, and applies the tap rules
 * to them. load flattens the tree from TypeManager.findRoot and can drop occurrence types. Tapping
 * a leaf toggles its ID, while tapping a group selects or clears every leaf beneath it. Each
 * change ends with listener.onModelChange. A group's state is coded 0, 1 or 2, meaning none, some
 * or all of its leaves are selected.
 */
package io.timetrack.timetrackapp.ui.types;

import io.timetrack.timetrackapp.core.managers.TypeManager;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectTypesViewModel {

    private static final Logger LOG = LoggerFactory.getLogger(SelectTypesViewModel.class);

    private final TypeManager typeManager;

    private final Listener listener;

    private final boolean excludeOccurrenceTypes;
    /**
     * The press and select-all paths add only leaf IDs. IDs passed to the constructor are taken as
     * given.
     */
    private Set<Long> selectedTypes;

    private List<Type> types;

    public interface Listener {
        void onModelChange(SelectTypesViewModel selectTypesViewModel);
    }

    public SelectTypesViewModel(TypeManager typeManager, Listener listener, long[] selectedTypeIds) {
        this(typeManager, listener, selectedTypeIds, false);
    }

    public SelectTypesViewModel(TypeManager typeManager, Listener listener, long[] selectedTypeIds, boolean excludeOccurrenceTypes) {
        this.typeManager = typeManager;
        this.listener = listener;
        this.excludeOccurrenceTypes = excludeOccurrenceTypes;

        this.selectedTypes = new HashSet<>();
        // selectedTypeIds must not be null; a duplicate ID collapses into a single set entry.
        for (long selectedId : selectedTypeIds) {
            this.selectedTypes.add(selectedId);
        }

        // load runs here so that types is filled before the adapter first reads it.
        this.load();
    }

    /**
     * Keeps leaves that are not occurrence types. A group is kept only if something beneath it, at
     * any depth, survives, so a group holding only occurrence types, or nothing at all, is
     * dropped. The group object is added as is, so its getChildren still includes the filtered
     * leaves.
     */
    private List<Type> filterOutOccurrenceTypes(List<Type> types) {
        List<Type> filtered = new ArrayList<>();
        for (Type type : types) {
            if (type instanceof Group) {
                Group group = (Group)type;
                if (!filterOutOccurrenceTypes(group.getChildren()).isEmpty()) {
                    filtered.add(type);
                }
            } else {
                if (!type.isOccurrenceType()) {
                    filtered.add(type);
                }
            }
        }
        return filtered;
    }

    /**
     * Each selected leaf adds 2 and each subgroup adds its own 0 to 2, so the sum lies between 0
     * and 2 times the child count. For example, one selected leaf, one unselected leaf and one
     * full subgroup give 2+0+2 = 4 out of 6, which returns 1. An empty group counts as full. The
     * children come from getChildren, so leaves hidden by the filter are counted too.
     */
    private int getState(Group group) {
        List<Type> children = group.getChildren();

        if (children.isEmpty()) {
            return 2;
        }

        int state = 0;

        for (Type type : children) {
            if (type instanceof Group) {
                state += getState((Group) type);
            } else {
                state += selectedTypes.contains(type.getId()) ? 2 : 0;
            }
        }

        if (state == 0) {
            return 0;
        } else if (state == children.size() * 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Recurses down to the leaves and only changes leaf IDs; group IDs are never added or removed.
     */
    private void setChildrenSelected(Group group, boolean selected) {
        List<Type> children = group.getChildren();
        for (Type type : children) {
            if (type instanceof Group) {
                setChildrenSelected((Group)type, selected);
            } else {
                if (selected) {
                    this.selectedTypes.add(type.getId());
                } else {
                    this.selectedTypes.remove(type.getId());
                }
            }
        }
    }

    public Set<Long> getSelectedTypes() {
        return selectedTypes;
    }

    public List<Type> getTypes() {
        return this.types;
    }

    public void load() {
        List<Type> types = Type.flatten(this.typeManager.findRoot());

        if (excludeOccurrenceTypes) {
            types = filterOutOccurrenceTypes(types);
        }

        this.types = types;
    }

    /**
     * A fully selected group (state 2) is cleared. A group with no leaves selected, or only some,
     * has all of its leaves selected, so a partial group fills on the first tap. A group with no
     * children reports 2, so tapping it leaves the set unchanged but still notifies the listener.
     */
    public void pressOnType(Type type) {
        LOG.debug("Pressed on type: " + type.getName());

        boolean isSelected;
        if (type instanceof Group) {
            Group group = (Group)type;
            int groupState = getState(group);
            if (groupState == 2) {
                isSelected = false;
                setChildrenSelected(group, isSelected);
            } else {
                isSelected = true;
                setChildrenSelected(group, isSelected);
            }
        } else {
            // Here isSelected holds the state before the toggle, so it picks whether to remove or
            // add.
            isSelected = this.selectedTypes.contains(type.getId());
            if (isSelected) {
                this.selectedTypes.remove(type.getId());
            } else {
                this.selectedTypes.add(type.getId());
            }
        }

        listener.onModelChange(this);
    }

    /**
     * Works as a toggle on the whole set. If any ID is selected, even one no longer displayed,
     * everything is cleared. Otherwise every displayed leaf is added, so with the filter on,
     * occurrence types stay unselected.
     */
    public void selectDeselectAll() {
        if (selectedTypes.size() > 0) {
            selectedTypes.clear();
        } else {
            for (Type type : types) {
                if (!(type instanceof Group)) {
                    selectedTypes.add(type.getId());
                }
            }
        }

        listener.onModelChange(this);
    }
}
