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
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.ui.common.RecyclerViewDecorator;
import io.timetrack.timetrackapp.ui.common.RowPositionUtils;
import io.timetrack.timetrackapp.utils.ImageUtils;

/**
 * This class is responsible for looking at the data and creating the views.
 */
public class SelectChildAdapter extends RecyclerView.Adapter<SelectChildAdapter.SelectChildViewHolder> {

    /**
     * This is the callback for a click on a type.
     */
    public interface SelectChildClickListener {
        void onTypePress(Type type);
    }

    private final SelectChildClickListener listener;

    private final Context context;

    private final RecyclerViewDecorator decorator;

    private final SelectChildViewModel typesViewModel;

    /**
     * Screen density factor used to turn the dp padding values below into pixels. It starts at 1
     * and is replaced in the constructor.
     */
    private float scale = 1;

    public SelectChildAdapter(Context context,
                              SelectChildViewModel typesViewModel,
                              RecyclerViewDecorator decorator,
                              SelectChildClickListener listener) {
        this.context = context;
        this.typesViewModel = typesViewModel;
        this.listener = listener;
        this.decorator = decorator;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Get the total amount of items that will be shown.
     *
     * @return total amount of items
     */
    @Override
    public int getItemCount() {
        // load() must have run on the view model before the list is counted or bound, because
        // getTypes() stays null until then.
        return typesViewModel.getTypes().size();
    }

    /**
     * Binds the type at the given position to the view holder and decorates the row.
     *
     * @param viewHolder   the holder of the row
     * @param itemPosition current position in the recyclerview
     */
    @Override
    public void onBindViewHolder(@NonNull SelectChildViewHolder viewHolder, int itemPosition) {
        viewHolder.setup(typesViewModel.getTypes().get(itemPosition));
        // The whole list and the index are passed, not just the bound type, so the row position is
        // worked out from the list as a whole.
        decorator.decorate(viewHolder.itemView, RowPositionUtils.getPosition(typesViewModel.getTypes(), itemPosition));
    }

    /**
     * This method is used to inflate a row in the recyclerview.
     *
     * @param parentView The parent in which to inflate
     * @return a fresh {@code SelectChildViewHolder}
     */
    @NonNull
    @Override
    public SelectChildViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so its layout params apply.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.list_select_child_item, parentView, false);
        return new SelectChildViewHolder(view);
    }

    /**
     * Handles the view that is created for the recyclerview.
     */
    public final class SelectChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected View vParentView;

        protected TextView vName;

        protected ImageView vImageView;

        protected View vChildrenView;

        protected Type type;

        /**
         * Create a new viewholder class.
         *
         * @param view recyclerview item parent view
         */
        public SelectChildViewHolder(@NonNull View view) {
            super(view);
            vParentView = view;
            vName = view.findViewById(R.id.task_item_name_text);
            vImageView = view.findViewById(R.id.task_item_icon_view);
            vChildrenView = view.findViewById(R.id.task_children_image);
            // The children marker is hidden here and setup() never shows it, so no row in this
            // list displays it.
            vChildrenView.setVisibility(View.GONE);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Delivers the type from the last setup() call. Holders are recycled, so this field
            // changes on every bind.
            listener.onTypePress(type);
        }

        public void setup(Type type) {
            this.type = type;
            vName.setText(type.getName());

            vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));

            // indent the row according to the nesting level of the type
            vParentView.setPadding((int) (type.getLevel() * 20 * scale + scale * 10 + 0.5f),
                    (int) (10 * scale + 0.5f),
                    (int) (10 * scale + 0.5f),
                    (int) (10 * scale + 0.5f));

        }
    }
}
