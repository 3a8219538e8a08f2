/*
 * Renders the view model's flat type list as rows. Each row shows a name and an icon, is indented
 * by nesting level, and shows a check mark when the type's ID is in the selected set. The adapter
 * never changes the selection itself: a tap is passed to TypesClickListener carrying only the type
 * ID, and the selected set is only read during bind.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.core.model.Type;
import io.timetrack.timetrackapp.utils.ImageUtils;

public class SelectTypesAdapter extends RecyclerView.Adapter<SelectTypesAdapter.SelectTypeViewHolder> {

    private final Context context;
    private final TypesClickListener listener;
    private final SelectTypesViewModel typesViewModel;

    /**
     * This is the display density from the constructor, used in setup to turn dp values into
     * pixels.
     */
    private float scale = 1;

    public SelectTypesAdapter(Context context, SelectTypesViewModel typesViewModel, TypesClickListener listener) {
        this.context = context;
        this.typesViewModel = typesViewModel;
        this.listener = listener;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public SelectTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_type, parent, false);
        return new SelectTypeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count and each bound row read the model's current list, so after the list or the
        // selection changes, the adapter must be told through notifyDataSetChanged.
        return typesViewModel.getTypes().size();
    }

    @Override
    public void onBindViewHolder(SelectTypeViewHolder holder, int position) {
        holder.setup(typesViewModel.getTypes().get(position));
    }

    public final class SelectTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected LinearLayout vParentView;
        protected TextView vName;
        protected ImageView vImageView;
        protected ImageView vCheckedImageView;

        protected Long typeId;

        public SelectTypeViewHolder(View v) {
            super(v);
            // The cast requires the root view of R.layout.select_type to be a LinearLayout.
            vParentView = (LinearLayout) v;
            vName = v.findViewById(R.id.st_name);
            vImageView = v.findViewById(R.id.iv_st_image);
            vCheckedImageView = v.findViewById(R.id.iv_st_check);
            // An opaque light-grey tint is applied once per holder rather than on every bind,
            // since it never changes.
            vCheckedImageView.setColorFilter(Color.argb(255, 204, 204, 204));
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // typeId holds whatever the latest setup call bound, so a recycled holder reports the
            // row it currently shows.
            listener.onTypePress(typeId);
        }

        /**
         * Binds one row and stores its ID for clicks. The left padding is 20 dp per level on top
         * of a 10 dp base, and the other sides are 10 dp; adding 0.5 before the int cast rounds to
         * the nearest pixel. For example, at level 2 and density 2 the left padding is 20*2*2 +
         * 10*2 + 0.5 = 100.5, which becomes 100 px, and each other side is 20 px.
         */
        public void setup(Type type) {
            this.typeId = type.getId();

            vName.setText(type.getName());

            // Set visuals depending on the type level
            vParentView.setPadding(
                    (int)(20 * type.getLevel() * scale + 10 * scale + 0.5f), (int)(10 * scale + 0.5f),
                    (int)((10) * scale + 0.5f), (int)(10 * scale + 0.5f)
            );

            vImageView.setImageDrawable(ImageUtils.getTypeImage(context, type));

            // Both branches set the visibility because holders are reused. Without the GONE
            // branch, a recycled row would keep the previous row's check mark; GONE also frees the
            // icon's space.
            if (typesViewModel.getSelectedTypes().contains(type.getId())) {
                vCheckedImageView.setVisibility(View.VISIBLE);
            } else {
                vCheckedImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * SelectTypesActivity implements this and receives the ID of the row that was tapped.
     */
    public interface TypesClickListener {
        void onTypePress(Long typeId);
    }
}
