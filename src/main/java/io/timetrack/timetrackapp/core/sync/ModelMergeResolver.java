package io.timetrack.timetrackapp.core.sync;

import io.timetrack.timetrackapp.core.model.Model;

/**
 * Records are matched by guid, and a matched pair counts as changed when Model.equals tells them
 * apart.
 */
class ModelMergeResolver implements MergeService.MergeResolver<Model> {
    @Override
    public boolean isChanged(Model one, Model other) {
        return !one.equals(other);
    }

    @Override
    public boolean isTheSameObject(Model one, Model other) {
        return one != null && other != null && one.getGuid().equals(other.getGuid());
    }
}
