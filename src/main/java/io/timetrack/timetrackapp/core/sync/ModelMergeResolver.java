package io.timetrack.timetrackapp.core.sync;

import io.timetrack.timetrackapp.core.model.Model;

/**
 * Both checks use Model.equals, so a matched pair is never reported as changed.
 */
class ModelMergeResolver implements MergeService.MergeResolver<Model> {
    @Override
    public boolean isChanged(Model one, Model other) {
        return !one.equals(other);
    }

    @Override
    public boolean isTheSameObject(Model one, Model other) {
        return one.equals(other);
    }
}
