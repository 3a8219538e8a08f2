/*
 * Plain view holder that wraps a header row's view and binds no state of its own.
 */
package io.timetrack.timetrackapp.ui.common;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GlobalHeaderViewHolder extends RecyclerView.ViewHolder {

    public GlobalHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

}
