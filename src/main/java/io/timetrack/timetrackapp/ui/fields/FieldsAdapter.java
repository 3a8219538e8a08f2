/*
 * Shows the fields held by FieldsViewModel as RecyclerView rows with a name label. Counting and
 * binding ask the view model for its list each time, so a refreshed list appears after the next
 * count or bind. Each holder remembers the field it last showed, and a tap sends that field to
 * FieldsClickListener. RecyclerViewDecorator styles each row from the RowPosition that
 * RowPositionUtils computes.
 */
package io.timetrack.timetrackapp.ui.fields;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Field;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPosition;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;

import java.util.List;

public class FieldsAdapter extends RecyclerView.Adapter<FieldsAdapter.FieldsViewHolder> {

    private final FieldsClickListener listener;

    private final RecyclerViewDecorator decorator;

    private final FieldsViewModel viewModel;

    public FieldsAdapter(FieldsViewModel viewModel, RecyclerViewDecorator decorator, FieldsClickListener listener) {
        this.listener = listener;
        this.decorator = decorator;
        this.viewModel = viewModel;
    }

    @Override
    public int getItemCount() {
        // getFields loads from FieldManager on its first call or after a change event, so counting
        // can trigger the load.
        return this.viewModel.getFields().size();
    }

    @Override
    public void onBindViewHolder(FieldsViewHolder holder, int position) {
        List<Field> fields = this.viewModel.getFields();
        // The row's position within the whole list is passed so the decorator can style it.
        holder.setup(fields.get(position), RowPositionUtils.getPosition(fields, position));
    }

    @Override
    public FieldsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_field, parent, false);
        return new FieldsViewHolder(view);
    }

    public interface FieldsClickListener {
        void onFieldPress(Field field);
    }

    public final class FieldsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView vName;

        private Field field;

        public FieldsViewHolder(View itemView) {
            super(itemView);
            this.vName = (TextView) itemView.findViewById(R.id.name);
            // The holder is its own click handler, so a tap reports whatever field setup last
            // stored.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            listener.onFieldPress(field);
        }

        public void setup(Field field, RowPosition position) {
            // Holders are reused for different rows, so the field is overwritten on every bind.
            this.field = field;
            this.vName.setText(field.getName());
            decorator.decorate(this.itemView, position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView letter;

        public ViewHolder(View itemView) {
            super(itemView);
            this.letter = (TextView) itemView.findViewById(R.id.letter);
        }
    }
}
