/*
 * Shows COLORS as a five-column grid through an anonymous adapter of fixed size. Each swatch is a
 * bare View sized in code, so no item layout is inflated. Binding turns an RGB entry into an
 * opaque colour and attaches the click that returns that colour and closes the screen.
 */
package io.timetrack.timetrackapp.ui.types;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;
import io.timetrack.timetrackapp.ui.common.BaseActivity;

/**
 * Colour picker for a type: a grid of swatches. A tap finishes with RESULT_OK and the colour, as
 * an opaque ARGB int, in the "color" extra.
 */
public class SelectColorActivity extends BaseActivity {

    /**
     * The colours of the default types, as RGB without alpha.
     */
    private static final int[] COLORS = {
            8939899, 13060716, 10065479, 15959845, 2382997, 9072717, 3297611,
            7251647, 9286003, 7369077, 6471900, 12363406, 11385287
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_type);
        setupToolbar();
        setTitle(R.string.label_type_color);

        RecyclerView recyclerView = findViewById(R.id.select_type_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Converts 56 density-independent pixels to pixels. At density 2.0 this gives 112
                // px, and the integer division below gives a margin of 112 / 7 = 16 px on each
                // side.
                int size = (int) (56 * getResources().getDisplayMetrics().density);
                View swatch = new View(parent.getContext());
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                params.setMargins(size / 7, size / 7, size / 7, size / 7);
                swatch.setLayoutParams(params);
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(swatch) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The COLORS entries carry no alpha byte. Without this OR the alpha would be zero
                // and setBackgroundColor would draw a fully transparent swatch.
                int color = 0xFF000000 | COLORS[position];
                holder.itemView.setBackgroundColor(color);
                // The click listener is set again on every bind because recycled views are rebound
                // to other positions. The lambda captures only this position's colour.
                holder.itemView.setOnClickListener(v -> {
                    setResult(RESULT_OK, new Intent().putExtra("color", color));
                    finish();
                });
            }

            @Override
            public int getItemCount() {
                // There is exactly one swatch per entry, so positions index COLORS directly.
                return COLORS.length;
            }
        });
    }
}
