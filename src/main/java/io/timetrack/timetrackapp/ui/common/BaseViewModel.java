/*
 * Generic view-model base that holds a BaseManager for one Model type and forwards findAll to it;
 * subclasses use the protected manager field directly.
 */
package io.timetrack.timetrackapp.ui.common;

import io.timetrack.timetrackapp.core.managers.BaseManager;
import io.timetrack.timetrackapp.core.model.Model;

import java.util.List;

public class BaseViewModel<R extends Model> {

    protected BaseManager<R> modelManager;

    public BaseViewModel(BaseManager<R> modelManager) {
        this.modelManager = modelManager;
    }

    /**
     * Package-private, so only classes in the ui.common package can call it.
     */
    List<R> findAll() {
        return modelManager.findAll();
    }
}
