/*
 * Reads from the view model on every call and keeps no copy of the list, so the owner must notify
 * the adapter after each view model change. Each holder remembers the Type it was last bound to
 * and passes it back to the click listener on a tap. The layout is chosen only by typesPerRow,
 * which is fixed at construction.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Group;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.utils.ImageUtils;

/**
 * Shows the view model's current level as tiles, or as list rows with one type per row. Groups
 * show their number of children, and the up entry shows the "up" label without an image.
 */
public class SelectTypeAdapter extends RecyclerView.Adapter<SelectTypeAdapter.SelectTypeViewHolder> {

    public interface SelectTypeClickListener {
        void onSelectType(Type type);
    }

    private final Context context;
    private final SelectTypeClickListener listener;
    private final ISelectTypeViewModel viewModel;
    private final int typesPerRow;

    public SelectTypeAdapter(Context context, SelectTypeClickListener listener, ISelectTypeViewModel viewModel, int typesPerRow) {
        this.context = context;
        this.listener = listener;
        this.viewModel = viewModel;
        this.typesPerRow = typesPerRow;
    }

    @Override
    public int getItemCount() {
        // Before load the list can be null, and that case counts as empty.
        return viewModel.getTypes() != null ? viewModel.getTypes().size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTypeViewHolder holder, int position) {
        // Fetches the list again on each bind, so the position must lie within the count that
        // getItemCount reported.
        holder.setup(viewModel.getTypes().get(position));
    }

    @NonNull
    @Override
    public SelectTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With one type per row each item uses the list-row layout, and with any other count it
        // uses the tile layout.
        int layout = typesPerRow == 1 ? R.layout.item_activity_type_view_list : R.layout.item_activity_type_view;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new SelectTypeViewHolder(view);
    }

    public final class SelectTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView vName;
        private final ImageView vImageView;
        private final TextView vNumberOfChildren;
        /**
         * Null until the first bind. After that it is the type most recently bound to this
         * recycled view, and that is what a click reports.
         */
        private Type type;

        public SelectTypeViewHolder(View view) {
            super(view);
            vName = view.findViewById(R.id.item_activity_type_view_name);
            vImageView = view.findViewById(R.id.item_activity_type_view_image);
            vNumberOfChildren = view.findViewById(R.id.item_activity_type_view_children);
            // One click listener per holder, reused across rebinds, because it reads the type
            // field only when a tap happens.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onSelectType(type);
        }

        public void setup(Type type) {
            this.type = type;
            // Only the very instance returned by upType() is the up entry.
            if (type == Type.upType()) {
                vName.setText(R.string.action_up);
                // The image is cleared so that a recycled holder does not keep the picture of the
                // type it showed before.
                vImageView.setImageDrawable(null);
            } else {
                vName.setText(type.getName());
                vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));
            }
            if (type instanceof Group) {
                vNumberOfChildren.setVisibility(View.VISIBLE);
                // The count covers only the group's direct children.
                vNumberOfChildren.setText(String.valueOf(((Group) type).getChildren().size()));
            } else {
                vNumberOfChildren.setVisibility(View.GONE);
                // The count is hidden and its text cleared, so a recycled holder that last showed
                // a group drops the old count.
                vNumberOfChildren.setText("");
            }
        }
    }
}
