/*
 * Binds MoreFragment's recyclerView to the R.id.recycler_view view of the given layout and clears
 * it on unbind.
 */
package io.timetrack.timetrackapp.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.timetrack.timetrackapp.R;

public class MoreFragment_ViewBinding implements Unbinder {
    private MoreFragment target;

    @UiThread
    public MoreFragment_ViewBinding(MoreFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MoreFragment target = this.target;
        // Clearing target first makes any second unbind do nothing.
        this.target = null;
        if (target != null) {
            target.recyclerView = null;
        }
    }
}
